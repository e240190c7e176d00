/*
 * Log-in span handler for the phone number field. It reads the typed number, hides the keyboard
 * and empties the fragment back stack, with the shared static skipEnterAnimation flag set to true
 * only during the pop. It then opens EnterPasswordFragment with that number.
 */
package app.account.verify;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.push.notify.NewsUtils;
import app.telephony.signal.ColorTextBuilder;

import com.fentedex.news.auth.account.EnterMobileFragment;
import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.fentedex.news.base.NewsBaseFragment;

public class MobileLoginActionListener implements ColorTextBuilder.ColorSpanListener {
    public final EnterMobileFragment fragment;

    public MobileLoginActionListener(EnterMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        String mobile = fragment.mobileInput.getText().toString();
        NewsUtils.hideKeyboard(fragment.mobileInput);
        // flag is raised only while the whole back stack is popped
        NewsBaseFragment.skipEnterAnimation = true;
        // Popping every entry synchronously before the replace leaves the password screen as the
        // only content, with no back stack entry to return to.
        fragment.getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        NewsBaseFragment.skipEnterAnimation = false;
        Fragment passwordFragment = new EnterPasswordFragment();
        Bundle args = new Bundle();
        // Unlike EmailLoginActionListener, this leaves is_email unset and passes only the number.
        args.putString("mobile", mobile);
        passwordFragment.setArguments(args);
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, passwordFragment)
                .commitAllowingStateLoss();
    }
}
