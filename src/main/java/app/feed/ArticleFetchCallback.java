/*
 * Stores the article fetched after a post finishes as the presenter's pendingArticle, so that the
 * next addMoveItem puts it at the head of the list, then posts an ArticlePostedEvent and refreshes
 * the list. For type "5" posts it also sends a RepostEvent when the fetched article's origin
 * differs from the post's preSource.
 */
package app.feed;

import android.text.TextUtils;

import app.event.PostEvent;
import app.rx.RxBus;
import app.feed.event.ArticlePostedEvent;
import app.event.RepostEvent;

import com.fentedex.news.data.ListArticle;

public class ArticleFetchCallback implements DataCallback {

    public final HomeFeedPresenter presenter;
    public final PostEvent postEvent;

    public ArticleFetchCallback(HomeFeedPresenter presenter, PostEvent event) {
        this.presenter = presenter;
        this.postEvent = event;
    }

    @Override
    public void onGetData(Object result) {
        ListArticle data = (ListArticle) result;
        presenter.pendingArticle = data;
        if ("5".equals(postEvent.post.type)) {
            String id = postEvent.post.preSource.id;
            if (presenter.pendingArticle.originContent != null && !TextUtils.equals(id, presenter.pendingArticle.originContent.id)) {
                RxBus.Holder.INSTANCE.post(new RepostEvent(presenter.pendingArticle.originContent.id));
            }
        }
        // The event is posted even for a type "5" post, and a null result is posted as is.
        RxBus.Holder.INSTANCE.post(new ArticlePostedEvent(data));
        presenter.notifyDataChange();
        // Loading is dismissed here only for types other than "5"; failures are ignored, so
        // loading stays up if the fetch fails.
        if (!"5".equals(postEvent.post.type))
            presenter.view.dismissLoading();
    }

    @Override
    public void onFailure(Throwable error) {

    }
}
