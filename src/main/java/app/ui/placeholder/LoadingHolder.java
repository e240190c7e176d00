/*
 * Non-interactive loading placeholder, shown on empty, that binds a LoadingImage from
 * layout_loading.
 */
package app.ui.placeholder;

import android.content.Context;
import android.view.View;

import app.ui.base.BaseHolder;

import com.fentedex.news.widget.LoadingImage;
import com.transsnet.news.more.gh.R;

public class LoadingHolder extends BaseHolder {
  public LoadingImage loadingView;
  /**
   * -1 means "not set". Any other value assigned before bindView is passed to setmShaderColor, so
   * -1 itself can never be applied.
   */
  public int shaderColor = -1;

  @Override
  public int getLayoutRes() {
    return R.layout.layout_loading;
  }

  @Override
  public void bindView(Context context, View view) {
    loadingView = view.findViewById(R.id.loading_progress);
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
