// Stand-in for Matisse (com.zhihu.android:matisse, with the fork's MatisseFragment), which no
// registry here serves: just the members the app calls. The library's picker screen, which
// SelectionCreator.forResult opens: the picker over the device's media, the picks as its result.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class MatisseActivity extends FragmentActivity implements MatisseFragment.OnSelectionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            MatisseFragment picker = new MatisseFragment();
            picker.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commit();
        }
    }

    @Override
    public void onSelection(Intent data) {
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
