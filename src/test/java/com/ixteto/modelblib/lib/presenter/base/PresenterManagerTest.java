/*
 * Connects a SimulatedAircraft reporting the X-Star type on local port 18700, with no camera. It
 * attaches a listener UI to the flight-log presenter taken from the PresenterManager singleton,
 * then waits until that UI's connect callback has been called with X_STAR. Tear-down destroys the
 * presenter manager and then the SDK, before stopping the aircraft.
 */
package com.ixteto.modelblib.lib.presenter.base;

import static com.ixteto.modelb.MainLooperTime.waitFor;
import static org.junit.Assert.assertEquals;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.presenter.flightlog.FlightLogPresent;
import com.ixteto.sdk.Ixteto;
import com.ixteto.stub.aircraft.SimulatedAircraft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Other products: an X-Star connects through PresenterManager.productConnected, every presenter is
 * initialised with it and then the presenters tell their screens of the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterManagerTest {

    /**
     * The port must match the ixteto.aircraft.port value set in the test.
     */
    private final SimulatedAircraft aircraft = new SimulatedAircraft("127.0.0.1", 18700);

    @After
    public void stop() {
        PresenterManager.instance().destroy();
        Ixteto.destroy();
        aircraft.stop();
    }

    @Test
    public void anXStarIsInitialisedByEveryPresenterAndReachesTheScreens() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18700");
        // no camera: nothing listens there
        System.setProperty("ixteto.camera.port", "18709");
        // The simulator is given X_STAR's numeric value, and the type heard back is compared with
        // the same constant.
        aircraft.setProduct(IxtetoProductType.X_STAR.getValue());
        aircraft.start();
        // A CopyOnWriteArrayList can be appended to in the callback and read by the waiting check
        // without extra locking.
        List<IxtetoProductType> heard = new CopyOnWriteArrayList<>();
        FlightLogPresent flightLog = (FlightLogPresent) PresenterManager.instance().getPresenter(PresenterManager.PresenterType.FLIGHT_LOG);
        // Only connect records anything. The other callbacks are empty, so loading, failure and
        // notification calls are ignored.
        flightLog.attachUi(new FlightLogPresent.FlightLogUi() {
            @Override public void connect(IxtetoProductType type) { heard.add(type); }
            @Override public void disconnect() { }
            @Override public void receiveNotification(NotificationType type, Object object) { }
            @Override public void populateUi() { }
            @Override public void setRequestManager(FlightLogPresent.FlightLogDataRequest request) { }
            @Override public void showLoadingView() { }
            @Override public void hideLoadingView() { }
            @Override public void onFailed(IxtetoError error) { }
        });
        // the connection reaches the screens only once the last presenter has taken the product
        waitFor(() -> !heard.isEmpty());
        // The first type heard must be X_STAR; any later calls are not checked.
        assertEquals(IxtetoProductType.X_STAR, heard.get(0));
    }
}
