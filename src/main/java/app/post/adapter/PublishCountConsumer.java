/*
 * RxJava Consumer that ignores the emitted Integer and calls PublishDialogFragment.onPublishResult
 * with the fragment reached through dialogHolder.outer.
 */
package app.post.adapter;

import com.news.publication.ui.PublishDialogFragment;

import io.reactivex.functions.Consumer;

public final class PublishCountConsumer<T> implements Consumer {

    /**
     * Only dialogHolder.outer.fragment is read.
     */
    public final PublishDialogFragment.CountHandler.CountListener dialogHolder;

    public PublishCountConsumer(PublishDialogFragment.CountHandler.CountListener dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void accept(Object o) {
        Integer count = (Integer) o;
        PublishDialogFragment.onPublishResult(dialogHolder.outer.fragment);
    }
}
