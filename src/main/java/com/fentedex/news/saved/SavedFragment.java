/*
 * Shows the signed-in user's saved articles in a list, with an edit mode for choosing articles and
 * deleting them from favorites. The view is inflated once and reused. Whenever the view is created
 * or the fragment becomes visible, updateLoginState chooses between the login prompt and the list,
 * and when signed in it calls loadData. loadData fetches favorites through the shared
 * FavoriteManager and replaces both articles and adapter.dataList. In edit mode, checkbox
 * callbacks and select-all fill selectedItems; delete sends those entries as one JSON array, and
 * onDeleteSuccess filters them out of both lists and leaves edit mode.
 */
package com.fentedex.news.saved;

import android.accounts.Account;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountHelper;
import app.account.AccountSelectListener;
import app.rx.RxBus;
import app.base.common.toast.ToastUtils;
import app.telephony.signal.StringUtils;

import com.fentedex.common.widget.decoration.Decoration;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.widget.LoadingView;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.helper.AppUtils;

import io.reactivex.disposables.CompositeDisposable;

public class SavedFragment extends NewsBaseFragment implements View.OnClickListener, SavedAdapter.CheckboxListener {

    public SavedAdapter adapter;
    public LinearLayout noLoginContainer;
    public TextView registerOrLoginButton;
    public ConstraintLayout operationContainer;
    public TextView selectButton;
    public TextView deleteButton;
    /**
     * Maps article id to content type for every checked row. Keys are unique, so checking the same
     * article twice keeps one entry, and the map's size is the count shown on the delete button.
     */
    public HashMap<String, Integer> selectedItems = new HashMap<>();
    /**
     * The loaded list that select-all and onDeleteSuccess walk; it is reassigned on every load and
     * delete rather than edited in place.
     */
    public List<ListArticle> articles = new ArrayList<>();
    public LoadingView loadingView;
    public RecyclerView recyclerView;

    public View rootView;

