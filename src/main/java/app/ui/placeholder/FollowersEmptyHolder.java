/*
 * Placeholder holder that only supplies the layout_callback_followers layout.
 */
package app.ui.placeholder;

import app.ui.base.BaseHolder;

import com.transsnet.news.more.gh.R;

public class FollowersEmptyHolder extends BaseHolder {
  @Override
  public int getLayoutRes() {
    return R.layout.layout_callback_followers;
  }
}
