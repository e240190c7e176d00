/*
 * Retrofit callback for an account-info request made by UserCenterHolder, which fills that
 * holder's tip text for another user's profile. It does nothing once the owning holder has been
 * destroyed. On a successful reply it writes a formatted tip into owner.notMeTip, using the
 * nickname when present and otherwise a shortened form of the holder's userId.
 */
package app.ui.placeholder;

import android.text.TextUtils;
import android.widget.TextView;

import app.base.BaseApplication;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountInfoCallback implements Callback<BaseResponse<AccountInfo>> {

  public final UserCenterHolder owner;

  public AccountInfoCallback(UserCenterHolder owner) {
    this.owner = owner;
  }

  @Override
  public void onResponse(Call<BaseResponse<AccountInfo>> call,
      Response<BaseResponse<AccountInfo>> response) {
    // onDestroy sets this flag, so a reply that arrives after the holder is torn down is dropped
    // rather than touching its views.
    if (this.owner.destroyed) {
      return;
    }
    if (response.isSuccessful()) {
      BaseResponse<AccountInfo> info = response.body();
      // Only a body with bizCode 10000 and non-null data updates the tip. Any other reply leaves
      // the text unchanged.
      if (info != null && info.bizCode == 10000 && info.data != null) {
        AccountInfo accountInfo = info.data;
        String nikeName = accountInfo.nickname;
        // An empty or null nickname falls back to NewsUtils.shortenId of the holder's userId.
        String finalName = TextUtils.isEmpty(nikeName) ? NewsUtils.shortenId(
            this.owner.userId) : nikeName;
        TextView tip = this.owner.notMeTip;
        tip.setText(
            BaseApplication.instance.getString(R.string.user_has_no_post_tip, finalName));
      }
    }
  }

  /**
   * Failures are ignored, so the tip keeps whatever text the layout or an earlier reply left.
   */
  @Override
  public void onFailure(Call<BaseResponse<AccountInfo>> call, Throwable t) {

  }
}
