/*
 * Reacts to a follow toggle on a recommendation row. It syncs the button with the label's state
 * and, when the label was followed, requests one replacement recommendation and swaps it into the
 * same row. The request names the followed label as replaced and excludes every id already in the
 * adapter and in the follow cache. Errors and unusable responses leave the row as it is.
 */
package app.feed;

import androidx.annotation.Nullable;

import app.follow.FollowManager.FollowCallback;
import app.ads.FollowCache;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.FollowRecommendListAdapter;
import com.fentedex.news.network.ApiService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class FollowRecommendCallback implements FollowCallback {

    public final FollowRecommendListAdapter.RecommendViewHolder holder;

    public final FollowLabelData label;

    public FollowRecommendCallback(FollowRecommendListAdapter.RecommendViewHolder holder,
                                    FollowLabelData label) {
        this.holder = holder;
        this.label = label;
    }

    @Override
    public void onFollowChanged(boolean isFollow) {
        // The button shows label.isFollowed() rather than the isFollow argument, and this runs for
        // both follow and unfollow.
        holder.followButton.setFollowed(label.isFollowed());
        if (isFollow) {
            JsonObject request = new JsonObject();
            JsonArray replacedIds = new JsonArray();
            replacedIds.add(label.id);
            request.add("replacedIds", replacedIds);
            // Ids from adapter rows come first, then ids from the follow cache; duplicates are not
            // removed, so an id present in both lists is sent twice.
            JsonArray excludedIds = new JsonArray();
            for (int i = 0; i < holder.adapter.follows.size(); i++) {
                FollowLabelData data = holder.adapter.follows.get(i);
                excludedIds.add(data.id);
            }
            List<FollowLabelData> followLabelDatas = FollowCache.getFollowCache();
            for (int i = 0; i < followLabelDatas.size(); i++) {
                FollowLabelData data = followLabelDatas.get(i);
                excludedIds.add(data.id);
            }
            request.add("excludedIds", excludedIds);
            request.addProperty("recommendType", 1);
            ServiceFactory.create(ApiService.class).infiniteFollows(request.toString())
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseResponse<List<FollowLabelData>> followLabelDataBaseResponse) {
                            // Only a bizCode of 10000 with a non-empty list counts as success, and
                            // only the first returned label is used.
                            if (followLabelDataBaseResponse.bizCode == 10000
                                    && followLabelDataBaseResponse.data.size() > 0) {
                                FollowLabelData data = followLabelDataBaseResponse.data.get(0);
                                // The position is read when the response arrives, because the row
                                // may have moved or been unbound meanwhile; -1 or a position past
                                // the end of follows skips the swap.
                                int adapterPosition = holder.getAdapterPosition();
                                if (adapterPosition > -1
                                        && adapterPosition < holder.adapter.follows.size()) {
                                    holder.adapter.follows.set(adapterPosition, data);
                                    // The "infiniteFollows" payload reaches the adapter's
                                    // payload-aware bind, so the row can be updated in part
                                    // instead of fully rebound.
                                    holder.adapter.notifyItemChanged(adapterPosition, "infiniteFollows");
                                }
                            }
                        }

                        // Request errors are ignored; the row keeps its current label.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    public void onError(@Nullable Throwable e) {
        // On a follow error, the button is reset to the label's stored follow state.
        holder.followButton.setFollowed(label.isFollowed());
    }
}
