/*
 * Shows one of two child fragments in the fragment_contents container, chosen by whether the
 * account helper reports a user id. A logged-in user gets the inbox fragment; anyone else gets the
 * message fragment. The choice is made once the view exists, and again on every ActionResult event
 * from the bus, which is delivered on the main thread. That subscription is made in onCreate and
 * disposed in onDestroy. After a switch, only one of the two child-fragment fields is non-null, so
 * repeating the same login state does not replace the child again.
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
import com.fentedex.news.base.NewsBaseFragment;
import app.push.notify.NewsUtils;
import com.transsnet.news.more.gh.R;

import io.reactivex.disposables.CompositeDisposable;

public class InboxMainFragment extends NewsBaseFragment {

    public View statusBarView;
    public View titleView;
    public View headerShadow;
    public InboxFragment inboxFragment;
    public MessageFragment messageFragment;
    /**
     * Holds the bus subscription made in onCreate so that onDestroy can dispose it with the
     * fragment.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_inbox, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An event can arrive before onViewCreated has filled the header fields, which is why
        // switchFragment checks each view for null before touching it.
        disposables.add(RxBus.Holder.INSTANCE.toObservable(ActionResult.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(event -> switchFragment(AccountHelper.getInstance().userId != null)));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusBarView = view.findViewById(R.id.view_status_bar);
        titleView = view.findViewById(R.id.tv_title);
        headerShadow = view.findViewById(R.id.header_shadow);
        // Sizes the status bar spacer from the host activity, so the title row sits below the
        // system status bar.
        NewsUtils.applyStatusBarHeight(getActivity(), view.findViewById(R.id.view_status_bar));
        // Sets the first choice from the login state at view creation; later changes come through
        // the bus subscription.
        switchFragment(AccountHelper.getInstance().userId != null);
    }

    public final void switchFragment(boolean isLogin) {
        // The header is only shown above the message list for users who are not logged in
        int visible = isLogin ? View.GONE : View.VISIBLE;
        if (statusBarView != null) {
            statusBarView.setVisibility(visible);
        }
        if (titleView != null) {
            titleView.setVisibility(visible);
        }

        if (headerShadow != null) {
            headerShadow.setVisibility(visible);
        }

        if (!isLogin) {
            // The null check keeps an existing child in place: two events in a row while logged
            // out leave the first MessageFragment showing instead of replacing it.
            if (messageFragment == null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                messageFragment = new MessageFragment();
                transaction.replace(R.id.fragment_contents, messageFragment);
                // commitAllowingStateLoss lets the switch go through even when an event arrives
                // after the state was saved, accepting that the change may not survive a restore.
                transaction.commitAllowingStateLoss();
            }
            // Clearing the other field means a later switch back to the logged-in state creates
            // and commits a new InboxFragment rather than being skipped by its null check.
            this.inboxFragment = null;
        } else {
            if (inboxFragment == null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                inboxFragment = new InboxFragment();
                transaction.replace(R.id.fragment_contents, inboxFragment);
                transaction.commitAllowingStateLoss();
            }
            this.messageFragment = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeCompositeIfActive(disposables);
    }
}
