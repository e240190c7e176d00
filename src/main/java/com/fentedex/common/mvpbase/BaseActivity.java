/*
 * Builds the presenter and model for an activity from the two type arguments its subclass
 * declares. onCreate creates each one by reflection through a no-argument constructor and links
 * both to this view through attachModelView. onDestroy detaches the presenter and then disposes
 * it, so a subclass must name concrete classes for both type arguments.
 */
package com.fentedex.common.mvpbase;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.base.common.toast.ToastUtils;

import java.lang.reflect.ParameterizedType;

public class BaseActivity<T extends BasePresenter, M extends BaseModel> extends AppCompatActivity implements BaseView {

    public T mPresenter;
    public M mModel;

    /**
     * Walks up from the runtime class until the parent is BaseActivity or one of its supertypes,
     * then returns the class just below it, whose generic superclass holds the type arguments.
     */
    private Class getChildClass(Class childClass) {
        Class superClass = childClass.getSuperclass();
        if (superClass != null) {
            if (superClass.isAssignableFrom(BaseActivity.class)) {
                return childClass;
            } else {
                return getChildClass(superClass);
            }
        }
        return null;
    }

    private <T> T getT(Object object, int index) {
        Class childClass = getChildClass(object.getClass());
        try {
            ParameterizedType type = (ParameterizedType) childClass.getGenericSuperclass();
            // For Foo extends BaseActivity<FooPresenter, FooModel>, index 0 yields new
            // FooPresenter() and index 1 new FooModel(); any exception, including a superclass
            // without type arguments, is printed and gives null.
            return ((Class<T>) type.getActualTypeArguments()[index]).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter assigned before this point is kept, while the model is always created anew.
        if (mPresenter == null) {
            mPresenter = this.getT(this, 0);
        }
        mModel = this.getT(this, 1);
        // Needs a non-null presenter, so both type arguments must resolve.
        mPresenter.attachModelView(mModel, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDettach();
        mPresenter.dispose();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
