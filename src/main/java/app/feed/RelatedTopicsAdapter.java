/*
 * Builds the tag views of a related-topics card for a FlowLayout through ItemPanelAdapter, one
 * TextView per RelatedTopicsBean in the list.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.offline.ItemPanelAdapter;

import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.offline.FlowLayout;
import com.transsnet.news.more.gh.R;

import java.util.List;

/**
 * The topic tags of a related-topics card: one "#name" tag per topic.
 */
public class RelatedTopicsAdapter extends ItemPanelAdapter<RelatedTopicsBean> {

    public RelatedTopicsAdapter(List<RelatedTopicsBean> topics) {
        super(topics);
    }

    @Override
    public View getView(FlowLayout parent, int position, RelatedTopicsBean topic) {
        // Inflated against the parent so its layout params apply, but not attached, so adding the
        // returned tag is left to the caller.
        TextView tag = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_topic_tag, parent, false);
        tag.setText("#" + topic.getTopicName());
        return tag;
    }
}
