package app.follow2;

import app.ui.placeholder.FollowersEmptyHolder;
import app.ui.placeholder.core.IdleState;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.myfollow.MyFollowersFragment;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Receives one page of follower labels for MyFollowersFragment and appends it. The subscribe and
 * complete callbacks do nothing.
 */
public class FollowersSubscriber implements Observer {
    public final MyFollowersFragment fragment;

    public FollowersSubscriber(MyFollowersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.disposables.add(d);
    }

    @Override
    public void onNext(Object o) {
        BaseResponse response = (BaseResponse) o;
        // Results that arrive after the fragment is detached, removed or has lost its view are
        // dropped, so no views are touched.
        if (fragment.isDetached() || !fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        // Only bizCode 10000 with non-null data counts as a page. Any other reply shows the load
        // error.
        if (response.bizCode == 10000 && response.data != null) {
            List list = (List) response.data;
            if (!list.isEmpty()) {
                // The last label's id is the cursor for the next page
                FollowLabelData lastLabel = (FollowLabelData) list.get(list.size() - 1);
                fragment.pageCursor = lastLabel.id;
            }
            // oldSize is read before addAll, so the adapter gets the exact range. For example, 20
            // existing and 10 new items insert at 20 with a count of 10.
            final int oldSize = fragment.followLabels.size();
            fragment.followLabels.addAll(list);
            if (list.size() > 0 && fragment.adapter != null) {
                fragment.adapter.notifyItemRangeInserted(oldSize, list.size());
            }
            // If the whole list is empty, the empty placeholder shows. A non-empty page ends the
            // load-more, so the next page can be asked for. An empty page with a footer marks that
            // there is no more data.
            if (fragment.followLabels.isEmpty()) {
                MyFollowersFragment.switchState(fragment, FollowersEmptyHolder.class);
            } else if (list.size() > 0) {
                MyFollowersFragment.switchState(fragment, IdleState.class);
                fragment.refreshLayout.finishLoadMore(true);
            } else if (fragment.footer != null) {
                fragment.refreshLayout.setNoMoreData(true);
            }
        } else {
            MyFollowersFragment.showLoadError(fragment, null, true);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (fragment.isDetached() || !fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        MyFollowersFragment.showLoadError(fragment, e, true);
    }

    @Override
    public void onComplete() { }

}
