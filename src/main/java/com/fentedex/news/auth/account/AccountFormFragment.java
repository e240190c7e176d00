package com.fentedex.news.auth.account;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseApplication;
import app.push.notify.NewsUtils;

import com.fentedex.news.base.NewsBaseFragment;
import com.transsnet.news.more.gh.R;

/**
 * Shared handling of the account screens: back, close, a tap outside the inputs, and the error
 * dialog.
 */
public abstract class AccountFormFragment extends NewsBaseFragment implements View.OnClickListener {

    /** The screen's main button was tapped. */
    abstract void submit();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            getActivity().onBackPressed();
        } else if (id == R.id.close) {
            getActivity().finish();
        } else if (id == R.id.fragment_root) {
            NewsUtils.hideKeyboard(v);
        } else {
            submit();
        }
    }

    /** Binds back, close and the root; back shows only when there is a screen to go back to. */
    final void bindFrame(View root) {
        root.setOnClickListener(this);
        View back = root.findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setVisibility(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
        View close = root.findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(this);
        }
    }

    /** The message, else "something went wrong" or "no connection". */
    public final void showErrorMessage(String message) {
        final Dialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(!TextUtils.isEmpty(message) ? message : getString(NewsUtils.isNetworkConnected(BaseApplication.instance) ? R.string.wrong : R.string.no_connectivity))
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public final void showNetworkErrorDialog() {
        showErrorMessage(null);
    }
}
