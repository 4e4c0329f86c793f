/*
 * Fragment counterpart of the activity base. It resolves its presenter from PresenterManager by
 * initPresenterID on every call and registers or unregisters itself as that presenter's UI as the
 * fragment lifecycle moves. onDestroy always calls destroyUi. destroyPresenter and setDisplay
 * forward to the same looked-up presenter, and showToast goes straight to PresenterManager. The
 * request manager arrives through setRequestManager and is kept as T for subclasses.
 */
package com.ixteto.modelblib.view.base

import android.app.Fragment
import com.ixteto.modelblib.lib.UiDisplay
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon
import com.ixteto.modelblib.lib.presenter.base.BaseUiController
import com.ixteto.modelblib.lib.presenter.base.PresenterManager

abstract class KtBaseFragment<T: D, D> : Fragment(), BaseUiController.Ui<D> {
    override fun onStart() {
        super.onStart()
        // isMoreLifeRange chooses the attachment window. When it is true, the fragment is
        // registered between onStart and onStop, and when it is false, only between onResume and
        // onPause.
        if (initPresenterID().isMoreLifeRange()) attachUi()
    }
    override fun onResume() {
        super.onResume()
        if (!initPresenterID().isMoreLifeRange()) attachUi()
    }
    override fun onPause() {
        super.onPause()
        if (!initPresenterID().isMoreLifeRange()) detachUi()
    }
    override fun onStop() {
        super.onStop()
        // This is the mirror of the onStart test, so a fragment attached in onStart is detached
        // here and never in onPause.
        if (initPresenterID().isMoreLifeRange()) detachUi()
    }
    override fun onDestroy() {
        super.onDestroy()
        destroyUi()
    }

    private fun detachUi() {
        getController().detachUi(this)
    }

    private fun attachUi() {
        getController().attachUi(this as BaseUiController.Ui<D>)
    }

    private fun destroyUi() {
        getController().destroyUi(this)
    }

    fun showToast(str: String, toastIcon: ToastBeanIcon) {
        PresenterManager.instance().showToast(str, toastIcon)
    }

    private fun getController(): BaseUiController<in BaseUiController.Ui<D>, D> {
        return PresenterManager.instance().getPresenter(initPresenterID()) as BaseUiController<in BaseUiController.Ui<D>, D>
    }

    protected abstract fun initPresenterID() : PresenterManager.PresenterType

    fun destroyPresenter() {
        getController().destroy()
    }

    fun setDisplay(display: UiDisplay) {
        getController().setDisplay(display)
    }

    protected var mRequestManager: T? = null

    override fun setRequestManager(manager: D) {
        // The unchecked cast stores whatever D the presenter supplies, so subclasses can call
        // T-specific requests without casting again.
        mRequestManager = manager as T
    }
}
