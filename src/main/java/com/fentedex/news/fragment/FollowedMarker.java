/*
 * Sets isFollowed to true on each label the given followed list contains. It never clears the
 * flag, and it returns the same object, changed in place.
 */
package com.fentedex.news.fragment;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import io.reactivex.functions.Function;

public final class FollowedMarker<T, R> implements Function<FollowLabelData, FollowLabelData> {
    public final List followedLabels;

    public FollowedMarker(List followedLabels) {
        this.followedLabels = followedLabels;
    }

    @Override
    public FollowLabelData apply(FollowLabelData followLabelData) {
        if (this.followedLabels.contains(followLabelData)) {
            followLabelData.isFollowed = true;
        }

        return followLabelData;
    }
}
