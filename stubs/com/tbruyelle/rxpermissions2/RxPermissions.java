// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions), which no registry here serves:
// just the members the app calls. Like the library, it asks the system for the permissions not
// yet granted through a headless fragment and answers once the user has decided.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public RxPermissions(Fragment fragment) {
        this(fragment.requireActivity());
    }

    public boolean isGranted(String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * One answer for all the permissions: true when every one is granted.
     */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(permission -> permission.granted).toObservable();
    }

    /**
     * One Permission for each permission asked for, in the order asked.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                if (!isGranted(name)) {
                    missing.add(name);
                }
            }
            if (missing.isEmpty()) {
                return Observable.fromArray(permissions).map(name -> new Permission(name, true, false));
            }
            PublishSubject<Permission> answers = requestFragment().ask(missing.toArray(new String[0]));
            return answers.toList().flatMapObservable(asked -> Observable.fromArray(permissions).map(name -> {
                for (Permission answer : asked) {
                    if (answer.name.equals(name)) {
                        return answer;
                    }
                }
                return new Permission(name, true, false);
            }));
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * The headless fragment that asks the system and hands each answer on.
     */
    public static class RequestFragment extends Fragment {
        private PublishSubject<Permission> answers;

        PublishSubject<Permission> ask(String[] permissions) {
            answers = PublishSubject.create();
            requestPermissions(permissions, 42);
            return answers;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != 42 || answers == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                answers.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
            answers.onComplete();
        }
    }
}
