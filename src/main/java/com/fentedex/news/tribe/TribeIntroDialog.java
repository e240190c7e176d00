/*
 * Shows a centered tribe introduction dialog in the DefaultDialog style, sized to most of the
 * screen width, which closes when its got-it view is tapped.
 */
package com.fentedex.news.tribe;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.transsnet.news.more.gh.R;

public class TribeIntroDialog extends AppCompatDialog {

    public TribeIntroDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tribe_intro);
        Window window = getWindow();
        // The window can be null, in which case the dialog keeps its style's default size and
        // position.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 78% of the screen width, for example 1000 gives 780. The height wraps the
            // content.
            float mult = 0.78f;
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * mult);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }

        TextView gotIt = findViewById(R.id.tv_got_it);
        // If the layout has no tv_got_it view, no close action is attached.
        if (gotIt != null) {
            gotIt.setOnClickListener(v -> dismiss());
        }
    }
}
