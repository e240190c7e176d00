package com.fentedex.news.tribe.data;

import com.fentedex.news.data.BaseData;

import java.util.List;

/**
 * The "my tribes" row of a feed (view type -23): the first joined tribes to show and how many the
 * user has joined in all, so the row can offer "more".
 */
public class MyTribesInfo extends BaseData {
    public List<TribeInfo> tribes;
    public int totalTribes;

    /**
     * Number of tribes held here (0 without a list); totalTribes minus this is how many are not shown.
     */
    public int getSize() {
        return tribes == null ? 0 : tribes.size();
    }

    @Override
    public int getType() {
        return -23;
    }
}
