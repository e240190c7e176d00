/*
 * Hashtag picker. Typed text feeds a debounced search stream whose results fill one list. A second
 * list shows recently picked hashtags and popular topics under sticky group headers. Picking a
 * search result returns it as a Topic in the RESULT extra with RESULT_OK, moves it to the front of
 * a per-language history in shared preferences, and closes the screen; back returns
 * RESULT_CANCELED. Every subscription goes into one CompositeDisposable, which is disposed in
 * onDestroy.
 */
package com.news.publication.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.config.UrlConfig;
import app.country.CountryManager;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.ColorIds;
import app.LayoutIds;
import app.ViewIds;
import app.post.adapter.EmptySearchQueryHandler;
import app.post.adapter.HashtagSearchErrorConsumer;
import app.post.adapter.HashtagSearchMapper;
import app.post.adapter.HashtagSearchResultConsumer;
import app.post.adapter.PostHashtagGroupAdapter;
import app.post.adapter.ResponseCodeVerifier;
import app.post.adapter.ResponseItemsFlattener;
import app.post.adapter.SelectHashtagResultHandler;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.google.gson.Gson;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.adapter.HashtagAdapter;
import com.news.publication.adapter.HashtagDefaultAdapter;
import com.news.publication.data.SearchResult;
import com.news.publication.data.Topic;
import com.news.publication.net.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.helper.AppUtils;

