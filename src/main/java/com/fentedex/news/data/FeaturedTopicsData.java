package com.fentedex.news.data;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

/**
 * The featured topics row of the For You feed (view type -22).
 */
public class FeaturedTopicsData extends BaseData {

    private List<FollowLabelData> followLabelData;

    public List<FollowLabelData> getFollowLabelData() {
        return followLabelData;
    }

    public void setFollowLabelData(List<FollowLabelData> followLabelData) {
        this.followLabelData = followLabelData;
    }

    /**
     * How many topics the row holds, 0 when none are set.
     */
    public int getSize() {
        return followLabelData == null ? 0 : followLabelData.size();
    }

    @Override
    public int getType() {
        return -22;
    }
}
