package com.fentedex.news.widget;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppBarLayoutBehaviorTest {

    @Test
    public void theBarCanAlwaysBeDragged() {
        AppBarLayout bar = new AppBarLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        // The drag callback is reached through the behaviour's public setter only, so ask it via a
        // fresh callback of the same kind the behaviours install.
        assertTrue(new app.ui.custom.AppBarDragCallback(new AppBarLayoutBehavior()).canDrag(bar));
        assertTrue(new app.ui.custom.WhlDragCallback(new WhlBehavior()).canDrag(bar));
    }
}
