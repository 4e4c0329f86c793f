package com.ixteto.modelb.view.aircraft.fragment.setting;

import static com.ixteto.modelb.MainLooperTime.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.activity.AircraftSettingActivity;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.sdk.Ixteto;
import com.ixteto.stub.aircraft.SimulatedAircraft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Settings job: with the aircraft stand-in connected, the user opens the remote controller page of
 * the aircraft settings, picks stick mode 1, and on reopening the settings the status page, which
 * reads the mode back from the aircraft, shows Mode 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class RCSettingFragmentTest {
    private SimulatedAircraft aircraft;

    @After
    public void stopAircraft() {
        Ixteto.destroy();
        aircraft.stop();
    }

    @Test
    public void stickModeChosenOnTheRemoteControllerPageReachesTheAircraft() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18652");
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        // the app's presenters outlive a test class: hook them to this test's aircraft
        Ixteto.setProductConnectListener(PresenterManager.instance());
        run(Duration.ofSeconds(2));
        assertTrue("aircraft not connected", PresenterManager.instance().isConnected());

        ActivityController<AircraftSettingActivity> settings = open();
        AircraftSettingActivity activity = settings.get();
        click(item(activity.findViewById(R.id.setting_item_list), "Remote Controller"));
        click(item(activity.findViewById(R.id.recycle_rc_setting), "Stick Mode"));
        click(activity.findViewById(R.id.view_mode1));
        run(Duration.ofSeconds(1));
        settings.pause().stop().destroy();

        activity = open().get();
        run(Duration.ofSeconds(2)); // the status list is refreshed every 2 s
        assertEquals(activity.getString(R.string.rc_stick_mode1_japan),
                textBeside(item(activity.findViewById(R.id.rv_list_self_checking), "Stick Mode"), "Stick Mode"));
    }

    private static ActivityController<AircraftSettingActivity> open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AircraftSettingActivity.class);
        ActivityController<AircraftSettingActivity> controller =
                Robolectric.buildActivity(AircraftSettingActivity.class, intent).setup();
        run(Duration.ofSeconds(1));
        return controller;
    }

    /** The row of a list that shows the given text, after laying the screen out. */
    private static View item(RecyclerView list, String text) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first other non-empty text in a row that holds the label. */
    private static String textBeside(View row, String label) {
        StringBuilder found = new StringBuilder();
        collect(row, label, found);
        return found.length() == 0 ? null : found.toString();
    }

    private static void collect(View view, String label, StringBuilder found) {
        if (found.length() > 0 || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t.length() > 0 && !label.contentEquals(t)) {
                found.append(t);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), label, found);
            }
        }
    }

    private static void click(View view) throws InterruptedException {
        assertNotNull(view);
        assertTrue(view.performClick());
        run(Duration.ofMillis(500));
    }
}
