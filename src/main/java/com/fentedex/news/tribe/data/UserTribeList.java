package com.fentedex.news.tribe.data;

import java.util.List;

/**
 * The tribes a user has joined, as the server answers them: one page of tribes and the total count.
 */
public class UserTribeList {
    public List<TribeInfo> tribes;
    public int totalTribes;
}
