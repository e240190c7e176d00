/*
 * One click listener class serves two controls of SelectLocationActivity, chosen by the action
 * code given to its constructor. Action 0 cancels and finishes, and action 1 reloads the default
 * list. activity is stored as Object and cast on each click, so it must be a
 * SelectLocationActivity.
 */
package com.news.publication.ui;

import android.app.Activity;
import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final Object activity;

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        switch(this.action) {
            case 0: {
                ((SelectLocationActivity)activity).setResult(Activity.RESULT_CANCELED);
                ((SelectLocationActivity)activity).finish();
                break;
            } case 1: {
                SelectLocationActivity.loadDefaultLocations((SelectLocationActivity)activity);
                break;
            }
            default:
                // Any action other than 0 or 1 throws a NullPointerException when clicked.
                throw null;
        }
    }

    public ToolbarClickListener(int id, Object activity) {
        super();
        this.action = id;
        this.activity = activity;
    }
}
