/*
 * Feed item of type -5002 for one followed match plus a live flag.
 */
package app.feed.item;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.football.data.Match;

public class FollowMatchData extends BaseData {
    @Override
    public int getType() {
        return -5002;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || FollowMatchData.class != o.getClass()) return false;
        FollowMatchData that = (FollowMatchData) o;
        // Only match counts for equality and hash, so two items that differ in isLive alone are
        // equal.
        return match != null ? match.equals(that.match) : that.match == null;
    }

    @Override
    public int hashCode() {
        return match != null ? match.hashCode() : 0;
    }

    public Match match;
    public boolean isLive;
}
