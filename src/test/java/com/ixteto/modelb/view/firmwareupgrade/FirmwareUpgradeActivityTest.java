/*
 * Runs one end-to-end Robolectric test of the firmware flow and adds a helper that searches a view
 * tree for a text. The test sets system properties, grants permission, sets the network state and
 * registers storage figures before it builds any screen. It then advances the main looper in steps
 * so that queued and delayed work runs, and reads progress from the upgrade screen's button label
 * and from the shared upgrade state manager. The aircraft and the server are held in fields so
 * that the teardown can stop them.
 */
package com.ixteto.modelb.view.firmwareupgrade;

import static com.ixteto.modelb.MainLooperTime.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.autelhome.IxtetoHomeActivity;
import com.ixteto.modelb.view.firmwareupgrade.engine.FirmwareUpgradeStatus;
import com.ixteto.modelb.view.firmwareupgrade.utils.FirmwareUpgradeStateManager;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.sdk.Ixteto;
import com.ixteto.stub.aircraft.SimulatedAircraft;
import com.ixteto.stub.server.FirmwareServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Firmware job: the home screen asks the firmware server for a newer package a minute after it
 * starts and offers it; the user opens the upgrade screen, downloads the package, sends it to the
 * aircraft stand-in and sees the upload complete once the aircraft reports 100 %.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class FirmwareUpgradeActivityTest {
    private SimulatedAircraft aircraft;
    private FirmwareServer server;

    /**
     * Runs after the test even when an assertion fails; the SDK is destroyed first, and the server
     * is checked for null because it is created only after the aircraft has started.
     */
    @After
    public void stop() {
        Ixteto.destroy();
        aircraft.stop();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void offeredPackageIsDownloadedAndSentToTheAircraft() throws Exception {
        // Set before the aircraft is created and started, so anything that reads the property at
        // start-up sees this port.
        System.setProperty("ixteto.aircraft.port", "18653");
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        // the app's presenters outlive a test class: hook them to this test's aircraft
        Ixteto.setProductConnectListener(PresenterManager.instance());
        server = new FirmwareServer(18654, "DEV_UAV", "1.3.0");
        server.start();
        // The home screen is built only below, so the URL of the check is in place before any
        // screen exists.
        System.setProperty("ixteto.upgrade.url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Each of these three is set before any screen exists: write permission, a connected Wi-Fi
        // network, and the free-space figures that StatFs reports for the external storage
        // directory.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

        IxtetoHomeActivity home = Robolectric.buildActivity(IxtetoHomeActivity.class).setup().get();
        run(Duration.ofSeconds(2));
        // Advances the shadow main looper by a full minute, then runs two more seconds so that
        // work posted by the check is processed before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the check waits a minute
        run(Duration.ofSeconds(2));
        // performClick returns true only when a click listener is attached, so this checks that
        // the offer can be acted on, not just that it is present.
        assertTrue(home.findViewById(R.id.firmware_upgrade_next_layout).performClick());
        // Robolectric records the started intent instead of launching it, so the upgrade screen is
        // built by hand with that intent and gets its extras.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the upgrade screen was not opened", next);
        FirmwareUpgradeActivity upgrade = Robolectric.buildActivity(FirmwareUpgradeActivity.class, next).setup().get();
        run(Duration.ofMillis(500));
        TextView action = upgrade.findViewById(R.id.firmware_upgrade_start_download_tv);
        // One button serves every phase, and its label shows the current one: download before the
        // package is fetched, upload after.
        assertEquals(upgrade.getString(R.string.firmware_upgrade_download), action.getText().toString());

        action.performClick();
        run(Duration.ofSeconds(2));
        assertEquals(upgrade.getString(R.string.firmware_upgrade_upload), action.getText().toString());

        action.performClick();
        FirmwareUpgradeStateManager state = FirmwareUpgradeStateManager.getInstance();
        // Polls for at most 40 one-second steps while the state stays UPLOADING; at 10 % per tick,
        // about 10 steps are needed. The assertion below fails on a timeout or on any other end
        // state.
        for (int i = 0; i < 40 && state.getUpgradeState() == FirmwareUpgradeStatus.UPLOADING; i++) {
            run(Duration.ofSeconds(1)); // the aircraft installs 10 % per status tick
        }
        assertEquals(FirmwareUpgradeStatus.UPLOAD_COMPLETE, state.getUpgradeState());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // The success text is searched for across the dialog's whole decor view, since any text
        // view may hold it.
        assertTrue(shows(done.getWindow().getDecorView(), upgrade.getString(R.string.firmware_upgrade_send_file_success)));
        // icon, then the message, then the OK button
        ViewGroup box = (ViewGroup) done.findViewById(R.id.tv_ok).getParent();
        int message = box.indexOfChild(done.findViewById(R.id.edit_dg_content));
        assertTrue(box.indexOfChild(done.findViewById(R.id.iv_title_type)) < message);
        assertTrue(message < box.indexOfChild(done.findViewById(R.id.tv_ok)));
    }

    /**
     * Depth-first search that returns true as soon as any TextView in the tree has exactly this
     * text. contentEquals compares characters, so styled text also matches. A view that is neither
     * a TextView nor a ViewGroup yields false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
