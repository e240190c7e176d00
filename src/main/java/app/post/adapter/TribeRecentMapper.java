/*
 * Pairs each tribe with the localized recently-visited heading, producing a Pair of heading text
 * and tribe. The string is looked up for every item.
 */
package app.post.adapter;

import com.fentedex.common.data.TribesBean;
import com.news.publication.ui.SelectTribeActivity;

import app.StringIds;
import io.reactivex.functions.Function;
import kotlin.Pair;

public final class TribeRecentMapper<T, R> implements Function {
    public final SelectTribeActivity activity;

    public TribeRecentMapper(SelectTribeActivity selectTribeActivity) {
        this.activity = selectTribeActivity;
    }

    @Override
    public Object apply(Object tribesBean) {
        TribesBean tribesBean2 = (TribesBean) tribesBean;
        return new Pair<>(this.activity.getString(StringIds.post_recently_visited), tribesBean2);
    }
}
