/*
 * EmptyState variant whose isVisibleOnEmpty returns false. Its one-argument constructor supplies
 * only a title.
 */
package app.ui.placeholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.transsnet.news.more.gh.R;

public class EmptyStateNoAction extends EmptyState {
  /**
   * An image id of 0 keeps the layout's image, and the button always gets the refresh label.
   */
  public EmptyStateNoAction(int titleRes) {
    super(0, titleRes, R.string.refresh);
  }

  public EmptyStateNoAction(@DrawableRes int imageRes, @StringRes int titleRes, @StringRes int buttonRes) {
    super(imageRes, titleRes, buttonRes);
  }

  @Override
  public boolean isVisibleOnEmpty(Context context, View view) {
    return false;
  }
}
