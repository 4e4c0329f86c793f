package com.ixteto.modelb.view.album.activity;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.util.FileUtils;
import com.ixteto.sdk.Ixteto;
import com.ixteto.stub.aircraft.SimulatedAircraft;
import com.ixteto.stub.aircraft.SimulatedCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * The album job: with three photos on the simulated camera's card, the preview the flight screen
 * opens (AlbumPreviewActivity.actionStart(context, 0)) lists them, downloads the shown one to the
 * phone, shares it and deletes it from the card; its album list then downloads the other two while
 * the user leaves the app and comes back, and shares them. With 52 photos, a preview on the last one
 * comes back to the first 50 once the aircraft's link has dropped while the user was away.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewActivityTest {
    private static final int CAMERA_PORT = 18661;
    private SimulatedAircraft aircraft;
    private SimulatedCamera camera;
    private ActivityController<AlbumPreviewActivity> previewScreen;
    private ActivityController<AlbumListActivity> listScreen;

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps the roots it read, in the external storage of the run that read them, in a static that
        // outlives the run; a rerun in this JVM has its storage elsewhere
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stop() {
        // screens left open would still take the album's callbacks in a rerun
        for (ActivityController<?> screen : Arrays.asList(previewScreen, listScreen)) {
            if (screen != null && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        Ixteto.destroy();
        if (aircraft != null) {
            aircraft.stop();
        }
        if (camera != null) {
            camera.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewDownloadsSharesAndDeletesTheShownPhotoThenTheListDownloadsAndSharesTheRest() throws Exception {
        AlbumPreviewActivity preview = openPreview(3);
        TextView title = preview.findViewById(R.id.tv_photo_name);
        waitFor(() -> title.getText().toString().startsWith("(1/3)"));

        File local = new File(FileUtils.getAlbumPath("/IXT_0003.JPG"));
        local.delete();
        preview.findViewById(R.id.iv_preview_download).performClick();
        waitFor(local::exists);
        run(Duration.ofMillis(500));
        assertArrayEquals(bytes("/media/IXT_0003.JPG"), Files.readAllBytes(local.toPath()));

        // sharing it offers the file even though the phone's gallery (none here) takes no copy
        preview.findViewById(R.id.iv_preview_share).performClick();
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(String.valueOf(shared), shared != null && shared.toString().endsWith("/IXT_0003.JPG"));

        preview.findViewById(R.id.iv_preview_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> title.getText().toString().startsWith("(1/2)"));
        String listing = camera("/media", null);
        assertTrue(listing, listing.contains("IXT_0001.JPG") && listing.contains("IXT_0002.JPG") && !listing.contains("IXT_0003.JPG"));

        // the album list: both photos left are downloaded while the user leaves the app and comes back
        preview.findViewById(R.id.tv_enter_album_list).performClick();
        previewScreen.pause();
        listScreen = Robolectric.buildActivity(AlbumListActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup();
        previewScreen.stop().destroy();
        AlbumListActivity list = listScreen.get();
        waitFor(() -> list.findViewById(R.id.tv_album_select).isEnabled());
        File first = new File(FileUtils.getAlbumPath("/IXT_0001.JPG"));
        File second = new File(FileUtils.getAlbumPath("/IXT_0002.JPG"));
        first.delete();
        second.delete();
        list.findViewById(R.id.tv_album_select).performClick();
        list.findViewById(R.id.tv_select_all).performClick();
        list.findViewById(R.id.iv_list_download).performClick();
        listScreen.pause().stop();
        waitFor(() -> first.exists() || second.exists());
        run(Duration.ofMillis(500));
        listScreen.restart().resume();
        waitFor(() -> first.exists() && second.exists() && list.findViewById(R.id.rel_list_title).isShown());
        run(Duration.ofMillis(500));
        assertArrayEquals(bytes("/media/IXT_0001.JPG"), Files.readAllBytes(first.toPath()));
        assertArrayEquals(bytes("/media/IXT_0002.JPG"), Files.readAllBytes(second.toPath()));

        // and shared together, each with a stream (the screen takes a control's next tap 800 ms of real time later)
        Thread.sleep(850);
        list.findViewById(R.id.tv_album_select).performClick();
        list.findViewById(R.id.tv_select_all).performClick();
        list.findViewById(R.id.iv_list_share).performClick();
        send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(String.valueOf(streams), streams != null && streams.size() == 2 && !streams.contains(null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewPastTheFirstFiftyKeepsWorkingWhenTheLinkDropsWhileTheUserIsAway() throws Exception {
        AlbumPreviewActivity preview = openPreview(52);
        TextView title = preview.findViewById(R.id.tv_photo_name);
        waitFor(() -> title.getText().toString().startsWith("(1/50)"));
        // the strip pulled past its end brings the next ones; the user taps the last thumbnail
        PullToRefreshBase<RecyclerView> strip = preview.findViewById(R.id.rv_preview_bottom_ptr);
        strip.setRefreshing();
        waitFor(() -> title.getText().toString().startsWith("(1/52)"));
        strip.getRefreshableView().scrollToPosition(51 + 3);
        waitFor(() -> strip.getRefreshableView().findViewHolderForAdapterPosition(51 + 3) != null);
        strip.getRefreshableView().findViewHolderForAdapterPosition(51 + 3).itemView.performClick();
        waitFor(() -> title.getText().toString().startsWith("(52/52)"));
        frames(preview, Duration.ofSeconds(1));

        // away from the app, the aircraft's link drops and comes back, and the album is read anew
        previewScreen.pause().stop();
        aircraft.stop();
        waitFor(() -> !PresenterManager.instance().isConnected());
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        waitFor(() -> PresenterManager.instance().isConnected());
        run(Duration.ofSeconds(1));
        previewScreen.restart().resume();
        // the place it had is past the end of the list read anew: it shows the last one there is
        waitFor(() -> title.getText().toString().startsWith("(50/50)"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDownloadedPhotoDownloadedAgainBesideAShortNamedFileGetsANumberedCopy() throws Exception {
        AlbumPreviewActivity preview = openPreview(1);
        TextView title = preview.findViewById(R.id.tv_photo_name);
        waitFor(() -> title.getText().toString().startsWith("(1/1)"));
        File local = new File(FileUtils.getAlbumPath("/IXT_0001.JPG"));
        local.delete();
        preview.findViewById(R.id.iv_preview_download).performClick();
        waitFor(local::exists);
        run(Duration.ofMillis(500));

        // the album folder also holds a file whose name is shorter than the photo's
        Files.write(new File(FileUtils.getAlbumPath("/1.JPG")).toPath(), new byte[]{1});
        Thread.sleep(850);
        preview.findViewById(R.id.iv_preview_download).performClick();
        File copy = new File(FileUtils.getAlbumPath("/IXT_0001(1).JPG"));
        waitFor(copy::exists);
        run(Duration.ofMillis(500));
        assertArrayEquals(bytes("/media/IXT_0001.JPG"), Files.readAllBytes(copy.toPath()));
    }

    /** Lets main-looper time pass drawing the screen as a device draws its frames, so that a pager's swipe settles. */
    private static void frames(Activity screen, Duration duration) {
        View root = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long ms = 0; ms < duration.toMillis(); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** The card holds that many photos, and the user opens the album once the camera reports in. */
    private AlbumPreviewActivity openPreview(int photos) throws Exception {
        System.setProperty("ixteto.aircraft.port", "18660");
        System.setProperty("ixteto.camera.port", String.valueOf(CAMERA_PORT));
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        camera = new SimulatedCamera(CAMERA_PORT);
        camera.start();
        for (int i = 0; i < photos; i++) {
            camera("/action/TakePhoto", "{}");
        }
        // the app's own start of the SDK (restarted here, as an earlier test class may have left it on other ports)
        Ixteto.destroy();
        Ixteto.setProductConnectListener(PresenterManager.instance());
        for (long end = System.nanoTime() + 15_000_000_000L; previewScreen == null && System.nanoTime() < end; ) {
            // an album opened before the camera reports in closes
            ActivityController<AlbumPreviewActivity> opened = Robolectric.buildActivity(AlbumPreviewActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AlbumPreviewActivity.class).putExtra("curIndex", 0)).setup();
            run(Duration.ofMillis(500));
            if (opened.get().isFinishing()) {
                opened.pause().stop().destroy();
            } else {
                previewScreen = opened;
            }
        }
        return previewScreen.get();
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
