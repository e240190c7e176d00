/*
 * Runs when an account has been chosen for posting. A null account is ignored; otherwise the
 * shared AccountHelper's nickname decides whether NicknameActivity opens or
 * BasePostActivity.submitPost is called with the account.
 */
package app.post.adapter;

import android.accounts.Account;
import android.content.Intent;
import android.text.TextUtils;

import app.account.AccountHelper;
import app.account.AccountSelectListener;

import com.fentedex.common.activity.NicknameActivity;
import com.news.publication.ui.BasePostActivity;

public final class PostAccountSelectListener implements AccountSelectListener {
    public final BasePostActivity activity;

    public PostAccountSelectListener(BasePostActivity activity) {
        this.activity = activity;
    }

    // Users without a nickname are asked to set one before the post is submitted.
    @Override
    public final void onAccountSelected(Account account, boolean isNew) {
        if (account != null) {
            AccountHelper helper = AccountHelper.getInstance();
            if (TextUtils.isEmpty(helper.nickName)) {
                // This path only starts NicknameActivity, and submitPost is not called on it.
                activity.startActivity(new Intent(activity, NicknameActivity.class));
            } else {
                BasePostActivity.submitPost(activity, account);
            }
        }
    }
}
