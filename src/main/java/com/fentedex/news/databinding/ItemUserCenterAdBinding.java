/*
 * Holds typed references to the views of an item whose root is a FrameLayout containing a close
 * text view, a close background view and an ad image. The static bind method looks up each child
 * by resource ID in a fixed order. It either builds the binding or throws on the first view it
 * cannot find, and getRoot then returns the FrameLayout that was passed to bind.
 */
package com.fentedex.news.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.transsnet.news.more.gh.R;

public final class ItemUserCenterAdBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppCompatTextView close;

    @NonNull
    public final View closeBg;

    @NonNull
    public final ImageView listAd;

    public ItemUserCenterAdBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView close,
            @NonNull View closeBg, @NonNull ImageView listAd) {
        this.rootView = rootView;
        this.close = close;
        this.closeBg = closeBg;
        this.listAd = listAd;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserCenterAdBinding bind(@NonNull View rootView) {
        // Name of the first required view that could not be found
        String missingId;
        // Each failed lookup records its name and breaks out of this labeled block, so all three
        // checks share the single throw below.
        missingId: {
            AppCompatTextView close = (AppCompatTextView) rootView.findViewById(R.id.close);
            if (close == null) {
                missingId = "close";
                break missingId;
            }

            View closeBg = rootView.findViewById(R.id.close_bg);
            if (closeBg == null) {
                missingId = "closeBg";
                break missingId;
            }

            ImageView listAd = (ImageView) rootView.findViewById(R.id.list_ad);
            if (listAd == null) {
                missingId = "listAd";
                break missingId;
            }

            // The cast assumes the given root is a FrameLayout; any other type throws
            // ClassCastException here.
            return new ItemUserCenterAdBinding((FrameLayout) rootView, close, closeBg, listAd);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
