/*
 * Shows one feed advertisement image whose on-screen aspect ratio follows the loaded bitmap,
 * reports an impression each time it is bound, and on tap opens the ad link and reports a click.
 * The Glide target is kept in a field so that a rebind clears the previous request before starting
 * a new one, otherwise an earlier load finishing late could overwrite the newer image or resize
 * the view to the wrong ratio.
 */
package com.fentedex.news.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.helper.AppUtils;
import app.rx.ImageUtils;
import app.feed.ArticlePresenter;
import app.feed.item.AdsData2;

import com.fentedex.common.report.Report;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class ListAdViewHolder extends BaseViewHolder<AdsData2> implements View.OnClickListener {

    public ImageView adImage;

    /**
     * Holds the last Glide request so it can be cleared on the next bind.
     */
    private CustomTarget<Bitmap> adTarget;

    public ListAdViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        adImage = itemView.findViewById(R.id.list_ad);
        adImage.setOnClickListener(this);
    }

    @Override
    public void bindContent() {

        // The same drawable serves as placeholder and error image; RESOURCE caches the decoded
        // result rather than the downloaded source.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.feed_ad_load)
                .error(R.drawable.feed_ad_load)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Context context = adImage.getContext();
        // When the context fails this check no image load starts, but the impression below is
        // still reported.
        if (ImageUtils.isContextValid(context)) {
            if (adTarget != null) {
                Glide.with(context).clear(adTarget);
            }
            adTarget = Glide.with(context)
                    .asBitmap()
                    .load(this.data.ads.imgUrl)
                    .apply(options)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            // The ratio is built as "width:height", e.g. a 1080x360 bitmap gives
                            // "1080:360", so ConstraintLayout can size the view to that shape.
                            int bitmapWidth = resource.getWidth();
                            int bitmapHeight = resource.getHeight();
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) adImage.getLayoutParams();
                            layoutParams.dimensionRatio = bitmapWidth + ":" + bitmapHeight;
                            adImage.setLayoutParams(layoutParams);
                            adImage.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            adImage.setImageDrawable(placeholder);
                        }
                    });
        }


        // Sent on every call of bindContent, with the ad link as the item id.
        Report.Builder builder = new Report.Builder();
        builder.action = "01";
        builder.actionParam = this.channelId;
        builder.refer = "feed_list_ad";
        builder.itemId = this.data.ads.linkUrl;
        Analytics.reportOrQueue(builder.build());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The click report is sent even when UIBusService is missing and no link is opened.
        if (id == R.id.list_ad) {

            UIBusService uiBusService = AppUtils.getService(UIBusService.class);
            if (uiBusService != null) {
                uiBusService.openUri(this.data.ads.linkUrl, null);
            }

            Report.Builder builder = new Report.Builder();
            builder.action = "button_click";
            builder.actionParam = this.channelId;
            builder.refer = "feed_list_ad";
            builder.itemId = this.data.ads.linkUrl;
            Analytics.reportOrQueue(builder.build());
        }
    }

    /**
     * Payload updates leave the ad untouched.
     */
    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List payload) {
    }
}
