package com.fentedex.news.tribe.data;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

/**
 * A tribe's home page header: the tribe and the topics it is labelled with.
 */
public class TribeHomePageData {
    public TribeInfo tribeInfo;
    public List<FollowLabelData> labels;
}
