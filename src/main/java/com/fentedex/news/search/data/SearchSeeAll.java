package com.fentedex.news.search.data;

import com.fentedex.news.data.BaseData;

/**
 * "See all" row closing a section of the all-results list; index is the section's tab (1 posts,
 * 2 people, 3 news, 4 topics, 5 tribes).
 */
public class SearchSeeAll extends BaseData {
    public final int index;
    public final String title;

    public SearchSeeAll(int index, String title) {
        this.index = index;
        this.title = title;
    }

    @Override
    public int getType() {
        return 8003;
    }
}
