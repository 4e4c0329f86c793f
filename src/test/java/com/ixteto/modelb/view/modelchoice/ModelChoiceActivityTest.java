/*
 * Drives the model choice screen in landscape while connected to a SimulatedAircraft on a fixed
 * local port. A listener on the ModelChoiceObserver singleton records the ModuleType of each
 * choice. The test clicks the first tile, then checks that exactly one CAMERA choice arrived and
 * that the activity is finishing.
 */
package com.ixteto.modelb.view.modelchoice;

import static com.ixteto.modelb.MainLooperTime.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.modelchoice.interfaces.OnModelChoiceListener;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.stub.aircraft.SimulatedAircraft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Model choice with the simulated aircraft connected: tapping the camera tile hands CAMERA to the
 * observers (the flight screen) and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ModelChoiceActivityTest {

    /**
     * Listens on the same port the test writes into ixteto.aircraft.port, so the app connects to
     * this aircraft.
     */
    private final SimulatedAircraft aircraft = new SimulatedAircraft("127.0.0.1", 18631);
    private ActivityController<ModelChoiceActivity> screen;

    /**
     * Completes the activity's lifecycle before the aircraft goes down.
     */
    @After
    public void stop() {
        screen.pause().stop().destroy();
        aircraft.stop();
    }

    @Test
    public void cameraTileSelectsTheCameraModule() throws Exception {
        // Set before the aircraft starts and before the screen is built.
        System.setProperty("ixteto.aircraft.port", "18631");
        // no camera: nothing listens there
        System.setProperty("ixteto.camera.port", "18639");
        aircraft.setProduct(3);
        aircraft.start();
        run(Duration.ofSeconds(2));
        final List<ModuleType> chosen = new ArrayList<>();
        // Only the type is kept, so a second notification would show up as a size of 2.
        OnModelChoiceListener listener = (type, isExecuting, onCancel) -> chosen.add(type);
        // The observer is a singleton shared across tests, so the listener is removed in finally
        // even if a click throws.
        ModelChoiceObserver.getInstance().addOnModelChoiceListener(listener);
        try {
            screen = Robolectric.buildActivity(ModelChoiceActivity.class).setup();
            run(Duration.ofSeconds(2));
            RecyclerView tiles = screen.get().findViewById(R.id.model_choice_recyclerView);
            // measure(0, 0) passes UNSPECIFIED specs, and the layout then binds the view holders
            // so position 0 is not null.
            tiles.measure(0, 0);
            tiles.layout(0, 0, 1920, 1080);
            // The click goes to the tile's model_choice_bg view, not to the item view itself.
            tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.model_choice_bg).performClick();
            run(Duration.ofMillis(300));
        } finally {
            ModelChoiceObserver.getInstance().removeOnModelChoiceListener(listener);
        }
        assertEquals(1, chosen.size());
        assertEquals(ModuleType.CAMERA, chosen.get(0));
        assertTrue(screen.get().isFinishing());
    }
}
