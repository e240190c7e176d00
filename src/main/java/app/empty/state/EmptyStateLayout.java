/*
 * Empty-state holder that fills the image, title and button of the timeline_layout_callback layout
 * from resource ids given at construction. An id of 0 means none was given, and bindView then
 * falls back per widget.
 */
package app.empty.state;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.push.notify.NewsUtils;
import app.ui.base.BaseHolder;

import com.transsnet.news.more.gh.R;

/**
 * Default layout for an empty state.
 */
public class EmptyStateLayout extends BaseHolder {

    /**
     * Resource ids kept as given; bindView treats 0 in any of them as unset.
     */
    public int titleRes;
    public int buttonRes;
    public int imageRes;


    public EmptyStateLayout(@DrawableRes int imageRes, @StringRes int titleRes,
                            @StringRes int buttonRes) {
        this.titleRes = titleRes;
        this.buttonRes = buttonRes;
        this.imageRes = imageRes;
    }

    @Override
    public void bindView(Context context, View rootView) {
        ImageView imageView = rootView.findViewById(R.id.empty_img);
        TextView title = rootView.findViewById(R.id.title);
        TextView btn = rootView.findViewById(R.id.btn);
        // With imageRes 0 the image view is left as the layout defines it.
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        if (titleRes != 0) {
            title.setText(titleRes);
        } else {
            // Without a title resource the text is one of two strings, picked by whether NewsUtils
            // reports a network connection at the moment bindView runs.
            boolean netWorkConnected = NewsUtils.isNetworkConnected(context);
            title.setText(context.getResources().getString(netWorkConnected ? R.string.withdraw_error3
                    : R.string.check_connection_try));
        }

        if (buttonRes != 0) {
            btn.setText(buttonRes);
        } else {
            // INVISIBLE rather than GONE, so the hidden button still takes up its space in the
            // layout.
            btn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.timeline_layout_callback;
    }


}
