/*
 * Reloads the fragment's comments, passing true to loadComments, whenever a CommentRefreshEvent
 * arrives.
 */
package app.lannetro.comment.list;

import app.event.CommentRefreshEvent;

import com.fentedex.news.lannetro.fragment.CommentsFragment;

import io.reactivex.functions.Consumer;

public class CommentRefreshConsumer implements Consumer {

    public final CommentsFragment fragment;

    public CommentRefreshConsumer(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        // The cast makes any other event type throw ClassCastException before the reload.
        CommentRefreshEvent event = (CommentRefreshEvent) o;
            fragment.loadComments(true);
    }
}
