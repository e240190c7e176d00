package com.fentedex.news.fragment;

import com.fentedex.news.base.NewsBaseFragment;

/**
 * A feed page that knows whether the user can see it: it must be resumed, be the page the user
 * looks at (user visible hint), have its host shown (hostVisible) and not be hidden. Each change
 * of that state is told to onFeedVisibilityChanged.
 */
public abstract class SmartBaseFragment extends NewsBaseFragment {

    /**
     * Whether the fragment that holds this page is shown to the user.
     */
    public boolean hostVisible = true;

    /**
     * Set while the host hides this page (another main tab is shown).
     */
    public boolean hidden;

    private boolean feedVisible;

    /**
     * Works out whether the page is seen now and reports a change.
     */
    public void updateVisibility() {
        boolean visible = isResumed() && getUserVisibleHint() && hostVisible && !hidden;
        if (visible != feedVisible) {
            feedVisible = visible;
            onFeedVisibilityChanged(visible);
        }
    }

    /**
     * Called when the page becomes seen (true) or stops being seen (false).
     */
    public void onFeedVisibilityChanged(boolean visible) {
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }
}
