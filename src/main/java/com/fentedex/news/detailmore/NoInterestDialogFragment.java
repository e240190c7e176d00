/*
 * A second-level "not interested" menu offering cancel, "hide all from this author" and "show less
 * like this". Both feedback options follow the same steps: show a toast, fill dataBundle with the
 * action through fillUploadData, upload it if the data service was found, log analytics, send the
 * local broadcast action_more_feed_back with the content id, type and channel, and finish the
 * activity. Tapping outside the rows, or tapping cancel, only finishes the activity.
 */
package com.fentedex.news.detailmore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.base.BaseApplication;
import app.account.AccountHelper;
import app.analytics.Analytics;
import app.config.ChannelInfo;
import app.helper.AppUtils;
import app.base.common.toast.ToastUtils;

import com.fentedex.news.base.NewsBaseFragment;
import com.netease.plugin.datacollection.service.NewsDataService;
import com.transsnet.news.more.gh.R;

public class NoInterestDialogFragment extends NewsBaseFragment implements View.OnClickListener {

    public String contentId;
    public int contentType;
    public String channelId;
    public NewsDataService newsDataService;
    public Bundle dataBundle;

    {
        // The instance initializer runs for every constructor, so the service lookup and the
        // bundle exist on every instance. The service may be null, which is why each upload checks
        // it first.
        newsDataService = AppUtils.getService(NewsDataService.class);
        dataBundle = new Bundle();
    }

    public static void finish(NoInterestDialogFragment fragment) {
        fragment.finishActivity();
    }

    /**
     * Uses the same argument keys that MoreDialogFragment passes when it opens this menu.
     */
    public static NoInterestDialogFragment newInstance(String id, int type, String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("contentId", id);
        bundle.putInt("contentType", type);
        bundle.putString("channelId", channelId);
        NoInterestDialogFragment fragment = new NoInterestDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            contentId = arguments.getString("contentId");
            contentType = arguments.getInt("contentType");
            channelId = arguments.getString("channelId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. Taps outside the option rows fall through to the root view
        // and finish the activity.
        View rootView = inflater.inflate(R.layout.dialog_fragment_more_no_interest, null, false);
        rootView.findViewById(R.id.no_interest_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.hide_all).setOnClickListener(this);
        rootView.findViewById(R.id.show_less).setOnClickListener(this);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        return rootView;
    }


    public final void finishActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * Sends a local broadcast carrying the content id, type and channel. OtherDialogFragment sends
     * the same action with the same extras after a report.
     */
    public final void broadcastFeedback() {
        Intent intent = new Intent();
        intent.setAction("action_more_feed_back");
        intent.putExtra("contentId", contentId);
        intent.putExtra("contentType", contentType);
        intent.putExtra("channelId", channelId);
        LocalBroadcastManager.getInstance(BaseApplication.instance).sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.no_interest_cancel) {
            finishActivity();
        } else if (id == R.id.hide_all) {
            ToastUtils.makeText(getContext(), getResources().getString(R.string.will_see_less_content), Toast.LENGTH_SHORT).show();
            fillUploadData("hide_all_posts_from_this_author");
            if (newsDataService != null) {
                newsDataService.uploadNewsData(dataBundle);
            }
            Analytics.logEvent(contentType == 0 ? "act_negative_news" : "act_negative_video", "id", "not_interested");
            broadcastFeedback();
            finishActivity();
        } else if (id == R.id.show_less) {
            ToastUtils.makeText(getContext(), getResources().getString(R.string.will_see_less_content), Toast.LENGTH_SHORT).show();
            fillUploadData("show_me_less_content_like_this");
            if (newsDataService != null) {
                newsDataService.uploadNewsData(dataBundle);
            }
            // Only "show less" reports this extra analytics action; "hide all" does not.
            Analytics.reportNewsActionNoTime(contentId, contentType == 0 ? "0" : "1", "button_click", "show_less");
            Analytics.logEvent(contentType == 0 ? "act_negative_news" : "act_negative_video", "id", "not_interested");
            broadcastFeedback();

            finishActivity();
        }
    }

    /**
     * The bundle is shared between clicks, so it is cleared first; otherwise a userId from an
     * earlier fill would remain when none is set now. Content type 0 is sent as source type "0"
     * and every other type as "1".
     */
    public final void fillUploadData(String actionParam) {
        dataBundle.clear();
        if (AccountHelper.getInstance().userId != null) {
            dataBundle.putString("userId", AccountHelper.getInstance().userId);
        }
        dataBundle.putString("deviceId", AppUtils.getCachedId());
        dataBundle.putString("itemId", contentId);
        dataBundle.putString("fT", channelId);
        dataBundle.putString("sourceType", contentType == 0 ? "0" : "1");
        dataBundle.putString("action", "02");
        dataBundle.putString("actionParam", actionParam);
        dataBundle.putString("version", ChannelInfo.getVersionName());
    }
}
