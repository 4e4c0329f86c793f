/*
 * Runs a model-C product end to end against a simulated camera on a free local port. After connect
 * and init, the camera manager reports an XB015 camera. An ISO set on that camera reads back
 * unchanged, and a white balance of unknown type fails with an error. Answer turns each
 * asynchronous callback into a blocking result. tearDown then disconnects and destroys the
 * product, stops the simulated camera and clears the port property.
 */
package com.ixteto.internal.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixteto.camera.protocol.protocol20.request.BaseCameraRequest;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.WhiteBalance;
import com.ixteto.common.camera.media.WhiteBalanceType;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.ixteto.IIxtetoStateManager;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.sdk.camera.IxtetoXB015;
import com.ixteto.stub.aircraft.SimulatedCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ProductCameraTest {

    /**
     * A state stub that answers yes to every check, including camera connected.
     */
    private final IIxtetoStateManager state = new IIxtetoStateManager() {
        @Override public boolean isSdkValidate() { return true; }
        @Override public boolean isProductConnected() { return true; }
        @Override public boolean isCameraConnected() { return true; }
    };
    private SimulatedCamera simulatedCamera;
    private BaseProductImpl product;

    /** Waits for the one answer of a callback call: the value, or the IxtetoError it failed with. */
    private static class Answer<T> implements CallbackWithOneParam<T>, CallbackWithNoParam, CallbackWithTwoParams<CameraProduct, T> {
        /**
         * The first answer releases the latch. Later answers still overwrite value but cannot
         * release get a second time.
         */
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override public void onSuccess(T data) { value.set(data); latch.countDown(); }
        /**
         * A success that carries no value is recorded as Boolean.TRUE, which is what the ISO set
         * asserts.
         */
        @Override public void onSuccess() { value.set(Boolean.TRUE); latch.countDown(); }
        @Override public void onSuccess(CameraProduct type, T camera) {
            // A camera reported for any other product is dropped without counting down, so get
            // keeps waiting and times out.
            if (type == CameraProduct.XB015) {
                onSuccess(camera);
            }
        }
        @Override public void onFailure(IxtetoError error) { value.set(error); latch.countDown(); }

        Object get() throws InterruptedException {
            // Fails the test after ten seconds with no answer instead of hanging.
            assertTrue("no answer", latch.await(10, TimeUnit.SECONDS));
            return value.get();
        }
    }

    @After
    public void tearDown() {
        // Null when the test failed before the product was built. Otherwise it is disconnected
        // before it is destroyed.
        if (product != null) {
            product.productDisconnect();
            product.productDestroy();
        }
        if (simulatedCamera != null) {
            simulatedCamera.stop();
        }
        // Clears the port so later tests in the same JVM do not pick up this test's port.
        System.clearProperty(BaseCameraRequest.PROPERTY_PORT);
    }

    @Test
    public void modelCCameraKeepsASetIsoAndRefusesAnUnsupportedWhiteBalance() throws Exception {
        int port;
        // Port 0 lets the OS choose a free port. The socket closes here so the simulated camera
        // can bind that same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Set before the simulated camera and the product start, so both sides use the chosen
        // port.
        System.setProperty(BaseCameraRequest.PROPERTY_PORT, String.valueOf(port));
        simulatedCamera = new SimulatedCamera(port);
        simulatedCamera.start();
        product = ProductFactory.createProduct(IxtetoProductType.MODEL_C, IxtetoServiceVersion.SERVICE_20, state);
        product.productConnected();
        product.productInit();

        Answer<IxtetoBaseCamera> found = new Answer<>();
        // The camera arrives through the two-parameter callback, and only an XB015 camera releases
        // found.
        product.getCameraManager().setCameraChangeListener(found);
        IxtetoXB015 camera = (IxtetoXB015) found.get();
        assertTrue(product.isCameraConnected());

        Answer<Void> set = new Answer<>();
        camera.setISO(CameraISO.ISO_800, set);
        // A successful set arrives through the no-value onSuccess, hence TRUE.
        assertEquals(Boolean.TRUE, set.get());
        Answer<CameraISO> read = new Answer<>();
        camera.getISO(read);
        assertEquals(CameraISO.ISO_800, read.get());

        Answer<Void> refused = new Answer<>();
        // A white balance of UNKNOWN type at 5500 must come back through onFailure as an
        // IxtetoError.
        camera.setWhiteBalance(new WhiteBalance(WhiteBalanceType.UNKNOWN, 5500), refused);
        assertTrue(refused.get() instanceof IxtetoError);
    }
}
