// Stand-in for Matisse (com.zhihu.android:matisse, with the fork's MatisseFragment), which no
// registry here serves: just the members the app calls. It has no gallery: nothing is picked.
package com.zhihu.matisse;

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
     * The picker screen would answer requestCode; the stand-in has no gallery and opens nothing.
     */
    public void forResult(int requestCode) {
    }
}
