package app.feed.item;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.football.data.Match;

import java.util.List;

/**
 * Item of type -8. Two items are equal when both match lists are equal or both are null.
 */
public class MatchListData extends BaseData {
    public List<Match> matches;

    @Override
    public int getType() {
        return -8;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || MatchListData.class != o.getClass()) return false;
        MatchListData that = (MatchListData) o;
        return matches != null ? matches.equals(that.matches) : that.matches == null;
    }

    @Override
    public int hashCode() {
        // Follows the same null rule as equals.
        return matches != null ? matches.hashCode() : 0;
    }
}
