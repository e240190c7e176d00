/*
 * Binds the account header of a user center page: four badge slots and a data-insight entry whose
 * text, visibility and target come from the bound AccountInfoData. The constructor inflates
 * item_user_center_holder, creates the binding and the ordered list of badge image views, and
 * attaches two ClickListeners. Both listeners share the UIBusService looked up once at
 * construction. bindContent fills the insight entry and the badge images from data, and the
 * listeners read data again at click time to open the badge page or the insight link. initView,
 * bindPayload and hideFollowRecommend do nothing here.
 */
package com.fentedex.news.adapter.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.feed.ArticlePresenter;
import app.feed.item.AccountInfoData;
import app.country.CountryManager;
import app.config.UrlConfig;
import app.helper.AppUtils;
import app.analytics.Analytics;
import app.rx.ImageUtils;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.UserBadge;
import com.fentedex.common.report.Report;
import com.fentedex.news.databinding.ItemUserCenterHolderBinding;
import com.fentedex.news.databinding.LayoutDataInsightBinding;
import com.fentedex.news.databinding.LayoutUserBadgeBinding;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public final class UserCenterViewHolder extends BaseViewHolder<AccountInfoData> {

    public final ViewGroup parent;

    /**
     * Badge image views in slot order 1 to 4. bindContent pairs slot i with badgeList.get(i) and
     * with the i-th lock drawable, so this order must match both.
     */
    public final ArrayList<ImageView> badgeViews;

    public ItemUserCenterHolderBinding binding;

    public UserCenterViewHolder(ViewGroup parent, FragmentActivity activity, Fragment fragment) {
        super(activity, fragment, inflateItem(parent, activity, fragment));
        this.parent = parent;
        badgeViews = new ArrayList<>();
        ItemUserCenterHolderBinding itemUserCenterHolderBinding = ItemUserCenterHolderBinding.bind(itemView);
        Intrinsics.checkNotNullExpressionValue(itemUserCenterHolderBinding, "ItemUserCenterHolderBinding.bind(itemView)");
        binding = itemUserCenterHolderBinding;
        badgeViews.add(itemUserCenterHolderBinding.viewUserBadges.badgeIcon1);
        badgeViews.add(binding.viewUserBadges.badgeIcon2);
        badgeViews.add(binding.viewUserBadges.badgeIcon3);
        badgeViews.add(binding.viewUserBadges.badgeIcon4);
        // Looked up once and may be null. When it is null, both listeners do nothing on click, and
        // the badge branch also skips its report.
        UIBusService service = AppUtils.getService(UIBusService.class);
        LayoutUserBadgeBinding layoutUserBadgeBinding = binding.viewUserBadges;
        Intrinsics.checkNotNullExpressionValue(layoutUserBadgeBinding, "binding.viewUserBadges");
        layoutUserBadgeBinding.getRoot().setOnClickListener(new ClickListener(0, this, service));
        LayoutDataInsightBinding layoutDataInsightBinding = binding.viewDataInsight;
        Intrinsics.checkNotNullExpressionValue(layoutDataInsightBinding, "binding.viewDataInsight");
        layoutDataInsightBinding.getRoot().setOnClickListener(new ClickListener(1, this, service));
    }

    private static View inflateItem(ViewGroup parent, FragmentActivity activity, Fragment fragment) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center_holder, parent, false);
    }

    @Override
    public void initView(View itemView) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List<Object> payloads) {
    }

    @Override
    public void hideFollowRecommend() {
    }

    @Override
    public void bindContent() {
        AccountInfo accountInfo = this.data.accountInfo;
        // Only the owner's page can show the insight entry; for any other user it is hidden.
        if (this.data.isMe) {
            // When accountInfo is null on the owner's page, the entry's text and visibility are
            // left as an earlier bind set them.
            if (accountInfo != null) {
                // VIP accounts see the data-insight label and others see the get-verified label;
                // both open the same insightLink.
                if (accountInfo.isVIP) {
                    binding.viewDataInsight.textView.setText(R.string.data_insight);
                } else {
                    binding.viewDataInsight.textView.setText(R.string.get_verified);
                }
                LayoutDataInsightBinding layoutDataInsightBinding = binding.viewDataInsight;
                Intrinsics.checkNotNullExpressionValue(layoutDataInsightBinding, "binding.viewDataInsight");
                ViewGroup root = layoutDataInsightBinding.getRoot();
                Intrinsics.checkNotNullExpressionValue(root, "binding.viewDataInsight.root");
                // The entry is hidden when insightLink is null or empty.
                root.setVisibility(!TextUtils.isEmpty(accountInfo.insightLink) ? View.VISIBLE : View.GONE);
            }
        } else {
            LayoutDataInsightBinding layoutDataInsightBinding = binding.viewDataInsight;
            Intrinsics.checkNotNullExpressionValue(layoutDataInsightBinding, "binding.viewDataInsight");
            ViewGroup root = layoutDataInsightBinding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "binding.viewDataInsight.root");
            root.setVisibility(View.GONE);
        }
        List<? extends UserBadge> badgeList = this.data.badgeList;
        // A null list leaves all four badge images unchanged, while an empty list shows all four
        // lock drawables.
        if (badgeList != null) {
            // Lock drawables indexed by slot, one per badge view.
            int[] iArr = {R.drawable.user_badge_lock1, R.drawable.user_badge_lock2, R.drawable.user_badge_lock3, R.drawable.user_badge_lock4};
            int size = badgeViews.size();
            // Example with two badges: slots 0 and 1 load their image URLs with a grey placeholder
            // and error image, and slots 2 and 3 show lock3 and lock4. Badges past the fourth are
            // ignored because the loop runs over badgeViews.
            for (int i = 0; i < size; i++) {
                if (i < badgeList.size()) {
                    View itemView = this.itemView;
                    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                    ImageUtils.loadWithPlaceholder(itemView.getContext(), badgeList.get(i).imgUrl, badgeViews.get(i), R.drawable.shape_user_badge_grey, R.drawable.shape_user_badge_grey);
                } else if (i < 4) {
                    badgeViews.get(i).setImageResource(iArr[i]);
                }
            }
        }
    }

    /**
     * Index 0 handles the badge row and 1 the data-insight entry. holder is cast back to
     * UserCenterViewHolder, and its data is read at click time.
     */
    private static final class ClickListener implements View.OnClickListener {
        private final int index;

        private final Object holder;

        private final Object service;

        public ClickListener(int i, Object obj, Object obj2) {
            this.index = i;
            this.holder = obj;
            this.service = obj2;
        }

        @Override
        public final void onClick(View view) {
            switch (this.index) {
                case 0: {
                    // Badges: report the click and open the badge page
                    if (this.service != null) {
                        UserCenterViewHolder viewHolder = (UserCenterViewHolder) this.holder;
                        // userId becomes the uid query parameter of the badge page URL built after
                        // the report, alongside the current language and country codes as lang and
                        // country.
                        String userId = viewHolder.data.userId;
                        Report.Builder builder = new Report.Builder();
                        // Marks whether the page being viewed is the user's own ("self") or
                        // another user's ("others").
                        builder.channelId = viewHolder.data.isMe ? "self" : "others";
                        builder.action = "button_click";
                        builder.refer = "me_page_badge";
                        Analytics.reportOrQueue(builder.build());
                        ((UIBusService) this.service).openUri(Uri.parse(UrlConfig.badgesUrl + "?lang=" + CountryManager.getLanguageCode() + "&country=" + CountryManager.getCountryCode() + "&uid=" + userId), null);
                    }
                    return;
                }
                case 1: {
                    // Data insight: open the account's insight link
                    UIRouter router = (UIBusService) this.service;
                    if (router != null) {
                        // insightLink is parsed as it is here; bindContent shows this entry only
                        // when that link is non-empty.
                        AccountInfo accountInfo = ((UserCenterViewHolder) this.holder).data.accountInfo;
                        if (accountInfo != null) {
                            Intrinsics.checkNotNull(accountInfo);
                            router.openUri(Uri.parse(accountInfo.insightLink), null);
                        }
                    }
                    return;
                }
                default:
                    // Only indices 0 and 1 are created in the constructor; any other index throws
                    // a NullPointerException.
                    throw null;
            }
        }
    }
}
