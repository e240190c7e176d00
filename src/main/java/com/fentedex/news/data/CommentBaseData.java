package com.fentedex.news.data;

/**
 * Base of the comment-area rows of a detail list.
 */
public abstract class CommentBaseData extends BaseData {
}
