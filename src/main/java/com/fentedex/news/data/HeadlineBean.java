package com.fentedex.news.data;

import java.util.List;

/**
 * The headline row of a channel: some headline articles and the count of all headlines. Its view
 * type is the showStyle the presenter sets: -11 for the first row, -13 after that.
 */
public class HeadlineBean extends BaseData {

    public List<ListArticle> headlines;

    public int headlinesCount;

    public int showStyle;

    @Override
    public int getType() {
        return showStyle;
    }
}
