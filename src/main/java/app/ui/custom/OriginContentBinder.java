/*
 * Completes the async inflation of an OriginContentLayout. The inflated view is added at full
 * width, and its child views are looked up and stored in the layout's public fields. The
 * background post title is set to shrink its text to fit. If an article was set on the layout
 * before inflation finished, setMdata binds it now.
 */
package app.ui.custom;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.widget.TextViewCompat;

import com.fentedex.news.widget.OriginContentLayout;
import com.transsnet.news.more.gh.R;

/**
 * Process the origin news
 */
public class OriginContentBinder implements AsyncLayoutInflater.OnInflateFinishedListener {

    public final OriginContentLayout layout;

    public OriginContentBinder(OriginContentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
        // Width fills the parent while height follows the inflated content.
        layout.addView(
                view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // save the views
        layout.headerLayout = layout.findViewById(R.id.repost_content);
        // Each lookup searches layout, which now holds the inflated view; any id the layout lacks
        // leaves its field null.
        layout.publisherAvatar = layout.findViewById(R.id.publisher_image);
        layout.publisherName = layout.findViewById(R.id.publisher_name);
        layout.postTimeText = layout.findViewById(R.id.posttime);
        layout.titleText = layout.findViewById(R.id.title);
        layout.topicLayout = layout.findViewById(R.id.title_topics_container);
        layout.mediaLayout = layout.findViewById(R.id.media_card);
        layout.coverImage = layout.findViewById(R.id.media_image);
        layout.playIcon = layout.findViewById(R.id.media_type);
        layout.durationText = layout.findViewById(R.id.media_duration);
        layout.downloadButton = layout.findViewById(R.id.video_download);
        layout.voteLayout = layout.findViewById(R.id.vote_card);
        layout.voteTitleText = layout.findViewById(R.id.vote_text);
        layout.backgroundLayout = layout.findViewById(R.id.post_text_card);
        layout.backgroundImage = layout.findViewById(R.id.post_text_background);
        layout.backgroundTitleText = layout.findViewById(R.id.post_text_textview);
        layout.linkCard = layout.findViewById(R.id.link_image_card);
        layout.linkCardImage = layout.findViewById(R.id.link_image);
        layout.linkCardTitle = layout.findViewById(R.id.link_image_title);
        layout.linkDomainText = layout.findViewById(R.id.link_image_url);
        layout.linkTextLayout = layout.findViewById(R.id.link_default);
        layout.linkTextView = layout.findViewById(R.id.link_default_url);
        layout.deletedText = layout.findViewById(R.id.originDeleteResaon);

        // The first call turns uniform auto-size on with defaults, and the next narrows it: the
        // text may shrink in 1 dip steps from 22 dip down to 1 dip to fit the view.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(layout.backgroundTitleText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        int maxTextSize = 22;
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(layout.backgroundTitleText, 1, maxTextSize, 1, TypedValue.COMPLEX_UNIT_DIP);

        // An article stored before the fields were bound is applied here, once they point at real
        // views.
        if (layout.article != null) {
            layout.setMdata(layout.article);
        }
    }
}
