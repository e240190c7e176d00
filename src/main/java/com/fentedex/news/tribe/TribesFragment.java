/*
 * Hosts a strip of tribe channel tabs and shows a TribeListFragment for the selected tab in the
 * R.id.container child area. loadTabConfig first draws tabs from a JSON cache in shared
 * preferences. It then requests the remote channel config once per instance and hands the reply to
 * TribeChannelsConfigObserver with the config key and a flag for whether the cache supplied tabs.
 * setupTabs rebuilds the channel list and inserts a "my_tribes" tab after "popular_on_more" when a
 * user id exists; account ActionResult events later add or remove that tab. Tab clicks hide every
 * child and show or create the chosen channel's fragment, tracked by channel id in fragmentCache.
 */
package com.fentedex.news.tribe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.account.AccountHelper;
import app.country.CountryManager;
import com.fentedex.common.event.ActionResult;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.core.news.tribe.TribeChannelsConfigObserver;
import app.ui.placeholder.core.IdleState;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;

import com.fentedex.news.adapter.FollowTabAdapter;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsnet.news.more.gh.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class TribesFragment extends NewsBaseFragment {
    public RecyclerView tabRecyclerView;
    public ArrayList<ChannelData> channels = new ArrayList<>();
    public FollowTabAdapter tabAdapter;
    public StateManager statusManager;
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set before the first remote request, so later calls, such as retry, only reread the cache.
     */
    public boolean configRequested;
    /**
     * Channel id to list fragment. Weak references let a collected fragment be recreated on its
     * next click.
     */
    public HashMap<String, WeakReference<Fragment>> fragmentCache = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_recommend, container, false);

        StateView.MultiTypeBuilder multiTypeBuilder = new StateView.MultiTypeBuilder();
        LoadingHolder loadingHolder = new LoadingHolder();
        multiTypeBuilder.holders.add(loadingHolder);
        EmptyStateNoAction emptyStateHolder = new EmptyStateNoAction(R.string.no_related_try_again);
        multiTypeBuilder.holders.add(emptyStateHolder);

        OopsState oopsHolder = new OopsState();
        multiTypeBuilder.holders.add(oopsHolder);

        NetErrorState netErrHolder = new NetErrorState();
        multiTypeBuilder.holders.add(netErrHolder);
        multiTypeBuilder.defaultHolder = LoadingHolder.class;
        StateView stateView = multiTypeBuilder.build();
        // The retry callback of the error states shows loading again and reruns the config load.
        statusManager = stateView.wrap(view, v -> {
            if (statusManager != null) {
                statusManager.layout.changeTo(LoadingHolder.class);
                loadTabConfig();
            }
        });
        return statusManager.layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.topics_following).setVisibility(View.GONE);
        tabRecyclerView = view.findViewById(R.id.tabLayout);

        loadTabConfig();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps the "my_tribes" tab in step with login state on each ActionResult event. With a
        // user id, the tab goes just after "popular_on_more" unless it already exists; the return
        // only ends this event's handling. Example: [a, popular_on_more, b] gives popularIndex 2
        // and becomes [a, popular_on_more, my_tribes, b]. Without a user id, the tab, its cache
        // entry and its child fragment are removed.
        Disposable disposable = RxBus.Holder.INSTANCE.toObservable(ActionResult.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(result -> {
                    if (AccountHelper.getInstance().userId != null) {
                        int popularIndex = -1;
                        for (int i = 0; i < channels.size(); i++) {
                            ChannelData channelData = channels.get(i);
                            if (TextUtils.equals(channelData.channelId, "popular_on_more")) {
                                popularIndex = i + 1;
                            }
                            if (TextUtils.equals(channelData.channelId, "my_tribes")) {
                                return;
                            }
                        }
                        // If no popular tab exists, popularIndex stays -1 and nothing is inserted.
                        if (popularIndex >= 0) {
                            channels.add(popularIndex, new ChannelData("my_tribes", BaseApplication.instance.getString(R.string.my_tribes), true, "", 0));
                            if (tabAdapter != null) {
                                tabAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Iterator<ChannelData> iterator = channels.iterator();
                        while (iterator.hasNext()) {
                            ChannelData channelData = iterator.next();
                            if (TextUtils.equals(channelData.channelId, "my_tribes")) {
                                iterator.remove();
                                WeakReference<Fragment> fragmentWeakReference = fragmentCache.remove("my_tribes");
                                if (tabAdapter != null) {
                                    tabAdapter.notifyDataSetChanged();
                                }
                                if (fragmentWeakReference != null) {
                                    Fragment fragment = fragmentWeakReference.get();
                                    if (fragment != null) {
                                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                        transaction.remove(fragment);
                                        transaction.commitAllowingStateLoss();
                                    }
                                }
                                break;
                            }
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposes the ActionResult subscription when the fragment leaves its host.
        RxBus.disposeCompositeIfActive(disposables);
    }

    /**
     * 加载标签配置
     */
    public final void loadTabConfig() {
        //加载缓存
        SharedPreferences preferences = SharedPrefsHelper.getNewsPrefs();
        String json = preferences.getString("TRIBE_TABS_CACHE", "");
        boolean loadCountry = true;
        if (!TextUtils.isEmpty(json)) {
            // Cached entries with a positive version are dropped before display. loadCountry turns
            // false whenever the cache held a non-empty list, even if filtering then leaves
            // setupTabs an empty list.
            ArrayList<ChannelData> list = new Gson().fromJson(json, new TypeToken<ArrayList<ChannelData>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                Iterator<ChannelData> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ChannelData data = iterator.next();
                    if (data.version > 0) {
                        iterator.remove();
                    }
                }
                loadCountry = false;
                setupTabs(list);
            }
        }
        if (!configRequested) {
            configRequested = true;
            // The config key differs by language code.
            String configKey = "tribe_channels_version_" + CountryManager.getLanguageCode();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            // The request body is a JSON array holding one object; a JSONException is only
            // printed, and the request is still sent.
            try {
                jsonObject.put("appId", "common");
                jsonObject.put("namespace", "application");
                jsonObject.put("operId", CountryManager.getCountryId());
                jsonObject.put("configKey", configKey);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ServiceFactory.create(ApiService.class)
                    .getCommonConfigObsevable(jsonArray.toString())
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(new TribeChannelsConfigObserver(this, configKey, loadCountry));
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visible
        if (isVisibleToUser) {
            // Each time this page becomes visible, the popular tab checks whether its list is
            // stale.
            refreshPopularTab();
        }
    }

    public void refreshPopularTab() {
        WeakReference<Fragment> fragmentWeakReference = fragmentCache.get("popular_on_more");
        Fragment fragment = null;
        if (fragmentWeakReference != null) {
            fragment = fragmentWeakReference.get();
        }
        // The instanceof check also covers a missing or collected popular fragment.
        if (fragment instanceof TribeListFragment) {
            ((TribeListFragment)fragment).refreshIfStale();
        }
    }

    /**
     * Does nothing without a context. Otherwise it leaves the placeholder state and replaces the
     * channels. After inserting "my_tribes" at i+1, the next pass sees that entry rather than
     * "popular_on_more", so each popular tab gets one insertion and the loop ends. A new adapter
     * is built on every call over the same channels list that the ActionResult handler changes
     * later.
     */
    public final void setupTabs(ArrayList<ChannelData> t) {
        if (getContext() == null) {
            return;
        }
        statusManager.layout.changeTo(IdleState.class);
        channels.clear();
        channels.addAll(t);

        if (AccountHelper.getInstance().userId != null) {
            for (int i = 0; i < channels.size(); i++) {
                ChannelData channelData = channels.get(i);
                if (TextUtils.equals(channelData.channelId, "popular_on_more")) {
                    channels.add(i+1, new ChannelData("my_tribes", BaseApplication.instance.getString(R.string.my_tribes), true, "", 0));
                }
            }
        }

        tabAdapter = new FollowTabAdapter(channels, onTabClick);
        tabRecyclerView.setAdapter(tabAdapter);
    }

    /**
     * Hides every cached fragment and every child in R.id.container, including children the
     * manager restored that are not in the cache. It then shows, re-adds or creates the fragment
     * for the clicked channel, all in one transaction.
     */
    public FollowTabAdapter.OnTabSelectListener onTabClick = (position, data) -> {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (String channelId : fragmentCache.keySet()) {
            WeakReference<Fragment> weakReference = fragmentCache.get(channelId);
            if (weakReference != null) {
                Fragment fragment = weakReference.get();
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child.getId() == R.id.container) {
                transaction.hide(child);
            }
        }
        WeakReference<Fragment> weakReference = fragmentCache.get(data.channelId);
        Fragment fragment = null;
        if (weakReference != null) {
            fragment = weakReference.get();
        }
        if (fragment == null) {
            fragment = new TribeListFragment();
            Bundle args = new Bundle();
            args.putParcelable("KEY_CHANNEL_DATA", data);
            fragment.setArguments(args);
            // New fragments are cached by channel id, so later clicks on the same tab reuse them
            // while the reference holds.
            fragmentCache.put(data.channelId, new WeakReference<>(fragment));
            transaction.add(R.id.container, fragment);
        } else {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.container, fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    };
}
