package com.ixteto.modelb.view.aircraft.fragment.mission;

import static com.ixteto.modelb.MainLooperTime.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.activity.AircraftActivity;
import com.ixteto.modelb.view.aircraft.utils.CommandStickHelper;
import com.ixteto.modelb.view.modelchoice.ModelChoiceActivity;
import com.ixteto.stub.aircraft.SimulatedAircraft;
import com.ixteto.stub.aircraft.SimulatedCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Intelligent flight, orbit: on the flight screen with the aircraft in the air the user picks
 * Orbit, leaves the guide, opens the advanced setting and takes the aircraft as the centre. At the
 * take-off height, under the orbit's 10 m minimum, the centre is refused; after climbing to 20 m
 * the data screen opens and GO starts the orbit on the aircraft.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class OrbitFragmentTest {

    private SimulatedAircraft aircraft;
    private SimulatedCamera camera;

    @After
    public void stop() {
        if (aircraft != null) {
            aircraft.stop();
        }
        if (camera != null) {
            camera.stop();
        }
    }

    @Test
    public void orbitAroundTheAircraftStartsFromTheModeChoice() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18684");
        System.setProperty("ixteto.camera.port", "18685");
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        camera = new SimulatedCamera(18685);
        camera.start();
        AircraftActivity flight = Robolectric.buildActivity(AircraftActivity.class).setup().get();
        run(Duration.ofSeconds(4));
        assertTrue(aircraft.remoteTakeOff());
        run(Duration.ofSeconds(4));

        ModelChoiceActivity choice = Robolectric.buildActivity(ModelChoiceActivity.class).setup().get();
        run(Duration.ofSeconds(1));
        View orbitTile = (View) find(choice.getWindow().getDecorView(), "Orbit").getParent();
        orbitTile.findViewById(R.id.model_choice_bg).performClick();
        run(Duration.ofSeconds(2));

        // the guide pages open in a popup over the flight screen; the user leaves them
        Field popupField = CommandStickHelper.class.getDeclaredField("mPopupWindow");
        popupField.setAccessible(true);
        PopupWindow guide = (PopupWindow) popupField.get(null);
        assertTrue(guide.isShowing());
        guide.getContentView().findViewById(R.id.iv_mission_guidance_exit).performClick();
        run(Duration.ofSeconds(1));

        View missionPanel = flight.findViewById(R.id.fragment_mission_container);
        missionPanel.findViewById(R.id.advance_click_area).performClick();
        run(Duration.ofSeconds(1));
        find(missionPanel, "Aircraft").performClick();
        run(Duration.ofMillis(500));
        missionPanel.findViewById(R.id.btn_right).performClick();
        run(Duration.ofSeconds(1));

        assertEquals("Set the center point", ((TextView) missionPanel.findViewById(R.id.mission_title)).getText().toString());
        assertEquals("HOVER", aircraft.flightPhase());

        aircraft.climb(20);
        run(Duration.ofSeconds(8));
        missionPanel.findViewById(R.id.btn_right).performClick();
        run(Duration.ofSeconds(1));
        assertEquals("Orbit", ((TextView) missionPanel.findViewById(R.id.mission_title)).getText().toString());
        // the data screen's defaults, then GO
        missionPanel.findViewById(R.id.bottom_title).performClick();
        run(Duration.ofSeconds(5));

        assertEquals("MISSION", aircraft.flightPhase());
        assertTrue(find(missionPanel, "PAUSE").isShown());
        // the 18 km/h default goes out as 5 m/s: the header shows the aircraft flying at 18 km/h
        Thread.sleep(1000); // the stand-in flies in real time
        run(Duration.ofMillis(200));
        assertEquals("18.0", ((TextView) flight.findViewById(R.id.tv_speed)).getText().toString());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
