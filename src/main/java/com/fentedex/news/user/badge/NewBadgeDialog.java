/*
 * Shows one user badge in a square, centred dialog whose side is derived from the screen width.
 * The badge passed to the constructor supplies the title text and the image URL, which are applied
 * in onCreate after the layout is inflated. A tap outside the dialog does not cancel it, so the
 * close icon's dismiss is the one exit wired up here.
 */
package com.fentedex.news.user.badge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;

import app.helper.AppUtils;
import app.rx.ImageUtils;

import com.fentedex.common.data.UserBadge;
import com.transsnet.news.more.gh.R;

public class NewBadgeDialog extends AppCompatDialog {
    public final UserBadge userBadge;

    public NewBadgeDialog(Context context, UserBadge userBadge) {
        super(context, R.style.DefaultDialog);
        // Must run before the field is set only in the sense that it belongs to dialog setup; the
        // badge itself is not read until onCreate.
        setCanceledOnTouchOutside(false);
        this.userBadge = userBadge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_badge);


        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            int deviceWidth = AppUtils.getScreenWidth(getContext());
            int size;
            // Sizing rule: up to 304dp wide uses 95% of the screen, otherwise 84% clamped to the
            // range 304dp..404dp. At density 1, a 300px screen gives 285, a 360px screen gives 302
            // which is raised to 304, and a 600px screen gives 504 which is cut to 404.
            if (deviceWidth <= AppUtils.dpToPxForContext(getContext(), 304)) {
                size = (int) (deviceWidth * 0.95F);
            } else {
                size = (int) (deviceWidth * 0.84F);
                if (size < AppUtils.dpToPxForContext(getContext(), 304)) {
                    size = AppUtils.dpToPxForContext(getContext(), 304);
                }
                if (size > AppUtils.dpToPxForContext(getContext(), 404)) {
                    size = AppUtils.dpToPxForContext(getContext(), 404);
                }
            }
            lp.width = size;
            // Height equals width, so the dialog is always square.
            lp.height = size;

            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);

        }


        TextView titleText = findViewById(R.id.tv_title);
        AppCompatImageView picImageView = findViewById(R.id.iv_pic);

        AppCompatImageView close = findViewById(R.id.iv_close);
        close.setOnClickListener((v) -> {
            dismiss();
        });

        // With a null badge or empty fields, the layout's own title and image stay as inflated.
        if (userBadge != null) {
            if (!TextUtils.isEmpty(userBadge.name)) {
                titleText.setText(userBadge.name);
            }

            if (!TextUtils.isEmpty(userBadge.imgUrl)) {
                // The same grey shape is used both while loading and when loading fails.
                ImageUtils.loadWithPlaceholder(getContext(), userBadge.imgUrl, picImageView, R.drawable.shape_user_badge_grey, R.drawable.shape_user_badge_grey);
            }
        }

    }
}
