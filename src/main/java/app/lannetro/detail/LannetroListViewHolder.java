/*
 * Binds one video tile of the lannetro list. bind stores the item and reports an exposure at most
 * once per item, unless the caller passes isUpload. It then installs a click handler that reports
 * the tap and opens a window of the list in the details screen. Finally it sets icons, title,
 * counts and a cover that starts as a placeholder and is replaced by the animated image or,
 * failing that, the first cover URL.
 */
package app.lannetro.detail;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.rx.ImageUtils;
import app.telephony.signal.StringUtils;
import app.push.notify.NewsUtils;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for one tile in the lannetro list. bind fills text, icons and cover, and wires the click to
 * the details screen.
 */
public class LannetroListViewHolder extends RecyclerView.ViewHolder {
    public Fragment fragment;
    /**
     * The item from the latest bind; the click handler reads its id when the tap happens.
     */
    public ListVideo video;
    public ImageView coverImage;
    public ImageView shadowImage;
    public TextView playText;
    public TextView likeText;
    public TextView titleText;

    public LannetroListViewHolder(Fragment fragment, @NonNull View itemView) {
        super(itemView);
        this.fragment = fragment;
        coverImage = itemView.findViewById(R.id.iv);
        shadowImage = itemView.findViewById(R.id.shadow);
        playText = itemView.findViewById(R.id.tv_play);
        likeText = itemView.findViewById(R.id.tv_zan);
        titleText = itemView.findViewById(R.id.tv_title);
    }

    public void bind(List<ListVideo> list, int position, boolean isUpload) {
        ListVideo video = list.get(position);
        this.video = video;
        // video.isUpload marks an item whose exposure was already reported, so binding it again
        // sends nothing. A caller passing true skips the report even for unmarked items and does
        // not mark them.
        if (!isUpload && !video.isUpload) {
            this.video.isUpload = true;
            Analytics.reportNewsActionNoTime(video.id, "1",
                    "01", "lannetro_list");
        }
        // The handler captures list and position from this bind; each bind replaces it, so a
        // recycled holder opens its new item.
        itemView.setOnClickListener(v -> {
            Analytics.reportNewsActionNoTime(this.video.id, "1",
                    "10", "lannetro_list");
            int size = list.size();
            // Same windowing as the feed tile: with 5 items and position 4, start clamps to 0 and
            // end from 14 to 5, so all five items are passed and the index is 4.
            int startPosition = MathUtils.clamp(position - 10, 0, size);
            int endPosition = MathUtils.clamp(position + 10, 0, size);
            List tempList = list.subList(startPosition, endPosition);
            // Copied, because subList is only a view of the adapter's list.
            ArrayList arrayList = new ArrayList(tempList);
            LannetroDetailsActivity.start(fragment.getActivity(), arrayList,
                    position - startPosition);
        });

        // Icons are set again on every bind at the start edge, which follows layout direction;
        // -0x1 below is the same int as -1.
        Drawable tintDrawable = NewsUtils.tintDrawable(likeText.getContext(),
                R.drawable.ic_icon_video_play, -1);
        playText.setCompoundDrawablesRelativeWithIntrinsicBounds(tintDrawable, null, null, null);

        tintDrawable = NewsUtils.tintDrawable(likeText.getContext(),
                R.drawable.ic_icon_vote, -0x1);
        likeText.setCompoundDrawablesRelativeWithIntrinsicBounds(tintDrawable, null, null, null);

        titleText.setText(this.video.title);
        playText.setText(NewsUtils.formatCount(this.video.viewNum));
        likeText.setText(NewsUtils.formatCount(this.video.likeNum));
        // The placeholder is set first so a recycled holder does not keep the previous item's
        // image while the new one loads. It also stays if neither gifUrl nor coverUrls gives a
        // URL.
        coverImage.setImageResource(R.drawable.bg_lannetro_video_holder);
        // gifUrl wins over coverUrls and is loaded with no thumbnail URL.
        if (!TextUtils.isEmpty(this.video.gifUrl)) {
            ImageUtils.loadWebpWithThumbnail(coverImage.getContext(), this.video.gifUrl, null, coverImage,
                    R.drawable.bg_lannetro_video_holder, R.drawable.bg_lannetro_video_holder);
        } else if (this.video.coverUrls != null && this.video.coverUrls.size() > 0) {
            // Load cover image.
            String placeholder = this.video.fuzzyImgUrls == null || this.video.fuzzyImgUrls.size() == 0 ?
                    "" : this.video.fuzzyImgUrls.get(0);
            // The thumbnail argument is the first fuzzyImgUrls entry, or an empty string when that
            // list is null or empty.
            ImageUtils.loadWebpWithThumbnail(coverImage.getContext(), this.video.coverUrls.get(0), placeholder, coverImage,
                    R.drawable.bg_lannetro_video_holder, R.drawable.bg_lannetro_video_holder);
        }
    }
}
