package com.ixteto.modelb.view.sample;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.autelhome.IxtetoHomeActivity;
import com.ixteto.stub.aircraft.SimulatedAircraft;
import com.ixteto.stub.aircraft.SimulatedCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * Sample screen with a Premium aircraft (the product the sample handles): its test button lists
 * the media on the aircraft's card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SampleTestActivityTest {

    private final SimulatedAircraft aircraft = new SimulatedAircraft("127.0.0.1", 18635);
    private final SimulatedCamera camera = new SimulatedCamera(18636);
    private ActivityController<IxtetoHomeActivity> home;
    private ActivityController<SampleTestActivity> screen;

    @After
    public void stop() {
        screen.pause().stop().destroy();
        home.pause().stop().destroy();
        aircraft.stop();
        camera.stop();
    }

    @Test
    public void testButtonListsTheAircraftMedia() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18635");
        System.setProperty("ixteto.camera.port", "18636");
        aircraft.setProduct(2);
        aircraft.start();
        camera.start();
        // a photo on the card, as the camera's shutter takes it
        HttpURLConnection shutter = (HttpURLConnection) new URL("http://127.0.0.1:18636/action/TakePhoto").openConnection();
        shutter.setRequestMethod("POST");
        shutter.setDoOutput(true);
        shutter.getOutputStream().write("{}".getBytes("UTF-8"));
        assertTrue(shutter.getResponseCode() == 200);
        home = Robolectric.buildActivity(IxtetoHomeActivity.class).setup();
        run(Duration.ofSeconds(3));

        screen = Robolectric.buildActivity(SampleTestActivity.class).setup();
        ViewGroup root = (ViewGroup) ((TextView) screen.get().findViewById(R.id.sampleTest)).getParent();
        TextView result = screen.get().findViewById(R.id.sampleTest);
        // the product may not be built yet: press again until the list comes
        for (int i = 0; i < 100 && result.getText().length() == 0; i++) {
            root.getChildAt(1).performClick();
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        String listed = result.getText().toString();
        assertTrue(listed, listed.contains(".JPG") || listed.contains(".jpg"));
    }

    private static void run(Duration duration) throws InterruptedException {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
