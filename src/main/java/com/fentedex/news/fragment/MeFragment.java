/*
 * Shows either a user-info child fragment or a not-logged-in child fragment in view_content,
 * chosen by whether the account helper has a user id. The choice is made after view creation and
 * again on every ActionResult event from the bus, delivered on the main thread. When moving from
 * logged out to logged in, it saves the recommendation panel's data into a static field before the
 * logged-out child is replaced. It also passes its hidden state down to the user-info page's news
 * list, and it can toggle the content view of whichever child is current.
 */
package com.fentedex.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.account.AccountHelper;
import com.fentedex.common.event.ActionResult;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.user.UserInfoFragment;
import com.fentedex.news.user.UserNotLoginFragment;
import com.fentedex.news.widget.FollowRecommendPanel;
import com.transsnet.news.more.gh.R;

import io.reactivex.disposables.CompositeDisposable;

public class MeFragment  extends NewsBaseFragment {

    /**
     * Static, so the value outlives this fragment instance. It is set only in the switch to logged
     * in, and becomes null when the logged-out child had no panel.
     */
    public static FollowRecommendListData recommendListData;

    public UserInfoFragment userInfoFragment;
    public UserNotLoginFragment notLoginFragment;
    /**
     * Bus subscription made in onCreate and disposed in onDestroy.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-reads the user id on every ActionResult event and switches the child to match.
        disposables.add(RxBus.Holder.INSTANCE.toObservable(ActionResult.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(event -> switchLoginFragment(AccountHelper.getInstance().userId != null)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switchLoginFragment(AccountHelper.getInstance().userId != null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeCompositeIfActive(disposables);
    }

    /**
     * After any switch at most one child field is non-null, so this affects only the child
     * currently shown.
     */
    public void setContentVisible(boolean visible) {
        if (notLoginFragment != null) {
            notLoginFragment.contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (userInfoFragment != null) {
            userInfoFragment.contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hands the hidden flag to the nested news list and asks it to recompute its visibility.
        // This does nothing while logged out or before that list exists.
        if (userInfoFragment != null) {
            SmartBaseFragment fragment = userInfoFragment.newsListFragment;
            if (fragment != null) {
                fragment.hidden = hidden;
                fragment.updateVisibility();
            }
        }
    }

    public final void switchLoginFragment(boolean isLogin) {
        if (isLogin) {
            if (notLoginFragment != null) {
                // Keep the recommendations shown while logged out
                FollowRecommendPanel panel = notLoginFragment.recommendPanel;
                recommendListData = panel != null ? panel.getData() : null;
            }

            if (userInfoFragment == null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                // The user id is read at switch time and passed to the new page as its ARG_USER_ID
                // argument.
                String userId = AccountHelper.getInstance().userId;
                UserInfoFragment fragment = new UserInfoFragment();
                Bundle arguments = new Bundle();
                arguments.putString("ARG_USER_ID", userId);
                fragment.setArguments(arguments);
                userInfoFragment = fragment;
                transaction.replace(R.id.view_content, fragment);
                // commitAllowingStateLoss lets a login event that arrives after the state was
                // saved still swap the child.
                transaction.commitAllowingStateLoss();
            }
            // Clearing the logged-out reference means a later logout builds a fresh
            // UserNotLoginFragment and does not reuse a detached one.
            notLoginFragment = null;
        } else {
            // The null check keeps an existing logged-out child in place when repeated events
            // report the same state.
            if (notLoginFragment == null) {
                notLoginFragment = new UserNotLoginFragment();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.view_content, notLoginFragment);
                transaction.commitAllowingStateLoss();
            }
            userInfoFragment = null;
        }
    }
}
