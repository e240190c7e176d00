/*
 * Lets the user pick another user. The same debounced search pipeline fills the search list. The
 * default list combines recent picks stored in preferences with the current account's follows,
 * sorted by UserSortComparator, and draws two levels of sticky headers over defaultUsers.
 * addToHistory keeps the recent list most-recent-first and writes at most 10 entries. Back
 * cancels, and all subscriptions share disposables, which onDestroy releases.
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

import app.account.AccountHelper;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.util.BundleUtils;
import app.ColorIds;
import app.LayoutIds;
import app.ViewIds;
import app.post.adapter.FollowLabelToUserMapper;
import app.post.adapter.FollowingUserGroupAdapter;
import app.post.adapter.NoopClickListener;
import app.post.adapter.PostUserGroupAdapter;
import app.post.adapter.ResponseCodeChecker;
import app.post.adapter.ResponseListFlattener;
import app.post.adapter.SearchNicknameMapper;
import app.post.adapter.SearchUserEmptyHandler;
import app.post.adapter.SearchUserResultConsumer;
import app.post.adapter.ThrowableIgnorer;
import base.publish.module.ui.UserFollowsConsumer;
import base.publish.module.ui.UserFollowsErrorConsumer;
import app.post.adapter.UserListLoadConsumer;
import app.post.adapter.UserSearchMapper;
import app.post.adapter.UserSelectListener;
import app.post.adapter.UserSelectionListener;
import base.publish.module.ui.UserSortComparator;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.widget.decoration.group.FirstPowerfulStickyDecoration;
import com.fentedex.common.widget.decoration.group.SubPowerfulStickyDecoration;
import com.google.gson.Gson;
import com.news.publication.adapter.UserAdapter;
import com.news.publication.adapter.UserDefaultAdapter;
import com.news.publication.data.UserSearch;
import com.news.publication.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import app.helper.AppUtils;

public final class SelectUserActivity extends BaseAccountAuthenticatorActivity implements TextWatcher {
    public HashMap viewCache;

    public final CompositeDisposable disposables;
    public String userId;

    public final PublishSubject<String> querySubject;

    public final ArrayList<UserSearch> searchUsers;

    /**
     * One list shared by defaultAdapter and both group adapters for the header decorations, so
     * rows and headers stay in step.
     */
    public final List<Pair<String, UserSearch>> defaultUsers;

    /**
     * Passed unchanged as the scope argument of userFollows.
     */
    public final String followScope;

    public SelectUserActivity() {
        super();
        this.disposables = new CompositeDisposable();

        PublishSubject<String> querySubject = PublishSubject.create();
        this.querySubject = querySubject;

        this.searchUsers = new ArrayList();
        this.defaultUsers = new ArrayList();
        this.followScope = "MePe";
    }

    @Override
    public void afterTextChanged(Editable p0) {
        if (p0 != null) {
            String text = p0.toString();
            this.querySubject.onNext(text);
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        this.setContentView(LayoutIds.post_activity_seletc_user);

        ((ImageView)this.findCachedViewById(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SelectUserActivity.this.setResult(Activity.RESULT_CANCELED);
                SelectUserActivity.this.finish();
            }
        });

        UserAdapter adapter = new UserAdapter(this, null, this.searchUsers);
        UserSelectListener clickListener = new UserSelectListener(this);
        adapter.clickListener = clickListener;

        ((TextView)this.findCachedViewById(ViewIds.no_matched_result)).setOnClickListener(NoopClickListener.instance);

        // Every raw value reaches SearchUserEmptyHandler, SearchNicknameMapper runs only after a
        // 600 ms pause, a newer query cancels an older one, and errors go to ThrowableIgnorer.
        Disposable disposable = this.querySubject.doOnNext(new SearchUserEmptyHandler<Object>(this)).debounce(600, TimeUnit.MILLISECONDS).switchMap(new SearchNicknameMapper(this)).compose(RxSchedulers.ioToMainTransformer()).subscribe(new SearchUserResultConsumer(this, adapter), ThrowableIgnorer.INSTANCE);
        this.disposables.add(disposable);

        RecyclerView list = (RecyclerView)this.findCachedViewById(ViewIds.search_list);
        list.setAdapter(adapter);

        ((EditText)this.findCachedViewById(ViewIds.et_search)).addTextChangedListener(this);
        AppUtils.showKeyboard(((EditText)this.findCachedViewById(ViewIds.et_search)));
        ((EditText)this.findCachedViewById(ViewIds.et_search)).requestFocus();


        UserDefaultAdapter defaultAdapter = new UserDefaultAdapter(this, null, this.defaultUsers);
        defaultAdapter.clickListener = new UserSelectionListener(this);

        // The header heights here (28 dp first level, 30 dp second) match headerOffset and
        // groupHeight on the second decoration; change them together.
        FirstPowerfulStickyDecoration stickyDec = new FirstPowerfulStickyDecoration(new PostUserGroupAdapter(this.defaultUsers, this), null);
        stickyDec.groupHeight = AppUtils.dpToPxForContext(this, 28);
        stickyDec.headerOffset = AppUtils.dpToPxForContext(this, 30);
        stickyDec.cache.enabled = true;

        // This second-level decoration also draws the 1 dp pale-grey dividers.
        SubPowerfulStickyDecoration stickyDec2 = new SubPowerfulStickyDecoration(new FollowingUserGroupAdapter(this, this.defaultUsers, this), null);
        int dividerColor = this.getResources().getColor(ColorIds.pale_grey);
        stickyDec2.dividerPaint.setColor(dividerColor);
        stickyDec2.divideHeight = AppUtils.dpToPxForContext(this, 1);
        stickyDec2.headerOffset = AppUtils.dpToPxForContext(this, 28);
        stickyDec2.groupHeight = AppUtils.dpToPxForContext(this, 30);
        stickyDec2.cache.enabled = true;

        RecyclerView defaultList = (RecyclerView)this.findCachedViewById(ViewIds.default_list);
        // Both decorations are added only when the list has none. stickyDec2 is added first, so
        // RecyclerView draws it first and the first-level header paints over it.
        if(defaultList.getItemDecorationCount() == 0) {
            RecyclerView defaultList2 = (RecyclerView)this.findCachedViewById(ViewIds.default_list);
            defaultList2.addItemDecoration(stickyDec2);
            RecyclerView defaultList3 = (RecyclerView)this.findCachedViewById(ViewIds.default_list);
            defaultList3.addItemDecoration(stickyDec);
        }
        RecyclerView defaultList2 = (RecyclerView)this.findCachedViewById(ViewIds.default_list);
        defaultList2.setAdapter(defaultAdapter);

        AccountHelper helper = AccountHelper.getInstance();
        // The signed-in account's id selects whose follows are loaded below.
        String currentUserId = helper.userId;

        // Recent picks are read synchronously from preferences, mapped by UserSearchMapper, and
        // handed as one list to UserListLoadConsumer.
        Disposable historyDisposable = Observable.fromIterable(this.getSearchHistory()).map(new UserSearchMapper<>(this)).toList().subscribe(new UserListLoadConsumer(this, defaultAdapter));
        this.disposables.add(historyDisposable);

        // ResponseCodeChecker checks the response, ResponseListFlattener emits its entries one by
        // one, and each entry is mapped by FollowLabelToUserMapper. toSortedList then emits a
        // single list ordered by UserSortComparator once the request completes.
        Disposable followsDisposable = ServiceFactory.create(ApiService.class).userFollows(currentUserId, this.followScope, null).doOnNext(ResponseCodeChecker.INSTANCE).flatMap(ResponseListFlattener.INSTANCE).map(new FollowLabelToUserMapper<>(this)).compose(RxSchedulers.ioToMainTransformer()).toSortedList(UserSortComparator.INSTANCE).subscribe(new UserFollowsConsumer(this, defaultAdapter), UserFollowsErrorConsumer.INSTANCE);
        this.disposables.add(followsDisposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeCompositeIfActive(this.disposables);
    }

    @Override
    public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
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

    @Override
    public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
    }

    // Moves the user to the front of the history, keeping at most 10 entries
    public static final void addToHistory(SelectUserActivity activity, UserSearch date) {
        // The history is reread from preferences on each call rather than taken from activity
        // fields.
        List<UserSearch> list = activity.getSearchHistory();
        Iterator<UserSearch> iter = list.iterator();
        while(true) {
            if(!iter.hasNext()) {
                break;
            }
            UserSearch item = iter.next();
            // Entries are matched by id with a null-tolerant equality check. Only the first match
            // is removed before the new entry is inserted, so re-picking a user moves it instead
            // of duplicating it.
            if(!Intrinsics.areEqual(item.getId(), date.getId())) {
                continue;
            }
            iter.remove();
            break;
        }

        // Example: with history [A, B, C], adding B gives [B, A, C]. With 10 entries, adding a new
        // X makes 11, and only the first 10 are written, so the oldest entry is dropped.
        list.add(0, date);
        if(list.size() > 10) {
            String json = BundleUtils.toJson(list.subList(0, 10));
            // Written under the same key name that getSearchHistory reads.
            BundleUtils.put("UserSearch_history", json);
        }
        else {
            String json = BundleUtils.toJson(list);
            BundleUtils.put("UserSearch_history", json);
        }

    }

    public final List<UserSearch> getSearchHistory() {
        // A missing entry yields "", which Gson turns into null, so the fallback below returns an
        // empty list that addToHistory can still change.
        String s = SharedPrefsHelper.getNewsPrefs().getString("UserSearch_history", "");
        List history = new Gson().fromJson(s, new UserSearchListType().getType());
        if(history == null) {
            history = new ArrayList();
        }
        return history;
    }
}
