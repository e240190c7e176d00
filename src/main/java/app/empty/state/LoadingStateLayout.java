/*
 * Holder for the timeline_layout_loading layout that binds no data, and returns false from
 * isInteractive and true from isVisibleOnEmpty.
 */
package app.empty.state;

import android.content.Context;
import android.view.View;

import app.ui.base.BaseHolder;

import com.transsnet.news.more.gh.R;

/**
 * To show loading state
 *
 */
public class LoadingStateLayout extends BaseHolder {


    @Override
    public int getLayoutRes() {
        return R.layout.timeline_layout_loading;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean isVisibleOnEmpty(Context context, View rootView) {
        return true;
    }

}
