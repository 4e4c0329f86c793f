/*
 * Drives the YouTube live screen in two cases. The first binds Youtube_Live_Service by hand and
 * checks three things: the screen opens on the quick-live create fragment, YoutubeServiceUtils
 * hands out the bound service, and the top-right button starts the help activity. The second
 * starts a SimulatedAircraft, a SimulatedCamera and a YoutubeServer and walks from the home screen
 * to the flight screen's live button. It then picks an account and creates a titled event, checks
 * the publish URL given to IxtetoPlayer, and starts and ends the live, reading the event's
 * life-cycle status from the server at each stage. Ports and the API address are passed as system
 * properties before any activity is built.
 */
package com.ixteto.modelb.view.youtube.activity;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.activity.AircraftActivity;
import com.ixteto.modelb.view.autelhome.IxtetoHomeActivity;
import com.ixteto.modelb.view.youtube.fragment.Youtube_Fragment_Create_QuickLive;
import com.ixteto.modelb.view.youtube.service.Youtube_Live_Service;
import com.ixteto.modelb.view.youtube.utils.YoutubeApi;
import com.ixteto.modelb.view.youtube.utils.YoutubeServiceUtils;
import com.ixteto.stub.aircraft.SimulatedAircraft;
import com.ixteto.stub.aircraft.SimulatedCamera;
import com.ixteto.stub.server.YoutubeServer;
import com.ixteto.video.IxtetoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * YouTube live: the screen binds the live service and opens on the create page; with no live
 * running, the top-right button opens the help. From the flight screen's live button, a live event
 * created with a title runs through the live room on the YouTube stand-in, goes live with its
 * stream sent to the stand-in's ingestion address, shows its duration and ends complete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class Youtube_Activity_MainTest {

    private ActivityController<Youtube_Activity_Main> screen;
    private ServiceController<Youtube_Live_Service> service;
    /**
     * Only the live-event test sets these three fields. Tear-down uses a non-null aircraft to tell
     * that this test ran and its simulators need stopping.
     */
    private SimulatedAircraft aircraft;
    private SimulatedCamera camera;
    private YoutubeServer youtube;

    @After
    public void stop() {
        // The activity is destroyed first, then YoutubeServiceUtils drops its binding, then the
        // service controller unbinds.
        screen.pause().stop().destroy();
        YoutubeServiceUtils.getInstance().unBindYoutubeLiveService();
        service.unbind();
        if (aircraft != null) {
            aircraft.stop();
            camera.stop();
            youtube.stop();
        }
    }

    /** The service is bound in this process, as Android would. */
    private Youtube_Live_Service bindService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, Youtube_Live_Service.class);
        // create() then bind() runs onCreate and onBind on the instance the controller owns.
        service = Robolectric.buildService(Youtube_Live_Service.class, bind).create().bind();
        // This registration makes a bindService call with an equal intent deliver this
        // ComponentName and the binder from onBind. The screen therefore reaches the same instance
        // the controller created, which the first test asserts.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, Youtube_Live_Service.class), service.get().onBind(bind));
        return service.get();
    }

    @Test
    public void opensOnTheCreatePageAndHelp() throws Exception {
        Youtube_Live_Service bound = bindService();
        screen = Robolectric.buildActivity(Youtube_Activity_Main.class).setup();
        Youtube_Activity_Main live = screen.get();
        // Half a second of main-looper time is run by hand, so tasks posted during setup, such as
        // fragment transactions, run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(live.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof Youtube_Fragment_Create_QuickLive);
        assertEquals(bound, YoutubeServiceUtils.getInstance().getYoutubeLiveService());

        // getNextStartedActivity returns the intent the click started, and its component must be
        // Youtube_Activity_Help.
        live.findViewById(R.id.tv_right).performClick();
        assertEquals(Youtube_Activity_Help.class.getName(),
                shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveEventFromTheFlightScreenGoesLiveAndEndsComplete() throws Exception {
        // The port properties are set before the simulators are built. The camera simulator is
        // given the same port that ixteto.camera.port names.
        System.setProperty("ixteto.aircraft.port", "18760");
        System.setProperty("ixteto.camera.port", "18761");
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        camera = new SimulatedCamera(18761);
        camera.start();
        // The YouTube server is given port 0. Its url() is then written to
        // YoutubeApi.PROPERTY_URL, and the server's life-cycle status for the event is what the
        // later checks read.
        youtube = new YoutubeServer(0);
        youtube.start();
        System.setProperty(YoutubeApi.PROPERTY_URL, youtube.url());
        Application app = RuntimeEnvironment.getApplication();
        // The two permissions are granted up front. One account of type com.google is registered
        // with the shadow AccountManager, and the same name comes back later as the picker result.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.RECORD_AUDIO);
        shadowOf(AccountManager.get(app)).addAccount(new Account("pilot@example.com", "com.google"));
        bindService();
        // A one-element array lets the lambda store the URL, since a captured local must be
        // effectively final. The listener ignores the state argument.
        String[] published = new String[1];
        IxtetoPlayer.setOnIxtetoPlayerListener((state, url) -> published[0] = url);

        IxtetoHomeActivity home = Robolectric.buildActivity(IxtetoHomeActivity.class).setup().get();
        // Three seconds pass after the home screen is built before ll_left is clicked.
        run(Duration.ofSeconds(3));
        home.findViewById(R.id.ll_left).performClick();
        // The flight screen is built from the intent the home click started, so it gets whatever
        // extras that screen put there.
        AircraftActivity flight = Robolectric.buildActivity(AircraftActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View liveButton = flight.findViewById(R.id.liveBtn);
        waitFor(() -> liveButton.getVisibility() == View.VISIBLE); // the camera connected
        liveButton.performClick();
        // The live activity is built the same way, from the intent the live button started.
        screen = Robolectric.buildActivity(Youtube_Activity_Main.class, shadowOf(app).getNextStartedActivity()).setup();
        Youtube_Activity_Main live = screen.get();
        run(Duration.ofMillis(500));

        // Fragments are found by tags equal to their class simple names. fragment() returns null
        // until a fragment with that tag has been added.
        View create = fragment(live, "Youtube_Fragment_Create_QuickLive").getView();
        create.findViewById(R.id.txt_account).performClick();
        // The account click starts an activity for result. receiveResult answers exactly that
        // request with RESULT_OK and the account name.
        shadowOf(live).receiveResult(shadowOf(live).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "pilot@example.com"));
        ((EditText) create.findViewById(R.id.et_live_title)).setText("Coastline flight");
        // btn_ok on the create page submits the title. The live room fragment appears only
        // afterwards, so the test waits for it before reading its view.
        create.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> fragment(live, "Youtube_Fragment_LiveRoom_QuickLive") != null);
        View room = fragment(live, "Youtube_Fragment_LiveRoom_QuickLive").getView();
        assertEquals("Coastline flight", ((TextView) room.findViewById(R.id.tv_liveroom_title)).getText().toString());
        // published is filled by the player listener, and it must equal the stream address the
        // server gives for that title.
        waitFor(() -> published[0] != null);
        assertEquals(youtube.streamUrl("Coastline flight"), published[0]);

        run(Duration.ofSeconds(35)); // the room is ready 35 s after the upload starts
        // This btn_ok is looked up in the room's view, not the create page's. It reads
        // youtube_start before the click and youtube_finish with a running time after it.
        Button startEnd = room.findViewById(R.id.btn_ok);
        assertEquals(live.getString(R.string.youtube_start), startEnd.getText().toString());
        startEnd.performClick();
        // The text must be youtube_finish, a space, a duration of 1 to 9 seconds such as 00:00:03,
        // a space and a bullet. The getString text becomes part of the pattern as it stands.
        waitFor(() -> startEnd.getText().toString().matches(live.getString(R.string.youtube_finish) + " 00:00:0[1-9] •"));
        assertEquals("live", youtube.lifeCycleStatus("Coastline flight"));

        // A second click on the same button opens a dialog, and tv_ok is looked up in the latest
        // dialog shown.
        startEnd.performClick();
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok);
        assertNotNull(ok);
        ok.performClick();
        // After the confirmation, the activity must be finishing and the server must report
        // complete.
        waitFor(live::isFinishing);
        assertEquals("complete", youtube.lifeCycleStatus("Coastline flight"));
    }

    private static Fragment fragment(Youtube_Activity_Main live, String tag) {
        return live.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
