/*
 * Follow-toggle callback for the detail page that keeps the article publisher's follow flag and
 * the view's follow state in step.
 */
package app.microblog.presenter;

import androidx.annotation.Nullable;

import app.follow.FollowManager;
import app.microblog.view.MicroBlogDetailView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.presenter.MicroBlogDetailPresenter;

public class MicroBlogFollowListener implements FollowManager.FollowCallback {
    public final MicroBlogDetailPresenter presenter;
    public final ListArticle article;

    public MicroBlogFollowListener(MicroBlogDetailPresenter presenter, ListArticle article) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public void onFollowChanged(boolean isFollow) {
        // The model is written before the view check, so the new state is kept even when the view
        // is gone.
        article.publisher.isFollow = isFollow;
        MicroBlogDetailView view = presenter.getView();
        if (view == null || view.isFinishing()) {
            return;
        }
        view.setFollow(article.publisher.isFollow);
    }

    @Override
    public void onError(@Nullable Throwable e) {
        MicroBlogDetailView view = presenter.getView();
        if (view == null || view.isFinishing()) {
            return;
        }
        // On error the stored flag is unchanged, so this puts the view back to the last known
        // follow state.
        view.setFollow(article.publisher.isFollow);
    }
}
