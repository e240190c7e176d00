/*
 * RxJava Consumer that casts each emission to Integer and, whatever its value, calls
 * PublishDialogFragment.onPublishResult with holder.outer.fragment.
 */
package app.post.adapter;

import com.news.publication.ui.PublishDialogFragment;

import io.reactivex.functions.Consumer;

public final class PublishRetryConsumer<T> implements Consumer {
    public final PublishDialogFragment.RetryHandler.RetryListener holder;

    public PublishRetryConsumer(PublishDialogFragment.RetryHandler.RetryListener holder) {
        this.holder = holder;
    }

    @Override
    public void accept(Object o) {
        Integer pos = (Integer) o;
        PublishDialogFragment.onPublishResult(holder.outer.fragment);
    }
}
