package com.ixteto.sdk;

import android.util.Log;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.AircraftHeatBeatManager2;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.interfaces.IHeartBeatListener;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.parser.HeartBeatInfo;
import com.ixteto.IxtetoNet2.core.ConnectionManager2;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.ixteto.IIxtetoStateManager;
import com.ixteto.internal.product.BaseProductImpl;
import com.ixteto.internal.product.ProductFactory;
import com.ixteto.internal.sdk.flycontroller.HeartBeatStatus;

import java.io.IOException;

/**
 * The SDK entry point. Setting a product connect listener starts the SDK: the UDP link to the
 * aircraft (ConnectionManager2) and the heartbeat watch (AircraftHeatBeatManager2). The first
 * heartbeat of a known product builds it (ProductFactory), connects and initialises it and
 * reports it to the listener; when the heartbeat is lost or stops the product is disconnected,
 * destroyed and reported gone. destroy() ends all of it.
 */
public class Ixteto {
    private static final String TAG = "Ixteto";

    private static ProductConnectListener connectListener;
    private static BaseProductImpl currentProduct;
    private static boolean started;

    /**
     * What the components check before each command: the SDK is running, the aircraft is there,
     * the camera is there.
     */
    private static final IIxtetoStateManager STATE_MANAGER = new IIxtetoStateManager() {
        @Override
        public boolean isSdkValidate() {
            return started;
        }

        @Override
        public boolean isProductConnected() {
            BaseProductImpl product = currentProduct;
            return product != null && product.isConnected();
        }

        @Override
        public boolean isCameraConnected() {
            BaseProductImpl product = currentProduct;
            return product != null && product.isCameraConnected();
        }
    };

    public static synchronized void setProductConnectListener(ProductConnectListener listener) {
        connectListener = listener;
        if (listener == null) {
            return;
        }
        start();
        if (currentProduct != null) {
            listener.productConnected(currentProduct);
        }
    }

    public static synchronized void destroy() {
        if (!started) {
            return;
        }
        AircraftHeatBeatManager2.getInstance().removeIIxtetoHeartBeatListener(TAG);
        AircraftHeatBeatManager2.getInstance().stop();
        dropProduct();
        ConnectionManager2.getInstance_().disconnect();
        started = false;
    }

    private static void start() {
        if (started) {
            return;
        }
        try {
            ConnectionManager2.getInstance_().connect();
        } catch (IOException e) {
            Log.e(TAG, "cannot open the aircraft link", e);
            return;
        }
        started = true;
        AircraftHeatBeatManager2.getInstance().addIIxtetoHeartBeatListener(TAG, new IHeartBeatListener() {
            @Override
            public void onHeartBeatStatus(HeartBeatStatus status, HeartBeatInfo info) {
                onHeartBeat(status, info);
            }
        });
        AircraftHeatBeatManager2.getInstance().start();
    }

    private static synchronized void onHeartBeat(HeartBeatStatus status, HeartBeatInfo info) {
        if (!started) {
            return; // a status posted before destroy() builds no product after it
        }
        if (status != HeartBeatStatus.NORMAL) {
            dropProduct();
            return;
        }
        IxtetoProductType type = info.getProduct();
        if (currentProduct != null && currentProduct.getType() == type) {
            return;
        }
        dropProduct();
        if (type == IxtetoProductType.UNKNOWN) {
            return;
        }
        IxtetoServiceVersion version = type == IxtetoProductType.X_STAR || type == IxtetoProductType.PREMIUM
                ? IxtetoServiceVersion.SERVICE_10 : IxtetoServiceVersion.SERVICE_20;
        BaseProductImpl product = ProductFactory.createProduct(type, version, STATE_MANAGER);
        currentProduct = product;
        product.productConnected();
        product.productInit();
        if (connectListener != null) {
            connectListener.productConnected(product);
        }
    }

    private static void dropProduct() {
        BaseProductImpl product = currentProduct;
        if (product == null) {
            return;
        }
        currentProduct = null;
        product.productDisconnect();
        product.productDestroy();
        if (connectListener != null) {
            connectListener.productDisconnected();
        }
    }
}
