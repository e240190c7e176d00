/*
 * An EmptyState built from caller-chosen image, title and button resources whose isVisibleOnEmpty
 * always answers false.
 */
package app.ui.placeholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ConfigurableEmptyState extends EmptyState {
  public ConfigurableEmptyState(@DrawableRes int imageRes, @StringRes int titleRes, @StringRes int buttonRes) {
    super(imageRes, titleRes, buttonRes);
  }

  /**
   * Fixed false answer, unlike the loading holders, which return true.
   */
  @Override
  public boolean isVisibleOnEmpty(Context context, View view) {
    return false;
  }
}
