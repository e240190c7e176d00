package com.news.publication.ui;

import com.fentedex.common.data.FollowLabelData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The hashtag picker's history as stored: a JSON list of FollowLabelData.
 */
public final class HistoryTypeToken extends TypeToken<List<FollowLabelData>> {
}
