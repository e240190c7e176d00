/*
 * Callback for a follow-id request. On success it reads the id back from AreaPrefs rather than
 * from the argument, and sends any boolean that lookup reports to the owner's ResultCallback. It
 * then either asks the owner for articles with the stored refresh flag or fails the data callback;
 * errors pass straight to the data callback.
 */
package app.feed;

import android.text.TextUtils;

import app.telephony.signal.AreaPrefs;
import app.ui.listener.ResultCallback;

public class FollowIdListener implements FollowIdCallback {
    public final LocalNewsPresenter owner;
    public final boolean refresh;
    public final DataCallback callback;

    public FollowIdListener(LocalNewsPresenter owner,
                            boolean refresh,
                            DataCallback callback) {
        this.owner = owner;
        this.refresh = refresh;
        this.callback = callback;
    }

    @Override
    public void onResult(String s) {
        // The owner's callback may still be unset when the lookup reports, so it is checked each
        // time.
        String followId = AreaPrefs.getFollowId(new ResultCallback() {
            @Override
            public void onResult(boolean b) {
                if (owner.callback != null) {
                    owner.callback.onResult(b);
                }
            }
        });

        // An empty or null id ends the chain with a failure instead of a request.
        if (!TextUtils.isEmpty(followId)) {
            owner.requestArticles(followId,
                    refresh,
                    callback);
        } else {
            callback.onFailure(new Throwable("followId is null"));
        }
    }

    @Override
    public void onError(Throwable e) {
        callback.onFailure(e);
    }
}