    /**
     * Released in onDestroy through RxBus.
     */
    public CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView survives view recreation, so the layout is inflated only once. The lookups and
        // listener setup below still run every time, on the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_saved, container, false);
        }

        recyclerView = rootView.findViewById(R.id.save_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Without this guard, a reused view would gain one more 1dp divider decoration each time
        // onCreateView runs.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new Decoration(getContext(), AppUtils.dpToPxForContext(getContext(), 1), 0,0));
        }
        // A new adapter with an empty list replaces any earlier one, so rows appear only after
        // loadData delivers.
        adapter = new SavedAdapter(this, getActivity(), new ArrayList<ListArticle>());
        adapter.checkboxListener = this;
        recyclerView.setAdapter(adapter);

        loadingView = rootView.findViewById(R.id.saved_loading);
        // Tapping the loading view, for example while it shows the error state, retries the fetch.
        loadingView.setOnClickListener(v -> {
            SavedFragment.reloadData(SavedFragment.this);
        });

        noLoginContainer = rootView.findViewById(R.id.no_login_container);
        registerOrLoginButton = rootView.findViewById(R.id.regiter_or_login);
        operationContainer = rootView.findViewById(R.id.operation_container);
        selectButton = rootView.findViewById(R.id.save_select);
        deleteButton = rootView.findViewById(R.id.save_delete);

        registerOrLoginButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);

        // Shows either the login prompt or the list, and starts the first load when an account
        // exists.
        updateLoginState();

        return rootView;
    }

    public static void reloadData(SavedFragment fragment) {
        fragment.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeCompositeIfActive(disposable);
    }

    /**
     * The pager can call this before the view exists, so the rootView check skips that case.
     * Becoming visible re-checks the account, which also reloads the list when signed in.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && (rootView != null)) {
            updateLoginState();
        }
    }

    /**
     * Flips the adapter's edit mode, shows or hides the operation bar, and always empties the
     * selection. Calling onCheckedChange with a null id and -1 records nothing and only resets the
     * delete label to its plain text. Returns the new mode, or false before the adapter exists.
     */
    public boolean toggleEditMode() {

        if (adapter == null)
            return false;

        adapter.editMode = !adapter.editMode;
        adapter.notifyDataSetChanged();
        boolean isEdit = adapter.editMode;

        if (isEdit) {
            operationContainer.setVisibility(View.VISIBLE);
        } else {
            operationContainer.setVisibility(View.GONE);
        }
        selectedItems.clear();
        onCheckedChange(false, null,-1);
        return isEdit;
    }

    public void updateLoginState() {

        if (rootView == null) {
            return;
        }

        // Signed out: only the prompt is shown, and any spinner is hidden so it cannot sit behind
        // the prompt.
        if (AccountHelper.getInstance().getAccount() == null) {
            noLoginContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            loadingView.hide();
        } else {
            noLoginContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // leave edit mode without touching the current selection
            if (adapter != null && adapter.editMode) {
                adapter.editMode = false;
                adapter.notifyDataSetChanged();
                operationContainer.setVisibility(View.GONE);
            }

            // Every signed-in visibility change reloads from the server.
            loadData();
        }
    }

    /**
     * The adapter asks this per row; a row counts as checked when its id is a key in
     * selectedItems, whatever type is stored.
     */
    @Override
    public boolean isChecked(String id) {
        return selectedItems.get(id) != null;
    }

    /**
     * Shows the spinner and creates the shared FavoriteManager on first use. It then stores the
     * fetch call in currentCall and enqueues it wrapped in LoadCallback. The DataCallback below
     * handles the error and list outcomes.
     */
    public final void loadData() {
        loadingView.showLoading(null);
        if (FavoriteManager.instance == null) {
            FavoriteManager.instance = new FavoriteManager();
        }
        FavoriteManager favoriteManager = FavoriteManager.instance;
        DataCallback callback = new DataCallback() {
            @Override
            public void onError() {
                // The error view stays clickable, and the listener set in onCreateView retries the
                // fetch.
                loadingView.showError(0, null,null);
            }

            @Override
            public void onSuccess(Object data) {
                // Unchecked cast: the payload must be a List of ListArticle, or a
                // ClassCastException surfaces when its elements are read.
                List<ListArticle> listArticles = (List<ListArticle>) data;

                loadingView.hide();
                // articles is what select-all and delete-success walk, while dataList is what
                // is drawn. Both must be replaced together, even when the result is empty.
                articles = listArticles;
                adapter.dataList.clear();
                adapter.dataList.addAll(listArticles);
                adapter.notifyDataSetChanged();
                // An empty result also shows the empty state.
                if (listArticles.size() == 0) {
                    loadingView.showEmpty(0, null, true, null);
                }
            }

            @Override
            public void onSuccess() {
                // The no-argument success is handed to CallbackHelper and leaves the list
                // untouched.
                CallbackHelper.handleSuccess(this);
            }
        };
        (favoriteManager.currentCall = favoriteManager.api.getFavoriteContents()).enqueue(new LoadCallback(favoriteManager, callback));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.regiter_or_login:

                // A null account, as when login is cancelled, keeps the prompt visible. A chosen
                // account shows the list and loads it without waiting for a visibility change.
                AccountHelper.getInstance().openLoginPage(getActivity(), new AccountSelectListener() {
                    @Override
                    public void onAccountSelected(Account account, boolean isLogin) {
                        if (account != null) {
                            noLoginContainer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            loadData();
                        }
                    }
                });
                break;

            case R.id.save_select: {
                // selectAll tells the adapter to draw every row as checked. The loop below makes
                // selectedItems agree, one entry per distinct id; for example, 3 articles with one
                // already checked still give a count of 3.
                adapter.selectAll = true;
                adapter.notifyDataSetChanged();
                for (int i = 0; i < articles.size(); i++) {
                    ListArticle listArticle = articles.get(i);
                    selectedItems.put(listArticle.id, listArticle.contentType);
                }
                deleteButton.setText(StringUtils.formatString(getContext(), R.string.delete_cnt, selectedItems.size()));

            }
            break;

            case R.id.save_delete: {
                // Nothing selected: a toast is shown and no request is sent.
                if (selectedItems.size() == 0) {
                    ToastUtils.makeText(getActivity(), getString(R.string.no_content_selected), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Builds one JSON object per selected entry, holding contentId and contentType, at
                // indexes 0 to n-1 in the map's iteration order. For example, two selections give
                // a two-element array.
                Iterator<String> keySet = selectedItems.keySet().iterator();
                int i = 0;
                JSONArray data = new JSONArray();
                while (keySet.hasNext()) {
                    String key = keySet.next();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("contentId", key);
                        object.put("contentType", selectedItems.get(key));
                        data.put(i, object);
                    } catch (JSONException e) {
                        // an entry that cannot be serialized leaves its index empty
                    }
                    // The index advances even when an entry fails, so later entries keep their
                    // positions.
                    i++;
                }
                if (FavoriteManager.instance == null) {
                    FavoriteManager.instance = new FavoriteManager();
                }
                FavoriteManager favoriteManager = FavoriteManager.instance;
                String json = data.toString();
                DeleteCallback deleteCallback = new DeleteCallback(this);
                // All selected entries go out in a single request as one JSON string.
                // DeleteCallback holds this fragment for the result.
                favoriteManager.api.cancelAllFavourites(json).enqueue(new DeleteResponseCallback(favoriteManager, deleteCallback));

            }
            break;
        }
    }

    /**
     * Keeps only the articles whose id is not selected. For example, articles a, b, c with b
     * selected leave a and c. The count in the toast is read from a live key view of
     * selectedItems, so it must be taken before toggleEditMode clears the map. toggleEditMode
     * flips the mode, so edit mode is expected to be on when this runs.
     */
    public static void onDeleteSuccess(SavedFragment fragment) {
        ArrayList<ListArticle> retain = new ArrayList<>();
        Set<String> keySet = fragment.selectedItems.keySet();
        Iterator<ListArticle> iterator = fragment.articles.iterator();

        while (iterator.hasNext()) {
            ListArticle model = iterator.next();
            if (!keySet.contains(model.id)) {
                retain.add(model);
            }
        }

        fragment.articles.clear();
        fragment.articles = null;
        fragment.articles = retain;
        fragment.adapter.notifyDataSetChanged();

        // dataList is refilled from the filtered list so that the drawn rows match articles.
        fragment.adapter.dataList.clear();
        fragment.adapter.dataList.addAll(fragment.articles);
        fragment.adapter.notifyDataSetChanged();

        ToastUtils.makeText(fragment.getActivity(), StringUtils.formatString(fragment.getContext(), R.string.cnt_delete_successfully, keySet.size()), Toast.LENGTH_SHORT).show();

        fragment.toggleEditMode();

        // Deleting the last article switches to the empty state.
        if (fragment.articles.size() == 0) {
            fragment.loadingView.showEmpty(0, null, true, null);
        }
    }

    /**
     * An empty id or a contentType of -1 only refreshes the label; otherwise the entry is added or
     * removed, and removing an absent id changes nothing. The label shows the plain delete text
     * for zero selections and the counted format otherwise.
     */
    @Override
    public void onCheckedChange(boolean checked, String id, int contentType) {

        if (!TextUtils.isEmpty(id) && contentType != -1) {
            if (checked) {
                selectedItems.put(id, contentType);
            } else {
                selectedItems.remove(id);
            }
        }

        if (selectedItems.size() == 0) {
            deleteButton.setText(getResources().getString(R.string.delete));
        } else {
            deleteButton.setText(StringUtils.formatString(getContext(), R.string.delete_cnt, selectedItems.size()));
        }
    }
}
