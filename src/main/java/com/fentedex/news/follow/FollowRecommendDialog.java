/*
 * A top-anchored dialog that fills the screen width and shows a FollowRecommendPanel. The
 * constructor only stores the data, vertical offset and refer. onCreate sizes and places the
 * window, then gives the panel the refer, a transparent background, the list data and a clear
 * listener built around this dialog.
 */
package com.fentedex.news.follow;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import app.follow.FollowRecommendAdapterListener;

import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.widget.FollowRecommendPanel;
import com.transsnet.news.more.gh.R;

import app.helper.AppUtils;

public class FollowRecommendDialog extends AppCompatDialog {

    public FollowRecommendListData listData;
    public int anchorY;
    public String refer;

    public FollowRecommendDialog(Context context, FollowRecommendListData listData, int anchorY, String refer) {
        super(context, R.style.FollowRecommendDialog);
        this.listData = listData;
        this.anchorY = anchorY;
        this.refer = refer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_follow_recommend);

        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = AppUtils.getScreenWidth(getContext());
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With TOP gravity, y is the distance from the top of the screen. For example, an
            // anchorY of 300 puts the dialog's top edge 300 px down.
            layoutParams.y = anchorY;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.TOP);
        }

        FollowRecommendPanel panel = findViewById(R.id.panel_recommend);
        // If the layout has no panel, the dialog opens with nothing configured in it.
        if (panel != null) {
            panel.setRefer(refer);
            panel.setBackGroundColor(Color.TRANSPARENT);
            panel.setData(listData);
            panel.setClearListener(new FollowRecommendAdapterListener(this));
        }
    }
}
