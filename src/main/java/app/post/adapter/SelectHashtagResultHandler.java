/*
 * Closes the hashtag picker with the tapped item. The item is a Pair whose second value is a
 * FollowLabelData. Its id, name, followType and bizType are copied into a new Topic, which is put
 * in the RESULT extra. The result is set to OK, the label is saved to history, and the activity
 * finishes.
 */
package app.post.adapter;

import android.app.Activity;
import android.content.Intent;

import com.fentedex.common.data.FollowLabelData;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.data.Topic;
import com.news.publication.ui.SelectHashtagActivity;

import kotlin.Pair;

public final class SelectHashtagResultHandler<T> implements BaseSimpleAdapter.OnItemClickListener {
    public final SelectHashtagActivity activity;

    public SelectHashtagResultHandler(SelectHashtagActivity selectHashtagActivity) {
        this.activity = selectHashtagActivity;
    }

    @Override
    public void onItemClick(Object item) {
        Pair pair = (Pair) item;
        SelectHashtagActivity selectHashtagActivity = this.activity;
        Intent intent = selectHashtagActivity.getIntent();
        Topic topic = new Topic();
        FollowLabelData idLabel = (FollowLabelData) pair.getSecond();
        // With a null label, every field of the Topic stays null, because each copy checks for
        // null on its own.
        topic.id = idLabel != null ? idLabel.id : null;
        FollowLabelData nameLabel = (FollowLabelData) pair.getSecond();
        topic.text = nameLabel != null ? nameLabel.name : null;
        FollowLabelData followTypeLabel = (FollowLabelData) pair.getSecond();
        topic.followType = followTypeLabel != null ? followTypeLabel.followType : null;
        FollowLabelData bizTypeLabel = (FollowLabelData) pair.getSecond();
        topic.bizType = bizTypeLabel != null ? bizTypeLabel.bizType : null;
        intent.putExtra("RESULT", topic);
        // The result rides on this activity's own launch intent.
        selectHashtagActivity.setResult(Activity.RESULT_OK, intent);
        SelectHashtagActivity selectHashtagActivity2 = this.activity;
        Object obj = pair.getSecond();
        // The label is passed to saveHistory exactly as it came, including when it is null.
        selectHashtagActivity2.saveHistory((FollowLabelData) obj);
        this.activity.finish();
    }
}
