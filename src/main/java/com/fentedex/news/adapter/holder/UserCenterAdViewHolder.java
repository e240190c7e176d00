/*
 * Shows a single banner ad in the user center list and wires up its two controls. The constructor
 * inflates item_user_center_ad and hands its root to the base holder. initView binds that root
 * into the binding field and attaches one ClickListener per control: index 0 on the image and 1 on
 * the close text. bindContent loads the image, sets the close controls' visibility and reports an
 * impression. An image click opens data.linkUrl and reports a click, while a close click clears
 * the ad from a FollowListPresenter and asks it to refresh.
 */
package com.fentedex.news.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.feed.ArticlePresenter;
import app.follow.recommend.FollowListPresenter;
import app.analytics.Analytics;
import app.helper.AppUtils;
import app.push.notify.NewsUtils;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.report.Report;
import com.fentedex.news.data.UserCenterAdData;
import com.fentedex.news.databinding.ItemUserCenterAdBinding;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.transsnet.news.more.gh.R;

import java.util.List;

public final class UserCenterAdViewHolder extends BaseViewHolder<UserCenterAdData> {

    /**
     * Set only in initView; until then it is null, and each read in initView and bindContent
     * throws an UninitializedPropertyAccessException instead of continuing.
     */
    public ItemUserCenterAdBinding binding;

    public UserCenterAdViewHolder(ViewGroup parent, FragmentActivity activity, Fragment fragment) {
        super(activity, fragment, inflateBinding(parent, activity, fragment).getRoot());
    }

    /**
     * Inflates the layout without attaching it to parent (attachToRoot is false). The null checks
     * throw if any argument is null, even though activity and fragment are not used here.
     */
    private static ItemUserCenterAdBinding inflateBinding(ViewGroup parent, FragmentActivity activity, Fragment fragment) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        ItemUserCenterAdBinding itemUserCenterAdBinding = ItemUserCenterAdBinding.bind(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center_ad, parent, false));
        Intrinsics.checkNotNullExpressionValue(itemUserCenterAdBinding, "ItemUserCenterAdBinding.\u2026.context), parent, false)");
        return itemUserCenterAdBinding;
    }

    @Override
    public void initView(View itemView) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        ItemUserCenterAdBinding itemUserCenterAdBinding = ItemUserCenterAdBinding.bind(itemView);
        Intrinsics.checkNotNullExpressionValue(itemUserCenterAdBinding, "ItemUserCenterAdBinding.bind(itemView)");
        binding = itemUserCenterAdBinding;
        // Index 0 selects the image branch of ClickListener.onClick. The listener keeps this
        // holder and reads its data at click time, so binding new data needs no new listener.
        itemUserCenterAdBinding.listAd.setOnClickListener(new ClickListener(0, this));
        ItemUserCenterAdBinding itemUserCenterAdBinding2 = binding;
        if (itemUserCenterAdBinding2 != null) {
            itemUserCenterAdBinding2.close.setOnClickListener(new ClickListener(1, this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List<Object> payloads) {
        // Payload updates change nothing in this item; only the presenter argument is checked for
        // null.
        Intrinsics.checkNotNullParameter(dataProvider, "presenter");
    }

    @Override
    public void bindContent() {
        ItemUserCenterAdBinding itemUserCenterAdBinding = binding;
        if (itemUserCenterAdBinding != null) {
            ImageView imageView = itemUserCenterAdBinding.listAd;
            Intrinsics.checkNotNullExpressionValue(imageView, "binding.listAd");
            NewsUtils.loadLogo(imageView, this.data.imageUrl);

            // The close background and the close text always share this visibility.
            int i = this.data.canClose ? View.VISIBLE : View.GONE;
            ItemUserCenterAdBinding itemUserCenterAdBinding2 = binding;
            if (itemUserCenterAdBinding2 != null) {
                View view = itemUserCenterAdBinding2.closeBg;
                Intrinsics.checkNotNullExpressionValue(view, "binding.closeBg");
                view.setVisibility(i);
                ItemUserCenterAdBinding itemUserCenterAdBinding3 = binding;
                if (itemUserCenterAdBinding3 != null) {
                    TextView textView = itemUserCenterAdBinding3.close;
                    Intrinsics.checkNotNullExpressionValue(textView, "binding.close");
                    textView.setVisibility(i);
                    // An impression with action "01" and refer "me_banner", keyed by the link URL,
                    // is reported on every bindContent call, so binding the same ad again reports
                    // again.
                    Report.Builder builder = new Report.Builder();
                    builder.action = "01";
                    builder.refer = "me_banner";
                    builder.itemId = this.data.linkUrl;
                    Analytics.reportOrQueue(builder.build());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Dispatches by index: 0 is the ad image and 1 is the close control. holder is an untyped
     * reference, cast back to UserCenterAdViewHolder on each click.
     */
    public final class ClickListener implements View.OnClickListener {
        private final int index;

        private final Object holder;

        public ClickListener(int i, Object obj) {
            this.index = i;
            this.holder = obj;
        }

        @Override
        public final void onClick(View view) {
            switch (this.index) {
                case 0: {
                    // Ad image: open the link and report the click
                    UserCenterAdViewHolder viewHolder = (UserCenterAdViewHolder) this.holder;
                    // A click before any data is bound does nothing: there is no navigation and no
                    // report.
                    if (viewHolder.data != null) {
                        UIRouter router = AppUtils.getService(UIBusService.class);
                        // When the router service is not found the link is not opened, but the
                        // click is still reported below.
                        if (router != null) {
                            router.openUri(viewHolder.data.linkUrl, null);
                        }
                        Report.Builder builder = new Report.Builder();
                        builder.action = "button_click";
                        builder.refer = "me_banner";
                        builder.itemId = viewHolder.data.linkUrl;
                        Analytics.reportOrQueue(builder.build());
                    }
                    return;
                }
                case 1: {
                    // Close button: drop the ad from the list
                    ArticlePresenter presenter = ((UserCenterAdViewHolder) this.holder).dataProvider;
                    // Only a FollowListPresenter holds the ad slot; with any other presenter, or
                    // none, the close click is ignored.
                    FollowListPresenter listPresenter = presenter instanceof FollowListPresenter ? (FollowListPresenter) presenter : null;
                    if (listPresenter != null) {
                        // adData is cleared before notifyDataChange, so the refresh it triggers
                        // already sees no ad.
                        listPresenter.adData = null;
                        listPresenter.notifyDataChange();
                    }
                    return;
                }
                // initView creates only indices 0 and 1; any other index throws a
                // NullPointerException.
                default:
                    throw null;
            }
        }
    }

}
