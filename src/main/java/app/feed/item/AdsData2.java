/*
 * Feed item of type -3 that carries a single Ads object.
 */
package app.feed.item;

import com.fentedex.news.data.Ads;
import com.fentedex.news.data.BaseData;

public class AdsData2 extends BaseData {
    public Ads ads;

    @Override
    public int getType() {
        return -3;
    }
}
