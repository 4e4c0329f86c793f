package com.ixteto.modelb.view.aircraft.fragment.mission;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.view.aircraft.fragment.IntelligentFlight.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.activity.AircraftActivity;
import com.ixteto.modelb.view.aircraft.fragment.IntelligentFlight;
import com.ixteto.stub.aircraft.SimulatedAircraft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    private final IntelligentFlight flightJob = new IntelligentFlight(18684, 18685);
    private final SimulatedAircraft aircraft = flightJob.aircraft;

    @After
    public void stop() {
        flightJob.stop();
    }

    @Test
    public void orbitAroundTheAircraftStartsFromTheModeChoice() throws Exception {
        AircraftActivity flight = flightJob.openMode("Orbit");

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
}
