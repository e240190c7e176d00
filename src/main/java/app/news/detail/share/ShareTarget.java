/*
 * Holds one share option built from a resolved activity, with a priority defaulting to 0 and with
 * the circle and title set later.
 */
package app.news.detail.share;

import android.content.pm.ResolveInfo;

import com.fentedex.news.circle.ICircle;

public class ShareTarget {

    public int priority = 0;

    public ICircle circle;
    public ResolveInfo resolveInfo;
    public String title;

    public ShareTarget(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }
}
