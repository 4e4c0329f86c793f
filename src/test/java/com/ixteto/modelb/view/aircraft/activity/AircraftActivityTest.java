package com.ixteto.modelb.view.aircraft.activity;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.fragment.MapFragment;
import com.ixteto.modelb.view.aircraft.utils.MapViewUtilImpl;
import com.ixteto.modelb.view.autelhome.IxtetoHomeActivity;
import com.ixteto.modelblib.lib.domain.model.map.data.FindMyDroneBean;
import com.ixteto.modelblib.lib.domain.model.map.data.MapConstant;
import com.ixteto.modelblib.lib.domain.model.map.util.FindMyDroneUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.stub.aircraft.SimulatedAircraft;
import com.ixteto.stub.aircraft.SimulatedCamera;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The flight screen job: from the home screen into AircraftActivity with the stand-in connected;
 * the header shows the stand-in's telemetry, the map its aircraft, home and the phone, and the
 * pilot's cancel in the low-battery go-home dialog reaches the aircraft, the warning strip leads
 * to the self-check and the warning history moves the map's buttons aside while it is open. A trip
 * to another app and back leaves the map with one phone-location listener, and closing the screen
 * during the go-home countdown closes its dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
// The app's presenters are process-wide: the case that closes its flight screen goes first, since
// the other leaves its screens open.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AircraftActivityTest {

    private SimulatedAircraft aircraft;
    private SimulatedCamera camera;
    private ActivityController<AircraftActivity> flight;

    @After
    public void stop() {
        if (flight != null && !flight.get().isDestroyed()) {
            flight.pause().stop().destroy(); // a failed case leaves no screen to the next
        }
        if (aircraft != null) {
            aircraft.stop();
        }
        if (camera != null) {
            camera.stop();
        }
    }

    @Test
    public void flightScreenShowsTheAircraftAndCancelsItsGoHome() throws Exception {
        Application app = startStandIns();

        IxtetoHomeActivity home = Robolectric.buildActivity(IxtetoHomeActivity.class).setup().get();
        run(Duration.ofSeconds(3));
        home.findViewById(R.id.ll_left).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AircraftActivity.class.getName(), next.getComponent().getClassName());
        AircraftActivity activity = Robolectric.buildActivity(AircraftActivity.class, next).setup().get();
        run(Duration.ofSeconds(6));
        assertEquals("Standby", text(activity, R.id.tv_mode));
        assertEquals("14", text(activity, R.id.tv_gps));

        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(22.5425);
        phone.setLongitude(113.946);
        phone.setAccuracy(5);
        phone.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(phone);
        assertTrue(aircraft.remoteTakeOff());
        for (int i = 0; i < 100 && !"HOVER".equals(aircraft.flightPhase()); i++) {
            Thread.sleep(100); // the stand-in climbs in real time
        }
        run(Duration.ofSeconds(1));
        assertEquals("2.5", text(activity, R.id.tv_altitude));
        assertEquals("GPS", text(activity, R.id.tv_mode));
        Object mapModel = mapModel(activity);
        LatLng drone = ((Marker) field(mapModel, "droneMarker")).getPosition();
        assertEquals(drone.latitude, ((Marker) field(mapModel, "homeMarker")).getPosition().latitude, 1e-6);
        // the map is AMap here: China positions are drawn shifted to its GCJ-02 grid, by some 500 m
        assertEquals(22.5431, drone.latitude, 0.01);
        assertEquals(113.9466, drone.longitude, 0.01);
        assertNotNull(field(mapModel, "phoneMarker"));

        aircraft.setBatteryPercent(24);
        run(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no go-home dialog", dialog != null && dialog.isShowing());
        TextView cancelGoHome = dialog.findViewById(R.id.tv_ok);
        assertEquals(activity.getString(R.string.fly_warn_dialog_content_go_home_cancel), cancelGoHome.getText().toString());
        assertTrue(aircraft.goHomePending());
        cancelGoHome.performClick();
        run(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertFalse("the cancel did not reach the aircraft", aircraft.goHomePending());
        assertEquals("HOVER", aircraft.flightPhase());

        // the warning strip opens the aircraft status page (self-check) of the settings
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.warn_status_bg).performClick();
        Intent status = shadowOf(app).getNextStartedActivity();
        assertEquals(AircraftSettingActivity.class.getName(), status.getComponent().getClassName());
        assertEquals(0, status.getIntExtra("setting_entrance", -1));

        // the warning history slides the map's buttons out of its way, and closing it brings them back
        View mapType = activity.findViewById(R.id.map_type_change_iv);
        assertEquals(0, mapType.getTranslationX(), 0);
        activity.findViewById(R.id.show_history_iv).performClick();
        run(Duration.ofSeconds(1));
        assertTrue("the map buttons stay over the history", mapType.getTranslationX() > 0);
        activity.findViewById(R.id.layout_mask).performClick();
        run(Duration.ofSeconds(1));
        assertEquals(0, mapType.getTranslationX(), 0);
    }

    @Test
    public void aReturnKeepsOneLocationListenerAndLeavingClosesTheGoHomeCountdown() throws Exception {
        Application app = startStandIns();
        flight = Robolectric.buildActivity(AircraftActivity.class).setup();
        run(Duration.ofSeconds(4));
        assertTrue(aircraft.remoteTakeOff());
        aircraft.setBatteryPercent(24);
        String cancelGoHome = app.getString(R.string.fly_warn_dialog_content_go_home_cancel);
        waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && shown.findViewById(R.id.tv_ok) != null
                    && cancelGoHome.equals(((TextView) shown.findViewById(R.id.tv_ok)).getText().toString());
        });
        Dialog goHomeCountdown = ShadowDialog.getLatestDialog();

        // the pilot switches to another app and back: the map listens to the phone's GPS as before, once
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Uri locationSetting = Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        int gpsListeners = shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
        int settingObservers = shadowOf(app.getContentResolver()).getContentObservers(locationSetting).size();
        assertTrue(gpsListeners > 0);
        flight.pause().stop();
        run(Duration.ofSeconds(1));
        flight.restart().resume();
        run(Duration.ofSeconds(1));
        assertEquals(gpsListeners, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(settingObservers, shadowOf(app.getContentResolver()).getContentObservers(locationSetting).size());

        // the screen closes while the countdown runs: its dialog goes with it
        assertTrue(goHomeCountdown.isShowing());
        flight.pause().stop().destroy();
        run(Duration.ofSeconds(1));
        assertFalse("the go-home dialog outlived the flight screen", goHomeCountdown.isShowing());
        assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void theTrackSavedWhenTheLinkDropsOverAHoverHoldsNumbers() throws Exception {
        startStandIns();
        flight = Robolectric.buildActivity(AircraftActivity.class).setup();
        run(Duration.ofSeconds(4));
        assertTrue(aircraft.remoteTakeOff());
        for (int i = 0; i < 100 && !"HOVER".equals(aircraft.flightPhase()); i++) {
            Thread.sleep(100); // the stand-in climbs in real time
        }
        run(Duration.ofSeconds(2));
        SharedPreferencesStore.removeSPKey(MapConstant.FIND_MY_DRONE_INFO_SAVE, MapConstant.KEY_FIND_MY_DRONE_INFO_SAVE);

        // the link drops while the aircraft hovers: find-my-drone keeps its last points
        aircraft.stop();
        waitFor(() -> !SharedPreferencesStore.getString(MapConstant.FIND_MY_DRONE_INFO_SAVE, MapConstant.KEY_FIND_MY_DRONE_INFO_SAVE).isEmpty());
        List<FindMyDroneBean> track = FindMyDroneUtils.jsonToList(
                SharedPreferencesStore.getString(MapConstant.FIND_MY_DRONE_INFO_SAVE, MapConstant.KEY_FIND_MY_DRONE_INFO_SAVE));
        assertFalse(track.isEmpty());
        FindMyDroneBean last = track.get(track.size() - 1);
        assertEquals(last.getDroneLatitude(), last.getExtendedLatitude(), 1e-9);
        assertEquals(last.getDroneLongitude(), last.getExtendedLongitude(), 1e-9);
    }

    private Application startStandIns() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18670");
        System.setProperty("ixteto.camera.port", "18671");
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        camera = new SimulatedCamera(18671);
        camera.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return app;
    }

    private static String text(AircraftActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Object mapModel(AircraftActivity activity) throws Exception {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapFragment) {
                return ((MapViewUtilImpl) field(f, "mapViewUtil")).getMapModel();
            }
        }
        throw new AssertionError("no map on the flight screen");
    }

    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
