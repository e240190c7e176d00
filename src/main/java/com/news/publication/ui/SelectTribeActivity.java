/*
 * Lets the user pick a tribe. Search text passes through the same debounce-and-switchMap pipeline
 * as the location screen and fills the search list. The default list is filled by two independent
 * loads: recently picked tribes from local preferences and suggestions from the server. It is
 * drawn with sticky group headers over defaultTribes. History is read through the static
 * TribeHistory, and its key includes the current language code, so each language keeps its own
 * list. All subscriptions share disposables, which onDestroy releases.
 */
package com.news.publication.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.country.CountryManager;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.util.BundleUtils;
import app.ColorIds;
import app.LayoutIds;
import app.ViewIds;
import app.post.adapter.NoOpClickListener;
import app.post.adapter.PostTribeGroupAdapter;
import app.post.adapter.ResponseCodeVerifierSecond;
import app.post.adapter.SearchErrorConsumer;
import app.post.adapter.SelectTribeResultHandler;
import app.post.adapter.TribeListUpdater;
import app.post.adapter.TribeRecentMapper;
import app.post.adapter.TribeSearchEmptyConsumer;
import app.post.adapter.TribeSearchMapper;
import app.post.adapter.TribeSearchMerger;
import app.post.adapter.TribeSelectListener;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.data.TribesBean;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.google.gson.Gson;
import com.news.publication.adapter.TribeAdapter;
import com.news.publication.adapter.TribeDefaultAdapter;
import com.news.publication.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.helper.AppUtils;

import unnamed.SilentErrorConsumer;
import unnamed.TribeListConsumer;

public final class SelectTribeActivity extends BaseAccountAuthenticatorActivity implements TextWatcher {
    /**
     * A single shared reader; the null argument is only the constructor marker, which the
     * constructor ignores.
     */
    public static final TribeHistory historyHelper = new TribeHistory(null);

    public HashMap viewCache;

    public final CompositeDisposable disposables;
    public String tribeQuery;

    public final PublishSubject<String> querySubject;

    public final ArrayList<TribesBean> searchTribes;

    /**
     * Both defaultAdapter and the header's PostTribeGroupAdapter read this same list, so the
     * headers follow whatever rows it holds.
     */
    public final ArrayList<Pair<String, TribesBean>> defaultTribes;

    public SelectTribeActivity() {
        super();

        this.disposables = new CompositeDisposable();

        PublishSubject<String> querySubject = PublishSubject.create();
        this.querySubject = querySubject;

        this.searchTribes = new ArrayList();
        this.defaultTribes = new ArrayList();
    }

