/*
 * Lists the reposts of one article in a RecyclerView placed inside a SmartRefreshLayout built in
 * code, with refresh off and only load-more on. onCreateView builds the views and requests the
 * first page. Each load-more pull calls loadPage again, with lastId, the id of the last repost
 * received, as cursor. showPage appends to reposts, the list the adapter reads, and tells the
 * layout whether more may follow. Requests are held in disposables, which are disposed in
 * onDestroy.
 */
package com.fentedex.news.microblog.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.ui.view.RepostAdapter;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The Reposts tab of a micro-blog: the posts that repost the article given as "listArticle",
 * newest first, a page at a time as the list is pulled up. A page shorter than PAGE_SIZE is the
 * last one.
 */
public class RepostListFragment extends Fragment {

    public static final int PAGE_SIZE = 20;

    public ListArticle article;
    public final List<ListArticle> reposts = new ArrayList<>();
    public RepostAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public String lastId;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without this argument article stays null and loadPage returns at once, so the list
            // stays empty.
            article = getArguments().getParcelable("listArticle");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = new SmartRefreshLayout(inflater.getContext());
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RepostAdapter(reposts, getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout.addView(recyclerView);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> loadPage());
        loadPage();
        return refreshLayout;
    }

    public void loadPage() {
        if (article == null) {
            return;
        }
        // While lastId is null the request asks for "first". A network error ends the load-more as
        // failed and leaves lastId unchanged, so the next pull asks for the same page again.
        disposables.add(ServiceFactory.create(ApiService.class)
                .getReposts(article.id, lastId == null ? "first" : lastId, PAGE_SIZE)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::showPage, error -> refreshLayout.finishLoadMore(false)));
    }

    public void showPage(BaseResponse<List<ListArticle>> response) {
        // Any bizCode other than 10000, or a null data list, counts as a failed load, and nothing
        // is added.
        if (response.bizCode != 10000 || response.data == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        List<ListArticle> page = response.data;
        if (!page.isEmpty()) {
            lastId = page.get(page.size() - 1).id;
            // Taking the old size before addAll lets the adapter insert only the new rows: with 20
            // shown and 7 received, positions 20 to 26 are inserted.
            int start = reposts.size();
            reposts.addAll(page);
            adapter.notifyItemRangeInserted(start, page.size());
        }
        // A short page, including an empty one, ends paging. A full page of 20 keeps load-more on.
        if (page.size() < PAGE_SIZE) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
