package app.core.news.tribe;

import androidx.annotation.Nullable;

import app.core.news.tribe.event.TribeJoinEvent;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.tribe.data.TribeInfo;

/**
 * Joins and leaves tribes for the signed-in user. A success flips info.isJoined, moves its member
 * count by one and announces the tribe with a TribeJoinEvent on RxBus; a refusal (bizCode other
 * than 10000) or a failed request leaves info as it was and reaches the callback's onError.
 */
public class TribeFollowManager {
    private static final TribeFollowManager instance = new TribeFollowManager();

    public interface TribeFollowCallback {
        void onSuccess(boolean toJoin);

        /** throwable is null when the server refused. */
        void onError(@Nullable Throwable throwable);
    }

    public static TribeFollowManager getInstance() {
        return instance;
    }

    /** Leaves a joined tribe, joins any other. A null info does nothing. */
    public void toggleJoin(@Nullable TribeInfo info, @Nullable TribeFollowCallback callback) {
        if (info != null) {
            request(info, !info.isJoined, callback);
        }
    }

    /** Joins the tribe; one already joined is left as it is. */
    public void joinTribe(@Nullable TribeInfo info, @Nullable TribeFollowCallback callback) {
        if (info != null && !info.isJoined) {
            request(info, true, callback);
        }
    }

    void request(TribeInfo info, boolean toJoin, @Nullable TribeFollowCallback callback) {
        ApiService api = ServiceFactory.create(ApiService.class);
        (toJoin ? api.joinTribe(info.id) : api.quitTribe(info.id))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> onResponse(info, toJoin, response, callback), e -> {
                    if (callback != null) {
                        callback.onError(e);
                    }
                });
    }

    void onResponse(TribeInfo info, boolean toJoin, BaseResponse<Object> response, @Nullable TribeFollowCallback callback) {
        if (response == null || response.bizCode != 10000) {
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        info.isJoined = toJoin;
        info.members = Math.max(0, info.members + (toJoin ? 1 : -1));
        RxBus.Holder.INSTANCE.post(new TribeJoinEvent(info));
        if (callback != null) {
            callback.onSuccess(toJoin);
        }
    }
}
