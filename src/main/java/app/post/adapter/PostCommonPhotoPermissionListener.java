/*
 * Handles the result of the photo permission request on the common post screen. When the
 * permission is granted, the photo radio button is checked. When it is denied and the system no
 * longer offers a rationale, which typically follows a "don't ask again" choice, a dialog explains
 * the need for the permission and offers a cancel action and a go-to-app action. A denial that
 * still allows a rationale does nothing, so the button stays unchecked. Completion, errors and
 * subscription callbacks are all ignored.
 */
package app.post.adapter;

import android.os.Bundle;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentManager;

import com.fentedex.common.widget.CommonDialogFragment;
import com.news.publication.ui.PostCommonActivity;
import com.news.publication.ui.PostCommonActivity$clickRbPhoto$1$onNext$1;
import com.news.publication.ui.PostCommonActivity$clickRbPhoto$1$onNext$2;

import com.tbruyelle.rxpermissions2.Permission;
import app.StringIds;
import app.ViewIds;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class PostCommonPhotoPermissionListener implements Observer {
    public final PostCommonActivity activity;

    public PostCommonPhotoPermissionListener(PostCommonActivity postCommonActivity) {
        this.activity = postCommonActivity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object permissionResult) {
        // The emitted item must be an RxPermissions Permission. Its granted and rationale flags
        // choose the branch below.
        Permission permissionResult2 = (Permission) permissionResult;
        boolean z2 = permissionResult2.granted;
        if (z2) {
            RadioButton radioButton = (RadioButton) this.activity.getViewById(ViewIds.rb_photo);
            radioButton.setChecked(true);
        } else if (!z2 && !permissionResult2.shouldShowRequestPermissionRationale) {
            // Denied without rationale: show a dialog with cancel and go-to-app buttons
            String string = this.activity.getString(StringIds.post_permission_toast);
            String string2 = this.activity.getString(StringIds.post_cancel);
            PostCommonActivity$clickRbPhoto$1$onNext$1 postCommonActivity$clickRbPhoto$1$onNext$1 = new PostCommonActivity$clickRbPhoto$1$onNext$1();
            String string3 = this.activity.getString(StringIds.post_goto_app);
            // The go-to-app listener is built with this observer as its argument, while the cancel
            // listener takes no arguments.
            PostCommonActivity$clickRbPhoto$1$onNext$2 postCommonActivity$clickRbPhoto$1$onNext$2 = new PostCommonActivity$clickRbPhoto$1$onNext$2(this);
            FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
            CommonDialogFragment dialogFragment = new CommonDialogFragment();
            // The dialog takes its message, button texts and listeners from these argument keys.
            // The listeners are stored as Parcelables so they survive if the fragment is
            // recreated.
            Bundle bundle = new Bundle();
            bundle.putString("STRING_TITLE", null);
            bundle.putString("STRING_MSG", string);
            bundle.putString("STRING_OK", string3);
            bundle.putParcelable("ONOKCLICKLISTENER", postCommonActivity$clickRbPhoto$1$onNext$2);
            bundle.putString("STRING_CANCEL", string2);
            bundle.putParcelable("ONCANCELCLICKLISTENER", postCommonActivity$clickRbPhoto$1$onNext$1);
            bundle.putBoolean("canceledOnTouchOutside", true);
            bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null);
            bundle.putParcelable("ONDISMISSLISTENER", null);
            dialogFragment.setArguments(bundle);
            // The dialog is added with no container under the tag change_language, the same tag
            // the video listener uses. commitAllowingStateLoss lets this run after the activity
            // has saved its state, at the risk of the dialog being lost on restore.
            supportFragmentManager.beginTransaction().add(dialogFragment, "change_language").commitAllowingStateLoss();
        }
    }
}
