/*
 * Decides what happens once an account is picked before posting. A null account does nothing. If
 * the shared AccountHelper holds an empty nickname, the nickname screen opens. Otherwise the post
 * is sent through the fragment's companion helper.
 */
package app.post.adapter;

import android.accounts.Account;
import android.content.Intent;
import android.text.TextUtils;

import app.account.AccountHelper;
import app.account.AccountSelectListener;
import com.fentedex.common.activity.NicknameActivity;
import com.news.publication.ui.BasePostFragment;

public final class AccountLoginListener implements AccountSelectListener {
    public final BasePostFragment fragment;

    public AccountLoginListener(BasePostFragment basePostFragment) {
        this.fragment = basePostFragment;
    }

    @Override
    public final void onAccountSelected(Account account, boolean z2) {
        // The boolean argument is never read, so only whether an account is present decides the
        // outcome.
        if (account != null) {
            AccountHelper accountHelper = AccountHelper.getInstance();
            // A nickname is required before posting
            if (TextUtils.isEmpty(accountHelper.nickName)) {
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), NicknameActivity.class));
            } else {
                BasePostFragment.Companion.sendPost(this.fragment);
            }
        }
    }
}
