/*
 * Feed item of type -5000 carrying follow labels, equal to another only by its label list.
 */
package app.feed.item;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;

import java.util.List;

public class FollowLabelsData extends BaseData {
    @Override
    public int getType() {
        return -5000;
    }

    @Override
    public boolean equals(Object o) {
        // An exact class check means subclasses never compare equal; two null lists do.
        if (o == null || FollowLabelsData.class != o.getClass()) return false;
        FollowLabelsData that = (FollowLabelsData) o;
        return labels != null ? labels.equals(that.labels) : that.labels == null;
    }

    @Override
    public int hashCode() {
        return labels != null ? labels.hashCode() : 0;
    }

    public List<FollowLabelData> labels;
}
