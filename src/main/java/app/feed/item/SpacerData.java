/*
 * Empty feed item whose only content is its type, -1.
 */
package app.feed.item;

import com.fentedex.news.data.BaseData;

public class SpacerData extends BaseData {
    @Override
    public int getType() {
        return -1;
    }
}
