/*
 * Predicate for a follow-label stream. Outside the "recommended" channel every label passes. In
 * that channel a label passes only if the followed list does not contain it. For example, with
 * channelId "video" all labels are kept.
 */
package com.fentedex.news.fragment;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class FollowLabelFilter<T> implements Predicate<FollowLabelData> {

    public final String channelId;

    public final List followedLabels;

    public FollowLabelFilter(String channelId, List followedLabels) {
        this.channelId = channelId;
        this.followedLabels = followedLabels;
    }

    /**
     * In the recommended channel, labels that are already followed are skipped.
     */
    @Override
    public final boolean test(FollowLabelData followLabelData) {
        return !Intrinsics.areEqual("recommended", this.channelId) || !this.followedLabels.contains(followLabelData);
    }
}
