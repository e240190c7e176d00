package com.fentedex.news.data;

/**
 * The hint row of the local feed telling that the area changed (view type -15).
 */
public class AreaChangeHintData extends BaseData {

    @Override
    public int getType() {
        return -15;
    }
}
