package app.ui.placeholder;

import androidx.annotation.StringRes;

/**
 * Empty list placeholder; a tap asks for a retry. Without a title the layout's own text shows.
 */
public class EmptyItemBinder extends EmptyStateNoAction {
  public EmptyItemBinder() {
    super(0, 0, 0);
  }

  public EmptyItemBinder(@StringRes int titleRes) {
    super(titleRes);
  }
}
