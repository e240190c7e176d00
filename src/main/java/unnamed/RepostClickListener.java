/*
 * Click handlers for one row of RepostAdapter, picked by kind: kinds 0 and 1 both open the
 * publisher's profile through UserInfoActivity with the source tag "repost_list", and kind 2 opens
 * the repost's article. The view holder supplies the Context and string resources, and the
 * ListArticle supplies the author and content. Other kinds throw NullPointerException.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.ui.view.RepostAdapter;
import com.fentedex.news.user.UserInfoActivity;
import com.transsnet.news.more.gh.R;

import app.base.BaseApplication;
import app.base.common.toast.ToastUtils;
import app.helper.AppUtils;

public final class RepostClickListener implements View.OnClickListener {
    public final int kind;
    public final Object article;
    public final Object holder;

    /**
     * The first argument is the view holder and the second is the article, which is the reverse of
     * the field order.
     */
    public RepostClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.holder = obj;
        this.article = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    ListArticle listArticle = (ListArticle) this.article;
                    // A repost whose original content is gone only shows a message
                    if (listArticle.originContent != null) {
                        // The holder's itemView context is cast to Activity, so the row must be
                        // shown inside an Activity.
                        AppUtils.openArticle((Activity) ((RepostAdapter.ViewHolder) this.holder).itemView.getContext(), listArticle);
                    } else {
                        ToastUtils.makeText(BaseApplication.instance, ((RepostAdapter.ViewHolder) this.holder).contentView.getResources().getString(R.string.post_deleted), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    throw null;
                }
            } else {
                // publisher is dereferenced without a check here, so it must be non-null when the
                // row is clicked.
                UserInfoActivity.start(((RepostAdapter.ViewHolder) this.holder).itemView.getContext(), ((ListArticle) this.article).publisher.authorId, "repost_list");
            }
        } else {
            UserInfoActivity.start(((RepostAdapter.ViewHolder) this.holder).itemView.getContext(), ((ListArticle) this.article).publisher.authorId, "repost_list");
        }
    }
}
