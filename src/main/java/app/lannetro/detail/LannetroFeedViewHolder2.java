/*
 * Holds the views of one lannetro feed tile and opens the details screen for a tapped video. The
 * constructor looks up the tile's child views once. openVideoDetails reports the tap under
 * pageName, cuts a window of the list around the tapped index, and starts LannetroDetailsActivity
 * with a copy of that window and the tapped item's index inside it.
 */
package app.lannetro.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class LannetroFeedViewHolder2 extends RecyclerView.ViewHolder {
    public Fragment fragment;
    public ImageView coverImage;
    public ImageView shadowImage;
    public TextView playText;
    public ImageView playIcon;
    public TextView likeText;
    public TextView titleText;
    public String pageName;
    public TextView moreVideosText;
    /**
     * Position recorded at construction; openVideoDetails works from its own position argument
     * instead.
     */
    public int position;

    public LannetroFeedViewHolder2(String pageName, Fragment fragment,
                                @NonNull View itemView, int position) {
        super(itemView);
        this.fragment = fragment;
        this.pageName = pageName;
        this.position = position;
        coverImage = itemView.findViewById(R.id.iv);
        shadowImage = itemView.findViewById(R.id.shadow);
        playText = itemView.findViewById(R.id.tv_play);
        playIcon = itemView.findViewById(R.id.iv_play);
        likeText = itemView.findViewById(R.id.tv_zan);
        titleText = itemView.findViewById(R.id.tv_title);
        moreVideosText = itemView.findViewById(R.id.more_videos);
    }

    public void openVideoDetails(int position, ListVideo video, List list, View v) {
        String id = video.id;
        // The report label is 1-based, so position 0 gives "lannetro_feed_1".
        Analytics.reportNewsAction(pageName, id, "1",
                "10", new StringBuilder("lannetro_feed_")
                        .append(position + 1).toString());
        // Pass at most 10 videos on each side of the clicked one
        int size = list.size();
        // Example: with 30 items and position 15, start is 5 and end is 25, so items 5 to 24 are
        // passed. With position 3, start clamps from -7 to 0 and end is 13.
        int startPosition = MathUtils.clamp(position - 10, 0, size);
        int endPosition = MathUtils.clamp(position + 10, 0, size);
        List tempList = list.subList(startPosition, endPosition);
        // subList is a view backed by the caller's list, so it is copied into an ArrayList that
        // later changes to the source do not affect.
        ArrayList arrayList = new ArrayList(tempList);
        // The index is relative to the window, so position 15 with start 5 opens at 10.
        LannetroDetailsActivity.start(fragment.getActivity(), arrayList,
                position - startPosition);
    }
}
