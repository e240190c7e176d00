/*
 * Feed item of type -5001 carrying a list of follow labels.
 */
package app.feed.item;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;

import java.util.List;

public class RecommendLabelListData extends BaseData {
    @Override
    public int getType() {
        return -5001;
    }

    public List<FollowLabelData> labels;
}
