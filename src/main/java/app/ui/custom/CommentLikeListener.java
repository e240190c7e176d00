/*
 * Forwards LikeButton like and unlike events to CommentBottomView.onLikeChanged for the view it
 * was built with. It passes true for liked and false for unliked.
 */
package app.ui.custom;

import com.like.OnLikeListener;

import com.fentedex.news.widget.CommentBottomView;
import com.like.LikeButton;

public class CommentLikeListener implements OnLikeListener {

    public final CommentBottomView view;

    public CommentLikeListener(CommentBottomView view) {
        this.view = view;
    }

    @Override
    public void liked(LikeButton likeButton) {
        CommentBottomView.onLikeChanged(view, true);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        CommentBottomView.onLikeChanged(view, false);
    }
}
