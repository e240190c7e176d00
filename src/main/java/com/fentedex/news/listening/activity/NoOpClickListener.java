/*
 * Click listener that does nothing, shared as one instance to replace an earlier click action.
 */
package com.fentedex.news.listening.activity;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
        public static final NoOpClickListener INSTANCE = new NoOpClickListener();

        @Override
        public final void onClick(View v) {

        }
    }
