package com.fentedex.news.specialtopic.data;

import com.fentedex.news.data.BaseData;

/**
 * The "read more #subtitle" row under a group of a special topic (view type -17).
 */
public class ReadMoreData extends BaseData {

    private String specialTopicId;
    private Group group;

    /** A group of a special topic: its subtitle, or the hashtag it stands for. */
    public static class Group {
        public String subtitleId;
        public String subtitleName;
        public String hashtagId;
    }

    public String getSpecialTopicId() {
        return specialTopicId;
    }

    public Group getGroup() {
        return group;
    }

    @Override
    public int getType() {
        return -17;
    }
}
