/*
 * Builds and runs the bottom share panel. onCreate reads the text, URLs, subject and an optional
 * parcelable circle from the arguments; onCreateDialog then queries apps that accept a plain-text
 * ACTION_SEND, splits them into a top row (in-app repost, four recognized social packages, copy
 * link) and a row of other apps, and gives each row a ShareAdapter with this fragment as both text
 * provider and listener. Sends and copies dismiss the panel, a cancel broadcasts a cancel result
 * locally, and both cancel and dismiss finish a hosting ShareActivity. A short-URL request is also
 * started while the panel is built, and its result goes to ShareSubscriber.
 */
package com.fentedex.news.newsdetail.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.news.detail.share.ShareTarget;
import app.news.detail.share.ShareSubscriber;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;
import app.base.BaseApplication;

import com.fentedex.news.base.NoSnapItemAnimator;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.network.ApiService;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener, ShareAdapter.ShareListener, ShareAdapter.ShareTextProvider {

    /**
     * Refilled on every onCreateDialog; it holds the pinned targets.
     */
    public List<ShareTarget> topItems = new ArrayList<>();
    /**
     * Holds every resolved app that is not pinned or filtered out, with an optional download
     * target at the front.
     */
    public List<ShareTarget> otherItems = new ArrayList<>();
    public String shareText;
    public String subject;

    public String imageUri;

    public String shareUrl;

    /**
     * Captured in onCreate; used to build the dialog, and finished on cancel or dismiss when it is
     * a ShareActivity.
     */
    public Activity activity;
    /**
     * Read from the CIRCLE argument, which newInstance does not set; when it is absent, no repost
     * or download target appears and no ShareEvent is posted.
     */
    public ICircle circle;
    /**
     * When non-empty, overrides both the copy text and the WhatsApp-specific text.
     */
    public String customShareText;

    /**
     * Packs the four strings into the arguments so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static ShareDialogFragment newInstance(String shareText, String imageUri, String shareUrl, String subject) {
        Bundle args = new Bundle();
        args.putString("share_text", shareText);
        args.putString("share_url", shareUrl);
        args.putString("image_uri", imageUri);
        args.putString("subject", subject);

        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Stays null when no CIRCLE argument was supplied.
            circle = (ICircle) arguments.getParcelable("CIRCLE");
            shareText = arguments.getString("share_text");
            shareUrl = arguments.getString("share_url");
            imageUri = arguments.getString("image_uri");
            subject = arguments.getString("subject");
        }

    }

    @NonNull
    @Override
    @SuppressWarnings(value = "unchecked, deprecated")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on the activity captured in onCreate, so the fragment must be attached before the
        // dialog is built.
        Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_share_panel);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background, with the window pinned to the bottom at full width
            // and wrapped height.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.AnimBottom);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        List<ResolveInfo> resolveInfos = getPackageManager(activity);
        HashMap<String, ResolveInfo> needStar = new HashMap<>();
        // Cleared because the lists are fields and the dialog can be rebuilt.
        topItems.clear();
        otherItems.clear();

        JsonObject jsonObject = new JsonObject();
        // shareText must be non-null here unless customShareText is set, because the text getters
        // call methods on it; the request is started here and its reply is handled by
        // ShareSubscriber.
        jsonObject.addProperty("url", getWhatsappShareText());
        ServiceFactory.create(ApiService.class).shortURL(jsonObject.toString())
                .compose(RxSchedulers.ioToIoTransformer())
                .subscribe(new ShareSubscriber(this));

        // This app's own entry is never skipped: it goes to the other row even when it also
        // becomes the repost candidate, which needs a circle with a listed media type. The four
        // recognized packages are pinned, two specific entries are dropped, and every other entry
        // joins the other row.
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (BaseApplication.appContext.getApplicationContext().getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                if (circle != null) {
                    int mediaType = circle.getMediaType();
                    boolean showRepost =
                            mediaType == 7002 ||
                                    mediaType == 7000 ||
                                    mediaType == 6000 ||
                                    mediaType == 10 ||
                                    mediaType == 7 ||
                                    mediaType == 0 ||
                                    mediaType == 1 ||
                                    mediaType == 2 ||
                                    mediaType == 3 ||
                                    mediaType == 16 ||
                                    mediaType == 15 ||
                                    mediaType == 150 ||
                                    mediaType == 2000 ||
                                    mediaType == 6;
                    if (showRepost) {
                        needStar.put(resolveInfo.activityInfo.packageName, resolveInfo);
                    }
                }
            } else if ("com.facebook.katana".equals(resolveInfo.activityInfo.packageName) ||
                    "com.twitter.android".equals(resolveInfo.activityInfo.packageName) ||
                    "com.facebook.lite".equals(resolveInfo.activityInfo.packageName) ||
                    "com.whatsapp".equals(resolveInfo.activityInfo.packageName)
            ) {
                // This one named activity of that package is dropped and appears in neither row.
                if ("com.twitter.app.dm.DMActivity".equals(resolveInfo.activityInfo.name)) {
                    continue;
                }
                // Keyed by package, so when a package exposes several send activities the last one
                // seen wins.
                needStar.put(resolveInfo.activityInfo.packageName, resolveInfo);
                continue;
            } else if ("com.tencent.mm.ui.tools.AddFavoriteUI".equals(resolveInfo.activityInfo.name)
                    || "com.google.android.apps.maps".equals(resolveInfo.activityInfo.packageName)) {
                continue;
            }

            ShareTarget shareItem = new ShareTarget(resolveInfo);
            shareItem.circle = circle;
            otherItems.add(shareItem);
        }

        // The top row order is fixed: repost, then the pinned apps in this sequence, then copy
        // link; copy link appears only when at least one candidate was found.
        if (needStar.size() > 0) {
            // 应用内repost
            if (needStar.get(BaseApplication.appContext.getApplicationContext().getPackageName()) != null) {
                ShareTarget newItem = new ShareTarget(needStar.get(BaseApplication.appContext.getApplicationContext().getPackageName()));
                // Only the repost item gets priority 2; pinned apps keep the priority they were
                // constructed with.
                newItem.priority = 2;
                newItem.circle = circle;
                topItems.add(newItem);
            }
            //WhatsApp
            if (needStar.get("com.whatsapp") != null) {
                ShareTarget newItem = new ShareTarget(needStar.get("com.whatsapp"));
                newItem.circle = circle;
                topItems.add(newItem);
            }
            //facebook
            if (needStar.get("com.facebook.katana") != null) {
                ShareTarget newItem = new ShareTarget(needStar.get("com.facebook.katana"));
                newItem.circle = circle;
                topItems.add(newItem);
            }
            //facebook lite
            if (needStar.get("com.facebook.lite") != null) {
                ShareTarget newItem = new ShareTarget(needStar.get("com.facebook.lite"));
                newItem.circle = circle;
                topItems.add(newItem);
            }
            //twitter
            if (needStar.get("com.twitter.android") != null) {
                ShareTarget newItem = new ShareTarget(needStar.get("com.twitter.android"));
                newItem.circle = circle;
                topItems.add(newItem);
            }
            //copy link
            ShareTarget newItem = new ShareTarget(null);
            newItem.priority = 3;
            newItem.circle = circle;
            topItems.add(newItem);
        }

        // The download target goes first in the other row; its URL is the video URL with _z.mp4
        // replaced by _z_water.mp4, e.g. a/b_z.mp4 becomes a/b_z_water.mp4. For a non-video
        // circle, title is not set here.
        if (circle != null && circle.getMediaType() == 2001) {
            //download
            ShareTarget newItem = new ShareTarget(null);
            newItem.priority = 1;
            if (circle instanceof ListVideo) {
                ListVideo listVideo = (ListVideo) circle;
                newItem.title = listVideo.videoUrl.replace("_z.mp4", "_z_water.mp4");
            }
            newItem.circle = circle;
            otherItems.add(0, newItem);
        }


        RecyclerView ryRecommend = dialog.findViewById(R.id.recommend_recycler);
        // An empty row is hidden rather than shown as an empty list.
        if (topItems.size() > 0) {
            ryRecommend.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ryRecommend.setLayoutManager(layoutManager);
            // This fragment acts as both the text provider and the listener for the row.
            ShareAdapter shareAdapter = new ShareAdapter(this, topItems, true, imageUri, shareUrl, subject, this);
            shareAdapter.listener = this;

            ryRecommend.setAdapter(shareAdapter);
            ryRecommend.setItemAnimator(new NoSnapItemAnimator());
        } else {
            ryRecommend.setVisibility(View.GONE);
        }

        RecyclerView rvOther = dialog.findViewById(R.id.other_recycler);
        if (otherItems.size() > 0) {
            rvOther.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvOther.setLayoutManager(layoutManager);
            ShareAdapter shareAdapter = new ShareAdapter(this, otherItems, false, imageUri, shareUrl, subject, this);
            shareAdapter.listener = this;

            rvOther.setAdapter(shareAdapter);
            rvOther.setItemAnimator(new NoSnapItemAnimator());
        } else {
            rvOther.setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {

            Dialog dia = getDialog();
            // Skips the cancel when the dialog is gone or the activity is finishing; a cancel runs
            // onCancel and then onDismiss.
            if (dia != null
                    && dia.isShowing()
                    && activity != null
                    && !activity.isFinishing()) {
                dia.cancel();
            }

        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);

        // Finishes only when hosted by ShareActivity, so a panel shown over another screen leaves
        // that screen open; activity must be non-null here.
        if (ShareActivity.class.isAssignableFrom(this.activity.getClass())) {
            this.activity.finish();
        }

        // A local broadcast tells in-process receivers that the share was cancelled; a send
        // reports ok from onShared instead.
        if (getActivity() != null) {
            Intent intent = new Intent("com.fentedex.news.ACTION_SHARE");
            intent.putExtra("result", "cancel");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    /**
     * Returns the activities able to receive a plain-text send, the same type the app shares use.
     */
    private List<ResolveInfo> getPackageManager(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        PackageManager packageManager = context.getPackageManager();
        intent.setType("text/plain");
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers closes that skip onCancel, such as a send or copy that goes through
        // dismissDialog.
        if (ShareActivity.class.isAssignableFrom(this.activity.getClass())) {
            this.activity.finish();
        }
    }

    @Override
    public String getCopyText() {
        return !TextUtils.isEmpty(this.customShareText) ? this.customShareText : this.shareText;
    }

    @Override
    public String getShareText() {
        return shareText;
    }

    @Override
    public String getTwitterShareText() {
        // Removes one trailing newline, replaces "_share_" with "share_twitter", and then appends
        // the shareTo suffix. Example: "x?s=_share_\n" becomes "x?s=share_twitter" before the
        // suffix step. The Facebook, Facebook Lite and WhatsApp variants follow the same
        // pattern.
        String shareText = this.shareText.replaceFirst("\\n$", "").replace("_share_", "share_twitter");
        return shareText + "&shareTo=twitter\n";
    }

    @Override
    public String getFacebookShareText() {
        String shareText = this.shareText.replaceFirst("\\n$", "").replace("_share_", "share_facebook");
        return shareText + "&shareTo=facebook\n";
    }

    @Override
    public String getFacebookLiteShareText() {
        String shareText = this.shareText.replaceFirst("\\n$", "").replace("_share_", "share_facebook_lite");
        return shareText + "&shareTo=facebook_lite\n";
    }

    @Override
    public String getWhatsappShareText() {
        // Unlike the other app variants, a non-empty customShareText wins and is returned
        // unchanged.
        if (!TextUtils.isEmpty(this.customShareText)) {
            return customShareText;
        }
        String shareText = this.shareText.replaceFirst("\\n$", "").replace("_share_", "share_whatsapp");
        return shareText + "&shareTo=whatsapp\n";
    }

    @Override
    public String getShareLink() {
        // The same string as the share text; the adapter parses an id from it for the share
        // report.
        return shareText;
    }

    @Override
    public void onShared(int position, String packageName) {
        // Reports ok with the package name before dismissing, while the fragment is still
        // attached.
        if (getActivity() != null) {
            Intent intent = new Intent("com.fentedex.news.ACTION_SHARE");
            intent.putExtra("result", "ok");
            intent.putExtra("packagename", packageName);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }

        dismissDialog();
    }

    /**
     * Uses the same guards as the cancel button; dismissing does not run onCancel, so no cancel
     * broadcast follows.
     */
    public final void dismissDialog() {
        Dialog dia = getDialog();
        if (dia != null && dia.isShowing() &&
                activity != null && !activity.isFinishing()) {
            dia.dismiss();
        }
    }

    @Override
    public void onLinkCopied() {
        // A copy closes the panel without sending any broadcast.
        dismissDialog();
    }

}
