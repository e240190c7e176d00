package com.fentedex.news.fragment;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Only ever sets isFollowed to true; a flag already set on an item not in the cache stays set.
 */
public final class FollowedMarker<T, R> implements Function {
    public FollowedMarker(List list) {
        this.list = list;
    }

    @Override
    public Object apply(Object obj) {
        FollowLabelData followLabelData = (FollowLabelData) obj;
        if (list.contains(followLabelData)) {
            followLabelData.isFollowed = true;
        }
        return followLabelData;
    }

    public final List list;
}
