package com.ixteto.modelb.view.aircraft.fragment;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.activity.AircraftActivity;
import com.ixteto.modelb.view.aircraft.utils.CommandStickHelper;
import com.ixteto.modelb.view.modelchoice.ModelChoiceActivity;
import com.ixteto.stub.aircraft.SimulatedAircraft;
import com.ixteto.stub.aircraft.SimulatedCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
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

    private SimulatedAircraft aircraft;
    private SimulatedCamera camera;

    @After
    public void stop() {
        if (aircraft != null) {
            aircraft.stop();
        }
        if (camera != null) {
            camera.stop();
        }
    }

    @Test
    public void aDrawnBoxIsTrackedAndFollowedAfterGo() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18730");
        System.setProperty("ixteto.camera.port", "18731");
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        camera = new SimulatedCamera(18731);
        camera.start();
        AircraftActivity flight = Robolectric.buildActivity(AircraftActivity.class).setup().get();
        run(Duration.ofSeconds(4));
        assertTrue(aircraft.remoteTakeOff());
        run(Duration.ofSeconds(4));

        ModelChoiceActivity choice = Robolectric.buildActivity(ModelChoiceActivity.class).setup().get();
        run(Duration.ofSeconds(1));
        View tile = (View) find(choice.getWindow().getDecorView(), "Dynamic Track").getParent();
        tile.findViewById(R.id.model_choice_bg).performClick();
        run(Duration.ofSeconds(2));
        Field popupField = CommandStickHelper.class.getDeclaredField("mPopupWindow");
        popupField.setAccessible(true);
        PopupWindow guide = (PopupWindow) popupField.get(null);
        assertTrue(guide.isShowing());
        guide.getContentView().findViewById(R.id.iv_mission_guidance_exit).performClick();
        run(Duration.ofSeconds(1));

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

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth(), y * view.getHeight(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void screen(AircraftActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
