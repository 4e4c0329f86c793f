package com.ixteto.modelb.view.aircraft.fragment;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static com.ixteto.modelb.view.aircraft.fragment.IntelligentFlight.field;
import static com.ixteto.modelb.view.aircraft.fragment.IntelligentFlight.find;
import static com.ixteto.modelb.view.aircraft.fragment.IntelligentFlight.screen;
import static com.ixteto.modelb.view.aircraft.fragment.IntelligentFlight.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.activity.AircraftActivity;
import com.ixteto.modelb.widget.IxtetoSeekBar;
import com.ixteto.stub.aircraft.SimulatedAircraft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Intelligent flight, viewpoint: on the flight screen with the aircraft in the air the user picks
 * Viewpoint, leaves the guide and taps the live view above the valid-area boundary; the tap is
 * taken and sent. With the gimbal tilted down the horizon rises; a tap on the ground below it is
 * taken, and GO flies the aircraft down toward it. The speed bar shows the speed set on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class ViewpointFragmentTest {

    private final IntelligentFlight flightJob = new IntelligentFlight(18732, 18733);
    private final SimulatedAircraft aircraft = flightJob.aircraft;

    @After
    public void stop() {
        flightJob.stop();
    }

    @Test
    public void aTapAboveTheBoundaryIsFlownToAfterGo() throws Exception {
        AircraftActivity flight = flightJob.openMode("Viewpoint");

        // gimbal level: the horizon halfway down the view and the valid-area boundary 30 degrees
        // below it, past the view's bottom, in the view's pixels; the tap is between them
        View view = flight.findViewById(R.id.view_point_view);
        Field boundary = view.getClass().getDeclaredField("mValidClickAreaDottedLineHeightRatio");
        boundary.setAccessible(true);
        assertEquals(1.09f * view.getHeight(), (Float) boundary.get(view), 0.01f * view.getHeight());
        touch(view, MotionEvent.ACTION_DOWN, 0.5f, 0.55f);
        touch(view, MotionEvent.ACTION_UP, 0.5f, 0.55f);
        run(Duration.ofSeconds(2));
        assertEquals(0, aircraft.metresFromHome(), 0.01);

        // the gimbal 30 degrees down (-30: the stand-in, like the app, has -90 down to 0 level): the
        // horizon above the view's centre and the boundary below it, in the view; a tap under the
        // boundary is refused, one on the ground between them is sent
        Object state = field(aircraft, "state");
        synchronized (state) {
            setField(state, "gimbalTarget", -30f);
        }
        run(Duration.ofSeconds(3));
        float horizon = (Float) field(view, "mHorizontalLineHeightRatio"), line = (Float) boundary.get(view);
        assertTrue(horizon + " < " + line, horizon < line);
        assertTrue(horizon + " above the centre", horizon < view.getHeight() / 2f);
        assertTrue(line + " in " + view.getHeight(), line > 0 && line < view.getHeight());
        Object sent = field(state, "viewY");
        touch(view, MotionEvent.ACTION_DOWN, 0.5f, 0.98f);
        touch(view, MotionEvent.ACTION_UP, 0.5f, 0.98f);
        run(Duration.ofSeconds(2));
        assertEquals(sent, field(state, "viewY"));
        float ground = (Math.max(0, horizon) + line) / 2 / view.getHeight();
        touch(view, MotionEvent.ACTION_DOWN, 0.5f, ground);
        touch(view, MotionEvent.ACTION_UP, 0.5f, ground);
        run(Duration.ofSeconds(2));
        assertTrue(field(state, "viewY") + " < 50", (Integer) field(state, "viewY") < 50);

        flight.findViewById(R.id.dynamic_start).performClick();
        run(Duration.ofMillis(500));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
        run(Duration.ofSeconds(2));
        waitFor(() -> aircraft.metresFromHome() > 1);
        // down toward the ground: a fly angle under level (90)
        assertTrue(field(state, "flyAngle") + " < 90", (Integer) field(state, "flyAngle") < 90);
        screen(flight, "viewpoint-flight");

        // the speed bar: a speed set on the laid-out bar moves its thumb, 45 of 0..90 shows 5.5; a
        // bar given no range takes 0..100, so 3 shows 1.3
        IxtetoSeekBar seekBar = flight.findViewById(R.id.seek_bar);
        seekBar.setVisibility(View.VISIBLE);
        run(Duration.ofMillis(500));
        seekBar.setMaxValue(90);
        seekBar.setProgress(45);
        run(Duration.ofMillis(500));
        screen(flight, "viewpoint-speed-bar");
        assertEquals(5.5f, (Float) field(seekBar, "viewSpeed"), 0.05f);
        IxtetoSeekBar fresh = LayoutInflater.from(flight)
                .inflate(R.layout.fragment_aircraft_codec_view_point_layout, null).findViewById(R.id.seek_bar);
        fresh.setProgress(3);
        fresh.measure(View.MeasureSpec.makeMeasureSpec(seekBar.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        fresh.layout(0, 0, fresh.getMeasuredWidth(), fresh.getMeasuredHeight());
        fresh.draw(new Canvas(Bitmap.createBitmap(fresh.getWidth(), fresh.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(1.3f, (Float) field(fresh, "viewSpeed"), 0.05f);
    }

    private static void setField(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
