/*
 * Binds ShareTarget rows for the share panel and runs the chosen action on tap. Each target's
 * priority selects both its look in onBindViewHolder and its behaviour in onClick: 0 opens one
 * resolved send activity with app-specific text from the ShareTextProvider, 1 opens the URL held
 * in title, 2 converts the circle to a ListArticle and opens the in-app repost screen, and 3
 * copies text to the clipboard. The ShareListener, when set, hears of sends and copies so the host
 * dialog can close itself. The provider must be set before any tap, because onClick calls it
 * without a null check.
 */
package com.fentedex.news.newsdetail.share;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.event.ShareEvent;
import app.news.detail.share.ShareTarget;
import app.helper.AppUtils;
import app.rx.RxBus;
import app.analytics.Analytics;
import app.base.BaseApplication;
import app.base.common.toast.ToastUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VoteData;
import com.google.gson.Gson;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {

    public final List<ShareTarget> items;
    /**
     * Starts share activities and is dismissed after a repost; reposting requires that it is still
     * attached to an activity.
     */
    public final DialogFragment dialogFragment;
    /**
     * Optional; when null, sends and copies are not reported back and the panel stays open.
     */
    public ShareListener listener;
    /**
     * True selects item_share_top_list rows, false selects item_share_other_list rows.
     */
    public final boolean topList;
    public final String subject;
    @NonNull
    public ShareTextProvider textProvider;


    /**
     * topList picks the row layout, and subject becomes EXTRA_SUBJECT of app shares.
     */
    public ShareAdapter(@NonNull DialogFragment dialogFragment, @NonNull List<ShareTarget> items, boolean topList,
                        String imageUri, String shareUrl, String subject, ShareTextProvider textProvider) {
        this.dialogFragment = dialogFragment;
        this.items = items;
        this.topList = topList;
        this.subject = subject;
        this.textProvider = textProvider;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is fixed per adapter by topList, so a single view type is enough.
        if (topList) {
            return new ShareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_top_list, null));
        } else {
            return new ShareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_other_list, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShareViewHolder shareHolder = (ShareViewHolder) holder;
        ShareTarget target = items.get(position);
        // Kept on the holder so that onClick acts on the target currently bound to this row.
        shareHolder.item = target;
        // Priority picks icon and label; a priority outside 0 to 3 sets neither, leaving whatever
        // the inflated or recycled row already shows.
        if (target.priority == 3) {
            shareHolder.iconView.setImageResource(R.drawable.ic_copy_link);
            shareHolder.nameView.setText(R.string.copy_link);
        } else if (target.priority == 0) {
            // Starts from the activity's own label via the package manager; the four recognized
            // social packages then get bundled icons, and one of them also gets a fixed name.
            shareHolder.nameView.setText(shareHolder.item.resolveInfo.activityInfo.loadLabel(BaseApplication.appContext.getPackageManager()).toString());
            if ("com.twitter.android".equals(shareHolder.item.resolveInfo.activityInfo.packageName)) {
                shareHolder.iconView.setImageResource(R.drawable.share_twitter);
                shareHolder.nameView.setText(R.string.twitter);
            } else if ("com.facebook.katana".equals(shareHolder.item.resolveInfo.activityInfo.packageName)) {
                shareHolder.iconView.setImageResource(R.drawable.share_facebook);
            } else if ("com.facebook.lite".equals(shareHolder.item.resolveInfo.activityInfo.packageName)) {
                shareHolder.iconView.setImageResource(R.drawable.ic_facebook_lite);
            } else if ("com.whatsapp".equals(shareHolder.item.resolveInfo.activityInfo.packageName)) {
                shareHolder.iconView.setImageResource(R.drawable.share_whatsapp);
            } else {
                // Any other app shows the icon its activity declares.
                Drawable icon = shareHolder.item.resolveInfo.activityInfo.loadIcon(BaseApplication.appContext.getPackageManager());
                shareHolder.iconView.setImageDrawable(icon);
            }
        } else if (target.priority == 1) {
            shareHolder.iconView.setImageResource(R.drawable.ic_download);
            shareHolder.nameView.setText(R.string.download);
        } else if (target.priority == 2) {
            shareHolder.iconView.setImageResource(R.mipmap.ic_launcher);
            shareHolder.nameView.setText(R.string.repost);
        }
    }

    /**
     * Holds one row's views and handles its tap; as an inner class it reaches the adapter's
     * dialog, listener, subject and text provider.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iconView;
        public TextView nameView;
        public ShareTarget item;

        public ShareViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.share_app_name);
            iconView = itemView.findViewById(R.id.shareImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (item.priority == 2) {
                ICircle circle = item.circle;
                // Needs a circle and an attached activity; otherwise the tap does nothing and the
                // panel stays open.
                if (circle != null && dialogFragment.getActivity() != null) {
                    // Reposting is skipped only for a ListArticle of media type 7002 whose
                    // originContent is null; every other circle goes on.
                    if (circle.getMediaType() != 7002 ||
                            !(circle instanceof ListArticle) || ((ListArticle) circle).originContent != null) {
                        String path = circle.getSourceType();
                        // The report is queued before the conversion, so it is sent even when no
                        // UIBusService is found afterwards.
                        Report.Builder reportBuilder = new Report.Builder();
                        reportBuilder.itemId = circle.getId();
                        reportBuilder.category = "share";
                        reportBuilder.sourceType = path;
                        reportBuilder.sid = circle.getSid();
                        reportBuilder.action = "repost";
                        reportBuilder.label = "list_share";
                        Analytics.reportOrQueue(reportBuilder.build());
                        // 转成ListArticle
                        ListArticle articleVO = new ListArticle();
                        // Videos, votes and audio are wrapped in a fresh ListArticle with a fixed
                        // showStyle and prepared by AppUtils; any other circle is cast directly,
                        // so it must already be a ListArticle or a ClassCastException is thrown.
                        if (circle instanceof ListVideo) {
                            ListVideo videoVO = (ListVideo) circle;
                            ArrayList<ListVideo> videos = new ArrayList<>();
                            videos.add(videoVO);
                            articleVO.videos = videos;
                            if (videoVO.showStyle != null) {
                                // showStyle should hold a decimal integer string. When it is null
                                // or does not parse, 201 is used.
                                try {
                                    articleVO.showStyle = Integer.parseInt(videoVO.showStyle);
                                } catch (NumberFormatException e) {
                                    articleVO.showStyle = 201;
                                }
                            } else {
                                articleVO.showStyle = 201;
                            }
                            AppUtils.prepareArticle(articleVO);
                        } else if (circle instanceof VoteData) {
                            articleVO.voteVO = (VoteData) circle;
                            articleVO.showStyle = 600;
                            AppUtils.prepareArticle(articleVO);
                        } else if (circle instanceof AudioVO) {
                            articleVO.audioVO = (AudioVO) circle;
                            articleVO.showStyle = 401;
                            AppUtils.prepareArticle(articleVO);
                        } else {
                            articleVO = (ListArticle) circle;
                        }

                        // 打开转发界面
                        UIBusService uiBusService = AppUtils.getService(UIBusService.class);
                        // Without the UI bus nothing opens and the panel stays open; with it, the
                        // article travels as Gson JSON in the source extra.
                        if (uiBusService != null) {
                            Intent intent = new Intent();
                            String json = new Gson().toJson(articleVO);
                            intent.putExtra("source", json);
                            uiBusService.openUri(Uri.parse("morebuzz://post_repost"), intent.getExtras());
                            // Permits dismissing after the host state was saved, where a plain
                            // dismiss would throw.
                            dialogFragment.dismissAllowingStateLoss();
                        }
                    }
                }

            } else if (item.priority == 3) {
                // In the dialog this prefers customShareText over the share text.
                String text = textProvider.getCopyText();
                // Clipboard failures are swallowed, so the toast and the listener callback still
                // run even if nothing was copied.
                try {
                    ClipboardManager clipboard = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", text);
                    if (null != clipboard) {
                        clipboard.setPrimaryClip(clip);
                    }
                } catch (Exception e) {
                }

                ToastUtils.makeText(BaseApplication.appContext, BaseApplication.appContext.getString(R.string.link_copied), Toast.LENGTH_LONG).show();
                if (listener != null) {
                    // Lets the host close the panel.
                    listener.onLinkCopied();
                }
            } else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Any target reaching this branch with a circle id, the download target included,
                // posts a ShareEvent before the intent starts, so subscribers hear of it even if
                // the start fails.
                if (item != null && item.circle != null && !TextUtils.isEmpty(item.circle.getId())) {
                    RxBus bus = RxBus.Holder.INSTANCE;
                    ShareEvent event = new ShareEvent(item.circle.getId());
                    bus.subject.onNext(event);
                }
                if (item != null) {
                    if (item.priority == 0) {
                        ActivityInfo activity = item.resolveInfo.activityInfo;
                        // Targets exactly the resolved activity rather than showing the system
                        // chooser.
                        shareIntent.setClassName(activity.packageName, activity.name);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

                        String text;
                        // The four recognized packages get their own provider variants, which
                        // carry a tag and a shareTo suffix; all others get the plain share text.
                        if ("com.twitter.android".equals(item.resolveInfo.activityInfo.packageName)) {
                            text = textProvider.getTwitterShareText();
                        } else if ("com.facebook.katana".equals(item.resolveInfo.activityInfo.packageName)) {
                            text = textProvider.getFacebookShareText();
                        } else if ("com.facebook.lite".equals(item.resolveInfo.activityInfo.packageName)) {
                            text = textProvider.getFacebookLiteShareText();
                        } else if ("com.whatsapp".equals(item.resolveInfo.activityInfo.packageName)) {
                            text = textProvider.getWhatsappShareText();
                        } else {
                            text = textProvider.getShareText();
                        }
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

                        dialogFragment.startActivity(shareIntent);
                        if (listener != null) {
                            // In the dialog this broadcasts the ok result and dismisses the panel.
                            listener.onShared(getAdapterPosition(), item.resolveInfo.activityInfo.packageName);
                        }
                        // Reported only when the share link is non-empty; the item id is parsed
                        // from that link by getId and may be null.
                        if (!TextUtils.isEmpty(textProvider.getShareLink())) {
                            Report.Builder builder = new Report.Builder();
                            builder.action = "share";
                            builder.itemId = getId(textProvider.getShareLink());
                            builder.label = item.resolveInfo.activityInfo.packageName;
                            Analytics.reportOrQueue(builder.build());
                        }
                    } else if (item.priority == 1) {
                        //下载
                        Uri uri = item.title != null ? Uri.parse(item.title) : null;
                        // Title is treated as a URL handed to any viewer; with no handler
                        // installed, the tap silently does nothing.
                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                dialogFragment.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                            }
                        }

                    }
                }
            }
        }
    }

    // Extracts the content id from the "link=" part of a share link
    private String getId(String url) {
        String id = null;
        try {
            if (url != null) {
                // Decoded twice so that a doubly encoded link becomes readable, e.g. link%253Dx
                // becomes link%3Dx and then link=x.
                String link = Uri.decode(Uri.decode(url));
                if (link != null) {
                    String split = "link=";
                    String[] splits = link.split(split);

                    if (splits != null && splits.length == 2) {
                        link = splits[1];
                        Uri uri = Uri.parse(link);
                        id = uri.getQueryParameter("id");
                        if (id == null) {
                            id = uri.getLastPathSegment();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any parse failure also lands here as null rather than breaking the share report.
        return id;
    }

    /**
     * Supplies the text for each destination; the dialog implements it from its share_text
     * argument.
     */
    public interface ShareTextProvider {

        String getShareText();

        String getTwitterShareText();

        String getFacebookShareText();

        String getFacebookLiteShareText();

        String getWhatsappShareText();

        String getCopyText();

        String getShareLink();
    }

    /**
     * Callbacks after a send or a copy; the dialog uses both to dismiss itself.
     */
    public interface ShareListener {

        void onShared(int position, String packageName);

        void onLinkCopied();
    }
}
