/*
 * EmptyState showing the oops image, or a caller-given image, with the withdraw_error3 text and a
 * retry button.
 */
package app.ui.placeholder;

import androidx.annotation.DrawableRes;

import com.transsnet.news.more.gh.R;

public class OopsState extends EmptyState {
  public OopsState() {
    super(R.drawable.oops, R.string.withdraw_error3, R.string.retry);
  }

  public OopsState(@DrawableRes int imageRes) {
    super(imageRes, R.string.withdraw_error3, R.string.retry);
  }
}
