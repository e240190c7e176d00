/*
 * Orders TribesBean items by member count, largest first, by comparing negated counts. For
 * example, 50 members sorts ahead of 12 because -50 is less than -12.
 */
package app.post.adapter;

import com.fentedex.common.data.TribesBean;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class MembersDescComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t2, T t3) {
        TribesBean first = (TribesBean) t2;
        Integer valueOf = -first.getMembers();
        TribesBean second = (TribesBean) t3;
        return ComparisonsKt.compareValues(valueOf, Integer.valueOf(-second.getMembers()));
    }
}
