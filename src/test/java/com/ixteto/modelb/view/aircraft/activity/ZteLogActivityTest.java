package com.ixteto.modelb.view.aircraft.activity;

import static com.ixteto.modelb.MainLooperTime.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Switch;

import com.ixteto.IxtetoNet2.utils.ZteLogUtils;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.autelhome.IxtetoHomeActivity;
import com.ixteto.stub.aircraft.SimulatedAircraft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/**
 * ZTE log screen and service: switching the log on asks the simulated aircraft for its image
 * transmission log, which is written to the log directory; switching it off stops it. Closing
 * the screen lets go of the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ZteLogActivityTest {

    private final SimulatedAircraft aircraft = new SimulatedAircraft("127.0.0.1", 18633);
    private ActivityController<IxtetoHomeActivity> home;
    private ActivityController<ZteLogActivity> screen;

    @After
    public void stop() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        home.pause().stop().destroy();
        ZtelogService.isChecked = false;
        aircraft.stop();
    }

    @Test
    public void switchOnWritesTheAircraftLog() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18633");
        // no camera: nothing listens there
        System.setProperty("ixteto.camera.port", "18639");
        aircraft.setProduct(3);
        aircraft.start();
        // the app starts at home, which joins the SDK to the aircraft
        home = Robolectric.buildActivity(IxtetoHomeActivity.class).setup();
        run(Duration.ofSeconds(3));
        // the screen binds the service in this process, as Android would
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, ZtelogService.class);
        ZtelogService service = Robolectric.buildService(ZtelogService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ZtelogService.class), service.onBind(bind));

        int bound = shadowOf(app).getBoundServiceConnections().size();
        screen = Robolectric.buildActivity(ZteLogActivity.class).setup();
        Switch logSwitch = screen.get().findViewById(R.id.switch1);
        run(Duration.ofMillis(300));
        logSwitch.performClick();
        run(Duration.ofSeconds(2));

        assertTrue(ZtelogService.isChecked);
        File[] logs = ZteLogUtils.getLogDir().listFiles();
        assertNotNull("no log directory", logs);
        assertTrue("no log written", logs.length == 1 && logs[0].length() > 0);

        logSwitch.performClick();
        run(Duration.ofSeconds(1));
        assertFalse(ZtelogService.isChecked);

        screen.pause().stop().destroy();
        screen = null;
        assertEquals("the closed screen is still bound to the service", bound, shadowOf(app).getBoundServiceConnections().size());
    }
}
