/*
 * Hands a fragment's host activity ViewModelStore to callers as a no-argument Kotlin function. The
 * activity is looked up through requireActivity on every invoke, which throws if the fragment is
 * not attached at that moment.
 */
package com.fentedex.news.search.fragment;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Supplies the hosting activity's ViewModelStore. */
public final class SearchTopicsFragment$ActivityViewModelStoreProvider extends Lambda<Object> implements Function0<Object> {
    public final Fragment fragment;

    @Override
    public Object invoke() {
        ComponentActivity activity = this.fragment.requireActivity();
        return activity.getViewModelStore();
    }

    public SearchTopicsFragment$ActivityViewModelStoreProvider(Fragment fragment) {
        // super(0) gives the function an arity of zero, which matches invoke taking no arguments.
        super(0);
        this.fragment = fragment;
    }
}
