package com.fentedex.news.data;

import java.util.List;

/**
 * A comment on a post (article, video, podcast ...) or a reply to one, as the server sends it.
 */
public class Comment {

    public String commentId;

    /**
     * The post commented on.
     */
    public String postId;

    /**
     * The comment a reply answers; a top comment refers to itself.
     */
    public String referId;

    public String postUserId;

    public String replyerNickName;

    public String replyerAvatarUrl;

    public String decoration;

    /**
     * The name of the user a reply answers, empty on a top comment.
     */
    public String toNickName;

    public String text;

    public long createTimestamp;

    /**
     * The like count as a decimal number string.
     */
    public String likeCount;

    /**
     * "1" when the user likes the comment, "0" when not.
     */
    public String like;

    /**
     * 1 when the comment was deleted.
     */
    public int isDelete;

    public List<Comment> replies;

    /**
     * Set on the first comment of a section, which shows the section title.
     */
    public boolean isFirst;

    /**
     * Set on comments of the hot section.
     */
    public boolean isHot;

    public String title;
}
