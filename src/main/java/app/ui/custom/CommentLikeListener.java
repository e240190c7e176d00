package app.ui.custom;

import b.i.d;

import com.fentedex.news.widget.CommentBottomView;
import com.like.LikeButton;

public class CommentLikeListener implements d {

    public final CommentBottomView view;

    public CommentLikeListener(CommentBottomView view) {
        this.view = view;
    }

    /**
     * a passes true and b passes false to CommentBottomView.onLikeChanged.
     */
    @Override
    public void a(LikeButton likeButton) {
        CommentBottomView.onLikeChanged(view, true);
    }

    @Override
    public void b(LikeButton likeButton) {
        CommentBottomView.onLikeChanged(view, false);
    }
}
