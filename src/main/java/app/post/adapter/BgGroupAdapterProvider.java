/*
 * Supplies sticky group headers for the background image dialog. A list position is resolved
 * against the fragment's backgrounds list, both for the group name and for the header view that
 * displays it, so the position must be within that list's range.
 */
package app.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.sticky.HeaderProvider;
import app.LayoutIds;
import app.ViewIds;
import com.news.publication.ui.BgImageListDialogFragment;

public class BgGroupAdapterProvider implements HeaderProvider {
    public final BgImageListDialogFragment fragment;

    public BgGroupAdapterProvider(BgImageListDialogFragment bgImageListDialogFragment) {
        this.fragment = bgImageListDialogFragment;
    }

    @Override
    public String getGroupName(int i) {
        return this.fragment.backgrounds.get(i).group;
    }

    @Override
    public View getGroupView(int i) {
        Context context = this.fragment.getContext();
        // A detached fragment has no context, and then no header view is produced.
        if (context == null) {
            return null;
        }
        // The header is inflated with no parent, so whoever attaches the view supplies its layout
        // parameters.
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.post_item_background_group, null, false);
        TextView textView = (TextView) inflate.findViewById(ViewIds.text);
        textView.setText(this.fragment.backgrounds.get(i).group);
        return inflate;
    }
}
