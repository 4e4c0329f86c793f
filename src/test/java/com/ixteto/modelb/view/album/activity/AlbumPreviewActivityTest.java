package com.ixteto.modelb.view.album.activity;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.util.FileUtils;
import com.ixteto.sdk.Ixteto;
import com.ixteto.stub.aircraft.SimulatedAircraft;
import com.ixteto.stub.aircraft.SimulatedCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The album job: with two photos on the simulated camera's card, the preview the flight screen
 * opens (AlbumPreviewActivity.actionStart(context, 0)) lists them, downloads the shown one to the
 * phone and deletes it from the card.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewActivityTest {
    private static final int CAMERA_PORT = 18661;
    private SimulatedAircraft aircraft;
    private SimulatedCamera camera;

    @After
    public void stop() {
        Ixteto.destroy();
        if (aircraft != null) {
            aircraft.stop();
        }
        if (camera != null) {
            camera.stop();
        }
    }

    @Test
    public void previewDownloadsAndDeletesTheShownPhoto() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18660");
        System.setProperty("ixteto.camera.port", String.valueOf(CAMERA_PORT));
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        camera = new SimulatedCamera(CAMERA_PORT);
        camera.start();
        camera("/action/TakePhoto", "{}");
        camera("/action/TakePhoto", "{}");
        // the app's own start of the SDK (restarted here, as an earlier test class may have left it on other ports)
        Ixteto.destroy();
        Ixteto.setProductConnectListener(PresenterManager.instance());
        AlbumPreviewActivity preview = null;
        for (long end = System.nanoTime() + 15_000_000_000L; preview == null && System.nanoTime() < end; ) {
            // the user opens the album once the camera reports in; an album opened before that closes
            ActivityController<AlbumPreviewActivity> opened = Robolectric.buildActivity(AlbumPreviewActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AlbumPreviewActivity.class).putExtra("curIndex", 0)).setup();
            run(Duration.ofMillis(500));
            if (opened.get().isFinishing()) {
                opened.pause().stop().destroy();
            } else {
                preview = opened.get();
            }
        }
        TextView title = preview.findViewById(R.id.tv_photo_name);
        waitFor(() -> title.getText().toString().startsWith("(1/2)"));

        File local = new File(FileUtils.getAlbumPath("/IXT_0002.JPG"));
        local.delete();
        preview.findViewById(R.id.iv_preview_download).performClick();
        waitFor(local::exists);
        run(Duration.ofMillis(500));
        assertArrayEquals(bytes("/media/IXT_0002.JPG"), Files.readAllBytes(local.toPath()));

        preview.findViewById(R.id.iv_preview_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> title.getText().toString().startsWith("(1/1)"));
        String listing = camera("/media", null);
        assertTrue(listing, listing.contains("IXT_0001.JPG") && !listing.contains("IXT_0002.JPG"));
    }

    private static String camera(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + CAMERA_PORT + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(read(connection), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String path) throws Exception {
        return read((HttpURLConnection) new URL("http://127.0.0.1:" + CAMERA_PORT + path).openConnection());
    }

    private static byte[] read(HttpURLConnection connection) throws Exception {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                all.write(buffer, 0, n);
            }
        }
        return all.toByteArray();
    }
}
