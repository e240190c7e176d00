package com.fentedex.news.tribe.data;

import java.util.List;

/**
 * One page of the tribes a user has joined, with the count of all of them.
 */
public class UserTribeList {

    public List<TribeInfo> tribes;

    public int totalTribes;
}
