package com.ixteto.modelb.view.autelhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.activity.AircraftActivity;
import com.ixteto.stub.aircraft.SimulatedAircraft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Home: with the simulated aircraft on, the connection button reads connected and the start area
 * opens the flight screen; when the aircraft goes away, the button opens the connection guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class IxtetoHomeActivityTest {

    private final SimulatedAircraft aircraft = new SimulatedAircraft("127.0.0.1", 18630);
    private ActivityController<IxtetoHomeActivity> screen;

    @After
    public void stop() {
        screen.pause().stop().destroy();
        aircraft.stop();
    }

    @Test
    public void guideUntilTheAircraftConnectsThenTheFlightScreen() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18630");
        // no camera: nothing listens there
        System.setProperty("ixteto.camera.port", "18639");
        aircraft.setProduct(3);
        aircraft.start();
        screen = Robolectric.buildActivity(IxtetoHomeActivity.class).setup();
        IxtetoHomeActivity home = screen.get();
        TextView status = home.findViewById(R.id.tv_connect_status);
        run(Duration.ofSeconds(4));
        assertEquals(home.getString(R.string.button_connected), status.getText().toString());
        assertFalse("the guide stays closed while connected", status.isEnabled());
        home.findViewById(R.id.ll_left).performClick();
        assertEquals(AircraftActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        aircraft.stop();
        // the heartbeat is missed after 3 s of real time
        for (int i = 0; i < 50 && status.isEnabled() == false; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(home.getString(R.string.connect_guide), status.getText().toString());
        status.performClick();
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(IxtetoConnectionGuideActivity.class.getName(), guide.getComponent().getClassName());
        IxtetoConnectionGuideActivity guideScreen = Robolectric.buildActivity(IxtetoConnectionGuideActivity.class, guide).setup().get();
        guideScreen.findViewById(R.id.iv_connection_guide_back).performClick();
        assertTrue(guideScreen.isFinishing());
    }

    private static void run(Duration duration) throws InterruptedException {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
