/*
 * Shows one post's publishing state in a dialog. onCreateView reads the post from the arguments.
 * CountHandler then subscribes to RxBus PostEvents whose post id matches it; for each such event
 * it stores the event's post and the event itself on the main thread, and passes the status on to
 * PublishCountConsumer. onPublishResult turns lastEvent into the progress bar, the status text and
 * the retry button. RetryHandler starts PostService again with the stored post. The subscription
 * lasts from onCreateView until onDestroyView.
 */
package com.news.publication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.event.PostEvent;
import app.post.adapter.PublishCountConsumer;
import app.post.adapter.PublishRetryConsumer;
import app.rx.RxBus;

import com.fentedex.common.data.Post;
import com.news.publication.R;
import com.news.publication.service.PostService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Shows a post's publishing progress from PostService's PostEvents. It closes once the post is
 * published or deleted; a failure shows the reason and a retry button that sends the post again.
 */
public class PublishDialogFragment extends DialogFragment {
    /**
     * Replaced by each matching event's post, so the progress shown and any retry use the post
     * that PostService reported last.
     */
    public Post post;
    /** The latest PostEvent of this post, null until one arrives. */
    public PostEvent lastEvent;
    public ProgressBar progressBar;
    public TextView statusText;
    public View retryButton;
    public Disposable disposable;

    /**
     * The post travels in the arguments, which Android keeps when it recreates the fragment;
     * onCreateView reads it back from there.
     */
    public static PublishDialogFragment newInstance(Post post) {
        PublishDialogFragment fragment = new PublishDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("post", post);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        post = requireArguments().getParcelable("post");
        View view = inflater.inflate(R.layout.dialog_publish, container, false);
        progressBar = view.findViewById(R.id.pb_publish);
        statusText = view.findViewById(R.id.tv_publish_status);
        retryButton = view.findViewById(R.id.tv_publish_retry);
        retryButton.setOnClickListener(new RetryHandler(this));
        // Subscribes only after post is set, because the filter compares each event's post id with
        // it.
        disposable = new CountHandler(this).subscribe();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription together with the view, so no later event reaches the widgets of a
        // destroyed view.
        RxBus.disposeIfActive(disposable);
    }

    /** Shows the latest state of the post: progress, failure with retry, or closes when done. */
    public static void onPublishResult(PublishDialogFragment fragment) {
        PostEvent event = fragment.lastEvent;
        // There is nothing to show before the view exists or before any event has arrived.
        if (fragment.getView() == null || event == null) {
            return;
        }
        // Status 2 means published, and status 4 closes the dialog as well.
        if (event.status == 2 || event.status == 4) {
            fragment.dismissAllowingStateLoss();
            return;
        }
        boolean failed = event.status == 3;
        // post.progress runs from 0 to 1 and is scaled here to 0..100. For example, 0.375 becomes
        // Math.round(37.5) = 38.
        fragment.progressBar.setProgress(Math.round(fragment.post.progress * 100));
        fragment.retryButton.setVisibility(failed ? View.VISIBLE : View.GONE);
        if (failed) {
            // Shows the server's reason when the failure event carries one, and the generic
            // failure text otherwise.
            fragment.statusText.setText(event.message != null ? event.message : fragment.getString(R.string.publish_failed));
        } else {
            fragment.statusText.setText(R.string.publish_in_progress);
        }
    }

    /** Follows this post's PostEvents; each one's status goes to a PublishCountConsumer. */
    public static final class CountHandler {
        public final PublishDialogFragment fragment;

        public CountHandler(PublishDialogFragment fragment) {
            this.fragment = fragment;
        }

        public Disposable subscribe() {
            // Events without a post or a post id are dropped, and so are events of other posts.
            return RxBus.Holder.INSTANCE.toObservable(PostEvent.class)
                    .filter(event -> event.post != null && event.post.id != null && event.post.id.equals(fragment.post.id))
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(event -> {
                        fragment.post = event.post;
                        fragment.lastEvent = event;
                        return event.status;
                    })
                    .subscribe(new PublishCountConsumer<Integer>(new CountListener(this)));
        }

        /**
         * Gives PublishCountConsumer a way back to the handler, and through it to the fragment.
         */
        public static final class CountListener {
            public final CountHandler outer;

            public CountListener(CountHandler outer) {
                this.outer = outer;
            }
        }
    }

    /** The retry button: sends the post to PostService again and shows it as started. */
    public static final class RetryHandler implements View.OnClickListener {
        public final PublishDialogFragment fragment;

        public RetryHandler(PublishDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Sends the last reported post. Its id is already set, and PostService.send keeps a
            // non-empty id, so the new run's events still pass this dialog's filter.
            Intent intent = new Intent(v.getContext(), PostService.class);
            intent.putExtra("post", fragment.post);
            v.getContext().startService(intent);
            // A started event made locally, so the dialog shows the started state before
            // PostService reports anything.
            fragment.lastEvent = new PostEvent(fragment.post, 0);
            new PublishRetryConsumer<Integer>(new RetryListener(this)).accept(0);
        }

        public static final class RetryListener {
            public final RetryHandler outer;

            public RetryListener(RetryHandler outer) {
                this.outer = outer;
            }
        }
    }
}
