/*
 * Hands each new PagedList to the adapter; the SubmitListCallback receives this observer, which
 * gives it the same fragment and adapter.
 */
package app.search;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.fentedex.news.search.fragment.BaseSearchFragment;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;

public final class PagedListObserver<T> implements Observer<PagedList<T>> {
        public final BaseSearchFragment fragment;
        public final AbstractLoadingAdapter adapter;

        public PagedListObserver(BaseSearchFragment fragment, AbstractLoadingAdapter adapter) {
            this.fragment = fragment;
            this.adapter = adapter;
        }

        @Override
        public void onChanged(PagedList<T> ts) {
            adapter.submitList(ts, new SubmitListCallback(this));
        }
    }
