/*
 * Lets a topic through unless the channel id is "recommended" and the topic is already in the
 * given follow cache, matched through contains and so by equals; for any other channel every topic
 * passes.
 */
package com.fentedex.news.fragment;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import io.reactivex.functions.Predicate;

public final class ChannelFollowFilter<T> implements Predicate<FollowLabelData> {
    public final String channelId;
    public final List followCache;

    public ChannelFollowFilter(String str, List list) {
        this.channelId = str;
        this.followCache = list;
    }

    // In the recommended channel, topics that are already followed are left out.
    @Override
    public boolean test(FollowLabelData followLabelData) {
        FollowLabelData followLabelData2 = followLabelData;
        return !Intrinsics.areEqual("recommended", this.channelId) || !this.followCache.contains(followLabelData2);
    }
}
