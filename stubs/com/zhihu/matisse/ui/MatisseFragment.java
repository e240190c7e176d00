// Stand-in for Matisse (com.zhihu.android:matisse, with the fork's MatisseFragment), which no
// registry here serves: just the members the app calls. Like the library, it lists the device's
// media of the asked kinds from MediaStore, newest first, and hands back up to maxSelectable picks.
package com.zhihu.matisse.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * The fork's picker as a fragment inside the host screen: a checkable row for each of the device's
 * images or videos, and an Apply button that hands the picks, in the order picked, to the host.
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
        ArrayList<String> types = requireArguments().getStringArrayList("mime_types");
        int maxSelectable = requireArguments().getInt("max_selectable", 1);
        ArrayList<Uri> picked = new ArrayList<>();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout items = new LinearLayout(inflater.getContext());
        items.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(items);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button apply = new Button(inflater.getContext());
        apply.setText("Apply");
        apply.setEnabled(false);
        root.addView(apply);

        String selection = MediaStore.MediaColumns.MIME_TYPE + " IN ("
                + TextUtils.join(",", Collections.nCopies(types.size(), "?")) + ")";
        try (Cursor cursor = inflater.getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE},
                selection, types.toArray(new String[0]), MediaStore.MediaColumns._ID + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(cursor.getString(2).startsWith("video")
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                CheckBox item = new CheckBox(inflater.getContext());
                item.setText(cursor.getString(1));
                item.setOnCheckedChangeListener((box, checked) -> {
                    if (checked && picked.size() >= maxSelectable) {
                        box.setChecked(false);
                        return;
                    }
                    picked.remove(uri);
                    if (checked) {
                        picked.add(uri);
                    }
                    apply.setEnabled(!picked.isEmpty());
                    apply.setText(picked.isEmpty() ? "Apply" : "Apply (" + picked.size() + ")");
                });
                items.addView(item);
            }
        }
        apply.setOnClickListener(v -> {
            Intent data = new Intent().putParcelableArrayListExtra("extra_result_selection", new ArrayList<>(picked));
            ((OnSelectionListener) (getParentFragment() instanceof OnSelectionListener ? getParentFragment() : requireActivity()))
                    .onSelection(data);
        });
        return root;
    }
}
