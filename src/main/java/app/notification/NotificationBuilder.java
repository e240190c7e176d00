/*
 * Collects the parts of the custom notification layout through chained setters, then build() turns
 * them into a fresh RemoteViews. The root and refresh icon get their click intents. The news icon
 * is a bitmap or a default resource. The two hot-search lines are shown with text and intent only
 * when their flags are set.
 */
package app.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.transsnet.news.more.gh.R;

public class NotificationBuilder {
    public String title;
    public String packageName;
    public String hotText1;
    public String hotText2;
    public PendingIntent hotIntent1;
    public PendingIntent hotIntent2;
    public PendingIntent refreshIntent;
    public PendingIntent contentIntent;
    public int refreshIconRes;
    public int layoutId;
    public Bitmap newsIcon;
    /**
     * Starts false, so build() shows the default icon resource unless setNewsIcon is called.
     */
    public boolean hasNewsIcon = false;
    /**
     * Used when no bitmap is set, and replaced through setDefaultIcon.
     */
    public int defaultIconRes = R.drawable.notification_ic_default;
    /**
     * When false, build() hides the first hot line and ignores hotText1 and hotIntent1; the same
     * rule links hasHot2 to the second line.
     */
    public boolean hasHot1;
    public boolean hasHot2;

    public NotificationBuilder(String packageName, int layoutId) {
        this.packageName = packageName;
        this.layoutId = layoutId;
    }

    /**
     * Every call builds a new RemoteViews from the current fields, so it can be called again after
     * more setters to get an updated layout.
     */
    public RemoteViews build() {
        RemoteViews remoteViews = new RemoteViews(packageName, layoutId);

        //root
        remoteViews.setOnClickPendingIntent(R.id.ll_root, contentIntent);
        //refresh btn
        remoteViews.setImageViewResource(R.id.refresh_icon, refreshIconRes);
        // The refresh icon gets both its image and its click intent, so the whole icon acts as the
        // refresh button.
        remoteViews.setOnClickPendingIntent(R.id.refresh_icon, refreshIntent);

        //news icon
        if (hasNewsIcon) {
            // Chosen only when setNewsIcon was the most recent of setNewsIcon and setDefaultIcon.
            remoteViews.setImageViewBitmap(R.id.news_icon, newsIcon);
        } else {
            remoteViews.setImageViewResource(R.id.news_icon, defaultIconRes);
        }

        //news title
        remoteViews.setTextViewText(R.id.title, title);

        //hot 1
        if (hasHot1) {
            remoteViews.setViewVisibility(R.id.tv_hot_1, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_hot_1, hotText1);
            remoteViews.setOnClickPendingIntent(R.id.tv_hot_1, hotIntent1);
        } else {
            // GONE rather than INVISIBLE, so a missing hot line takes no space in the layout.
            remoteViews.setViewVisibility(R.id.tv_hot_1, View.GONE);
        }
        //hot 2
        if (hasHot2) {
            remoteViews.setViewVisibility(R.id.tv_hot_2, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_hot_2, hotText2);
            remoteViews.setOnClickPendingIntent(R.id.tv_hot_2, hotIntent2);
        } else {
            remoteViews.setViewVisibility(R.id.tv_hot_2, View.GONE);
        }

        return remoteViews;
    }

    public NotificationBuilder setRefreshIconRes(int refreshIconRes) {
        this.refreshIconRes = refreshIconRes;
        return this;
    }

    public NotificationBuilder setRefreshIntent(PendingIntent refreshIntent) {
        this.refreshIntent = refreshIntent;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public NotificationBuilder setHotText2(String hotText2) {
        this.hotText2 = hotText2;
        return this;
    }

    public NotificationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setHotIntent2(PendingIntent hotIntent2) {
        this.hotIntent2 = hotIntent2;
        return this;
    }

    public NotificationBuilder setHasHot2(boolean hasHot2) {
        this.hasHot2 = hasHot2;
        return this;
    }

    /**
     * Also sets hasNewsIcon, so build() shows this bitmap instead of the default resource.
     */
    public NotificationBuilder setNewsIcon(Bitmap newsIcon) {
        this.newsIcon = newsIcon;
        this.hasNewsIcon = true;
        return this;
    }

    /**
     * Clears hasNewsIcon, so a bitmap set earlier is ignored. The later of setNewsIcon and
     * setDefaultIcon decides the icon.
     */
    public NotificationBuilder setDefaultIcon(int defaultIcon) {
        this.defaultIconRes = defaultIcon;
        this.hasNewsIcon = false;
        return this;
    }

    public NotificationBuilder setHotText1(String hotText1) {
        this.hotText1 = hotText1;
        return this;
    }

    public NotificationBuilder setHotIntent1(PendingIntent hotIntent1) {
        this.hotIntent1 = hotIntent1;
        return this;
    }

    /**
     * The text and intent setters alone do not show the line; this flag must also be true.
     */
    public NotificationBuilder setHasHot1(boolean hasHot1) {
        this.hasHot1 = hasHot1;
        return this;
    }
}
