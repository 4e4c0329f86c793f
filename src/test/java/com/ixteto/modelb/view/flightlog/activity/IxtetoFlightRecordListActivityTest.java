package com.ixteto.modelb.view.flightlog.activity;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.widget.IxtetoFlightRecordFetchSnPop;
import com.ixteto.modelb.view.flightlog.widget.IxtetoFlightRecordManagerPop;
import com.ixteto.modelb.view.personalcenter.userinfo.activity.LoginRegisterActivity;
import com.ixteto.modelblib.lib.domain.core.database.IxtetoDatabaseManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordHeadModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightLogPathUtils;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk.Ixteto;
import com.ixteto.sdk10.IxtetoCommunity.utils.SignModel;
import com.ixteto.sdk10.utils.Md5Utils;
import com.ixteto.stub.aircraft.SimulatedAircraft;
import com.ixteto.stub.server.AccountServer;
import com.ixteto.stub.server.Http;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The flight records job: a flight of the simulated aircraft is recorded while it flies and kept
 * when the link drops; the signed-in pilot's record list (opened from the personal center) shows
 * it, and a tap plays it back on the map, to its last sample and with its warnings. Sync uploads
 * the pilot's records to the account server stand-in, a record larger than the space left there
 * brings up the no-space dialog, and an upload the server refuses ends the sync as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class IxtetoFlightRecordListActivityTest {
    private SimulatedAircraft aircraft;
    private AccountServer server;
    private HttpServer relay;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stop() {
        // the presenters outlive a test: screens left attached would take the next test's answers
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        Ixteto.destroy();
        if (aircraft != null) {
            aircraft.stop();
        }
        if (server != null) {
            server.stop();
        }
        if (relay != null) {
            relay.stop(0);
        }
    }

    @Test
    public void aRecordedFlightIsListedAndPlaysBackOnTheMap() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18664");
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_ixteto_id", "pilot@example.com");
        // the app's own start of the SDK (restarted here, as an earlier test class may have left it on other ports)
        Ixteto.destroy();
        Ixteto.setProductConnectListener(PresenterManager.instance());
        run(Duration.ofSeconds(2));
        assertTrue(aircraft.remoteTakeOff());
        run(Duration.ofSeconds(3));
        // the battery runs critical, and the link drops while the aircraft lands
        aircraft.setBatteryPercent(10);
        waitFor(() -> aircraft.flightPhase().equals("LANDING"));
        run(Duration.ofSeconds(3));
        aircraft.stop();
        // the link loss is noticed after a few seconds of real time
        for (long end = System.nanoTime() + 15_000_000_000L; records() == 0 && System.nanoTime() < end; ) {
            run(Duration.ofMillis(200));
        }
        assertEquals(1, records());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = Robolectric.buildActivity(IxtetoFlightRecordListActivity.class).setup().get();
        run(Duration.ofSeconds(2));
        assertEquals("1", ((TextView) list.findViewById(R.id.flight_record_fly_times)).getText().toString());
        // the total distance is a bare number: its unit has a view of its own
        assertTrue(((TextView) list.findViewById(R.id.flight_record_fly_distance)).getText().toString().matches("\\d+\\.\\d\\d"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.flight_record_list_view)).getRefreshableView();
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        Intent playback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IxtetoFlightRecordMapActivity map = Robolectric.buildActivity(IxtetoFlightRecordMapActivity.class, playback).setup().get();
        run(Duration.ofSeconds(1));
        assertNotEquals("/00:00:00", ((TextView) map.findViewById(R.id.flight_record_map_record_total_time)).getText().toString());

        // Play: the bar, one step per sample, runs to the record's last sample before it rewinds, and
        // the landing's warning shows inside its strip below the header
        SeekBar bar = map.findViewById(R.id.flight_record_map_play_progress);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        int[] furthest = {0};
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                furthest[0] = Math.max(furthest[0], progress);
                seek.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seek.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seek.onStopTrackingTouch(seekBar);
            }
        });
        ViewGroup warnings = map.findViewById(R.id.flight_record_warn_toast);
        String warned = null;
        int lowest = 0;
        // the app takes taps at least half a second apart
        Thread.sleep(600);
        map.findViewById(R.id.rel_flight_record_map_play).performClick();
        for (long end = System.nanoTime() + 30_000_000_000L; map.getPlayState() && System.nanoTime() < end; ) {
            run(Duration.ofMillis(200));
            for (int i = 0; i < warnings.getChildCount(); i++) {
                warned = ((TextView) warnings.getChildAt(i).findViewById(R.id.notify_tv)).getText().toString();
                lowest = Math.max(lowest, warnings.getChildAt(i).getBottom());
            }
        }
        run(Duration.ofMillis(500));
        assertEquals(bar.getMax() - 1, furthest[0]);
        assertEquals(map.getString(R.string.landing_now), warned);
        assertTrue(lowest + " of " + warnings.getHeight(), lowest > 0 && lowest <= warnings.getHeight());
    }

    @Test
    public void syncUploadsARecordAndANextRecordBeyondTheQuotaAsksForSpace() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18750");
        // no camera: nothing listens there
        System.setProperty("ixteto.camera.port", "18751");
        signIn();
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        Ixteto.destroy();
        Ixteto.setProductConnectListener(PresenterManager.instance());
        run(Duration.ofSeconds(2));
        fly();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the cloud button first offers data protection: a titled dialog with two hinted fields; the pilot
        // ticks "Don't Show Again" and declines, so the second tap opens the record manager
        Activity first = open(Robolectric.buildActivity(IxtetoFlightRecordListActivity.class));
        run(Duration.ofSeconds(2));
        first.findViewById(R.id.flight_record_cloud).performClick();
        Dialog protect = ShadowDialog.getLatestDialog();
        assertEquals(first.getString(R.string.setting_password_protected_title), ((TextView) protect.findViewById(R.id.text_dlg_title)).getText().toString());
        assertEquals(first.getString(R.string.dialog_setting_open_password_protected_input_password), ((EditText) protect.findViewById(R.id.et_data_password)).getHint().toString());
        assertEquals(first.getString(R.string.dialog_setting_open_password_protected_confirm_password), ((EditText) protect.findViewById(R.id.et_sure_data_password)).getHint().toString());
        CheckBox doNotShow = protect.findViewById(R.id.checkbox);
        assertTrue(doNotShow.isShown());
        assertEquals(first.getString(R.string.mission_guidance_bottom_do_not_show), doNotShow.getText().toString());
        doNotShow.performClick();
        protect.findViewById(R.id.tv_cancel).performClick();
        Thread.sleep(600);
        sync(first);
        waitFor(() -> !uploaded().isEmpty());

        // the pilot flies again and comes back to the list
        fly();
        server.setSpaceQuota(100);
        Activity list = open(Robolectric.buildActivity(IxtetoFlightRecordListActivity.class));
        sync(list);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog noSpace = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) noSpace.findViewById(R.id.tv_dlg_msg)).getText().toString()
                .startsWith(list.getString(R.string.flight_record_upload_no_space_tittle)));

        // the pilot cancels and syncs again, and signs in on a second phone as the record's upload is
        // asked for: the server answers it "not signed in", and the sync ends as failed
        noSpace.findViewById(R.id.tv_cancel).performClick();
        relay = secondPhoneSignsInOnUpload();
        System.setProperty(SignModel.PROP_URL, "http://127.0.0.1:" + relay.getAddress().getPort() + "/personal");
        TextView start = sync(list);
        assertEquals(list.getString(R.string.flight_record_syning), start.getText().toString());
        waitFor(start::isEnabled);
        assertEquals(list.getString(R.string.flight_record_start_syn), start.getText().toString());
        assertEquals(list.getString(R.string.flight_record_sync_failure),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
    }

    @Test
    public void aChosenAircraftStaysChosenWhenTheListIsLoadedAgain() throws Exception {
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_ixteto_id", "owner@example.com");
        record("ixteto_2024-05-01_[10-00-00-000]_1", "SNA0001", 0);
        record("ixteto_2024-05-02_[10-00-00-000]_1", "SNB0002", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IxtetoFlightRecordListActivity list = open(Robolectric.buildActivity(IxtetoFlightRecordListActivity.class));
        run(Duration.ofSeconds(2));
        assertEquals("2", ((TextView) list.findViewById(R.id.flight_record_fly_times)).getText().toString());

        // the pilot picks the second aircraft; the list is then loaded again in full, as after a sync
        Field pop = IxtetoFlightRecordListActivity.class.getDeclaredField("flightRecordFetchSnPop");
        pop.setAccessible(true);
        IxtetoFlightRecordFetchSnPop picker = (IxtetoFlightRecordFetchSnPop) pop.get(list);
        Field rows = IxtetoFlightRecordFetchSnPop.class.getDeclaredField("flightSnList");
        rows.setAccessible(true);
        ((ListView) rows.get(picker)).performItemClick(null, picker.getData().indexOf("SNB0002"), 0);
        run(Duration.ofSeconds(1));
        list.refreshData(IxtetoFlightRecordListActivity.REFRESH_DATA_ALL);
        run(Duration.ofSeconds(2));
        assertEquals("SNB0002", list.getFilter_fly_sn());
        assertEquals("1", ((TextView) list.findViewById(R.id.flight_record_fly_times)).getText().toString());
    }

    @Test
    public void aRecordCutShortStaysOnDiskAndTheSyncUploadsTheOthers() throws Exception {
        signIn();
        record("ixteto_2024-05-01_[10-00-00-000]_1", "SNA0001", 0);
        // this one was copied only in part: its head ends early
        File cut = record("ixteto_2024-05-02_[10-00-00-000]_1", "SNA0001", 40);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IxtetoFlightRecordListActivity list = open(Robolectric.buildActivity(IxtetoFlightRecordListActivity.class));
        run(Duration.ofSeconds(2));
        assertTrue(cut.exists());
        SharedPreferencesStore.saveBoolean("setting_config", "sp_personal_center_do_not_show", true);
        TextView start = sync(list);
        waitFor(start::isEnabled);
        assertTrue(cut.exists());
        List<FlightRecordBean> rows = IxtetoDatabaseManager.instance().getFlightRecordTable().findAllByUserId("pilot@example.com");
        assertEquals(2, rows.size());
        for (FlightRecordBean row : rows) {
            assertEquals(row.getFileName(), row.getFileName().endsWith("01_[10-00-00-000]_1"), !row.getFlightRecordId().isEmpty());
        }
    }

    private <T extends Activity> T open(ActivityController<T> controller) {
        screens.add(controller);
        return controller.setup().get();
    }

    /**
     * The pilot takes off with the remote controller; a critical battery lands the aircraft, which
     * ends the record. It is whole once copied out of Record_Temp: the copy there is deleted after.
     */
    /** The account server starts with one pilot, who signs in on the sign-in screen. */
    private void signIn() throws Exception {
        server = new AccountServer(0, "/personal");
        server.addUser("pilot@example.com", Md5Utils.getMD5String("fly123"));
        server.start();
        System.setProperty(SignModel.PROP_URL, server.url());
        LoginRegisterActivity login = open(Robolectric.buildActivity(LoginRegisterActivity.class));
        ((EditText) login.findViewById(R.id.ed_email)).setText("pilot@example.com");
        ((EditText) login.findViewById(R.id.ed_pwd)).setText("fly123");
        login.findViewById(R.id.btn_login).performClick();
        run(Duration.ofSeconds(2));
    }

    private void fly() throws Exception {
        int before = records();
        aircraft.setBatteryPercent(100);
        assertTrue(aircraft.remoteTakeOff());
        run(Duration.ofSeconds(4));
        aircraft.setBatteryPercent(10);
        waitFor(() -> records() > before && new File(FlightLogPathUtils.getRecordTempPath()).list().length == 0);
    }

    /** Record manager (the cloud button), then Sync; gives the Sync button. */
    private static TextView sync(Activity list) throws Exception {
        run(Duration.ofSeconds(2));
        list.findViewById(R.id.flight_record_cloud).performClick();
        // the app takes taps at least half a second apart
        Thread.sleep(600);
        run(Duration.ofMillis(500));
        Field pop = IxtetoFlightRecordListActivity.class.getDeclaredField("flightRecordManagerPop");
        pop.setAccessible(true);
        Field window = IxtetoFlightRecordManagerPop.class.getDeclaredField("popupWindow");
        window.setAccessible(true);
        TextView start = ((PopupWindow) window.get(pop.get(list))).getContentView().findViewById(R.id.tv_flight_record_start_sync);
        start.performClick();
        return start;
    }

    /**
     * The account server, reached through a relay that lets the pilot sign in on a second phone
     * when the app asks to upload a record: the server has then ended this phone's session.
     */
    private HttpServer secondPhoneSignsInOnUpload() throws IOException {
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        relay.createContext("/personal", exchange -> {
            byte[] form = Http.readAll(exchange.getRequestBody());
            if (new String(form, StandardCharsets.UTF_8).contains("a=reqUploadFlyrecordTask")) {
                post("application/x-www-form-urlencoded", ("a=login&email=pilot%40example.com&password="
                        + Md5Utils.getMD5String("fly123")).getBytes(StandardCharsets.UTF_8));
            }
            Http.send(exchange, 200, "application/json", post(exchange.getRequestHeaders().getFirst("Content-Type"), form));
        });
        relay.start();
        return relay;
    }

    private byte[] post(String type, byte[] form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url()).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", type);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form);
        }
        try (InputStream in = http.getInputStream()) {
            return Http.readAll(in);
        }
    }

    private static String uploaded() {
        List<FlightRecordBean> rows = IxtetoDatabaseManager.instance().getFlightRecordTable().findAllByUserId("pilot@example.com");
        String id = rows.isEmpty() ? null : rows.get(0).getFlightRecordId();
        return id == null ? "" : id;
    }

    /**
     * A record of the aircraft sn, in the app's own file layout (tag, version 1, head size, head),
     * with its last cut bytes missing; listed for the signed-in pilot.
     */
    private static File record(String name, String sn, int cut) throws IOException {
        FlightRecordHeadModel head = new FlightRecordHeadModel();
        head.setAircraftSn(sn);
        head.setFlightTime(60);
        byte[] headBytes = head.toBytes(1);
        ByteBuffer bytes = ByteBuffer.allocate(15 + headBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        bytes.put("IXTETO_FR".getBytes()).putInt(1).putShort((short) headBytes.length).put(headBytes);
        File file = new File(FlightLogPathUtils.getFlightRecordPath(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.copyOf(bytes.array(), bytes.capacity() - cut));
        FlightRecordBean row = new FlightRecordBean();
        row.setFileName(name);
        row.setProSN(sn);
        row.setFlightTime(60);
        row.setUserId(SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id"));
        assertTrue(IxtetoDatabaseManager.instance().getFlightRecordTable().save(row));
        return file;
    }

    private static int records() {
        // not the zips that a sync packs next to the records
        String[] names = new File(FlightLogPathUtils.getFlightRecordPath()).list((dir, name) -> name.startsWith("ixteto_") && !name.endsWith(".zip"));
        return names == null ? 0 : names.length;
    }
}
