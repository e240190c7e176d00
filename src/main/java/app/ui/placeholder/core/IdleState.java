package app.ui.placeholder.core;

import app.ui.base.BaseHolder;

/**
 * The content state: showing it hides every placeholder and shows the wrapped view.
 */
public class IdleState extends BaseHolder {

    @Override
    public int getLayoutRes() {
        return 0;
    }
}
