/*
 * Reacts to paging load-state changes for a search fragment. Every state goes to the adapter, and
 * the fragment's load service switches between content and full-screen placeholders. Placeholders
 * are chosen only while the paged list is null or empty, so a failure or end of data on a later
 * page leaves the items visible and shows only in the adapter.
 */
package app.search;

import androidx.lifecycle.Observer;

import app.push.notify.NewsUtils;
import app.search.state.LoadStatus;
import app.search.state.NetworkState;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;

import com.fentedex.news.search.fragment.BaseSearchFragment;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;

import java.util.Collection;

public final class LoadStateObserver<T> implements Observer<NetworkState> {
        public final BaseSearchFragment fragment;
        public final AbstractLoadingAdapter adapter;

        public LoadStateObserver(BaseSearchFragment fragment, AbstractLoadingAdapter adapter) {
            this.fragment = fragment;
            this.adapter = adapter;
        }

        @Override
        public void onChanged(NetworkState networkState) {
            // Called first and unconditionally, so the adapter's own state row stays in step even
            // when the list already has items.
            adapter.setNetworkState(networkState);
            if (networkState.status == LoadStatus.SUCCESS) {
                if (fragment.loadService != null) {
                    fragment.loadService.showSuccess();
                }
            }

            // Reads the current list from the view model on each change; null counts as empty, for
            // example before the first page arrives.
            Collection value = (Collection) fragment.createViewModel().pagedList.getValue();
            boolean isListEmpty = value == null || value.isEmpty();
            if (isListEmpty) {
                // A network error shows NetErrorState; a failure for any other reason shows
                // OopsState.
                if (networkState.status == LoadStatus.FAILED) {
                    if (NewsUtils.isNetworkError(networkState.error)) {
                        if (fragment.loadService != null) {
                            fragment.loadService.stateView.show(NetErrorState.class);
                        }
                    } else {
                        if (fragment.loadService != null) {
                            fragment.loadService.stateView.show(OopsState.class);
                        }
                    }
                }

                // When the first result is empty and there is no more data, the empty-state view
                // is shown.
                if (networkState.status == LoadStatus.NO_MORE_DATA) {
                    if (fragment.loadService != null) {
                        fragment.loadService.stateView.show(EmptyStateNoAction.class);
                    }
                }
            }
        }
    }
