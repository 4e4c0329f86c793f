/*
 * Base for presenters: it keeps an optional listener executor and a UI display. It turns the
 * executor's data listener on through init() and off through suspend(), and hasInit makes a
 * repeated call of either one a no-op until the other has run.
 */
package com.ixteto.modelblib.lib.presenter.base;

import com.ixteto.modelblib.lib.UiDisplay;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.sdk.product.BaseProduct;

public abstract class BaseController {
    protected AbsListenerExecutor mAbsListenerExecutor;
    private UiDisplay mDisplay;

    /**
     * Package-private, so only classes in this package, such as BaseUiController, can extend it
     * directly.
     */
    BaseController() {

    }

    public abstract void init(BaseProduct baseProduct);

    public abstract void destroy();

    private void initPresenter() {
        // A subclass that never assigns mAbsListenerExecutor gets no listener work from any of
        // these helpers.
        if (mAbsListenerExecutor == null) {
            return ;
        }
        // Data listening starts only while a product is connected. If none is connected, init()
        // still marks the controller as initialised, so a later init() will not retry.
        if (PresenterManager.instance().isConnected()) {
            mAbsListenerExecutor.startDataListener();
        }
    }

    private void suspendPresenter() {
        if (mAbsListenerExecutor == null) {
            return ;
        }
        mAbsListenerExecutor.stopDataListener();
    }

    protected void pauseListener() {
        if (mAbsListenerExecutor == null) {
            return ;
        }
        mAbsListenerExecutor.pauseListener();
    }

    protected void resumeListener() {
        if (mAbsListenerExecutor == null) {
            return ;
        }
        mAbsListenerExecutor.resumeListener();
    }

    public void setDisplay(UiDisplay display) {
        this.mDisplay = display;
    }

    protected final UiDisplay getDisplay() {
        return this.mDisplay;
    }

    public final AbsListenerExecutor getListenerExecutor() {
        return this.mAbsListenerExecutor;
    }

    private boolean hasInit;

    void init() {
        if (!hasInit) {
            hasInit = true;
            initPresenter();
        }
    }

    void suspend() {
        if (hasInit) {
            hasInit = false;
            suspendPresenter();
        }
    }
}
