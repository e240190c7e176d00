/*
 * Retrofit callback that turns the match filter response into the shared list of followed
 * competition labels and switches the fragment's state layout. A successful body with bizCode
 * 10000 carries a JSON array whose first element holds a configValue string, itself a JSON array
 * of objects with followId, competitionLogo and competitionName. Parsed labels replace
 * AppConfig.followLabels and showFollowLabels is posted through HandlerUtils.postMain; empty or
 * unparsable data shows an empty placeholder and a transport failure an error one.
 */
package app.football.list;

import android.app.Activity;
import android.text.TextUtils;

import app.ads.AppConfig;
import app.rx.HandlerUtils;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.OopsState;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.fragment.MatchFilterFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchFilterCallback implements Callback<BaseResponse<JsonArray>> {
    public final MatchFilterFragment fragment;

    public MatchFilterCallback(MatchFilterFragment matchFilterFragment) {
        this.fragment = matchFilterFragment;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonArray>> call, Response<BaseResponse<JsonArray>> response) {
        // Unsuccessful HTTP responses fall through without changing the state layout.
        if (response.isSuccessful()) {
            Activity activity = fragment.getActivity();
            // Stops before marking data loaded when the activity is gone, finishing or the
            // fragment is detached, so no view is touched.
            if (activity == null || activity.isFinishing() || fragment.isDetached()) {
                return;
            }
            fragment.dataLoaded = true;
            BaseResponse<JsonArray> followRecommendBeanBaseResponse = response.body();
            // A null body, any other bizCode or null data likewise leaves the layout as it is,
            // though dataLoaded is already true.
            if (followRecommendBeanBaseResponse != null && followRecommendBeanBaseResponse.bizCode == 10000 && followRecommendBeanBaseResponse.data != null) {
                ArrayList<FollowLabelData> followLabelDataArrayList = new ArrayList<>();
                JsonArray followRecommendBeans = followRecommendBeanBaseResponse.data;
                if (followRecommendBeans.size() == 0) {
                    fragment.stateManager.layout.showCallback(EmptyStateNoAction.class);
                    return;
                }
                // Only the first element is read; it must be a JSON object or getAsJsonObject
                // throws.
                JsonElement configValue = followRecommendBeans.get(0).getAsJsonObject().get("configValue");
                if (configValue == null) {
                    return;
                }
                String configValueStr = configValue.getAsString();
                // An empty configValue skips parsing and leaves AppConfig.followLabels unchanged,
                // yet still posts showFollowLabels.
                if (TextUtils.isEmpty(configValueStr)) {
                    HandlerUtils.postMain(() -> MatchFilterFragment.showFollowLabels(fragment));
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(configValueStr);
                        int length = jsonArray.length();
                        // Each entry must carry all three keys as strings; one missing key throws
                        // JSONException and aborts the whole parse before the shared list is
                        // touched.
                        for (int i = 0; i < length; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String followId = object.getString("followId");
                            String competitionLogo = object.getString("competitionLogo");
                            String competitionName = object.getString("competitionName");
                            FollowLabelData followLabelData = new FollowLabelData();
                            followLabelData.setLogo(competitionLogo);
                            followLabelData.setId(followId);
                            followLabelData.setDisplayName(competitionName);
                            followLabelDataArrayList.add(followLabelData);
                        }
                        // The shared list is replaced only after every entry parsed, so a bad
                        // entry never leaves it half-filled.
                        AppConfig.followLabels.clear();
                        AppConfig.followLabels.addAll(followLabelDataArrayList);
                        // A configValue holding an empty array ends here with the empty
                        // placeholder.
                        if (AppConfig.followLabels.isEmpty()) {
                            fragment.stateManager.layout.showCallback(EmptyStateNoAction.class);
                        } else {
                            HandlerUtils.postMain(() -> MatchFilterFragment.showFollowLabels(fragment));
                        }
                    } catch (JSONException e) {
                        fragment.stateManager.layout.showCallback(EmptyStateNoAction.class);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonArray>> call, Throwable t) {
        // Any transport failure shows the error placeholder, without the liveness check that
        // onResponse makes.
        fragment.stateManager.layout.showCallback(OopsState.class);
    }
}
