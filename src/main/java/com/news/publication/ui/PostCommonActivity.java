/*
 * Hosts a post editor with four tabs in a radio group, each backed by its own fragment in one
 * container. onCreate picks the first tab from the content_type extra, or for shared text from
 * whether it looks like a URL. Checking a tab runs onCheckedChanged, which hides every tab
 * fragment and then shows or lazily creates the chosen one, passing the intent extras as
 * arguments. The four fragment fields are shared state read or filled by onBackPressed,
 * hideAllFragments and the restore loop in onCreate. Photo and video clicks also pass through
 * storage permission requests, and a switch popup is scheduled once on first launch.
 */
package com.news.publication.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.LayoutIds;
import app.ViewIds;
import com.tbruyelle.rxpermissions2.RxPermissions;
import app.post.adapter.PostCommonPhotoPermissionListener;
import app.post.adapter.PostCommonVideoPermissionListener;
import app.post.adapter.PostModeConsumer;
import app.post.adapter.PopupShowRunnable2;
import app.post.adapter.ThrowableIgnoreConsumer;
import app.rx.SharedPrefsHelper;
import kotlin.text.StringsKt;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.news.publication.widget.PostSmoothInputLayout;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PostCommonActivity extends BaseAccountAuthenticatorActivity implements RadioGroup.OnCheckedChangeListener, PostSmoothInputLayout.OnKeyboardChangeListener, View.OnClickListener {

    /**
     * Each field stays null until its tab is first selected, or until it is restored from the
     * fragment manager after recreation.
     */
    public BasePostFragment linkFragment;
    public BasePostFragment textFragment;
    public BasePostFragment photoFragment;
    public BasePostFragment videoFragment;

    /**
     * Loose URL check for shared text: an optional scheme, at least one dotted host part, and an
     * optional path. "&amp;" is literal here, so '&', 'a', 'm', 'p' and ';' are all allowed.
     * matches() needs the whole text, so "example.com/a" passes and "see example.com" does not.
     */
    public final Pattern linkPattern = Pattern.compile("((http|ftp|https)://)?[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-.,@?^=%&amp;:/~+#]*[\\w\\-@?^=%&amp;/~+#])?");

    /**
     * Opens the system app details settings screen for the given activity's package.
     */
    public final void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        // Only the fragment of the checked tab is asked, and it returns true when it handled the
        // back press itself.
        RadioGroup radioGroup = (RadioGroup) getViewById(ViewIds.radio_group);
        int checkedId = radioGroup.getCheckedRadioButtonId();
        boolean back = false;
        if (checkedId == ViewIds.rb_link) {
            BasePostFragment fragment = linkFragment;
            back = fragment != null ? fragment.onBackPressed() : false;
        } else if (checkedId == ViewIds.rb_text) {
            BasePostFragment fragment = textFragment;
            back = fragment != null ? fragment.onBackPressed() : false;
        } else if (checkedId == ViewIds.rb_photo) {
            BasePostFragment fragment = photoFragment;
            back = fragment != null ? fragment.onBackPressed() : false;
        } else if (checkedId == ViewIds.rb_video) {
            BasePostFragment fragment = videoFragment;
            back = fragment != null ? fragment.onBackPressed() : false;
        }
        // With no checked tab, no fragment yet or a false answer, the back press goes to the base
        // activity as usual.
        if (!back) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every branch repeats the same steps for its tab. It hides every existing tab fragment,
        // then shows the cached one or creates it, and commits all of that as one transaction so
        // only one tab is visible.
        if (checkedId == ViewIds.rb_link) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            hideAllFragments(ft);
            BasePostFragment fragment = linkFragment;
            // On first selection the fragment gets the activity's intent extras as arguments, so
            // shared text reaches it, and is added to the container.
            if (fragment == null) {
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                linkFragment = new PostLinkFragment();
                linkFragment.setArguments(bundle);
                ft.add(ViewIds.container, linkFragment);
            } else {
                ft.show(fragment);
            }
            // commitAllowingStateLoss lets a tab switch happen even after state saving, at the
            // cost of that change not being saved.
            ft.commitAllowingStateLoss();
        } else if (checkedId == ViewIds.rb_text) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            hideAllFragments(ft);
            BasePostFragment fragment = textFragment;
            if (fragment == null) {
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                textFragment = new PostTextFragment();
                textFragment.setArguments(bundle);
                ft.add(ViewIds.container, textFragment);
            } else {
                ft.show(fragment);
            }
            ft.commitAllowingStateLoss();
        } else if (checkedId == ViewIds.rb_photo) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            hideAllFragments(ft);
            BasePostFragment fragment = photoFragment;
            if (fragment == null) {
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                photoFragment = new PostPhotosFragment();
                photoFragment.setArguments(bundle);
                ft.add(ViewIds.container, photoFragment);
            } else {
                ft.show(fragment);
            }
            ft.commitAllowingStateLoss();
        } else if (checkedId == ViewIds.rb_video) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            hideAllFragments(ft);
            BasePostFragment fragment = videoFragment;
            if (fragment == null) {
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                videoFragment = new PostVideoFragment();
                videoFragment.setArguments(bundle);
                ft.add(ViewIds.container, videoFragment);
            } else {
                ft.show(fragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.post_activity_post_common);

        // After recreation the fragment manager has already restored the tab fragments, so their
        // references are picked back up by type. Without this, selecting a tab would add a second
        // copy to the container.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof PostLinkFragment) {
                    linkFragment = (PostLinkFragment) f;
                } else if (f instanceof PostTextFragment) {
                    textFragment = (PostTextFragment) f;
                } else if (f instanceof PostPhotosFragment) {
                    photoFragment = (PostPhotosFragment) f;
                } else if (f instanceof PostVideoFragment) {
                    videoFragment = (PostVideoFragment) f;
                }
            }
        }

        ((RadioGroup) getViewById(ViewIds.radio_group)).setOnCheckedChangeListener(this);
        ((RadioGroup) getViewById(ViewIds.radio_group)).setOnClickListener(this);

        // The checked-change listener is already set, so each setChecked below runs
        // onCheckedChanged and builds that tab's fragment. A missing extra gives -1, which asks
        // for storage permission; PostModeConsumer gets the result and ThrowableIgnoreConsumer
        // gets any error.
        int type = getIntent().getIntExtra("content_type", -1);
        if (type == -1) {
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new PostModeConsumer(this), ThrowableIgnoreConsumer.INSTANCE);
        } else {
            // Types 1 to 4 select the link, text, photo and video tabs; any other value selects
            // none.
            switch (type) {
                case 2: {
                    RadioButton rb = (RadioButton) getViewById(ViewIds.rb_text);
                    rb.setChecked(true);
                    break;
                }
                case 3: {
                    RadioButton rb = (RadioButton) getViewById(ViewIds.rb_photo);
                    rb.setChecked(true);
                    break;
                }
                case 4: {
                    RadioButton rb = (RadioButton) getViewById(ViewIds.rb_video);
                    rb.setChecked(true);
                    break;
                }
                case 1: {
                    RadioButton rb = (RadioButton) getViewById(ViewIds.rb_link);
                    rb.setChecked(true);
                    break;
                }
                case 12: {
                    // Shared text: open the link tab if it looks like a URL, otherwise the text tab
                    String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
                    // Without the text extra no tab is checked.
                    if (text != null) {
                        // Newlines are removed before matching, so "example.com/\nnews" is tested
                        // as "example.com/news" and opens the link tab.
                        text = StringsKt.replace(text, "\n", "", false);
                        Matcher matcher = linkPattern.matcher(text);

                        if (matcher.matches()) {
                            RadioButton rb = (RadioButton) getViewById(ViewIds.rb_link);
                            rb.setChecked(true);
                        } else {
                            RadioButton rb = (RadioButton) getViewById(ViewIds.rb_text);
                            rb.setChecked(true);
                        }
                    }
                    break;
                }
            }
        }
        // Clicks on these photo and video views go through FakeRadioClickListener to the matching
        // storage permission request.
        getViewById(ViewIds.fake_rb_photo).setOnClickListener(new FakeRadioClickListener(0, this));
        getViewById(ViewIds.fake_rb_video).setOnClickListener(new FakeRadioClickListener(1, this));

        FrameLayout contaiter = (FrameLayout) getViewById(ViewIds.radio_container);
        SharedPreferences sp = SharedPrefsHelper.getNewsPrefs();
        // The flag defaults to true and is written false right away, so the switch popup is
        // inflated and scheduled only on the first launch that reaches here.
        boolean showSwitch = sp.getBoolean("fist_post_switch", true);
        if (showSwitch) {
            SharedPrefsHelper.getNewsPrefs().edit().putBoolean("fist_post_switch", false).apply();

            LayoutInflater inflater = LayoutInflater.from(this);
            View popSwitchView = inflater.inflate(LayoutIds.post_pop_switch, null);

            if (contaiter != null) {
                // Posted so the runnable runs after the container is laid out; if the container is
                // missing, nothing is scheduled.
                contaiter.post(new PopupShowRunnable2(this, popSwitchView, contaiter));
            }
        }
    }

    /**
     * Built as a field initializer with this activity, so it already exists when onCreate uses it
     * for the -1 case.
     */
    public final RxPermissions permissions = new RxPermissions(this);

    /**
     * Builds a fresh requester for the activity and asks for WRITE_EXTERNAL_STORAGE. requestEach
     * emits one result per permission, and PostCommonPhotoPermissionListener handles it.
     */
    public static final void requestStorageForPhoto(PostCommonActivity activity) {
        RxPermissions permissionRequester = new RxPermissions(activity);
        String[] strArr = new String[1];
        strArr[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
        permissionRequester.requestEach(strArr).subscribe(new PostCommonPhotoPermissionListener(activity));
    }
    /**
     * Same request as the photo path, but the results go to PostCommonVideoPermissionListener.
     */
    public static final void requestStorageForVideo(PostCommonActivity activity) {
        RxPermissions permissionRequester = new RxPermissions(activity);
        String[] strArr = new String[1];
        strArr[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
        permissionRequester.requestEach(strArr).subscribe(new PostCommonVideoPermissionListener(activity));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSoftInputChanged(boolean open) {
        // Hides the tab bar container while the keyboard is open and shows it again once the
        // keyboard closes.
        if (open) {
            FrameLayout container = (FrameLayout) getViewById(ViewIds.radio_container);
            container.setVisibility(View.GONE);
        } else {
            FrameLayout container = (FrameLayout) getViewById(ViewIds.radio_container);
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a hide step to the caller's transaction for each tab fragment created so far, skipping
     * tabs not yet built. The caller commits.
     */
    public final void hideAllFragments(FragmentTransaction ft) {
        if (linkFragment != null) {
            ft.hide(linkFragment);
        }

        if (textFragment != null) {
            ft.hide(textFragment);
        }

        if (photoFragment != null) {
            ft.hide(photoFragment);
        }

        if (videoFragment != null) {
            ft.hide(videoFragment);
        }
    }

    public HashMap viewCache;

    /**
     * Looks each view up once and caches it by id. A missing view is stored as null, which reads
     * back like an absent entry, so it is searched for again on the next call.
     */
    public View getViewById(int id) {
        if (viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
