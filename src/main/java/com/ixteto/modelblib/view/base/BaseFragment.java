/*
 * Fragment counterpart of the activity base: it resolves its presenter from PresenterManager by
 * initPresenterID and attaches or detaches itself as that presenter's UI across the fragment
 * lifecycle, choosing start/stop or resume/pause by isMoreLifeRange. Toasts go through the
 * manager, with a centered variant.
 */
package com.ixteto.modelblib.view.base;

import android.support.v4.app.Fragment;

import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;

public abstract class BaseFragment<T extends D, D> extends Fragment implements BaseUiController.Ui<D> {

    protected T mRequestManager;

    @Override
    public void onStart() {
        super.onStart();
        // True keeps the fragment attached while started, false only while resumed; each branch
        // has its mirror in onStop or onPause, so attaches and detaches pair up.
        if (initPresenterID().isMoreLifeRange()) {
            getController().attachUi(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initPresenterID().isMoreLifeRange()) {
            getController().attachUi(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!initPresenterID().isMoreLifeRange()) {
            getController().detachUi(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (initPresenterID().isMoreLifeRange()) {
            getController().detachUi(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getController().destroyUi(this);
    }

    @Override
    public void setRequestManager(D requestManager) {
        // Unchecked cast; under erasure a mismatched request surfaces only where mRequestManager
        // is read as T.
        mRequestManager = (T)requestManager;
    }

    protected abstract PresenterManager.PresenterType initPresenterID();

    protected BaseUiController getController() {
        return PresenterManager.instance().<BaseUiController>getPresenter(initPresenterID());
    }

    public void showToast(String msg, ToastBeanIcon toastIcon) {
        PresenterManager.instance().showToast(msg, toastIcon);
    }

    public void showCenterToast(String msg, ToastBeanIcon toastIcon) {
        PresenterManager.instance().showCenterToast(msg, toastIcon);
    }

    public void destroyPresenter() {
        getController().destroy();
    }
}
