/*
 * Layout base that binds a custom view to the presenter chosen by initPresenterID. Views get no
 * such lifecycle callbacks from the framework, so the hosting screen must call onResume, onPause
 * and onDestroy itself to attach, detach and release the view.
 */
package com.ixteto.modelblib.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;

public abstract class BaseView<T extends D, D> extends RelativeLayout implements BaseUiController.Ui<D> {

    protected T mRequestManager;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onResume() {
        // No isMoreLifeRange check here: a view is attached only between the host's onResume and
        // onPause calls, whatever its presenter type.
        getController().attachUi(this);
    }

    public void onPause() {
        getController().detachUi(this);
    }

    public void onDestroy() {
        getController().destroyUi(this);
    }

    public void showToast(String msg, ToastBeanIcon toastIcon) {
        PresenterManager.instance().showToast(msg, toastIcon);
    }

    @Override
    public void setRequestManager(D requestManager) {
        // Unchecked cast, as in the activity and fragment bases.
        mRequestManager = (T)requestManager;
    }

    protected abstract PresenterManager.PresenterType initPresenterID();

    protected BaseUiController getController() {
        return PresenterManager.instance().<BaseUiController>getPresenter(initPresenterID());
    }

    public void destroyPresenter() {
        getController().destroy();
    }
}
