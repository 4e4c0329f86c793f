package com.ixteto.modelb.view.camera;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.common.camera.base.WorkState;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.activity.AircraftActivity;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.stub.aircraft.SimulatedAircraft;
import com.ixteto.stub.aircraft.SimulatedCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/**
 * The camera job on the flight screen with the EVO aircraft (XB015 camera) of the stand-in: the
 * live view shows the stream, the settings bar shows the camera's state, a parameter picked in
 * the bar reaches the camera, and the right-hand controls take a photo and record a video; then
 * the settings page, a parameter's help, and closing the screen while the bar slides up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class CameraScreenTest {
    private static final int CAMERA_PORT = 18641;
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
    public void liveViewSettingsPhotoAndVideoWithTheXb015Camera() throws Exception {
        ActivityController<AircraftActivity> controller = openCameraScreen();
        AircraftActivity activity = controller.get();
        RecyclerView modes = activity.findViewById(R.id.rv_camera_modes_view);
        View mask = activity.findViewById(R.id.video_codec_mask);
        for (int i = 0; i < 100 && (modes.getChildCount() == 0 || !transparent(mask)); i++) {
            run(Duration.ofMillis(100));
        }

        // Live view: the black mask clears once frames come and takes the frame's 16:9 shape.
        assertTrue(transparent(mask));
        assertEquals(16.0 / 9, (double) mask.getLayoutParams().width / mask.getLayoutParams().height, 0.02);

        // The settings bar shows the camera's state (its XB015StateInfo): auto exposure, ISO 100.
        waitFor(() -> contains(modes, "Mode"));
        assertEquals("Auto", valueOf(item(modes, "Mode"), R.id.tv_first_para));
        assertEquals("100", valueOf(item(modes, "ISO"), R.id.tv_first_para));

        // Exposure mode -> M: the camera switches to manual.
        item(modes, "Mode").performClick();
        run(Duration.ofSeconds(1));
        RecyclerView parameters = activity.findViewById(R.id.rv_camera_mode_parameter_view);
        item(parameters, "M").performClick();
        run(Duration.ofSeconds(2));
        assertTrue(get("/settings/CameraGear").contains("\"Gear\":\"0\""));

        // Shutter: a photo lands on the card; then video mode, record and stop: a video. The
        // recording timer shows only while recording.
        tap(activity.findViewById(R.id.rel_camera_takephoto_controller));
        run(Duration.ofSeconds(2));
        assertTrue(get("/media").contains(".JPG"));
        tap(activity.findViewById(R.id.iv_mode_switcher));
        waitFor(() -> activity.findViewById(R.id.iv_camera_record_controller).isShown());
        assertTrue(get("/settings/CameraMode").contains("Video"));
        assertFalse(activity.findViewById(R.id.tv_recording_time).isShown());
        tap(activity.findViewById(R.id.iv_camera_record_controller));
        waitFor(() -> activity.findViewById(R.id.tv_recording_time).isShown());
        assertTrue(get("/status").contains("\"WorkState\":2"));
        // The app learns of the start from the camera's status poll (once a second), and the
        // record button toggles on that state: a stop tapped before it would start again.
        ApplicationState state = ReflectionHelpers.getField(PresenterManager.instance(), "applicationState");
        waitFor(() -> state.getWorkState() == WorkState.RECORD);
        tap(activity.findViewById(R.id.iv_camera_record_controller));
        waitFor(() -> !activity.findViewById(R.id.tv_recording_time).isShown());
        assertTrue(get("/media").contains(".MP4"));

        // The camera settings page: each row spans the list's width (its switch sits at the edge).
        tap(activity.findViewById(R.id.rl_camera_setting));
        RecyclerView general = activity.findViewById(R.id.rv_camera_general_setting);
        waitFor(() -> general.isShown() && general.getChildCount() > 0);
        for (int i = 0; i < general.getChildCount(); i++) {
            assertEquals(general.getWidth(), general.getChildAt(i).getWidth());
        }
        tap(activity.findViewById(R.id.layout_mask));
        waitFor(() -> !general.isShown());

        // The frame-rate bar's help names the frame rate over its description.
        tap(item(modes, "Frame Rate"));
        run(Duration.ofSeconds(1));
        tap(activity.findViewById(R.id.rl_camera_mode_parameter_setting).findViewById(R.id.rl_mode_help));
        waitFor(() -> activity.findViewById(R.id.camera_setting_help_des).isShown());
        assertEquals("Frame Rate", valueOf(activity.getWindow().getDecorView(), R.id.atv_des_title));
        assertEquals(activity.getString(R.string.video_frame_rate_description),
                valueOf(activity.getWindow().getDecorView(), R.id.atv_des_text));

        // The bar closes and opens again; the screen is closed during its 300 ms slide, and the
        // slide's end then finds no released view to touch.
        tap(item(modes, "Frame Rate"));
        run(Duration.ofSeconds(1));
        tap(item(modes, "Frame Rate"));
        controller.pause().stop().destroy();
        run(Duration.ofSeconds(1));
    }

    /**
     * Spot metering: a tap at the live view's right edge meters the last cell of the camera's
     * range (1..100), whatever the view's width in pixels.
     */
    @Test
    public void aTapAtTheRightEdgeOfTheLiveViewMetersTheLastCell() throws Exception {
        AircraftActivity activity = openCameraScreen().get();
        RecyclerView modes = activity.findViewById(R.id.rv_camera_modes_view);
        View mask = activity.findViewById(R.id.video_codec_mask);
        waitFor(() -> transparent(mask) && contains(modes, "Mode")
                && "Auto".equals(valueOf(item(modes, "Mode"), R.id.tv_first_para)));
        View gesture = activity.findViewById(R.id.layout_codec_mask);

        int x = mask.getLayoutParams().width - 1;
        int y = mask.getLayoutParams().height / 2;
        long now = SystemClock.uptimeMillis();
        gesture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        gesture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(Duration.ofSeconds(2));
        assertTrue(get("/settings/LocationMeter"), get("/settings/LocationMeter").contains("\"X\":100"));
    }

    /** The flight screen over the simulated aircraft (EVO) and its XB015 camera. */
    private ActivityController<AircraftActivity> openCameraScreen() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18640");
        System.setProperty("ixteto.camera.port", String.valueOf(CAMERA_PORT));
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        camera = new SimulatedCamera(CAMERA_PORT);
        camera.start();

        return Robolectric.buildActivity(AircraftActivity.class).setup();
    }

    /**
     * Taps at a user's pace: the controls drop a tap within 500 ms of any other (800 ms of one on
     * the same control) by the wall clock.
     */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(800);
        view.performClick();
    }

    private static boolean transparent(View view) {
        return ((ColorDrawable) view.getBackground()).getColor() == Color.TRANSPARENT;
    }

    private static View item(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        StringBuilder texts = new StringBuilder();
        texts(list, texts);
        throw new AssertionError("no item " + text + " in " + list.getChildCount() + " items: " + texts);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String valueOf(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + CAMERA_PORT + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
