// Stand-in for Matisse (com.zhihu.android:matisse, with the fork's MatisseFragment), which no
// registry here serves: just the members the app calls. Its picker lists the device's media
// (MediaStore) and hands back the picks.
package com.zhihu.matisse;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.Set;

/**
 * Entry of the picker, for an activity or a fragment that receives the result.
 */
public final class Matisse {
    private final Activity activity;
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
