/*
 * Starts the topic description screen under Robolectric with a label passed in its intent. It then
 * checks what the two text views show: the label's name with a leading hash sign, and its
 * description unchanged.
 */
package com.fentedex.news.follow.homepage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fentedex.common.data.FollowLabelData;
import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicDescriptionActivityTest {

    @Test
    public void showsTheTopicsNameAsHashtagAndItsWholeDescription() {
        FollowLabelData label = new FollowLabelData();
        label.id = "t1";
        label.name = "Football";
        label.desc = "All about the beautiful game";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDescriptionActivity.class)
                .putExtra(TopicDescriptionActivity.KEY_LABEL, label);
        // setup() drives the activity through create, start and resume, so the views already hold
        // their text when findViewById is called.
        TopicDescriptionActivity activity = Robolectric.buildActivity(TopicDescriptionActivity.class, intent).setup().get();
        // The name gains a leading #, so Football is shown as #Football, while the description is
        // compared whole.
        assertEquals("#Football", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("All about the beautiful game", ((TextView) activity.findViewById(R.id.tv_detail)).getText().toString());
    }
}
