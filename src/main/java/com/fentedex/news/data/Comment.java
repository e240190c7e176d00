package com.fentedex.news.data;

import java.util.List;

/**
 * One comment of a post (article, video, podcast), as the comment API sends it, with its first
 * replies. like is "1" when the user liked it; likeCount is a decimal count.
 */
public class Comment {
    public String commentId;
    public String postId;
    public String referId;
    public String postUserId;
    public String replyerNickName;
    public String replyerAvatarUrl;
    public String toNickName;
    public String text;
    public String title;
    public String like;
    public String likeCount;
    /** Avatar frame name, if any. */
    public String decoration;
    public long createTimestamp;
    /** 1 when the comment was deleted. */
    public int isDelete;
    public List<Comment> replies;

    /** Set on the list's first comment and on hot comments when a list is built. */
    public transient boolean isFirst;
    public transient boolean isHot;
}
