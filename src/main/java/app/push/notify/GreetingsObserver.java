/*
 * Turns a successful config response into greeting entries and caches them locally. Only the first
 * config entry is read, and its config value is parsed as a JSON array. Each object with version 0
 * or below becomes a GreetingsBean, with empty strings for missing fields, and its picture is
 * preloaded through Glide. The resulting list, which may be empty, goes to
 * NewsUtils.cacheGreetings. Subscription, error and completion events are ignored.
 */
package app.push.notify;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.App;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.data.GreetingsBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 节日祝福接口Observer
 */
public final class GreetingsObserver implements Observer<BaseResponse<List<CommonConfigResponse>>> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull BaseResponse<List<CommonConfigResponse>> response) {
        // 请求成功、并且返回value值列表不为空
        if (response.bizCode == 10000 && response.data != null && response.data.size() > 0) {
            // Any further config entries in the response are ignored.
            CommonConfigResponse commonConfigResponse = response.data.get(0);
            if (commonConfigResponse != null) {
                List<GreetingsBean> greetingsBeans = new ArrayList<>();
                String value = commonConfigResponse.getConfigValue();
                JSONArray jsonArray = null;
                try {
                    // A malformed value leaves jsonArray null, so nothing is parsed, yet an empty
                    // list is still passed to the cache below.
                    jsonArray = new JSONArray(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = null;
                        try {
                            // An element that is not a JSON object leaves object null and is
                            // skipped.
                            object = jsonArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (object != null) {
                            // 版本检测  仅支持0
                            int version = object.optInt("version", 0);
                            // Entries with a missing version default to 0 and are kept. For
                            // example, an entry with version 1 is dropped.
                            if (version <= 0) {
                                String pic = object.optString("pic", "");
                                greetingsBeans.add(new GreetingsBean(
                                        object.optString("title", ""),
                                        object.optString("content", ""),
                                        pic,
                                        object.optString("url", ""),
                                        object.optString("startTime", ""),
                                        object.optString("endTime", "")));

                                if (!TextUtils.isEmpty(pic)) {
                                    // Fetches the picture into Glide's cache ahead of use, only
                                    // when a URL is present.
                                    Glide.with(App.getContext()).load(pic).preload();
                                }
                            }
                        }
                    }
                }
                //本地对应字段添加缓存
                NewsUtils.cacheGreetings(greetingsBeans);
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
