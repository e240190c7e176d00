package com.news.publication.ui;

import com.google.gson.reflect.TypeToken;
import com.news.publication.data.UserSearch;

import java.util.List;

/**
 * The mention picker's history as stored: a JSON list of UserSearch.
 */
public final class UserSearchListType extends TypeToken<List<UserSearch>> {
}
