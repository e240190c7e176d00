/*
 * EmptyState showing the net_error image, a timeout message and a retry button.
 */
package app.ui.placeholder;

import com.transsnet.news.more.gh.R;

public class TimeoutState extends EmptyState {

  public TimeoutState() {
    super(R.drawable.net_error, R.string.time_out, R.string.retry);
  }
}
