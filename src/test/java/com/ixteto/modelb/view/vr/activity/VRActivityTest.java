/*
 * Runs the VR screen on top of the home screen with a SimulatedAircraft on local port 18634, and
 * checks three things in its telemetry. The battery text shows 90 to 100 %. A remote shutter press
 * that comes before any SD card state leaves the left record icon hidden. A photo start after a
 * recording that began before a pause and resume shows the icon. The camera port points at 18639,
 * where no simulator is started, so every case runs with the aircraft but without a camera. Each
 * case builds the home activity before the VR screen.
 */
package com.ixteto.modelb.view.vr.activity;

import static com.ixteto.modelb.MainLooperTime.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.autelhome.IxtetoHomeActivity;
import com.ixteto.modelb.view.vr.fragment.VRTelemetryFragment;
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
 * VR mode with the simulated aircraft connected: the headset telemetry shows the aircraft's
 * battery level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class VRActivityTest {

    /**
     * The address and port must match the ixteto.aircraft.port value that each test sets, 18634.
     */
    private final SimulatedAircraft aircraft = new SimulatedAircraft("127.0.0.1", 18634);
    private ActivityController<IxtetoHomeActivity> home;
    private ActivityController<VRActivity> screen;

    @After
    public void stop() {
        // no GL thread creates the surface here: leaving the screen must not need it
        screen.pause().stop().destroy();
        // The home activity is torn down after the VR screen opened over it. Every test sets both
        // fields, either directly or through openTelemetry.
        home.pause().stop().destroy();
        aircraft.stop();
    }

    @Test
    public void telemetryShowsTheAircraftBattery() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18634");
        // no camera: nothing listens there
        System.setProperty("ixteto.camera.port", "18639");
        aircraft.setProduct(3);
        aircraft.start();
        home = Robolectric.buildActivity(IxtetoHomeActivity.class).setup();
        // Three seconds pass before the VR screen is built, and another three after it, before the
        // battery text is read.
        run(Duration.ofSeconds(3));

        screen = Robolectric.buildActivity(VRActivity.class).setup();
        run(Duration.ofSeconds(3));
        String battery = ((TextView) screen.get().findViewById(R.id.tv_battery)).getText().toString();
        // The pattern accepts 90 to 99 or 100 followed by %. The text read is also the assertion
        // message, so a failure shows what was on screen.
        assertTrue(battery, battery.matches("(9\\d|100)%"));
    }

    @Test
    public void shutterOnTheRemoteBeforeAnySdCardState() throws Exception {
        VRTelemetryFragment telemetry = openTelemetry();
        // no camera, so no SD card state has come
        telemetry.updateRCBtnInfo(RemoteControllerNavigateButtonEvent.TAKEN_PHOTO);
        assertEquals(View.GONE, screen.get().findViewById(R.id.iv_left_record).getVisibility());
    }

    @Test
    public void photoIconAfterRecordingEndedWhilePaused() throws Exception {
        VRTelemetryFragment telemetry = openTelemetry();
        // The recording starts before a pause and resume cycle. Only after that does the camera
        // report IDLE with a ready card and then a single shot start, after which the icon must be
        // VISIBLE.
        telemetry.updateMediaStatus(MediaStatus.RECORD_START);
        screen.pause().resume();
        telemetry.cameraStateFetched(WorkState.IDLE, SDCardState.CARD_READY);
        telemetry.updateMediaStatus(MediaStatus.SINGLE_START);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.iv_left_record).getVisibility());
    }

    /** The VR screen over the connected aircraft, with no camera: its telemetry fragment. */
    private VRTelemetryFragment openTelemetry() throws Exception {
        // This uses the same ports and product as the battery test, but it waits only one second,
        // and only once both activities are built.
        System.setProperty("ixteto.aircraft.port", "18634");
        System.setProperty("ixteto.camera.port", "18639");
        aircraft.setProduct(3);
        aircraft.start();
        home = Robolectric.buildActivity(IxtetoHomeActivity.class).setup();
        screen = Robolectric.buildActivity(VRActivity.class).setup();
        run(Duration.ofSeconds(1));
        // The fragment in fragment_container is cast, so a different fragment there fails with a
        // ClassCastException.
        VRTelemetryFragment telemetry = (VRTelemetryFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        return telemetry;
    }
}
