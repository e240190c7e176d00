/*
 * On click, opens BgImageListDialogFragment as a dialog and hands it the activity's backgroundList
 * in its argument Bundle. When that dialog is dismissed, the activity's dismissPopups runs.
 */
package app.post.adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.news.publication.data.Background;
import com.news.publication.ui.BgImageListDialogFragment;
import com.news.publication.ui.PostTextActivity;

import java.util.ArrayList;

public final class BackgroundPickerClickListener implements View.OnClickListener {
    public final PostTextActivity activity;

    public BackgroundPickerClickListener(PostTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<Background> backgrounds = activity.backgroundList;
        BgImageListDialogFragment fragment = new BgImageListDialogFragment();
        Bundle bundle = new Bundle();
        // The key is spelled as it stands here, and whatever reads the arguments must use the
        // identical string to get the list.
        bundle.putParcelableArrayList("BACKGROUND_LSIT", backgrounds);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), "dialog");
        fragment.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                activity.dismissPopups();
            }
        };
    }
}
