package app.ui.placeholder;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * "Nothing related" placeholder with the caller's title; a tap asks for a retry.
 */
public class NoRelatedItemBinder extends EmptyStateNoAction {
  public NoRelatedItemBinder(@StringRes int titleRes) {
    super(titleRes);
  }

  public NoRelatedItemBinder(@DrawableRes int imageRes, @StringRes int titleRes, @StringRes int buttonRes) {
    super(imageRes, titleRes, buttonRes);
  }
}
