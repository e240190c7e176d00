/*
 * Shows a placeholder row for content with no comments yet: the user's avatar, plus a tap that
 * leads to writing a comment. Every tap calls AccountHelper.openLoginPage. Only when the listener
 * receives an account does it open CommentInputDialogFragment for the row's listArticle.
 * bindContent refreshes only the avatar. The click logic is set once in initView and reads data at
 * tap time.
 */
package com.fentedex.news.adapter.holder;

import android.accounts.Account;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.account.AccountHelper;
import app.account.AccountSelectListener;
import app.feed.ArticlePresenter;
import app.rx.ImageUtils;

import com.fentedex.news.specialtopic.data.EmptyCommentData;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class EmptyCommentViewHolder extends BaseViewHolder<EmptyCommentData> {

    public CircleImageView avatarImage;

    public EmptyCommentViewHolder(
            @NonNull FragmentActivity activity,
            @NonNull Fragment fragment,
            @NonNull View itemView
    ) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        avatarImage = itemView.findViewById(R.id.avatar_img);
        // The listener reads data when it fires, so it acts on whatever item the holder was last
        // bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountHelper.getInstance()
                        .openLoginPage(
                                activity,
                                new AccountSelectListener() {
                                    @Override
                                    public void onAccountSelected(Account account, boolean isFinishing) {
                                        // No dialog is shown when login yields no account, or when
                                        // the fragment has no FragmentManager, as happens once it
                                        // is detached.
                                        if (account == null || fragment.getFragmentManager() == null) {
                                            return;
                                        }

                                        // data is checked after login because the holder may not
                                        // have been bound when the tap happened.
                                        if (data == null) {
                                            return;
                                        }

                                        CommentInputDialogFragment.newInstance(data.listArticle)
                                                .show(fragment.getFragmentManager(), "TAG_ARTICLE");
                                    }
                                });
            }
        });
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {

    }

    @Override
    public void bindContent() {
        // set avatar image
        if (AccountHelper.getInstance().getAccount() == null) {
            avatarImage.setImageResource(R.drawable.ic_avatar_default);
        } else {
            String avatarUrl = AccountHelper.getInstance().getAvatarUrl();
            // A signed-in user with an empty avatar URL keeps the image from the previous bind,
            // since nothing is set in that case.
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageUtils.loadWithPlaceholder(avatarImage.getContext(), avatarUrl, avatarImage, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
            }
        }

    }
}
