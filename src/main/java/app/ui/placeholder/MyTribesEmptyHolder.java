/*
 * Empty-state holder for a user's tribes list. It shows an action button only when the listed user
 * is the account held by AccountHelper. Tapping the button reopens MainActivity with extras that
 * pick navigation item 1 and the "tribes" channel.
 */
package app.ui.placeholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.account.AccountHelper;
import app.ui.base.BaseHolder;

import com.fentedex.news.activity.MainActivity;
import com.transsnet.news.more.gh.R;

public class MyTribesEmptyHolder extends BaseHolder {

  public String userId;

  public MyTribesEmptyHolder(String userId) {
    this.userId = userId;
  }

  @Override
  public void bindView(Context context, View view) {
    TextView button = view.findViewById(R.id.tv_btn);
    // The layout may lack tv_btn, in which case nothing is bound.
    if (button != null) {
      // TextUtils.equals treats two nulls as equal, so a null userId matches a null current
      // account id.
      button.setVisibility(TextUtils.equals(AccountHelper.getInstance().userId,userId) ? View.VISIBLE :View.GONE);
      button.setOnClickListener(v -> {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
        intent.putExtra("default_channel_item", "tribes");
        // With CLEAR_TOP, an existing MainActivity in the task is reused and every activity above
        // it is finished, instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
      });
    }
  }

  @Override
  public int getLayoutRes() {
    return R.layout.layout_my_tribes_empty;
  }
}
