/*
 * Placeholder holder that shows the empty_post layout and binds nothing into it.
 */
package app.ui.placeholder;

import android.content.Context;
import android.view.View;

import app.ui.base.BaseHolder;

import com.transsnet.news.more.gh.R;

public class EmptyPostHolder extends BaseHolder {
  @Override
  public int getLayoutRes() {
    return R.layout.empty_post;
  }

  @Override
  public void bindView(Context context, View view) {
  }
}
