package com.fentedex.news.myfollow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.base.NewsBaseFragment;
import com.news.publication.net.ApiService;
import com.transsnet.news.more.gh.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of MyFollowingActivity: what a user follows of one kind ("Topics", "Media" or
 * "People"), page by page. The activity calls loadData when the tab shows and reset before a
 * reload; scrolling to the end loads the next page.
 */
public class MyFollowingFragment extends NewsBaseFragment {
    public static final String ARG_USER_ID = "ARG_USER_ID";
    public static final String ARG_TYPE = "ARG_TYPE";

    public String userId;
    public String type;
    public final List<FollowLabelData> followLabels = new ArrayList<>();
    public MyFollowingAdapter adapter;
    /** Id of the last row received, the cursor of the next page; null asks for the first page. */
    public String pageCursor;
    public boolean loading;
    public boolean noMore;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public static MyFollowingFragment newInstance(String userId, String type) {
        MyFollowingFragment fragment = new MyFollowingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString(ARG_USER_ID);
            type = getArguments().getString(ARG_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_following, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyFollowingAdapter(getActivity(), followLabels, type);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= followLabels.size() - 1) {
                    loadData();
                }
            }
        });
    }

    /** Forgets the rows and the cursor, so the next loadData starts from the first page. */
    public void reset() {
        disposables.clear();
        loading = false;
        noMore = false;
        pageCursor = null;
        followLabels.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Loads the next page, unless one is loading or the last page came already. */
    public void loadData() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        disposables.add(ServiceFactory.create(ApiService.class).userFollows(userId, type, pageCursor)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::onPageLoaded, e -> loading = false));
    }

    public void onPageLoaded(BaseResponse<List<FollowLabelData>> response) {
        loading = false;
        if (response == null || response.bizCode != 10000) {
            return;
        }
        List<FollowLabelData> page = response.data;
        if (page == null || page.isEmpty()) {
            noMore = true;
            return;
        }
        pageCursor = page.get(page.size() - 1).id;
        followLabels.addAll(page);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
