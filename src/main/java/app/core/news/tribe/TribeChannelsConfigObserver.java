/*
 * The subscription joins the fragment's disposables; onNext picks the configKey entry, parses it
 * with Gson, and either caches and shows the tabs or, when allowed, shows the empty state; onError
 * picks a network or a generic error state.
 */
package app.core.news.tribe;

import android.text.TextUtils;

import app.rx.SharedPrefsHelper;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.tribe.TribesFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.news.publication.data.CommonConfigResponse;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Takes the tribe channel tabs from the common config entry configKey (a JSON list of channels),
 * keeps them as the tab cache ("TRIBE_TABS_CACHE") and shows them. showErrors is true while no
 * cached tabs are on screen: only then does a failure or a missing entry change the page's state.
 */
public class TribeChannelsConfigObserver implements Observer<BaseResponse<List<CommonConfigResponse>>> {

    public final TribesFragment fragment;
    public final String configKey;
    public final boolean showErrors;

    public TribeChannelsConfigObserver(TribesFragment fragment, String configKey, boolean showErrors) {
        this.fragment = fragment;
        this.configKey = configKey;
        this.showErrors = showErrors;
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.disposables.add(d);
    }

    @Override
    public void onNext(BaseResponse<List<CommonConfigResponse>> response) {
        // The loop does not stop at a match, so if several entries carry configKey, the last one
        // wins.
        String json = null;
        if (response.bizCode == 10000 && response.data != null) {
            for (CommonConfigResponse config : response.data) {
                if (TextUtils.equals(config.getConfigKey(), configKey)) {
                    json = config.getConfigValue();
                }
            }
        }
        ArrayList<ChannelData> channels = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                channels = new Gson().fromJson(json, new TypeToken<ArrayList<ChannelData>>() {
                }.getType());
            } catch (RuntimeException e) {
                channels = null;
            }
        }
        // A JSON null parses to null and [] to an empty list; both return before the cache write,
        // so an earlier cached tab set is kept.
        if (channels == null || channels.isEmpty()) {
            if (showErrors && fragment.statusManager != null) {
                fragment.statusManager.layout.changeTo(EmptyStateNoAction.class);
            }
            return;
        }
        // The raw string is cached only after it parsed to at least one channel, so the stored
        // value always yields tabs.
        SharedPrefsHelper.getNewsPrefs().edit().putString("TRIBE_TABS_CACHE", json).apply();
        fragment.setupTabs(channels);
    }

    @Override
    public void onError(Throwable e) {
        if (showErrors && fragment.statusManager != null) {
            // ConnectException, thrown when no connection could be made, maps to the network error
            // state; every other failure maps to the generic one.
            fragment.statusManager.layout.changeTo(e instanceof ConnectException ? NetErrorState.class : OopsState.class);
        }
    }

    @Override
    public void onComplete() {
    }
}
