/*
 * Gives a fragment the same setup as BaseActivity, building its presenter and model by reflection.
 * onCreate reads the subclass's type arguments, creates both objects and attaches them to this
 * view. onDestroy detaches the presenter before disposing it.
 */
package com.fentedex.common.mvpbase;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.base.common.toast.ToastUtils;

import java.lang.reflect.ParameterizedType;

public abstract class BaseFragment<T extends BasePresenter, M extends BaseModel> extends LazyBaseFragment implements BaseView {

    public T mPresenter;
    public M mModel;

    private Class getChildClass(Class childClass) {
        Class superClass = childClass.getSuperclass();
        if (superClass != null) {
            if (superClass.isAssignableFrom(BaseFragment.class)) {
                return childClass;
            } else {
                return getChildClass(superClass);
            }
        }
        return null;
    }

    /**
     * Unlike BaseActivity.getT, a missing class or type gives null instead of an exception, and
     * the casts to T and M happen in onCreate.
     */
    private Object getT(Object object, int index) {
        try {
            Class childClass = getChildClass(object.getClass());
            ParameterizedType type = childClass != null ? (ParameterizedType) childClass.getGenericSuperclass() : null;
            if (type != null) {
                return ((Class) type.getActualTypeArguments()[index]).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are replaced on every onCreate, even if a presenter was set earlier.
        mPresenter = (T) getT(this, 0);
        mModel = (M) getT(this, 1);
        // Needs getT to have produced a presenter for index 0.
        mPresenter.attachModelView(mModel, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDettach();
        mPresenter.dispose();
    }

    @Override
    public void showToast(String message) {
        Context context = getContext();
        // getContext() returns null while the fragment is not attached to a host, so no toast is
        // shown then; fragments use the long duration.
        if (context != null) {
            ToastUtils.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

}