import unnamed.ErrorIgnoringConsumer;
import unnamed.HashtagLabelPairMapper;
import unnamed.HashtagListConsumer;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public final class SelectHashtagActivity extends BaseAccountAuthenticatorActivity implements TextWatcher, BaseSimpleAdapter.OnItemClickListener  {

    /**
     * Every text change is pushed here. The subscription built in onCreate reads it.
     */
    public final PublishSubject<String> querySubject;
    public String searchKeyword;
    public final CompositeDisposable disposables;
    /**
     * Backing list handed to HashtagAdapter, which reads the same list instance.
     */
    public final ArrayList<SearchResult> searchResults;
    /**
     * One list instance shared by HashtagDefaultAdapter and PostHashtagGroupAdapter, so items and
     * sticky headers stay aligned.
     */
    public final ArrayList<Pair<String, FollowLabelData>> defaultLabels;
    public HashMap _$_findViewCache;

    public SelectHashtagActivity() {
        PublishSubject<String> create = PublishSubject.create();
        this.querySubject = create;
        this.disposables = new CompositeDisposable();
        this.searchResults = new ArrayList<>();
        this.defaultLabels = new ArrayList<>();
    }

    /**
     * The key is hashtag_history_ plus the language code, for example hashtag_history_en for code
     * en. A missing entry, or a parse that yields null, gives a new empty list, so callers can
     * always insert into the result.
     */
    public final List<FollowLabelData> loadHistory() {
        String historyStr = SharedPrefsHelper.getNewsPrefs().getString(new StringBuilder("hashtag_history_").append(CountryManager.getLanguageCode()).toString(), "");
        List<FollowLabelData> history = new Gson().fromJson(historyStr, new HistoryTypeToken().getType());
        return history == null ? new ArrayList<>() : history;
    }

    @Override
    public void onItemClick(Object item) {

        // A null item gives a topic and a history entry whose fields are all null.
        SearchResult searchResult1 = (SearchResult)item;
        Intent intent = getIntent();
        Topic topic = new Topic();
        topic.id = searchResult1 != null ? searchResult1.id : null;
        topic.text = searchResult1 != null ? searchResult1.tag : null;
        topic.followType = searchResult1 != null ? searchResult1.type : null;
        topic.bizType = searchResult1 != null ? searchResult1.bizType : null;
        intent.putExtra("RESULT", topic);
        // The launching intent is reused as the result, with the Topic added under RESULT.
        setResult(Activity.RESULT_OK, intent);

         // handle history
        FollowLabelData followLabelData = new FollowLabelData();
        followLabelData.id = searchResult1 != null ? searchResult1.id : null;
        followLabelData.name = searchResult1 != null ? searchResult1.tag : null;
        followLabelData.followType = searchResult1 != null ? searchResult1.type : null;
        followLabelData.bizType = searchResult1 != null ? searchResult1.bizType: null;
        // History is written before finish, and the preference write uses apply, so it does not
        // block.
        saveHistory(followLabelData);
        finish();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every change is emitted, including empty text. Debouncing happens downstream, not here.
        if (editable != null) {
            querySubject.onNext(editable.toString());
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Moves the picked label to the front and caps the list length. For example, history [A, B, C]
     * plus a pick of B becomes [B, A, C].
     */
    public final void saveHistory(FollowLabelData followLabelData) {
        List<FollowLabelData> history = loadHistory();
        Iterator<FollowLabelData> iterator = history.iterator();
        while (iterator.hasNext()) {
            // Intrinsics.areEqual is null-safe, so an entry with a null id matches a pick with a
            // null id.
            if (Intrinsics.areEqual(iterator.next().id, followLabelData.id)) {
                iterator.remove();
                // Only the first matching entry is removed.
                break;
            }
        }
        history.add(0, followLabelData);
        // The cap is UrlConfig.longTimeout cast to int. When the list is longer, only its first
        // cap entries are saved. For example, a cap of 3 and 4 entries keeps the newest 3.
        int limit = (int) UrlConfig.longTimeout;
        if (history.size() > limit) {
            String json = new Gson().toJson(history.subList(0, limit));
            SharedPrefsHelper.getNewsPrefs().edit().putString(new StringBuilder("hashtag_history_").append(CountryManager.getLanguageCode()).toString(), json).apply();
        } else {
            String json = new Gson().toJson(history);
            SharedPrefsHelper.getNewsPrefs().edit().putString(new StringBuilder("hashtag_history_").append(CountryManager.getLanguageCode()).toString(), json).apply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.post_activity_search);

        ((ImageView) _$_findCachedViewById(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Back leaves the result as RESULT_CANCELED, without the intent or the history
                // being touched.
                SelectHashtagActivity.this.setResult(Activity.RESULT_CANCELED);
                SelectHashtagActivity.this.finish();
            }
        });

        // set search list
        HashtagAdapter searchAdapter = new HashtagAdapter(this, null, this.searchResults);
        searchAdapter.clickListener = this;
        // EmptySearchQueryHandler sees every keystroke before debounce. Only text left unchanged
        // for 600 ms reaches HashtagSearchMapper, and switchMap drops results from any earlier
        // query still in flight. Once an error reaches HashtagSearchErrorConsumer, the
        // subscription ends, per RxJava rules.
        Disposable disposable = this.querySubject.doOnNext(new EmptySearchQueryHandler<>(this)).
                debounce(600L, TimeUnit.MILLISECONDS).switchMap(new HashtagSearchMapper(this)).
                compose(RxSchedulers.ioToMainTransformer()).
                subscribe(new HashtagSearchResultConsumer(this, searchAdapter),
                        new HashtagSearchErrorConsumer(this));

        this.disposables.add(disposable);
        RecyclerView search_list = (RecyclerView) _$_findCachedViewById(ViewIds.search_list);
        search_list.setAdapter(searchAdapter);

        ((EditText) _$_findCachedViewById(ViewIds.et_search)).addTextChangedListener(this);
        // Opens the keyboard and focuses the search field, so typing can start at once.
        AppUtils.showKeyboard((EditText) _$_findCachedViewById(ViewIds.et_search));
        ((EditText) _$_findCachedViewById(ViewIds.et_search)).requestFocus();


        // set default list
        HashtagDefaultAdapter defaultAdapter = new HashtagDefaultAdapter(this, null, this.defaultLabels);
        defaultAdapter.clickListener = new SelectHashtagResultHandler<>(this);
        RecyclerView default_list = (RecyclerView) _$_findCachedViewById(ViewIds.default_list);
        // Adds the sticky decoration only when the list has none, so headers and dividers are not
        // drawn twice.
        if (default_list.getItemDecorationCount() == 0) {
            RecyclerView decoratedList = (RecyclerView) _$_findCachedViewById(ViewIds.default_list);
            PostHashtagGroupAdapter groupAdapter = new PostHashtagGroupAdapter(this.defaultLabels, this);
            PowerfulStickyDecoration decoration = new PowerfulStickyDecoration(groupAdapter, null);
            // Sizes in dp: 24 for the group header, 16 for the divider margins on each side, and 1
            // for the divider height.
            decoration.groupHeight = AppUtils.dpToPxForContext(this, 24);
            decoration.dividerMarginLeft = AppUtils.dpToPxForContext(this, 16);
            decoration.dividerMarginRight = AppUtils.dpToPxForContext(this, 16);
            // The colour is stored on the decoration field and also set on its divider paint.
            int color = decoration.divideColor = this.getResources().getColor(ColorIds.pale_grey);
            decoration.dividePaint.setColor(color);
            decoration.divideHeight = AppUtils.dpToPxForContext(this, 1);
            decoration.alignWithStart = true;
            decoratedList.addItemDecoration(decoration);
        }

        RecyclerView default_list_1 = (RecyclerView) _$_findCachedViewById(ViewIds.default_list);
        default_list_1.setAdapter(defaultAdapter);

        // load history
        Disposable historyDisposable = Observable.fromIterable(this.loadHistory()).map(new HashtagLabelPairMapper<>(0, this)).toList().subscribe(new HashtagListConsumer(0, this, defaultAdapter), ErrorIgnoringConsumer.first);
        this.disposables.add(historyDisposable);

        // load popular topic
        ApiService apiService = ServiceFactory.create(ApiService.class);
        // Each response is checked by ResponseCodeVerifier, then its items are flattened, mapped
        // as type 1 and collected into one list after the thread switch. This runs alongside the
        // history load, and both feed the same default adapter, with type codes telling them
        // apart.
        Disposable disposable1 = apiService.popularFollows("", "", 10).doOnNext(ResponseCodeVerifier.INSTANCE)
                .flatMap(ResponseItemsFlattener.INSTANCE)
                .map(new HashtagLabelPairMapper<>(1, this))
                .compose(RxSchedulers.ioToMainTransformer())
                .toList()
                .subscribe(new HashtagListConsumer(1, this, defaultAdapter),
                        ErrorIgnoringConsumer.second);
        this.disposables.add(disposable1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the search, history and popular-topic subscriptions together.
        RxBus.disposeCompositeIfActive(this.disposables);
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap ();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Does nothing for a null fragment or one without a context. The result is delivered to the
     * fragment under reqCode.
     */
    public static final void startForResult(Fragment fragment, int reqCode) {
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent (fragment.getContext(), SelectHashtagActivity.class);
            // Together with SINGLE_TOP, an existing instance in the task is brought to the top and
            // reused rather than created again.
            intent .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, reqCode);
        }
    }
}
