/*
 * Follows or unfollows a label through the network API and, once the server confirms, keeps local
 * state in step. It flips the label's followed flag, notifies an optional callback, publishes a
 * FeedState on the shared RxBus, and updates both FollowCache and FollowStorage. A topic follow
 * made while the first-follow flag is set opens FirstFollowActivity instead of the usual toast.
 * The same singleton also binds follow labels to avatar views, picking a VIP badge by role and a
 * logo from a URL, a name initial or a drawable.
 */
package app.follow;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import app.base.BaseApplication;
import app.network.ServiceFactory;
import app.rx.ImageUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.lib.common.storage.FollowStorage;
import app.base.common.toast.ToastUtils;
import app.ads.FollowCache;
import app.event.FeedState;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.detailmore.FirstFollowActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.HeaderImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.transsnet.news.more.gh.R;

import java.util.Iterator;
import java.util.List;

import io.reactivex.Observer;

public class FollowManager {

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * object.
     */
    public volatile static FollowManager instance;

    public static FollowManager getInstance() {
        if (null == instance) {
            synchronized (FollowManager.class) {
                if (null == instance) {
                    instance = new FollowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requests the opposite of the label's current state, with results delivered on the main
     * thread through ioToMainTransformer. The callback gets onFollowChanged only after the server
     * confirms. Otherwise it gets onError with the network error, or with a RuntimeException for
     * missing params, a rejected follow or an unexpected bizCode.
     */
    public void toggleFollow(FollowLabelData data, @Nullable FollowCallback callback) {
        if (TextUtils.isEmpty(data.id) || TextUtils.isEmpty(data.followType)) {
            if (callback != null) {
                callback.onError(new RuntimeException("params err"));
            }
            return;
        }
        // Fixed before the request, and the response handlers branch on this value rather than on
        // the label's state at response time.
        final boolean follow = !data.isFollowed();
        // The body is a one-element JSON array such as [{"id":"42","followType":"Tag"}], sent as a
        // string.
        JsonArray objects = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", data.id);
        jsonObject.addProperty("followType", data.followType);
        objects.add(jsonObject);
        ApiService apiService = ServiceFactory.getService(ApiService.class);
        (follow ? apiService.follow(objects.toString()) : apiService.unFollow(objects.toString()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // 10000 is the only bizCode taken as success; any other code ends in
                        // onError and leaves local state untouched.
                        if (response.bizCode == 10000) {
                            if (follow) {
                                // the response maps each requested id to its follow result
                                Object o = ((LinkedTreeMap) response.data).get(data.id);
                                // A follow counts only if this id's entry is Boolean true. A
                                // missing, non-Boolean or false entry reports failure and leaves
                                // the label unfollowed. Unfollow responses skip this check.
                                if (!(o instanceof Boolean) || !((boolean) o)) {
                                    if (callback != null) {
                                        callback.onError(new RuntimeException("failed"));
                                    }
                                    return;
                                }
                            }
                            // State is set before the callback so the callback and the branch
                            // below both see the new value, which makes the next test equal to
                            // !follow.
                            data.setFollowed(follow);
                            if (callback != null) {
                                callback.onFollowChanged(follow);
                            }

                            // Unfollow path: announce the change, drop the cached entry with the
                            // same id, remove it from storage, then write the cache back.
                            if (!data.isFollowed()) {
                                RxBus.Holder.INSTANCE.subject.onNext(new FeedState(false, data));
                                List<FollowLabelData> followCache = FollowCache.getFollowCache();
                                Iterator<FollowLabelData> iterator = followCache.iterator();
                                while (iterator.hasNext()) {
                                    FollowLabelData next = iterator.next();
                                    // Cached entries with a null id are skipped, and break stops
                                    // at the first match, so a single entry is removed.
                                    if (next.getId() != null && next.getId().equals(data.getId())) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                                FollowStorage.removeFollow(data);
                                FollowCache.setFollowCache(followCache);
                            } else {
                                // Tag and SpCoverage both count as topics for the first-follow
                                // screen, but only Tag gets the topics toast text; every other
                                // type gets the generic one.
                                boolean topic = "Tag".equals(data.followType)
                                        || "SpCoverage".equals(data.followType);
                                String channelName;
                                if (FollowCache.isFollowFirst() && topic) {
                                    // The preference is cleared before the launch, so the next
                                    // read of follow_first sees false.
                                    SharedPrefsHelper.getNewsPrefs().edit().putBoolean("follow_first", false).apply();
                                    FirstFollowActivity.launch(BaseApplication.instance);
                                } else {
                                    // With no name, the toast falls back to NewsUtils.shortenId of
                                    // the id.
                                    if (TextUtils.isEmpty(data.name)) {
                                        channelName = NewsUtils.shortenId(data.id);
                                    } else {
                                        channelName = data.name;
                                    }
                                    if ("Tag".equals(data.followType)) {
                                        ToastUtils.makeText(BaseApplication.instance, BaseApplication.instance.getString(R.string.topics_will_recommended_more, channelName), Toast.LENGTH_LONG).show();
                                    } else {
                                        ToastUtils.makeText(BaseApplication.instance, BaseApplication.instance.getString(R.string.s_will_recommended_more, channelName), Toast.LENGTH_LONG).show();
                                    }
                                }
                                // Follow path: announce the change, put the label at index 0 so
                                // the newest follow comes first in the cache, and add it to
                                // storage.
                                RxBus.Holder.INSTANCE.subject.onNext(new FeedState(true, data));
                                List<FollowLabelData> followCache = FollowCache.getFollowCache();
                                followCache.add(0, data);
                                FollowStorage.addFollow(data);
                                FollowCache.setFollowCache(followCache);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(new RuntimeException("bizCode err"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public interface FollowCallback {
        void onFollowChanged(boolean followed);
        void onError(@Nullable Throwable throwable);
    }

    /**
     * Sets the VIP flag and badge on a circular avatar, redraws it, then binds the logo with
     * ic_follow_default as the fallback. For a VIP, roles 1 to 3 get a badge drawable and any
     * other role clears the badge.
     */
    public void bindCircleAvatar(CircleImageView bind, FollowLabelData data) {
        boolean isVip = data.isVip;
        int role = data.role;
        bind.isVip = isVip;
        if (isVip) {
            // role picks the badge colour
            if (role == 1) {
                bind.vipIcon = bind.createVipIcon(AppCompatResources.getDrawable(bind.getContext(), R.drawable.ic_vip_yellow));
            } else if (role == 2) {
                bind.vipIcon = bind.createVipIcon(AppCompatResources.getDrawable(bind.getContext(), R.drawable.ic_vip_blue));
            } else if (role == 3) {
                bind.vipIcon = bind.createVipIcon(AppCompatResources.getDrawable(bind.getContext(), R.drawable.ic_vip_orange));
            } else {
                bind.vipIcon = null;
            }
        }
        bind.invalidate();
        bindLogo(bind, data, R.drawable.ic_follow_default);
    }

    /**
     * Header avatars receive VIP, role and decoration through a fresh ArticleSource passed to
     * setPublisher, then get the same logo binding.
     */
    public void bindHeaderAvatar(HeaderImageView bind, FollowLabelData data) {
        ArticleSource source = new ArticleSource();
        source.role = data.role;
        source.isVip = data.isVip;
        source.decoration = data.decoration;
        bind.setPublisher(source);

        bindLogo(bind, data, R.drawable.ic_follow_default);
    }

    /**
     * Picks the image in this order: remote logo URL, the fixed special-topic logo for SpCoverage,
     * a bitmap generated from the name's first character, then defRes. For example, a Tag label
     * with no logo named "Sports" gets an avatar drawn from "S".
     */
    public void bindLogo(ImageView bind, FollowLabelData logoText, @DrawableRes int defRes) {
        if (TextUtils.isEmpty(logoText.logo)) {
            if (TextUtils.equals(logoText.followType, "SpCoverage")) {
                bind.setImageResource(R.drawable.special_topic_logo);
            } else {
                if (!TextUtils.isEmpty(logoText.getName())) {
                    String textOrInitial = logoText.getName().substring(0, 1);
                    Bitmap avatarBitmap = ImageUtils.createAvatarBitmap(bind.getContext(), textOrInitial);
                    bind.setImageBitmap(avatarBitmap);
                } else {
                    bind.setImageResource(defRes);
                }
            }
        } else {
            // ic_follow_default serves as both the loading and the failure image here, whatever
            // defRes was passed.
            ImageUtils.loadWithPlaceholder(bind.getContext(), logoText.logo, bind, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        }
    }
}
