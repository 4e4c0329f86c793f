package com.ixteto.internal.product;

import com.ixteto.bean.camera.CameraSystemStatus;
import com.ixteto.camera.protocol.protocol20.request.BaseCameraRequest;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.camera.IxtetoAlbumImpl;
import com.ixteto.internal.ixteto.IIxtetoStateManager;
import com.ixteto.sdk.album.IxtetoAlbum;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.sdk.camera.IxtetoCameraManager;
import com.ixteto.sdk.product.BaseProduct;

/**
 * Common part of every product: the state manager and service version its components are
 * connected with, the connection state, the camera manager and the album. Subclasses create their
 * components in the constructor and drive them in the four lifecycle steps after calling the
 * base step (connected, init, disconnect, destroy).
 */
public abstract class BaseProductImpl implements BaseProduct {

    protected IIxtetoStateManager stateManager;
    protected IxtetoServiceVersion serviceVersion;
    private volatile boolean connected;
    private final CameraManager cameraManager = new CameraManager();
    private final IxtetoAlbum album = new IxtetoAlbumImpl();
    private final String cameraTag = "product-camera-" + System.identityHashCode(this);

    public BaseProductImpl(IIxtetoStateManager manager) {
        this.stateManager = manager;
    }

    public void productConnected() {
        connected = true;
    }

    public void productInit() {
    }

    public void productDisconnect() {
        connected = false;
        BaseCameraRequest.instance().removeCameraSystemStatusListener(cameraTag);
        // without the aircraft there is no camera either
        cameraChanged(CameraProduct.UNKNOWN, null);
    }

    public void productDestroy() {
        connected = false;
        BaseCameraRequest.instance().removeCameraSystemStatusListener(cameraTag);
        cameraManager.setCameraChangeListener(null);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isCameraConnected() {
        return cameraManager.current() != CameraProduct.UNKNOWN;
    }

    public IxtetoServiceVersion getServiceVersion() {
        return serviceVersion;
    }

    @Override
    public IxtetoCameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public IxtetoAlbum getAlbum() {
        return album;
    }

    /**
     * Reports the product's camera as soon as it answers its status poll, while the product is
     * connected.
     */
    protected void watchCamera(final CameraProduct cameraProduct, final IxtetoBaseCamera camera) {
        BaseCameraRequest.instance().addCameraSystemStatusListener(cameraTag, new CallbackWithOneParam<CameraSystemStatus>() {
            @Override
            public void onSuccess(CameraSystemStatus status) {
                if (connected) {
                    cameraChanged(cameraProduct, camera);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
            }
        });
    }

    /**
     * Called when the camera on the product is found, changes or goes (UNKNOWN, null).
     */
    public void cameraChanged(CameraProduct cameraProduct, IxtetoBaseCamera camera) {
        cameraManager.changed(cameraProduct, camera);
    }

    /**
     * Keeps the current camera and hands it, and every change, to the listener.
     */
    private static class CameraManager implements IxtetoCameraManager {
        private CallbackWithTwoParams<CameraProduct, IxtetoBaseCamera> listener;
        private CameraProduct cameraProduct = CameraProduct.UNKNOWN;
        private IxtetoBaseCamera camera;

        @Override
        public synchronized void setCameraChangeListener(CallbackWithTwoParams<CameraProduct, IxtetoBaseCamera> cameraChangeListener) {
            listener = cameraChangeListener;
            if (listener != null && cameraProduct != CameraProduct.UNKNOWN) {
                listener.onSuccess(cameraProduct, camera);
            }
        }

        synchronized CameraProduct current() {
            return cameraProduct;
        }

        synchronized void changed(CameraProduct product, IxtetoBaseCamera newCamera) {
            if (product == cameraProduct && newCamera == camera) {
                return;
            }
            cameraProduct = product;
            camera = newCamera;
            if (listener != null) {
                listener.onSuccess(product, newCamera);
            }
        }
    }
}
