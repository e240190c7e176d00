package com.fentedex.common.mvpbase;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Binds its views once the view exists and loads its data only when it is first shown, so pages
 * kept off screen (in a pager) load nothing until the user reaches them.
 */
public abstract class LazyBaseFragment extends Fragment {
    public boolean dataLoaded;

    public abstract void initView(View view);

    public abstract void loadData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataLoaded = false;
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded && !isHidden()) {
            dataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A page added hidden is first shown here, after its onResume has passed.
        if (!hidden && !dataLoaded && isResumed()) {
            dataLoaded = true;
            loadData();
        }
    }
}
