/*
 * Checks that the factory builds a model-C aircraft for service version 20. After connect and
 * init, each component getter on that aircraft must return the expected implementation. A second
 * case checks that the UNKNOWN type yields an UnknownProduct.
 */
package com.ixteto.internal.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.ixteto.IIxtetoStateManager;
import com.ixteto.sdk.battery.EvoBattery;
import com.ixteto.sdk.camera.IxtetoCameraManager;
import com.ixteto.sdk.dsp.EvoDsp;
import com.ixteto.sdk.flycontroller.ModelcFlyController;
import com.ixteto.sdk.gimbal.EvoGimbal;
import com.ixteto.sdk.mission.MissionManager;
import com.ixteto.sdk.product.ModelcAircraft;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductFactoryTest {

    /**
     * Reports the SDK and the product as ready but no camera connected.
     */
    private final IIxtetoStateManager state = new IIxtetoStateManager() {
        @Override public boolean isSdkValidate() { return true; }
        @Override public boolean isProductConnected() { return true; }
        @Override public boolean isCameraConnected() { return false; }
    };

    @Test
    public void modelCProductConnectsAndReachesEachComponent() {
        BaseProductImpl product = ProductFactory.createProduct(IxtetoProductType.MODEL_C, IxtetoServiceVersion.SERVICE_20, state);
        // Components are checked only after productConnected and then productInit.
        product.productConnected();
        product.productInit();

        // The cast fails the test outright if the factory returns any other product class.
        ModelcAircraft aircraft = (ModelcAircraft) product;
        assertEquals(IxtetoProductType.MODEL_C, aircraft.getType());
        assertTrue(aircraft.getFlyController() instanceof ModelcFlyController);
        assertTrue(aircraft.getRemoteController() instanceof IxtetoRemoteController);
        assertTrue(aircraft.getGimbal() instanceof EvoGimbal);
        assertTrue(aircraft.getBattery() instanceof EvoBattery);
        assertTrue(aircraft.getDsp() instanceof EvoDsp);
        assertTrue(aircraft.getMissionManager() instanceof MissionManager);
        assertTrue(aircraft.getCameraManager() instanceof IxtetoCameraManager);

        // Same teardown order as the camera test. These lines are skipped whenever an assertion
        // above fails.
        product.productDisconnect();
        product.productDestroy();
    }

    @Test
    public void typesWithoutTheirOwnProductFallToUnknown() {
        // No connect or init here: only the class of the returned product is checked.
        assertTrue(ProductFactory.createProduct(IxtetoProductType.UNKNOWN, IxtetoServiceVersion.SERVICE_20, state) instanceof UnknownProduct);
    }
}
