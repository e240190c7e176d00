// Stand-in for Matisse (com.zhihu.android:matisse, with the fork's MatisseFragment), which no
// registry here serves: just the members the app calls. It has no gallery: nothing is picked.
package com.zhihu.matisse.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.Set;

/**
 * The fork's picker as a fragment inside the host screen. The stand-in shows an empty area.
 */
public class MatisseFragment extends Fragment {

    /**
     * The host (parent fragment or activity) gets the picked items as an Intent holding
     * "extra_result_selection".
     */
    public interface OnSelectionListener {
        void onSelection(android.content.Intent data);
    }

    public static MatisseFragment newInstance(Set<MimeType> mimeTypes, int maxSelectable, int requestCode) {
        ArrayList<String> types = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            types.add(type.toString());
        }
        Bundle args = new Bundle();
        args.putStringArrayList("mime_types", types);
        args.putInt("max_selectable", maxSelectable);
        args.putInt("request_code", requestCode);
        MatisseFragment fragment = new MatisseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
