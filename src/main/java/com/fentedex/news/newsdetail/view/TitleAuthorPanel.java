package com.fentedex.news.newsdetail.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.event.FeedState;
import app.newsdetail.callback.FontSettings;

import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.follow.homepage.ArticleAuthorActivity;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

/**
 * The article's title above its author row (avatar, name, publish time, follow button). The
 * title follows the reader's font size.
 */
public class TitleAuthorPanel extends LinearLayout {
    public TextView titleView;
    public View authorContainer;
    public HeaderImageView avatarView;
    public TextView nameView;
    public TextView timeView;
    public FollowButton followButton;

    public TitleAuthorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_title_author_panel, this);
        titleView = findViewById(R.id.tv_title);
        authorContainer = findViewById(R.id.view_group_author);
        avatarView = findViewById(R.id.iv_logo);
        nameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);
        followButton = findViewById(R.id.fb_follow);
        refreshFontSize();
    }

    /** Title size for the saved font size: 20sp at the normal size, 2sp more per step. */
    public void refreshFontSize() {
        int size = new FontSettings().fontSize;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 + 2 * (size - FontSettings.FONT_SIZE_NORMAL));
    }

    /** A follow change of this article's publisher (from any screen) shows on the button. */
    public void onFollowStateChanged(ArticleSource publisher, ListArticle article, FeedState event) {
        if (event.followLabelData != null && TextUtils.equals(event.followLabelData.id, publisher.authorId)) {
            publisher.isFollow = event.followLabelData.isFollowed;
            followButton.setFollowed(publisher.isFollow);
        }
    }

    public static void onAuthorClick(Activity activity, ArticleSource publisher, View view) {
        if (!TextUtils.isEmpty(publisher.authorId)) {
            ArticleAuthorActivity.launch(activity, publisher.authorId);
        }
    }
}
