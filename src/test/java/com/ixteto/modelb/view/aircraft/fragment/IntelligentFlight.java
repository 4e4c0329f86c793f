/*
 * Starts a simulated aircraft and camera on the given ports, then drives the app the way a user
 * would: it opens the flight screen, takes off from the remote controller, picks a mode tile on
 * the mode choice screen and leaves the guide popup. Call openMode once after construction and
 * stop afterwards. The static helpers touch a view at fractional positions, save screenshots, find
 * views by their text and read private fields.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import static com.ixteto.modelb.MainLooperTime.run;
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

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The intelligent-flight tests' way in: the stand-in aircraft and camera on the given ports, the
 * flight screen, a take-off from the remote controller, the mode's tile in the mode choice and the
 * guide closed, as a user goes.
 */
public final class IntelligentFlight {
    public final SimulatedAircraft aircraft;
    private final SimulatedCamera camera;

    public IntelligentFlight(int aircraftPort, int cameraPort) {
        // Both ports go into system properties before either simulator is built; the camera also
        // takes its port directly.
        System.setProperty("ixteto.aircraft.port", String.valueOf(aircraftPort));
        System.setProperty("ixteto.camera.port", String.valueOf(cameraPort));
        aircraft = new SimulatedAircraft();
        camera = new SimulatedCamera(cameraPort);
    }

    /** Opens the flight screen in the air and picks the mode's tile; returns the flight screen. */
    public AircraftActivity openMode(String tileName) throws Exception {
        aircraft.setProduct(3);
        aircraft.start();
        camera.start();
        AircraftActivity flight = Robolectric.buildActivity(AircraftActivity.class).setup().get();
        // Each wait lets the previous step settle before the next assertion or click.
        run(Duration.ofSeconds(4));
        assertTrue(aircraft.remoteTakeOff());
        run(Duration.ofSeconds(4));

        ModelChoiceActivity choice = Robolectric.buildActivity(ModelChoiceActivity.class).setup().get();
        run(Duration.ofSeconds(1));
        // The label found by its text sits inside the tile, and its parent holds the clickable
        // background. If no text matches, find returns null and this line throws.
        View tile = (View) find(choice.getWindow().getDecorView(), tileName).getParent();
        tile.findViewById(R.id.model_choice_bg).performClick();
        run(Duration.ofSeconds(2));
        // the guide pages open in a popup over the flight screen; the user leaves them
        Field popupField = CommandStickHelper.class.getDeclaredField("mPopupWindow");
        popupField.setAccessible(true);
        // The field is static, so get(null) reads whatever popup CommandStickHelper last stored;
        // it must be showing for the exit click to mean anything.
        PopupWindow guide = (PopupWindow) popupField.get(null);
        assertTrue(guide.isShowing());
        guide.getContentView().findViewById(R.id.iv_mission_guidance_exit).performClick();
        run(Duration.ofSeconds(1));
        return flight;
    }

    public void stop() {
        aircraft.stop();
        camera.stop();
    }

    /**
     * x and y are fractions of the view's size: 0.5 and 0.55 on a 1000×600 view land at 500 and
     * 330. Down time and event time are both now, and the event is recycled after dispatch.
     */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth(), y * view.getHeight(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void screen(AircraftActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Searches depth first, checking the view before its children and the children in order. It
     * returns the first exact text match, or null.
     */
    public static View find(View view, String text) {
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

    /** The value of o's own field name, private or not. */
    public static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones; any other name throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
