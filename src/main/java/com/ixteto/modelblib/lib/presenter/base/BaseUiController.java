/*
 * Keeps the set of UI objects attached to one presenter and fans presenter events out to them.
 * Attaching a UI gives it a request object built by the subclass, fills the UI, and starts the
 * presenter's listener through BaseController.init(). Detaching the last UI suspends that
 * listener. Broadcast methods pass each event only to UIs that implement the matching Ui4*
 * interface, and the latest reported camera product is kept for subclasses.
 */
package com.ixteto.modelblib.lib.presenter.base;

import android.util.Log;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBean;
import com.ixteto.sdk.product.BaseProduct;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseUiController<U extends BaseUiController.Ui<UC>, UC> extends BaseController {
    private static final String TAG = "BaseUiController";

    protected BaseUiController() {

    }

    public abstract void init(BaseProduct baseProduct);

    public abstract void destroy();

    /**
     * Synchronized with detachUi and findUi. A UI already in the set is ignored, so its request
     * object is created once per attachment.
     */
    public final synchronized void attachUi(final U ui) {
        if (ui != null && !mUis.contains(ui)) {
            Log.d(TAG, "attachUi ui:" + ui.getClass());
            this.mUis.add(ui);
            // The request object is set before onUiAttached and populateUi run, so both see a UI
            // that already holds it.
            ui.setRequestManager(createDataRequests(ui));
            onUiAttached(ui);
            populateUi(ui);
            // Only the first attachment after a suspend starts the listener; later attachments hit
            // the hasInit guard.
            init();
        }
    }

    public final synchronized void detachUi(U ui) {
        if (ui != null && this.mUis.contains(ui)) {
            onUiDetached(ui);
            mUis.remove(ui);
            // Suspending only when the set becomes empty keeps the listener running while any UI
            // is still attached. For example, with two UIs attached and one detached, the listener
            // stays on.
            if (this.mUis.size() == 0) {
                suspend();
            }
        }
    }

    public void destroyUi(U ui) {

    }

    protected abstract UC createDataRequests(U ui);

    protected void onUiAttached(U ui) {

    }

    protected void onUiDetached(U ui) {

    }


    public final void populateUis() {
        // These loops iterate over a CopyOnWriteArraySet snapshot without locking. A UI attached
        // or detached during a loop therefore throws nothing, but it may be missed by that pass.
        for (U ui : mUis) {
            populateUi(ui);
        }
    }

    public final void notifyUis(NotificationType type, Object object) {
        for (U ui : mUis) {
            if (ui instanceof Ui4Notify)
                notifyUi((Ui4Notify) ui, type, object);
        }
    }

    public final void showToast(ToastBean toastBean) {
        for (U ui : mUis) {
            if (ui instanceof Ui4WarnToastNotify)
                showToast((Ui4WarnToastNotify) ui, toastBean);
        }
    }

    public final void showCenterToast(ToastBean toastBean) {
        for (U ui : mUis) {
            if (ui instanceof Ui4WarnToastNotify)
                showCenterToast((Ui4WarnToastNotify) ui, toastBean);
        }
    }

    public final void notifyConnectState(boolean isConnected, IxtetoProductType ixtetoProductType) {
        for (U ui : mUis) {
            if (ui instanceof Ui4ProductConnect) {
                if (isConnected)
                    ((Ui4ProductConnect) ui).connect(ixtetoProductType);
                else
                    ((Ui4ProductConnect) ui).disconnect();
            }
        }
        // Runs after the UIs are told, for connects and disconnects alike, so a subclass reacts
        // once per change.
        onProductConnect(isConnected, ixtetoProductType);
    }

    protected void onProductConnect(boolean isConnected, IxtetoProductType ixtetoProductType) {
    }

    public final void notifyCameraConnectState(boolean isConnected, CameraProduct cameraProduct) {
        for (U ui : mUis) {
            if (ui instanceof Ui4CameraProductConnect) {
                if (isConnected)
                    ((Ui4CameraProductConnect) ui).cameraConnect(cameraProduct);
                else {
                    ((Ui4CameraProductConnect) ui).cameraDisconnect();
                }
            }
        }
    }

    /**
     * 这里会重新播一次ui
     */
    protected void populateUi(U ui) {
        ui.populateUi();
    }


    private void notifyUi(Ui4Notify ui, NotificationType type, Object object) {
        ui.receiveNotification(type, object);
    }

    private void showToast(Ui4WarnToastNotify ui, ToastBean toastBean) {
        ui.receiveToast(toastBean);
    }

    private void showCenterToast(Ui4WarnToastNotify ui, ToastBean toastBean) {
        ui.receiveCenterToast(toastBean);
    }
    /**
     * Writes copy the backing array while reads iterate without locking. Order follows insertion,
     * and a UI already present is not added twice.
     */
    private final Set<U> mUis = new CopyOnWriteArraySet<U>();
    /**
     * This is a read-only view over mUis, not a copy, so callers of getUis() see later attachments
     * and detachments.
     */
    private final Set<U> mUnmodifiableUis = Collections.unmodifiableSet(mUis);

    private int getId(U ui) {
        return ui.hashCode();
    }

    /**
     * Ids are the UIs' hashCode values. The first UI whose hashCode matches is returned, or null
     * if none matches.
     */
    protected synchronized U findUi(int id) {
        for (U ui : mUis) {
            if (getId(ui) == id)
                return ui;
        }
        return null;
    }

    protected Set<U> getUis() {
        return this.mUnmodifiableUis;
    }

    public interface Ui<UC> {
        void populateUi();

        void setRequestManager(UC requestManager);

        void showLoadingView();

        void hideLoadingView();

        void onFailed(IxtetoError error);

    }


    public interface Ui4Notify {
        void receiveNotification(NotificationType type, Object object);
    }

    public interface Ui4ProductConnect {
        void connect(IxtetoProductType ixtetoProductType);

        void disconnect();
    }

    public interface Ui4CameraProductConnect {
        void cameraConnect(CameraProduct cameraProduct);

        void cameraDisconnect();
    }

    public interface Ui4WarnToastNotify {
        void receiveToast(ToastBean toastBean);

        void receiveCenterToast(ToastBean toastBean);
    }

    /**
     * Before the first initCamera call, getCameraProduct() returns this UNKNOWN placeholder with
     * no camera object, rather than null.
     */
    private IxtetoCameraProduct cameraProduct = new IxtetoCameraProduct(CameraProduct.UNKNOWN, null);

    protected IxtetoCameraProduct getCameraProduct() {
        return cameraProduct;
    }

    protected void initCamera(IxtetoCameraProduct cameraProduct) {
        this.cameraProduct = cameraProduct;
    }
}
