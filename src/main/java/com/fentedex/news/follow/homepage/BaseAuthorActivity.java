/*
 * Adapts the follow-label page to authors: it loads the label by the author id from the intent,
 * applies a light header, and always allows following from the top. Its follower row appears from
 * a count of 1 rather than 100, and only for labels that can be followed.
 */
package com.fentedex.news.follow.homepage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import app.telephony.signal.StringUtils;
import app.push.notify.NewsUtils;

import com.transsnet.news.more.gh.R;

public abstract class BaseAuthorActivity extends AbstractFollowLabelActivity {

    protected static final String AUTHOR_ID = "author_id";

    /**
     * Set from the intent before super.onCreate, because the base onCreate calls getFragments and
     * loadData, which read it.
     */
    public String authorId;

    @Override
    public void loadData() {
        mPresenter.requestLabel(authorId);
    }

    @Override
    public void setPageCount(int count) {
        // Requires labelData to be loaded. For labels that cannot be followed, the count views and
        // the scene are left untouched.
        if (mPresenter.labelData.canFollowed) {
            // Any positive count is shown; for example, 5 followers shows "5". Only 0 or a
            // negative count hides the row.
            if (count < 1) {
                numText.setVisibility(View.GONE);
                numText.setText("");
                followersText.setVisibility(View.GONE);
                followersText.setText("");
            } else {
                numText.setVisibility(View.VISIBLE);
                followersText.setVisibility(View.VISIBLE);
                followersText.setText(R.string.followers);
                String value = StringUtils.formatCount(count);
                numText.setText(value);
            }
            collapsibleToolbar.rebuildScene();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        authorId = getIntent().getStringExtra(AUTHOR_ID);
        super.onCreate(savedInstanceState);
        // Applies the light style that isDarkStyle reports: dark text, a cleared background image,
        // tinted back and share icons, and square logo corners.
        int textColor = getResources().getColor(R.color.dark);
        NewsUtils.setMiuiDarkStatusBar(this);
        nameText.setTextColor(textColor);
        detailText.setTextColor(getResources().getColor(R.color.bluey_grey));
        numText.setTextColor(textColor);
        backgroundImage.setImageDrawable(null);
        followersText.setTextColor(textColor);
        int pathColor = getResources().getColor(R.color.charcoal_grey);
        Drawable backDrawable = NewsUtils.tintDrawable(this, R.drawable.ic_back_svg_white, pathColor);
        backIcon.setImageDrawable(backDrawable);
        Drawable shareDrawable = NewsUtils.tintDrawable(this, R.drawable.ic_share_list, pathColor);
        shareIcon.setImageDrawable(shareDrawable);
        logoImage.updateCornerRadius(true, 0);
    }

    @Override
    public boolean isDarkStyle() {
        return false;
    }

    @Override
    public boolean canFollowFromTop() {
        return true;
    }
}
