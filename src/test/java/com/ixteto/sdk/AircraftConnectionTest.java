/*
 * Starts a SimulatedAircraft on local port 18611 before each test and registers a product
 * listener. The listener stores the connected product and counts down one latch for each kind of
 * event. One test waits up to 5 s for a connection and checks that it is a MODEL_C ModelcAircraft.
 * The other connects, stops the aircraft and waits up to 6 s for the disconnection.
 */
package com.ixteto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixteto.common.product.IxtetoProductType;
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
public class AircraftConnectionTest {
    private SimulatedAircraft aircraft;
    /**
     * Each latch starts at 1, so only the first connect and the first disconnect are awaited. The
     * AtomicReference makes the product set in the callback visible to the test thread.
     */
    private final AtomicReference<BaseProduct> product = new AtomicReference<>();
    private final CountDownLatch connected = new CountDownLatch(1);
    private final CountDownLatch disconnected = new CountDownLatch(1);

    @Before
    public void startAircraftAndSdk() throws Exception {
        // The port property is set before the simulator is built and before the listener is
        // registered.
        System.setProperty("ixteto.aircraft.port", "18611");
        aircraft = new SimulatedAircraft();
        aircraft.start();
        Ixteto.setProductConnectListener(new ProductConnectListener() {
            @Override
            public void productConnected(BaseProduct p) {
                product.set(p);
                connected.countDown();
            }

            @Override
            public void productDisconnected() {
                disconnected.countDown();
            }
        });
    }

    @After
    public void stop() {
        Ixteto.destroy();
        aircraft.stop();
    }

    @Test
    public void sdkFindsTheAircraftAndConnectsTheModelCItReports() throws Exception {
        assertTrue("no product connected", connected.await(5, TimeUnit.SECONDS));
        // No setProduct call is made, so MODEL_C must be the type the simulator reports by
        // default.
        assertEquals(IxtetoProductType.MODEL_C, product.get().getType());
        assertTrue(product.get() instanceof ModelcAircraft);
    }

    @Test
    public void losingTheHeartbeatDisconnectsTheProduct() throws Exception {
        assertTrue("no product connected", connected.await(5, TimeUnit.SECONDS));
        // The product must be reported gone within 6 s of the simulator stopping.
        aircraft.stop();
        assertTrue("product still connected", disconnected.await(6, TimeUnit.SECONDS));
    }
}
