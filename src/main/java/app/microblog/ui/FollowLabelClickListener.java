/*
 * Click handler for a hashtag on the detail page that opens its follow-label page.
 */
package app.microblog.ui;

import app.push.notify.NewsUtils;
import app.rx.ClickListener;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.HashTag;
import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;

public class FollowLabelClickListener implements ClickListener {

    public final MicroBlogDetailFragment fragment;
    public final HashTag tag;

    public FollowLabelClickListener(MicroBlogDetailFragment fragment, HashTag tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onClick() {
        // Copies the tag's id, type and bizType into a new FollowLabelData, which NewsUtils uses
        // with the fragment's activity to open the page.
        FollowLabelData data = new FollowLabelData();
        data.id = tag.getId();
        data.followType = tag.getType();
        data.bizType = tag.getBizType();
        NewsUtils.openFollowLabel(fragment.getActivity(), data);
    }
}
