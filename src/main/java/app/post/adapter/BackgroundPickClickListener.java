/*
 * On click, opens the background-image picker dialog with the fragment's backgrounds list in its
 * arguments. When that dialog is dismissed, the fragment's tip popup is dismissed as well.
 */
package app.post.adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.news.publication.data.Background;
import com.news.publication.ui.BgImageListDialogFragment;
import com.news.publication.ui.PostTextFragment;

import java.util.ArrayList;

public final class BackgroundPickClickListener implements View.OnClickListener {
    public final PostTextFragment fragment;

    public BackgroundPickClickListener(PostTextFragment postTextFragment) {
        this.fragment = postTextFragment;
    }

    @Override
    public final void onClick(View it) {
        ArrayList<Background> backgrounds = fragment.backgrounds;
        BgImageListDialogFragment dialog = new BgImageListDialogFragment();
        Bundle bundle = new Bundle();
        // The key is used exactly as written, so the dialog must read the list back under this
        // same spelling.
        bundle.putParcelableArrayList("BACKGROUND_LSIT", backgrounds);
        dialog.setArguments(bundle);
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        // The dismiss listener is assigned to the dialog's field after show() has been called, so
        // the dialog has to read that field at dismiss time for the callback to run.
        dialog.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                fragment.dismissTipPopup();
            }
        };
    }
}
