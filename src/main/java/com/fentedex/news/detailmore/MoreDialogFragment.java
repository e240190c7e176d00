/*
 * A full-screen "more" menu for one piece of content, built from the arguments set in newInstance.
 * It offers save for later, copy link, not interested, report and cancel, plus remove and
 * pin-to-top rows when tribeInfo grants them. A tap either finishes the host activity, swaps a
 * follow-up fragment into android.R.id.content on the back stack, shows a confirmation, or starts
 * a network call whose callback is constructed with this fragment. Saving first opens the login
 * page with this fragment as listener; onAccountSelected then toggles the favourite based on the
 * isSaved value computed in onResume.
 */
package com.fentedex.news.detailmore;

import android.accounts.Account;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.account.AccountHelper;
import app.account.AccountSelectListener;
import app.analytics.Analytics;
import app.config.UrlConfig;
import app.country.CountryManager;
import com.fentedex.news.saved.AccountCache;
import com.fentedex.news.saved.FavouriteCallback;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;
import app.ui.custom.ConfirmDialog;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.network.ApiService;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.gh.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MoreDialogFragment extends Fragment implements View.OnClickListener, AccountSelectListener {

    public String contentId;
    public int contentType;
    public String channelId;
    public String extraText;
    public View rootView;
    public LinearLayout saveLaterView, copyLinkView, notInterestView, reportView;
    public TextView cancelView, savedHintView;
    public AppCompatCheckBox savedCheckBox;
    public boolean isSaved;
    public boolean isNewsDetail = true;
    public TribeInfo tribeInfo;
    public ArticleSource articleSource;

    /**
     * These static wrappers act on the fragment instance they are given, not on any implicit one.
     */
    public static void finish(MoreDialogFragment fragment) {
        fragment.finishActivity();
    }

    /**
     * tribeInfo must be non-null here, because its id is read directly to build the delete
     * request.
     */
    public static void deleteTribe(MoreDialogFragment fragment) {
        ServiceFactory.getService(ApiService.class)
                .deleteTribe(fragment.contentId, fragment.tribeInfo.id)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new DeleteTribeCallback(fragment));
    }

    /**
     * All values travel through the argument bundle so that they survive fragment recreation, and
     * onCreate reads them back under the same keys. tribeInfo and source may be null; tribeInfo
     * only enables the optional tribe rows.
     */
    public static MoreDialogFragment newInstance(String id, int type, String channelId, boolean newsDetail, TribeInfo tribeInfo, ArticleSource source) {
        Bundle bundle = new Bundle();
        bundle.putString("contentId", id);
        bundle.putInt("contentType", type);
        bundle.putString("channelId", channelId);
        bundle.putBoolean("isNewsDetail", newsDetail);
        bundle.putParcelable("key_tribe_info", tribeInfo);
        bundle.putParcelable("article_source", source);
        MoreDialogFragment fragment = new MoreDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            contentId = arguments.getString("contentId");
            contentType = arguments.getInt("contentType");
            channelId = arguments.getString("channelId");
            // Defaults to true when the key is missing, matching the field initializer, so copy
            // link and save are shown unless the caller asks otherwise.
            isNewsDetail = arguments.getBoolean("isNewsDetail", true);
            tribeInfo = arguments.getParcelable("key_tribe_info");
            articleSource = arguments.getParcelable("article_source");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_fragment_more, container, false);
        saveLaterView = rootView.findViewById(R.id.save_later);
        savedCheckBox = rootView.findViewById(R.id.saved_check);
        savedHintView = rootView.findViewById(R.id.saved_hint);
        copyLinkView = rootView.findViewById(R.id.copy_link);
        // Copy link and save for later are offered only when isNewsDetail is true.
        if (isNewsDetail) {
            copyLinkView.setVisibility(View.VISIBLE);
            saveLaterView.setVisibility(View.VISIBLE);
        } else {
            copyLinkView.setVisibility(View.GONE);
            saveLaterView.setVisibility(View.GONE);
        }
        notInterestView = rootView.findViewById(R.id.not_interest);
        reportView = rootView.findViewById(R.id.report);
        cancelView = rootView.findViewById(R.id.more_cancel);
        saveLaterView.setOnClickListener(this);
        copyLinkView.setOnClickListener(this);
        notInterestView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        View deleteView = rootView.findViewById(R.id.remove);
        // The remove row requires authority code 3 in tribeInfo.authorities, and the pin row below
        // requires code 4. A null tribeInfo hides both rows.
        if (tribeInfo != null && tribeInfo.authorities.contains(3)) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(this);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        View topView = rootView.findViewById(R.id.top);
        TextView tvTop = topView.findViewById(R.id.tv_top);
        if (tribeInfo != null && tribeInfo.authorities.contains(4)) {
            // The label reads "remove from top" only when there is a related article id and it is
            // flagged as on top. For example, an empty id with the flag set to true still reads
            // "sticky on top".
            boolean topped = !TextUtils.isEmpty(tribeInfo.relatedArticleId);
            boolean isTopped = tribeInfo.isRelatedArticleIsTop;
            tvTop.setText(topped && isTopped ? R.string.remove_from_top : R.string.sticky_on_top);
            topView.setVisibility(View.VISIBLE);
            topView.setOnClickListener(this);
        } else {
            topView.setVisibility(View.GONE);
        }
        // Taps that miss every menu row land on the root view and close the whole activity.
        rootView.setOnClickListener(v -> finishActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        AccountCache accountCache = AccountCache.getInstance();
        // Types 0 and 2 are checked against the saved news ids, and every other type against the
        // saved video ids. For example, type 1 with its id in savedVideoIds and an account present
        // gives isSaved true. With no account the item always reads as not saved, and the value is
        // recomputed on each resume.
        if (contentType != 0 && contentType != 2) {
            isSaved = AccountHelper.getInstance().getAccount() != null && accountCache.savedVideoIds.contains(contentId);
        } else {
            isSaved = AccountHelper.getInstance().getAccount() != null && accountCache.savedNewsIds.contains(contentId);
        }
        savedCheckBox.setChecked(isSaved);
        savedHintView.setText(isSaved ? savedHintView.getResources().getString(R.string.remove_from_saved) : savedHintView.getResources().getString(R.string.save_for_later));


    }

    public final void finishActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_later:
                // The login page is opened on every tap; the actual save or unsave happens later
                // in onAccountSelected once an account arrives. Only type 2 also reports an action
                // event here.
                AccountHelper.getInstance().openLoginPage(getActivity(), this);

                if (contentType == 2) {
                    Report.Builder actionBuilder = new Report.Builder();
                    actionBuilder.itemId = this.contentId;
                    actionBuilder.sourceType = "4";
                    actionBuilder.action = "action_save";
                    actionBuilder.refer = "microblog_detail";
                    Analytics.reportOrQueue(actionBuilder.build());
                }
                break;
            case R.id.copy_link:
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the path segment for the type, then the id, then the locale
                // query. Type 2's path already carries a query, so its locale part starts with &
                // instead of ?. For example, type 0, id 42, language en and country gh give
                // baseUrl + "article/42?lang=en&country=gh", followed by the encoded share source
                // and a newline.
                String content = contentType == 2 ? "microblogs_detail?id=" : contentType == 0 ? "article/" : "video/";
                String url = null;
                String language = CountryManager.getLanguageCode();
                String country = CountryManager.getStoredCountry();
                String language_country = String.format(contentType == 2 ? "&lang=%s&country=%s" : "?lang=%s&country=%s", language, country);
                switch (contentType) {
                    case 0:
                        url = NewsUtils.newsArticleUrl(contentId, false);
                        break;
                    case 1:
                        url = NewsUtils.podcastDetailUrl(contentId);
                        break;
                    case 2:
                        url = NewsUtils.microBlogDetailUrl(contentId);
                        break;
                }
                url = UrlConfig.baseUrl + content + contentId + language_country + NewsUtils.encodeShareSource(url) + "\n";
                cmb.setPrimaryClip(ClipData.newPlainText("url", url));
                NewsUtils.showToast(copyLinkView.getResources().getString(R.string.copied));
                finishActivity();
                break;
            case R.id.not_interest:

                // This replaces this fragment in the content container and adds the transaction to
                // the back stack, so Back returns to this menu. commitAllowingStateLoss still
                // commits after state has been saved, but that change can be lost on restore.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Fragment fragment = NoInterestDialogFragment.newInstance(contentId, contentType, channelId);
                transaction.replace(android.R.id.content, fragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                break;
            case R.id.report:
                FragmentTransaction transaction1 = getFragmentManager().beginTransaction();
                // ReportDialogFragment receives the same keys this fragment reads, plus the
                // article source.
                Fragment fragment1 = new ReportDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("contentId", contentId);
                bundle.putParcelable("article_source", articleSource);
                bundle.putInt("contentType", contentType);
                bundle.putString("channelId", channelId);
                fragment1.setArguments(bundle);
                transaction1.replace(android.R.id.content, fragment1);
                transaction1.addToBackStack(null);
                transaction1.commitAllowingStateLoss();
                break;
            case R.id.more_cancel:
                finishActivity();
                break;
            case R.id.remove:
                // Deletion waits for a confirmation; the ConfirmListener is constructed with this
                // fragment so it can act on the choice.
                if (getActivity() != null) {
                    final ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                            getString(R.string.remove_post),
                            getString(R.string.remove_post_content),
                            getString(R.string.cancel),
                            getString(R.string.remove));
                    dialog.listener = new ConfirmListener(this);
                    dialog.show();
                }
                break;
            case R.id.top:
                if (tribeInfo != null && !TextUtils.isEmpty(tribeInfo.relatedArticleId)) {
                    // The request sends state 2 when the article is currently on top and 1
                    // otherwise. Nothing is sent without a related article id.
                    int state = tribeInfo.isRelatedArticleIsTop ? 2 : 1;
                    ServiceFactory.getService(com.fentedex.news.network.ApiService.class).tribeTop(tribeInfo.id, tribeInfo.relatedArticleId, state)
                            .compose(RxSchedulers.ioToMainTransformer())
                            .subscribe(new TribeTopCallback(this));
                }
                break;
        }
    }

    @Override
    public void onAccountSelected(Account account, boolean isLogin) {
        // Nothing happens when the account is null.
        if (account != null) {
            AccountCache accountCache = AccountCache.getInstance();
            boolean save = !isSaved;
            String type = String.valueOf(contentType);
            SaveStateCallback callback = new SaveStateCallback(this);
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("contentId", contentId);
                jsonBody.put("contentType", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // AccountCache keeps only one favourite request, so any pending request is cancelled
            // before the new call replaces it.
            Call<BaseResponse> favouriteCall = accountCache.favouriteCall;
            if (favouriteCall != null) {
                favouriteCall.cancel();
            }
            // The toggle is relative to the isSaved value from onResume: unsaved items get
            // addFavourite and saved items get cancelFavourite. Only the add path logs analytics,
            // under the news event for type 0 and the video event for any other type.
            if (save) {
                accountCache.favouriteCall = ServiceFactory.getService(ApiService.class).addFavourite(jsonBody.toString());
                Analytics.logEvent("0".equals(type) ? "act_positive_news" : "act_positive_video", "id", "save");
            } else {
                accountCache.favouriteCall = ServiceFactory.getService(ApiService.class).cancelFavourite(jsonBody.toString());
            }
            // FavouriteCallback receives the shared cache and a SaveStateCallback wrapping this
            // fragment, which it uses to report the outcome.
            accountCache.favouriteCall.enqueue(new FavouriteCallback(accountCache, callback));
        }

    }
}
