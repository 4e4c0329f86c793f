/*
 * Custom View base that registers itself as a presenter's UI while it is in a window. It attaches
 * in onAttachedToWindow and detaches in onDetachedFromWindow, so the link follows the view being
 * added to and removed from the hierarchy rather than an activity lifecycle. PresenterManager
 * resolves the presenter anew on each call from initPresenterID. Final teardown happens only when
 * the owner calls onDestroy, because View has no destroy callback of its own.
 */
package com.ixteto.modelblib.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixteto.modelblib.lib.UiDisplay
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon
import com.ixteto.modelblib.lib.presenter.base.BaseUiController
import com.ixteto.modelblib.lib.presenter.base.PresenterManager

abstract class KtBaseView<T: D, D> : View, BaseUiController.Ui<D> {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * A view that is attached to a window, detached and attached again registers each time, so the
     * presenter can see the same Ui attached more than once over its life.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachUi()
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachUi()
    }

    /**
     * Android never calls this on a View. The owning screen has to call it so destroyUi tells the
     * presenter this UI is gone.
     */
    fun onDestroy() {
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

    private fun getController(): BaseUiController<in BaseUiController.Ui<D>, D> {
        return PresenterManager.instance().getPresenter(initPresenterID()) as BaseUiController<in BaseUiController.Ui<D>, D>
    }

    protected abstract fun initPresenterID() : PresenterManager.PresenterType

    fun showToast(str: String, toastIcon: ToastBeanIcon) {
        PresenterManager.instance().showToast(str, toastIcon)
    }

    fun destroyPresenter() {
        getController().destroy()
    }

    fun setDisplay(display: UiDisplay) {
        getController().setDisplay(display)
    }

    protected var mRequestManager: T? = null

    /**
     * The presenter calls this to hand over its request manager. It is stored under an unchecked
     * cast to T.
     */
    override fun setRequestManager(manager: D) {
        mRequestManager = manager as T
    }
}
