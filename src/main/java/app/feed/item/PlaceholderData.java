/*
 * Empty feed item whose only content is its type, -2.
 */
package app.feed.item;

import com.fentedex.news.data.BaseData;

public class PlaceholderData extends BaseData {
    @Override
    public int getType() {
        return -2;
    }
}
