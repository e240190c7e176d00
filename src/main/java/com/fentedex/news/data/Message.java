package com.fentedex.news.data;

import androidx.core.util.ObjectsCompat;

import com.fentedex.common.data.FollowLabelData;

/**
 * A row of the inbox list. viewType 1 is the login prompt, 2 the recommendations header, 3 one
 * recommended follow (followLabelData); server messages keep viewType 0 and carry their type and
 * detail.
 */
public class Message {

    public int viewType;

    public String messageId;

    public int type;

    public MessageDetail detail;

    public FollowLabelData followLabelData;

    public Message() {
    }

    public Message(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Message)) {
            return false;
        }
        Message other = (Message) o;
        return viewType == other.viewType && type == other.type && ObjectsCompat.equals(messageId, other.messageId)
                && ObjectsCompat.equals(detail, other.detail) && ObjectsCompat.equals(followLabelData, other.followLabelData);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(viewType, messageId, type);
    }
}
