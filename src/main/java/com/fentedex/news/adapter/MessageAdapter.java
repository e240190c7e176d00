package com.fentedex.news.adapter;

/**
 * The reply-message list's adapter contracts: the "more" row's listener and the reply listener
 * that MoreClickListener and ReplyClickListener are built with.
 */
public class MessageAdapter {

    public interface MoreListener {
        void onMoreClick();
    }

    public interface ReplyListener {
    }
}
