package com.fentedex.news.video.data;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment-preview row under an opened video: the video's circle, its comment count and the
 * first comments, or the loading state while they are fetched. Its view type is -21.
 */
public class CommentsGroupData extends BaseData {
    public static final int TYPE = -21;

    public ICircle circle;
    private String articleId;
    private String topicId;
    private int commentNum;
    private boolean loading;
    private List<Comment> commentsList = new ArrayList<>();

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public String getId() {
        return articleId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public List<Comment> getCommentsList() {
        return commentsList;
    }

    /** A null list counts as no comments. */
    public void setCommentsList(List<Comment> commentsList) {
        this.commentsList = commentsList != null ? commentsList : new ArrayList<>();
    }
}
