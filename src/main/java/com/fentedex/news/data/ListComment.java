package com.fentedex.news.data;

/**
 * A comment row of a post's comment list (view type -19).
 */
public class ListComment extends BaseData {

    public Comment comment;

    @Override
    public String getId() {
        return comment != null ? comment.commentId : super.getId();
    }

    @Override
    public int getType() {
        return -19;
    }
}
