/*
 * Connects the SDK to a SimulatedAircraft on port 18612, placed at 22.6012, 114.0523 with 42.5 as
 * the third value, which is later read back as yaw. Setup keeps the fly controller of the
 * connected ModelcAircraft. One test waits for a fly-controller report that carries the set
 * position and yaw. The other asks the aircraft to take off without arming it and expects
 * COMMAND_FAILED. Tear-down destroys the SDK before stopping the simulator.
 */
package com.ixteto.sdk.flycontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.sdk.Ixteto;
import com.ixteto.sdk.ProductConnectListener;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.ModelcAircraft;
import com.ixteto.stub.aircraft.SimulatedAircraft;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ModelcFlyControllerTest {
    private SimulatedAircraft aircraft;
    private ModelcFlyController flyController;

    @Before
    public void connect() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18612");
        aircraft = new SimulatedAircraft();
        // The position is set before start(), so the first reports already carry it.
        aircraft.setPosition(22.6012, 114.0523, 42.5f);
        aircraft.start();
        final AtomicReference<BaseProduct> product = new AtomicReference<>();
        final CountDownLatch connected = new CountDownLatch(1);
        Ixteto.setProductConnectListener(new ProductConnectListener() {
            @Override
            public void productConnected(BaseProduct p) {
                product.set(p);
                connected.countDown();
            }

            @Override
            public void productDisconnected() {
            }
        });
        // Setup fails at once if no product connects within 5 s, so no test runs with an unset
        // controller.
        assertTrue("no product connected", connected.await(5, TimeUnit.SECONDS));
        // The cast requires the connected product to be a ModelcAircraft, which relies on the
        // simulator's default product type.
        flyController = ((ModelcAircraft) product.get()).getFlyController();
    }

    @After
    public void stop() {
        Ixteto.destroy();
        aircraft.stop();
    }

    @Test
    public void gpsAndAttitudeListenersGetTheAircraftsValues() throws Exception {
        final AtomicReference<EvoFlyControllerInfo> info = new AtomicReference<>();
        final CountDownLatch reported = new CountDownLatch(1);
        flyController.setFlyControllerInfoListener(new CallbackWithOneParam<EvoFlyControllerInfo>() {
            @Override
            public void onSuccess(EvoFlyControllerInfo data) {
                // GPS and attitude come in separate packets: wait for a report that holds both.
                if (data.getGpsInfo() != null && data.getGpsInfo().getLatitude() != 0
                        && data.getAttitudeInfo() != null && data.getAttitudeInfo().getYaw() != 0) {
                    // A value still at 0 is taken to mean that its packet has not arrived yet.
                    // This would also reject a real latitude or yaw of 0, which the chosen
                    // position and yaw avoid.
                    info.set(data);
                    reported.countDown();
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
            }
        });
        assertTrue("no report", reported.await(5, TimeUnit.SECONDS));
        // Latitude and longitude are compared to within 1e-9 degrees, so they must come through
        // unrounded; yaw is a float compared to within 1e-6.
        assertEquals(22.6012, info.get().getGpsInfo().getLatitude(), 1e-9);
        assertEquals(114.0523, info.get().getGpsInfo().getLongitude(), 1e-9);
        assertEquals(42.5f, info.get().getAttitudeInfo().getYaw(), 1e-6);
    }

    @Test
    public void takeOffWhileDisarmedIsRefused() throws Exception {
        final AtomicReference<IxtetoError> error = new AtomicReference<>();
        final CountDownLatch answered = new CountDownLatch(1);
        // The latch waits for whichever callback answers. error stays null if onSuccess is called,
        // which then fails the final check.
        flyController.takeOff(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                answered.countDown();
            }

            @Override
            public void onFailure(IxtetoError e) {
                error.set(e);
                answered.countDown();
            }
        });
        assertTrue("no answer", answered.await(5, TimeUnit.SECONDS));
        // The refusal must arrive as IxtetoError.COMMAND_FAILED.
        assertEquals(IxtetoError.COMMAND_FAILED, error.get());
    }
}
