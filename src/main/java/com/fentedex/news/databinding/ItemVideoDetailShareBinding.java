/*
 * Implements ViewBinding with no fields or other members; its getRoot method always returns null.
 */
package com.fentedex.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemVideoDetailShareBinding implements ViewBinding {
    @Override
    @NonNull
    public View getRoot() {
        return null;
    }

    
}
