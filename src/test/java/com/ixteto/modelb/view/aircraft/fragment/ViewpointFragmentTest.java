package com.ixteto.modelb.view.aircraft.fragment;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * Intelligent flight, viewpoint: on the flight screen with the aircraft in the air the user picks
 * Viewpoint, leaves the guide and taps the live view above the valid-area boundary; the tap is
 * taken and sent, and GO flies the aircraft toward it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class ViewpointFragmentTest {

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
    public void aTapAboveTheBoundaryIsFlownToAfterGo() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18732");
        System.setProperty("ixteto.camera.port", "18733");
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        camera = new SimulatedCamera(18733);
        camera.start();
        AircraftActivity flight = Robolectric.buildActivity(AircraftActivity.class).setup().get();
        run(Duration.ofSeconds(4));
        assertTrue(aircraft.remoteTakeOff());
        run(Duration.ofSeconds(4));

        ModelChoiceActivity choice = Robolectric.buildActivity(ModelChoiceActivity.class).setup().get();
        run(Duration.ofSeconds(1));
        View tile = (View) find(choice.getWindow().getDecorView(), "Viewpoint").getParent();
        tile.findViewById(R.id.model_choice_bg).performClick();
        run(Duration.ofSeconds(2));
        Field popupField = CommandStickHelper.class.getDeclaredField("mPopupWindow");
        popupField.setAccessible(true);
        PopupWindow guide = (PopupWindow) popupField.get(null);
        assertTrue(guide.isShowing());
        guide.getContentView().findViewById(R.id.iv_mission_guidance_exit).performClick();
        run(Duration.ofSeconds(2));

        // gimbal level: the horizon halfway down the view and the valid-area boundary below it, in
        // the view's pixels; the tap is between them
        View view = flight.findViewById(R.id.view_point_view);
        Field boundary = view.getClass().getDeclaredField("mValidClickAreaDottedLineHeightRatio");
        boundary.setAccessible(true);
        assertEquals(0.59f * view.getHeight(), (Float) boundary.get(view), 0.01f * view.getHeight());
        touch(view, MotionEvent.ACTION_DOWN, 0.5f, 0.55f);
        touch(view, MotionEvent.ACTION_UP, 0.5f, 0.55f);
        run(Duration.ofSeconds(2));
        assertEquals(0, aircraft.metresFromHome(), 0.01);

        flight.findViewById(R.id.dynamic_start).performClick();
        run(Duration.ofMillis(500));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
        run(Duration.ofSeconds(2));
        waitFor(() -> aircraft.metresFromHome() > 1);
        screen(flight, "viewpoint-flight");
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth(), y * view.getHeight(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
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
