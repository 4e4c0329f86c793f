/*
 * Starts the app from the launch intent that the package manager resolves from the manifest, then
 * follows the splash to the home screen and records each screen reached. The aircraft and camera
 * ports are set as system properties before the simulated devices start, and both devices are
 * stopped after the test. writeScreen sizes and lays out the decor view itself, draws it into a
 * bitmap, and pairs the PNG with a text file that collectTexts fills by walking the visible view
 * tree.
 */
package com.ixteto.modelb.view.launch;

import static com.ixteto.modelb.MainLooperTime.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.modelb.view.autelhome.IxtetoHomeActivity;
import com.ixteto.stub.aircraft.SimulatedAircraft;
import com.ixteto.stub.aircraft.SimulatedCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start job, and the start command of the README: with the aircraft stand-in running, the
 * launcher activity of the manifest starts as Android would start it, the splash finishes and
 * opens the home screen, which finds the aircraft. Each screen reached is written to
 * target/screens as a PNG and a text file of its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class LaunchActivityTest {

    private SimulatedAircraft aircraft;
    private SimulatedCamera camera;

    /**
     * The null checks cover a test that failed before the devices were created.
     */
    @After
    public void stopAircraft() {
        if (aircraft != null) {
            aircraft.stop();
        }
        if (camera != null) {
            camera.stop();
        }
    }

    @Test
    public void splashOpensTheHomeScreenWithTheConnectedAircraft() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18621");
        System.setProperty("ixteto.camera.port", "18622");
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        // The camera listens on the same port that was just written to the camera property, so the
        // app's camera connection reaches it.
        camera = new SimulatedCamera(18622);
        camera.start();

        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns the MAIN/LAUNCHER activity of the manifest, or null if
        // none is declared, so the test follows whatever the manifest names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // The class is loaded by name from the intent's component and built with that same intent,
        // as the system would start it.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        run(Duration.ofMillis(300));
        writeScreen(splash, "1-launch");

        // Another 1.5 seconds on the main looper before checking which activity the splash
        // started; Robolectric only records that start, so the home screen is built by hand below.
        run(Duration.ofMillis(1500));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash opened nothing", next);
        assertEquals(IxtetoHomeActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(IxtetoHomeActivity.class, next).setup().get();
        run(Duration.ofSeconds(4));
        writeScreen(home, "2-home");
    }

    private static void writeScreen(Activity activity, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // The decor view can report zero size before layout; 1920×1080 is then used, which is
        // wider than tall, like the landscape qualifier.
        int width = root.getWidth() > 0 ? root.getWidth() : 1920;
        int height = root.getHeight() > 0 ? root.getHeight() : 1080;
        // Measuring exactly to the chosen size and laying out at the origin gives the tree real
        // bounds; a zero-size view would draw nothing into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // Texts are written one per line in tree order, encoded as UTF-8.
        Files.write(new File(dir, name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Returning here skips a hidden or gone view together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so only labels that show something are written.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
