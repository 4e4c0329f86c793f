package com.ixteto.modelb.view.aircraft.fragment;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static com.ixteto.modelb.view.aircraft.fragment.IntelligentFlight.field;
import static com.ixteto.modelb.view.aircraft.fragment.IntelligentFlight.find;
import static com.ixteto.modelb.view.aircraft.fragment.IntelligentFlight.screen;
import static com.ixteto.modelb.view.aircraft.fragment.IntelligentFlight.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.activity.AircraftActivity;
import com.ixteto.stub.aircraft.SimulatedAircraft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Intelligent flight, dynamic tracking: on the flight screen with the aircraft in the air the user
 * picks Dynamic Track, leaves the guide, draws a box on the live view and presses GO (Follow, the
 * default mode), answering the avoidance prompt. The aircraft tracks the box, its tracked box is
 * shown on the live view and it flies with the walking target; PAUSE holds it, CONTINUE lets it
 * follow again and Exit ends the tracking.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class DynamicTrackingFragmentTest {

    private final IntelligentFlight flightJob = new IntelligentFlight(18730, 18731);
    private final SimulatedAircraft aircraft = flightJob.aircraft;

    @After
    public void stop() {
        flightJob.stop();
    }

    @Test
    public void aDrawnBoxIsTrackedAndFollowedAfterGo() throws Exception {
        AircraftActivity flight = flightJob.openMode("Dynamic Track");

        // the box, drawn with a finger on the live view, goes out when the view draws it
        View liveView = flight.findViewById(R.id.view_active_track);
        touch(liveView, MotionEvent.ACTION_DOWN, 0.4f, 0.3f);
        touch(liveView, MotionEvent.ACTION_MOVE, 0.5f, 0.5f);
        touch(liveView, MotionEvent.ACTION_UP, 0.6f, 0.7f);
        liveView.draw(new Canvas(Bitmap.createBitmap(liveView.getWidth(), liveView.getHeight(), Bitmap.Config.ARGB_8888)));
        run(Duration.ofSeconds(2));
        assertEquals("OFF", aircraft.tracking());

        flight.findViewById(R.id.dynamic_start).performClick();
        run(Duration.ofMillis(500));
        Dialog avoidance = ShadowDialog.getLatestDialog();
        find(avoidance.getWindow().getDecorView(), "Yes").performClick();
        run(Duration.ofSeconds(2));
        assertEquals("TRACKING 1", aircraft.tracking());
        TextView pause = flight.findViewById(R.id.tvPause);
        assertTrue(pause.isShown());
        waitFor(() -> aircraft.metresFromHome() > 3);
        run(Duration.ofSeconds(1));
        assertTrue("the tracked box is not shown", (Boolean) field(liveView, "isTracking"));
        screen(flight, "dynamic-tracking-follow");

        pause.performClick();
        run(Duration.ofSeconds(1));
        assertEquals("TRACKING 1 PAUSED", aircraft.tracking());
        assertEquals("CONTINUE", pause.getText().toString());
        double held = aircraft.metresFromHome();
        Thread.sleep(1000);
        assertEquals(held, aircraft.metresFromHome(), 0.01);
        pause.performClick();
        run(Duration.ofSeconds(1));
        assertEquals("TRACKING 1", aircraft.tracking());
        waitFor(() -> aircraft.metresFromHome() > held + 1);

        flight.findViewById(R.id.tvExit).performClick();
        run(Duration.ofSeconds(1));
        assertEquals("OFF", aircraft.tracking());
    }
}
