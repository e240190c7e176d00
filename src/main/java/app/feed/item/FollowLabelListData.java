/*
 * Feed item of type -7 that carries a list of follow labels.
 */
package app.feed.item;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;

import java.util.List;

public class FollowLabelListData extends BaseData {
    @Override
    public int getType() {
        return -7;
    }


    public List<FollowLabelData> labels;
}
