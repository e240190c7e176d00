/*
 * Completes a like or unlike request for the detail holder. On an accepted reply it sets the like
 * button, moves the current video's likeNum by one, shows the formatted count, reports to
 * analytics and sends a local broadcast with the new status and article id. On any other reply,
 * and on failure, it sets the button to the opposite of the requested state.
 */
package app.lannetro.detail;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.push.notify.NewsUtils;
import app.telephony.signal.StringUtils;

import com.fentedex.common.data.CircleBaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeCallback implements Callback<CircleBaseResponse> {
    public final LannetroDetailHolder header;
    /**
     * The state the request asked for; true means like.
     */
    public final boolean liked;

    public LikeCallback(LannetroDetailHolder header, boolean like) {
        this.header = header;
        this.liked = like;
    }
    @Override
    public void onResponse(Call<CircleBaseResponse> call, Response<CircleBaseResponse> response) {
        // A finishing activity or canceled call leaves the button and count as they are.
        if (header.activity.isFinishing() || call.isCanceled()) {
            return;
        }
        // Only a successful HTTP reply whose body has result 100 is accepted; for example, a
        // likeNum of 9 with liked true becomes 10 and is shown formatted.
        if (response.isSuccessful() && response.body() != null && response.body().result == 100) {
            header.likeButton.setLiked(liked);
            if (liked) {
                header.currentVideo.likeNum++;
                header.likeCountText.setText(NewsUtils.formatCount(header.currentVideo.likeNum));
            } else {
                header.currentVideo.likeNum--;
                header.likeCountText.setText(NewsUtils.formatCount(header.currentVideo.likeNum));
            }
            Analytics.reportNewsActionNoTime(header.currentVideo.id, "1", "button_click", "lannetro_detail_like");
            Intent data = new Intent();
            data.setAction("ACTION_LANNETRO_STATUS_LIKE");
            data.putExtra("key_like_status", liked);
            data.putExtra("key_article_id", header.currentVideo.id);
            LocalBroadcastManager.getInstance(BaseApplication.instance).sendBroadcast(data);
        } else {
            // Sets the button to the opposite of the requested state.
            header.likeButton.setLiked(!liked);
        }
    }

    @Override
    public void onFailure(Call<CircleBaseResponse> call, Throwable t) {
        // Unlike onResponse, this checks neither activity finishing nor cancellation before
        // setting the button.
        header.likeButton.setLiked(!liked);
    }
}
