/*
 * Inflates dialog_login. Only when the concrete subclass implements View.OnClickListener does it
 * register that subclass on each id in BUTTONS.
 */
package com.fentedex.news.auth.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.transsnet.news.more.gh.R;

/**
 * The login dialog's frame: the sign-up and sign-in choices, whose taps go to the subclass when it
 * listens for clicks.
 */
public class AccountBaseDialogFragment extends DialogFragment {
    /**
     * Each id here must exist in dialog_login. If one is missing, findViewById returns null and
     * the loop in onCreateView throws.
     */
    static final int[] BUTTONS = {R.id.close, R.id.login_in_btn, R.id.have_account, R.id.join_number_btn,
            R.id.img_login_facebook, R.id.img_login_google, R.id.img_login_email};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_login, container, false);
        // A subclass that does not implement the listener gets no button handlers at all.
        if (this instanceof View.OnClickListener) {
            for (int id : BUTTONS) {
                root.findViewById(id).setOnClickListener((View.OnClickListener) this);
            }
        }
        return root;
    }
}
