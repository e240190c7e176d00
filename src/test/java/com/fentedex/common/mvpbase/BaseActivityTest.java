/*
 * Declares the smallest Model, Presenter and Activity the MVP base allows, then runs the activity
 * through its lifecycle. BaseActivity must create a presenter and a model from its type arguments,
 * give the model to the presenter, and attach itself as the view. On destroy it must detach the
 * view and dispose work that was registered with addDisposable.
 */
package com.fentedex.common.mvpbase;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Public static nested classes with no constructors, so each has a public no-argument
     * constructor.
     */
    public static class Model implements BaseModel {
    }

    public static class Presenter extends BasePresenter<Model, BaseView> {
    }

    public static class Screen extends BaseActivity<Presenter, Model> {
    }

    @Test
    public void buildsPresenterAndModelFromTheTypeArgumentsAndLetsGoOnDestroy() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertTrue(screen.mPresenter instanceof Presenter);
        assertSame(screen.mModel, screen.mPresenter.model);
        assertSame(screen, screen.mPresenter.getView());
        Disposable work = Disposables.empty();
        screen.mPresenter.addDisposable(work);

        // Runs the full pause, stop and destroy sequence; only after destroy are the view and the
        // disposable released.
        controller.pause().stop().destroy();
        assertNull(screen.mPresenter.getView());
        assertTrue(work.isDisposed());
    }
}
