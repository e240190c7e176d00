/*
 * Shows the upload state of a post. It displays a thumbnail chosen by post type, a tip text, a
 * progress bar and, on failure, retry and delete buttons. bindContent reads data.post and
 * data.status from PostData and also serves payload updates, so each progress update rebinds the
 * whole row. Retry goes through AccountHelper's login page and resends through ReportSender;
 * delete only publishes a PostEvent on RxBus.
 */
package com.fentedex.news.adapter.holder;

import android.accounts.Account;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.account.AccountHelper;
import app.account.AccountSelectListener;
import app.event.PostEvent;
import app.feed.ArticlePresenter;
import app.helper.AppUtils;
import app.rx.ImageUtils;
import app.rx.RxBus;
import app.services.ReportSender;

import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class PostStatusViewHolder extends BaseViewHolder<PostData> {

    public CircleImageView imageView;
    public ImageView playIcon;
    public TextView tipView;
    public ProgressBar progressBar;
    public ImageView retryButton;
    public ImageView deleteButton;

    public PostStatusViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        imageView = itemView.findViewById(R.id.img);
        playIcon = itemView.findViewById(R.id.play);
        tipView = itemView.findViewById(R.id.tip);
        retryButton = itemView.findViewById(R.id.retry);
        deleteButton = itemView.findViewById(R.id.delete);
        progressBar = itemView.findViewById(R.id.progress);
        // The progress is a percentage, and bindContent scales post.progress to it: 0.42 becomes
        // 42.
        progressBar.setMax(100);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List payloads) {
        bindContent();
    }

    @Override
    public void bindContent() {
        // Both buttons are hidden on every bind and shown again only for status 3, so a recycled
        // row does not keep them.
        retryButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);

        // No null guard: data and data.post must be set before binding.
        String type = data.post.type;
        // Type "3" loads the first videosPath entry and shows the play icon, and "2" loads the
        // first imagePaths entry; both lists need at least one element. Types "4" and "1" use
        // fixed drawables. Any other type leaves the image and the play icon as they were.
        if ("3".equals(type)) {
            playIcon.setVisibility(View.VISIBLE);
            String url = data.post.videosPath.get(0);
            ImageUtils.loadIntoView(imageView, url, null,
                    R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        } else if ("2".equals(type)) {
            playIcon.setVisibility(View.GONE);
            String url = data.post.imagePaths.get(0);
            ImageUtils.loadIntoView(imageView, url, null,
                    R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        } else if ("4".equals(type)) {
            imageView.setImageResource(R.drawable.ic_post_link);
            playIcon.setVisibility(View.GONE);
        } else if ("1".equals(type)) {
            imageView.setImageResource(R.drawable.ic_post_text);
            playIcon.setVisibility(View.GONE);
        }

        // Status 0 sets only the tip and leaves the progress bar's visibility as it was.
        if (data.status == 0) {
            tipView.setText(R.string.Uploading);
        } else if (data.status == 1) {
            tipView.setText(R.string.Uploading);
            progressBar.setVisibility(View.VISIBLE);
            // The cast truncates, so 0.999 gives 99, and 100 is reached only at exactly 1.0.
            int process = (int) (data.post.progress * 100.0F);
            progressBar.setProgress(process);
        } else if (data.status == 3) {
            tipView.setText(R.string.Failed);
            progressBar.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            // New listeners are set on each failed bind. They read data when the tap happens, so
            // they act on the item bound at that time.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post is resent only when login returns an account: the bar is reset to 0
                    // and then resent. A null account or a missing ReportSender does nothing.
                    AccountHelper.getInstance().openLoginPage(activity, new AccountSelectListener() {
                        @Override
                        public void onAccountSelected(Account account, boolean isAnonymousLogin) {
                            if (null != account) {
                                progressBar.setProgress(0);
                                ReportSender sender = AppUtils.getService(ReportSender.class);
                                if (null != sender) {
                                    sender.sendPost(activity, data.post);
                                }
                            }
                        }
                    });
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostEvent event = new PostEvent();
                    // Deletion is not done here. A PostEvent with status 4 goes out on RxBus for a
                    // subscriber to handle.
                    event.status = 4;
                    event.post = data.post;
                    RxBus.Holder.INSTANCE.subject.onNext(event);
                }
            });
        }
    }
}
