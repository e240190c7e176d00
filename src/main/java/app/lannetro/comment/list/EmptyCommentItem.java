/*
 * A holder for the empty-comments layout that stays visible when the list is empty, can show or
 * hide a title section, and loads an avatar into a circular image. bindView looks up its views on
 * every call and keeps the default and avatar images in fields.
 */
package app.lannetro.comment.list;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.rx.ImageUtils;
import app.ui.base.BaseHolder;

import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.gh.R;

public class EmptyCommentItem extends BaseHolder {
    public String avatarUrl;
    public boolean showTitle;
    public ImageView defaultImage;
    public CircleImageView avatarImage;

    /**
     * With this constructor showTitle keeps its default of false, so the title container is
     * hidden.
     */
    public EmptyCommentItem(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public EmptyCommentItem(String avatarUrl, boolean showTitle) {
        this.avatarUrl = avatarUrl;
        this.showTitle = showTitle;
    }

    @Override
    public boolean isVisibleOnEmpty(Context context, View parentView) {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_comment_empty;
    }

    @Override
    public void bindView(Context context, View parentView) {
        defaultImage = parentView.findViewById(R.id.default_img);
        avatarImage = parentView.findViewById(R.id.avatar_img);
        View titleContainer = parentView.findViewById(R.id.title_container);
        // GONE rather than INVISIBLE, so a hidden title takes no space in the layout.
        if (showTitle) {
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            titleContainer.setVisibility(View.GONE);
        }
        // The avatar is loaded only for an Activity context that is neither finishing nor
        // destroyed; any other context skips the load, and ic_avatar_default is passed for both
        // drawable arguments.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                ImageUtils.loadWithPlaceholder(avatarImage.getContext(), avatarUrl, avatarImage, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
            }
        }
    }
}
