package com.ixteto.modelb.view.flightlog.activity;

import static com.ixteto.modelb.MainLooperTime.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightLogPathUtils;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk.Ixteto;
import com.ixteto.stub.aircraft.SimulatedAircraft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * The flight records job: a flight of the simulated aircraft is recorded while it flies and kept
 * when the link drops; the signed-in pilot's record list (opened from the personal center) shows
 * it, and a tap plays it back on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class IxtetoFlightRecordListActivityTest {
    private SimulatedAircraft aircraft;

    @After
    public void stop() {
        Ixteto.destroy();
        if (aircraft != null) {
            aircraft.stop();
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
        Activity map = Robolectric.buildActivity(IxtetoFlightRecordMapActivity.class, playback).setup().get();
        run(Duration.ofSeconds(1));
        assertNotEquals("/00:00:00", ((TextView) map.findViewById(R.id.flight_record_map_record_total_time)).getText().toString());
    }

    private static int records() {
        String[] names = new File(FlightLogPathUtils.getFlightRecordPath()).list((dir, name) -> name.startsWith("ixteto_"));
        return names == null ? 0 : names.length;
    }
}
