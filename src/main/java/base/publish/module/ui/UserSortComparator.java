package base.publish.module.ui;

import com.news.publication.data.UserSearch;

import java.util.Comparator;

/**
 * Orders the followed users of the mention picker by nickname, ignoring case, so the rows of one
 * initial sit together under their header; users without a nickname go last.
 */
public final class UserSortComparator implements Comparator<UserSearch> {
    public static final UserSortComparator INSTANCE = new UserSortComparator();

    @Override
    public int compare(UserSearch a, UserSearch b) {
        String x = a.getNickname();
        String y = b.getNickname();
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : 1) : -1;
        }
        return String.CASE_INSENSITIVE_ORDER.compare(x, y);
    }
}
