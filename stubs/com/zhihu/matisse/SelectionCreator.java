// Stand-in for Matisse (com.zhihu.android:matisse, with the fork's MatisseFragment), which no
// registry here serves: just the members the app calls. Its picker lists the device's media
// (MediaStore) and hands back the picks.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;
import com.zhihu.matisse.ui.MatisseFragment;

import java.util.Set;

/**
 * What may be picked: the kinds of media and how many.
 */
public final class SelectionCreator {
    public final Matisse matisse;
    public final Set<MimeType> mimeTypes;
    public int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        this.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * Opens the picker screen; its result (RESULT_OK with "extra_result_selection", the picked
     * content Uris) comes back to the fragment or activity under requestCode.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(matisse.getActivity(), MatisseActivity.class)
                .putExtras(MatisseFragment.newInstance(mimeTypes, maxSelectable, requestCode).requireArguments());
        if (matisse.getFragment() != null) {
            matisse.getFragment().startActivityForResult(intent, requestCode);
        } else {
            matisse.getActivity().startActivityForResult(intent, requestCode);
        }
    }
}
