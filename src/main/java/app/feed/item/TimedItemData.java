/*
 * Feed item of type -4 pairing a native ad with a key and a long time value, equal only when all
 * three match.
 */
package app.feed.item;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.fentedex.news.data.BaseData;

import java.util.Objects;

public class TimedItemData extends BaseData {
    public String key;
    public long time;
    public UnifiedNativeAd data;


    @Override
    public int getType() {
        return -4;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TimedItemData.class != o.getClass()) return false;
        TimedItemData that = (TimedItemData) o;
        return time == that.time &&
                Objects.equals(key, that.key) &&
                Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        // Objects.hash covers the same three fields as equals, with time boxed to Long.
        return Objects.hash(key, time, data);
    }
}