    @Override
    public void afterTextChanged(Editable p0) {
        if (p0 != null) {
            String text = p0.toString();
            this.querySubject.onNext(text);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        this.setContentView(LayoutIds.post_activity_select_tribe);

        ((ImageView)this.findCachedViewById(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The back arrow cancels without any result data.
                SelectTribeActivity.this.setResult(Activity.RESULT_CANCELED);
                SelectTribeActivity.this.finish();
            }
        });

        TribeAdapter adapter = new TribeAdapter(this, null, this.searchTribes);
        TribeSelectListener clickListener = new TribeSelectListener(this);
        adapter.clickListener = clickListener;

        ((TextView)this.findCachedViewById(ViewIds.no_matched_result)).setOnClickListener(NoOpClickListener.INSTANCE);

        // Same flow as the location search: every raw value reaches TribeSearchEmptyConsumer,
        // TribeSearchMapper runs only after a 600 ms pause, a newer query cancels an older one,
        // and errors go to SearchErrorConsumer.
        Disposable disposable = this.querySubject.doOnNext(new TribeSearchEmptyConsumer<Object>(this)).debounce(600, TimeUnit.MILLISECONDS).switchMap(new TribeSearchMapper(this)).compose(RxSchedulers.ioToMainTransformer()).subscribe(new TribeListUpdater(this, adapter), SearchErrorConsumer.INSTANCE);
        this.disposables.add(disposable);

        RecyclerView list = (RecyclerView)this.findCachedViewById(ViewIds.search_list);
        list.setAdapter(adapter);

        ((EditText)this.findCachedViewById(ViewIds.et_search)).addTextChangedListener(this);
        AppUtils.showKeyboard(((EditText)this.findCachedViewById(ViewIds.et_search)));
        ((EditText)this.findCachedViewById(ViewIds.et_search)).requestFocus();

        TribeDefaultAdapter defaultAdapter = new TribeDefaultAdapter(this, null, this.defaultTribes);
        SelectTribeResultHandler defaultClickListener = new SelectTribeResultHandler(this);
        defaultAdapter.clickListener = defaultClickListener;
        RecyclerView list2 = (RecyclerView)this.findCachedViewById(ViewIds.default_list);
        // The sticky decoration is added only when the list has none, so it is never stacked.
        // Headers are 24 dp tall, and dividers are 1 dp with 16 dp side margins.
        if(list2.getItemDecorationCount() == 0) {
            RecyclerView defaultList = (RecyclerView)this.findCachedViewById(ViewIds.default_list);
            PostTribeGroupAdapter groupAdapter = new PostTribeGroupAdapter(this.defaultTribes, this);
            PowerfulStickyDecoration stickyDec = new PowerfulStickyDecoration(groupAdapter, null);
            stickyDec.groupHeight = AppUtils.dpToPxForContext(this, 24);
            stickyDec.dividerMarginLeft = AppUtils.dpToPxForContext(this, 16);
            stickyDec.dividerMarginRight = AppUtils.dpToPxForContext(this, 16);
            // The colour is stored in the field and also set on dividePaint, so both hold the same
            // value.
            int dividerColor = stickyDec.divideColor = this.getResources().getColor(ColorIds.pale_grey);
            stickyDec.dividePaint.setColor(dividerColor);
            stickyDec.divideHeight = AppUtils.dpToPxForContext(this, 1);
            stickyDec.cache.enabled = true;
            defaultList.addItemDecoration(stickyDec);
        }
        RecyclerView defaultList2 = (RecyclerView)this.findCachedViewById(ViewIds.default_list);
        defaultList2.setAdapter(defaultAdapter);

        // History is read from preferences on the calling thread, each entry is mapped by
        // TribeRecentMapper, and one collected list goes to TribeListConsumer with action 0.
        Disposable historyDisposable = Observable.fromIterable(historyHelper.getTribeHistory()).map(new TribeRecentMapper<>(this)).toList().subscribe(new TribeListConsumer(0, this, defaultAdapter), SilentErrorConsumer.first);
        this.disposables.add(historyDisposable);

        // The suggestion response is first checked by ResponseCodeVerifierSecond and then expanded
        // by TribeSearchMerger. Because toList follows, TribeListConsumer (action 1) gets one list
        // only when the stream completes. Which of the two loads arrives first is not fixed.
        Disposable suggestionDisposable = ServiceFactory.create(ApiService.class).suggestion().doOnNext(ResponseCodeVerifierSecond.INSTANCE).flatMap(new TribeSearchMerger(this)).compose(RxSchedulers.ioToMainTransformer()).toList().subscribe(new TribeListConsumer(1, this, defaultAdapter), SilentErrorConsumer.second);
        this.disposables.add(suggestionDisposable);
    }

    @Override
    public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeCompositeIfActive(this.disposables);
    }

    // Looks up views by id once and caches them
    public View findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View viewObj = (View)this.viewCache.get(id);
        if(viewObj == null) {
            viewObj = this.findViewById(id);
            this.viewCache.put(id, viewObj);
        }
        return viewObj;
    }

    /**
     * Stateless reader for the per-language tribe history kept in preferences.
     */
    public static final class TribeHistory {
        public TribeHistory(DefaultConstructorMarker marker) {
            super();
        }

        public final List<TribesBean> getTribeHistory() {
            // The key is "tribe_history_" followed by the language code, for example
            // "tribe_history_en" for "en". A missing entry yields "".
            String s = SharedPrefsHelper.getNewsPrefs().getString(BundleUtils.builderWith("tribe_history_").append(CountryManager.getLanguageCode()).toString(), "");
            // TribeListTypeToken gives Gson the full List<TribesBean> type. Gson returns null for
            // "", and that case becomes an empty list below.
            List list = new Gson().fromJson(s, new TribeListTypeToken().getType());
            if(list == null) {
                list = new ArrayList();
            }
            return list;
        }
    }
}
