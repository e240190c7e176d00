/*
 * Shows stored push notifications in a RecyclerView wrapped by a state layout that switches
 * between loading, error and no-content views. loadData pulls fresh messages from the server and
 * maps them to NotificationInfo. It then saves them through NotificationSaveTask, or loads
 * directly through NotificationListLoader, and receives the final list through the Observable
 * emitter handed to that loader. The main-thread subscriber appends a footer row and fills the
 * adapter, while a second query trims the table once it passes 60 rows. Retries and results for
 * request codes 999 and 998 call loadData again.
 */
package com.fentedex.news.fcm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.network.ServiceFactory;
import app.rx.HandlerUtils;
import app.rx.RxSchedulers;
import app.ui.placeholder.EmptyItemBinder;
import app.ui.placeholder.NoRelatedItemBinder;
import app.push.NotificationListLoader;
import app.push.NotificationPermissionHelper;
import app.push.NotificationSaveTask;
import app.push.notify.NewsUtils;
import app.ui.base.BaseHolder;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import app.ui.placeholder.LoadingHolder;
import app.helper.AppUtils;

import com.fentedex.news.adapter.NotificationListAdapter;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.NotificationBean;
import com.fentedex.news.data.NotificationDao;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class NotificationListFragment extends Fragment {

    /**
     * Cleared at the start of each load and refilled by the subscriber, which then copies it into
     * the adapter's items.
     */
    public List<NotificationBean> notificationList = new ArrayList<>();
    public NotificationListAdapter adapter;

    public StateManager stateManager;

    /**
     * Inserts a type -1 bean at index 0 when notifications are blocked for the app at system level
     * or switched off in app settings; otherwise the list is unchanged.
     */
    public static void addTopPlaceholder(NotificationListFragment fragment, List list) {
        if (!NotificationPermissionHelper.isNotificationEnabled(BaseApplication.instance) || !AppUtils.isNotificationOn()) {
            NotificationBean<Object> placeholder = new NotificationBean<>();
            placeholder.type = -1;
            list.add(0, placeholder);
        }
    }

    public static void reload(NotificationListFragment fragment) {
        fragment.loadData();
    }

    @SuppressLint("CheckResult")
    public final void loadData() {
        // Loading state and an emptied list first, so a reload never appends to the previous
        // results.
        stateManager.layout.showState(LoadingHolder.class);
        notificationList.clear();

        final NotificationDao notificationDao = DBManager.getInstance(BaseApplication.instance).notificationDao();
        // The emitter is given to NotificationListLoader, so the subscriber below receives
        // whatever that loader emits; this Observable never calls onNext itself.
        Observable.<List<NotificationBean>>create(emitter -> {
            DataCallback callback = new NotificationListLoader(this, notificationDao, emitter);
            ServiceFactory.create(ApiService.class).pullNotificationMessage()
                    .compose(RxSchedulers.ioToIoTransformer())
                    .doOnNext(response -> {
                        // A bizCode other than 10000 switches to the error state through a post to
                        // the layout, but the response data still flows through the steps below.
                        if (response.bizCode != 10000) {
                            stateManager.layout.post(() -> stateManager.layout.showState(EmptyItemBinder.class));
                        }
                    })
                    .flatMap(response -> Observable.fromIterable(response.data))
                    .map(data -> {
                        // Only these fields are copied; msgId, subType and the rest keep their
                        // defaults, and pendingAction is set to null.
                        NotificationInfo info = new NotificationInfo();
                        info.type = data.type;
                        info.url = data.url;
                        info.picUrl = data.picUrl;
                        info.title = data.title;
                        info.message = data.message;
                        info.pendingAction = null;
                        info.duration = data.duration;
                        info.postSource = data.postSource;
                        info.pushTime = data.pushTime;
                        info.specialCoverageId = data.specialCoverageId;
                        info.priority = data.priority;
                        info.detail = data.detail;
                        return info;
                    })
                    .toList()
                    .subscribe((list, error) -> {
                        // A non-empty server list is saved on the daemon handler by
                        // NotificationSaveTask with the same callback, and an empty list goes
                        // straight to loadNotifications. On a request error, only the error state
                        // is shown and the loader is not called.
                        if (error == null) {
                            if (list.size() > 0) {
                                HandlerUtils.postDaemon(new NotificationSaveTask(this, callback, list));
                            } else {
                                ((NotificationListLoader) callback).loadNotifications();
                            }
                        } else {
                            stateManager.layout.post(() -> stateManager.layout.showState(EmptyItemBinder.class));
                        }
                    });
        })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Consumer<List<NotificationBean>>() {
                    @Override
                    public void accept(List<NotificationBean> list) throws Exception {
                        if (list.isEmpty()) {
                            stateManager.layout.showState(NoRelatedItemBinder.class);
                        } else {
                            // A type -2 footer is appended unless the last row is the type -1
                            // placeholder; e.g. [n1, n2] becomes [n1, n2, footer], while a list
                            // holding only the placeholder is left as is.
                            if (list.get(list.size() - 1).type != -1) {
                                NotificationBean<NotificationInfo> saveState = new NotificationBean<>();
                                saveState.type = -2;
                                list.add(saveState);
                            }
                            stateManager.showContent();
                            notificationList.addAll(list);
                            if (notificationList != null) {
                                adapter.items.clear();
                                adapter.items.addAll(notificationList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

        // Runs alongside the load: counts stored notifications and calls deleteOffset30 in the
        // subscriber only when there are 61 or more; 60 or fewer are left untouched.
        Observable.<Integer>create(emitter -> {
            int count = notificationDao.getCount();
            emitter.onNext(count);
            emitter.onComplete();
        })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) throws Exception {
                        if (count > 60) {
                            DBManager.getInstance(BaseApplication.instance).notificationDao().deleteOffset30();
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 999 reloads only when notifications are now enabled for the app at system level,
        // and also turns the in-app switch on; 998 reloads only when the in-app switch is on;
        // other results are ignored.
        if (requestCode == 999 &&
                NotificationPermissionHelper.isNotificationEnabled(getContext())) {
            AppUtils.setNotificationOn(true);
            loadData();
        } else if (requestCode == 998
                && AppUtils.isNotificationOn()) {
            loadData();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);

        StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();
        LoadingHolder loadingHolder = new LoadingHolder();
        builder.binders.add(loadingHolder);

        NoRelatedItemBinder noRelatedItemBinder = new NoRelatedItemBinder(0, R.string.no_related_content, 0);
        builder.binders.add(noRelatedItemBinder);

        // The error message is chosen once, from network state at view creation, and is not
        // updated on later loads.
        EmptyItemBinder emptyBinder = new EmptyItemBinder(NewsUtils.isNetworkConnected(BaseApplication.instance) ? R.string.withdraw_error3 : R.string.check_connection_try);
        builder.binders.add(emptyBinder);

        builder.defaultState = LoadingHolder.class;

        // Retry from any state view goes through reload to loadData; the view returned is the
        // state layout, not the inflated one.
        stateManager = builder.build().register(view, new BaseHolder.OnRetryListener() {
            @Override
            public void onRetry(View v) {
                reload(NotificationListFragment.this);
            }
        });

        return stateManager.layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // view is the state layout returned by onCreateView, so the list is found through it; the
        // adapter must exist before loadData, whose subscriber writes into adapter.items.
        RecyclerView recyclerView = view.findViewById(R.id.rv_notification_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NotificationListAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);

        loadData();
    }

    /**
     * Empty marker type: a NotificationListLoader is assigned to it, and loadData casts it back to
     * call loadNotifications.
     */
    public interface DataCallback {
    }
}
