/*
 * Handles a tap on the clickable log-in span in the email field's error text. It reads the typed
 * email, hides the keyboard and empties the activity's whole fragment back stack. It then shows a
 * fresh EnterPasswordFragment for that email. NewsBaseFragment.skipEnterAnimation is static and
 * shared, so it must go back to false right after the pop.
 */
package app.account.verify;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.push.notify.NewsUtils;
import app.telephony.signal.ColorTextBuilder;

import com.fentedex.news.auth.account.EnterEmailFragment;
import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.fentedex.news.base.NewsBaseFragment;

public class EmailLoginActionListener implements ColorTextBuilder.ColorSpanListener {
    public final EnterEmailFragment fragment;

    public EmailLoginActionListener(EnterEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        String email = fragment.emailInput.getText().toString();
        NewsUtils.hideKeyboard(fragment.emailInput);
        // flag is raised only while the whole back stack is popped
        NewsBaseFragment.skipEnterAnimation = true;
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry synchronously. The replace
        // below is also not added to the back stack, so the password screen has no earlier entry
        // to return to.
        fragment.getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        NewsBaseFragment.skipEnterAnimation = false;
        Fragment passwordFragment = new EnterPasswordFragment();
        Bundle args = new Bundle();
        // The email goes under the "mobile" key used by the phone flow, with is_email set true to
        // tell the two apart.
        args.putString("mobile", email);
        args.putBoolean("is_email", true);
        passwordFragment.setArguments(args);
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, passwordFragment)
                .commitAllowingStateLoss();
    }
}
