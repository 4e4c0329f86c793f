package com.ixteto.modelb.view.autelhome;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.activity.AircraftActivity;
import com.ixteto.modelb.view.album.activity.AlbumPreviewActivity;
import com.ixteto.modelb.view.autelhome.widget.WeatherView;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.stub.aircraft.SimulatedAircraft;
import com.ixteto.stub.server.FirmwareServer;
import com.ixteto.stub.server.WeatherServer;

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

import java.time.Duration;

/**
 * Home: with the simulated aircraft on, the connection button reads connected and the start area
 * opens the flight screen; the aircraft's and the remote controller's battery show, Album opens the
 * album; when the aircraft goes away, the button opens the connection guide.
 * The weather card asks the weather stand-in for the phone's location and shows its conditions;
 * without a location it asks nothing, and a tap on the card tries again.
 * The app's presenters, and their firmware check a minute later, start once per JVM with the first
 * home screen: the aircraft flow runs first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IxtetoHomeActivityTest {

    private final SimulatedAircraft aircraft = new SimulatedAircraft("127.0.0.1", 18630);
    private final WeatherServer weather = new WeatherServer(0);
    private FirmwareServer firmware;
    private ActivityController<IxtetoHomeActivity> screen;

    @After
    public void stop() {
        screen.pause().stop().destroy();
        aircraft.stop();
        weather.stop();
        if (firmware != null) {
            firmware.stop();
        }
    }

    @Test
    public void guideUntilTheAircraftConnectsThenTheFlightScreen() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18630");
        // no camera: nothing listens there
        System.setProperty("ixteto.camera.port", "18639");
        aircraft.setProduct(3);
        aircraft.setBatteryPercent(67);
        aircraft.start();
        // rain at 268.15 K (-5 °C), 800 m visibility, a 12 m/s east wind; the phone is in Shenzhen
        weather.setWeather("Rain", 268.15, 90, 800, 1.5);
        weather.setWind(12, 90);
        // a free port of its own: a home screen in a parallel test JVM asks the pom's 18686
        weather.start();
        System.setProperty("ixteto.weather.url", weather.url());
        System.setProperty("ixteto.kp.url", weather.kpUrl());
        firmware = new FirmwareServer(0, "DEV_UAV", "1.3.0");
        firmware.start();
        System.setProperty("ixteto.upgrade.url", firmware.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.95);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        screen = Robolectric.buildActivity(IxtetoHomeActivity.class).setup();
        IxtetoHomeActivity home = screen.get();
        TextView status = home.findViewById(R.id.tv_connect_status);
        run(Duration.ofSeconds(4));
        assertEquals(home.getString(R.string.button_connected), status.getText().toString());

        assertTrue(weather.query(), weather.query().startsWith("lat=22.54&lon=113.95&"));
        WeatherView weatherView = home.findViewById(R.id.weather_view);
        assertEquals(home.getString(R.string.weather_info_rain), weatherView.getWeatherStatus());
        home.findViewById(R.id.rl_weather_status).performClick();
        run(Duration.ofMillis(500));
        RecyclerView details = home.findViewById(R.id.rv_weather_info);
        // the rows after the satellite count: temperature, visibility, wind speed
        StringBuilder shown = new StringBuilder();
        for (int i = 1; i < details.getChildCount(); i++) {
            shown.append(((TextView) details.getChildAt(i).findViewById(R.id.atv_weather_status)).getText()).append('|');
        }
        assertEquals("-5.0 ℃|800.0 m|43.2 km/h|", shown.toString());
        assertFalse("the guide stays closed while connected", status.isEnabled());
        home.findViewById(R.id.ll_left).performClick();
        assertEquals(AircraftActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the aircraft's battery and the remote controller's (90 % at start, draining slowly)
        assertEquals("67%", ((TextView) home.findViewById(R.id.tv_home_connect_battery)).getText().toString());
        assertEquals("89%", ((TextView) home.findViewById(R.id.tv_home_connect_controller)).getText().toString());
        // the firmware offer shows a minute after start; a signed-in pilot opens and closes the personal center
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        View offer = home.findViewById(R.id.firmware_upgrade_progress_view);
        waitFor(() -> offer.getVisibility() == View.VISIBLE);
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_ixteto_id", "pilot@example.com");
        home.findViewById(R.id.rl_user_container).performClick();
        run(Duration.ofMillis(500));
        assertEquals(View.GONE, offer.getVisibility());
        home.findViewById(R.id.personal_center_mask_click).performClick();
        run(Duration.ofMillis(500));
        assertEquals("the firmware offer is back", View.VISIBLE, offer.getVisibility());
        home.findViewById(R.id.rel_camera_album).performClick();
        assertEquals(AlbumPreviewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        aircraft.stop();
        // the heartbeat is missed after 3 s of real time
        for (int i = 0; i < 50 && status.isEnabled() == false; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(home.getString(R.string.connect_guide), status.getText().toString());
        status.performClick();
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(IxtetoConnectionGuideActivity.class.getName(), guide.getComponent().getClassName());
        IxtetoConnectionGuideActivity guideScreen = Robolectric.buildActivity(IxtetoConnectionGuideActivity.class, guide).setup().get();
        guideScreen.findViewById(R.id.iv_connection_guide_back).performClick();
        assertTrue(guideScreen.isFinishing());
    }

    @Test
    public void weatherWaitsForALocationAndATapRetries() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18630");
        System.setProperty("ixteto.camera.port", "18639");
        weather.start();
        System.setProperty("ixteto.weather.url", weather.url());
        System.setProperty("ixteto.kp.url", weather.kpUrl());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the weather was fetched here yesterday: the place is cached, this hour's forecast is not
        app.getSharedPreferences("weatherCache", Context.MODE_PRIVATE).edit()
                .putString("lat", "22.54").putString("lon", "113.95").commit();
        screen = Robolectric.buildActivity(IxtetoHomeActivity.class).setup();
        IxtetoHomeActivity home = screen.get();
        WeatherView card = home.findViewById(R.id.weather_view);
        View status = home.findViewById(R.id.rl_weather_status);
        String getting = home.getString(R.string.home_weather_getting_status);
        run(Duration.ofSeconds(2));
        // no location yet: no weather for 0°, 0°
        assertNull(weather.query());
        assertEquals(getting, card.getWeatherStatus());
        status.performClick();
        run(Duration.ofSeconds(5));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.95);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // the phone has a location now, but the weather service can't be reached
        weather.stop();
        status.performClick();
        run(Duration.ofSeconds(5));
        weather.start();
        // the user taps again until the weather comes
        for (int i = 0; i < 40 && weather.query() == null; i++) {
            status.performClick();
            run(Duration.ofSeconds(1));
        }
        assertTrue("a tap fetches the weather here: " + weather.query(),
                String.valueOf(weather.query()).startsWith("lat=22.54&lon=113.95&"));
        waitFor(() -> home.getString(R.string.weather_info_clear).equals(card.getWeatherStatus()));
    }
}
