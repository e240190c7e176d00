/*
 * Opens the following list of the signed-in user, taking the user id from AccountHelper.
 */
package app.feed.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.account.AccountHelper;

import com.fentedex.news.fragment.FollowRecommendFragment;
import com.fentedex.news.myfollow.MyFollowingActivity;

public final class MyFollowingClickListener implements View.OnClickListener {

    public final FollowRecommendFragment fragment;

    @Override
    public final void onClick(View view) {
        // getActivity returns null when the fragment is not attached, and that null is passed on
        // as it is.
        FragmentActivity activity = this.fragment.getActivity();
        AccountHelper accountHelper = AccountHelper.getInstance();
        MyFollowingActivity.start(activity, accountHelper.userId);
    }

    public MyFollowingClickListener(FollowRecommendFragment fragment) {
        this.fragment = fragment;
    }
}
