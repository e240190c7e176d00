/*
 * Non-interactive loading placeholder for comments, shown on empty, that binds a LoadingImage from
 * layout_comment_loading.
 */
package app.ui.placeholder;

import android.content.Context;
import android.view.View;

import app.ui.base.BaseHolder;

import com.fentedex.news.widget.LoadingImage;
import com.transsnet.news.more.gh.R;

public class LoadingCommentHolder extends BaseHolder {
  public LoadingImage loadingView;
  /**
   * -1 works as "not set". Callers assign another value before binding to have it passed to
   * setmShaderColor, so -1 itself can never be applied.
   */
  public int shaderColor = -1;

  @Override
  public int getLayoutRes() {
    return R.layout.layout_comment_loading;
  }

  @Override
  public void bindView(Context context, View view) {
    loadingView = view.findViewById(R.id.loading_progress);
    // The check runs at bind time, so a change made after bindView has no effect until the next
    // bind.
    if (shaderColor != -1) {
      loadingView.setmShaderColor(shaderColor);
    }
  }

  @Override
  public boolean isInteractive() {
    return false;
  }

  @Override
  public boolean isVisibleOnEmpty(Context context, View view) {
    return true;
  }
}
