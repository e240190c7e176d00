/*
 * EmptyState showing the net_error image, a network error hint and a retry button.
 */
package app.ui.placeholder;

import com.transsnet.news.more.gh.R;

public class NetErrorState extends EmptyState {

  public NetErrorState() {
    super(R.drawable.net_error, R.string.network_error_hint, R.string.retry);
  }
}
