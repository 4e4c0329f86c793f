package com.ixteto.modelb.view.aircraft.fragment.setting;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static com.ixteto.modelb.view.aircraft.fragment.IntelligentFlight.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.activity.AircraftSettingActivity;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Locale;

/**
 * Settings job: with the aircraft stand-in connected, the user opens the remote controller page of
 * the aircraft settings, calibrates the sticks (start, then done: the aircraft ends calibrating
 * and the page is back at its start), pairs in teacher mode through the note's Pair button (the
 * aircraft answers, the page shows the result), picks stick mode 1, and on reopening the settings
 * the status page, which reads the mode back from the aircraft, shows Mode 1. Screens go to
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RCSettingFragmentTest {
    private SimulatedAircraft aircraft;
    private ActivityController<AircraftSettingActivity> opened;
    private final Locale locale = Locale.getDefault();

    @After
    public void stopAircraft() {
        if (opened != null) { // else its pages stay the settings presenter's screens in the next test
            opened.pause().stop().destroy();
        }
        Ixteto.destroy();
        aircraft.stop();
        Locale.setDefault(locale);
    }

    @Test
    public void stickModeChosenOnTheRemoteControllerPageReachesTheAircraft() throws Exception {
        connect(18652);
        ActivityController<AircraftSettingActivity> settings = open();
        AircraftSettingActivity activity = settings.get();
        click(item(activity.findViewById(R.id.setting_item_list), "Remote Controller"));

        click(item(activity.findViewById(R.id.recycle_rc_setting), "Remote Controller Calibration"));
        screen(activity, "rc-calibrate");
        click(activity.findViewById(R.id.btn_calibrate_start));
        waitFor(() -> settings.get().findViewById(R.id.btn_calibrate_done) != null); // the remote controller reports CALIBRATING
        screen(activity, "rc-calibrating");
        click(activity.findViewById(R.id.btn_calibrate_done));
        waitFor(() -> settings.get().findViewById(R.id.btn_calibrate_start) != null); // and then that none runs
        activity.onBackPressed();

        click(item(activity.findViewById(R.id.recycle_rc_setting), "Pairing"));
        click(item(activity.findViewById(R.id.recycle_rc_setting), "Teacher Mode"));
        screen(activity, "rc-pairing-note");
        assertFalse(((ViewGroup) activity.findViewById(R.id.container_layout)).getChildAt(0).hasOnClickListeners()); // the Pair button confirms, not the note
        click(find(activity.findViewById(R.id.container_layout), activity.getString(R.string.rc_setting_binding_pair)));
        final View changePairing = activity.findViewById(R.id.btn_change_pairing);
        waitFor(() -> changePairing.getVisibility() == View.VISIBLE); // the remote controller answers once paired
        assertEquals(activity.getString(R.string.rc_setting_binding_success),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tips)).getText().toString());
        screen(activity, "rc-paired");
        activity.onBackPressed();
        activity.onBackPressed();

        click(item(activity.findViewById(R.id.recycle_rc_setting), "Stick Mode"));
        click(activity.findViewById(R.id.view_mode1));
        run(Duration.ofSeconds(1));
        settings.pause().stop().destroy();

        activity = open().get();
        run(Duration.ofSeconds(2)); // the status list is refreshed every 2 s
        assertEquals(activity.getString(R.string.rc_stick_mode1_japan),
                textBeside(item(activity.findViewById(R.id.rv_list_self_checking), "Stick Mode"), "Stick Mode"));
    }

    /** Image transmission channel and battery warnings: set on their pages, held by the aircraft; the battery page opens on the aircraft's warnings. */
    @Test
    public void channelAndLowBatteryWarningChosenInTheSettingsReachTheAircraft() throws Exception {
        connect(18720);
        AircraftSettingActivity activity = open().get();
        click(item(activity.findViewById(R.id.setting_item_list), "Image Transmission"));
        click(item(activity.findViewById(R.id.recycle_dsp_setting), "Channel Mode"));
        Dialog channels = ShadowDialog.getLatestDialog();
        click(item(channels.findViewById(R.id.rv_list_pop), "900 M"));
        run(Duration.ofSeconds(1));
        assertEquals("900 M", textBeside(item(activity.findViewById(R.id.recycle_dsp_setting), "Channel Mode"), "Channel Mode"));
        screen(activity, "channel");

        click(item(activity.findViewById(R.id.setting_item_list), "Aircraft Battery"));
        run(Duration.ofSeconds(1));
        screen(activity, "battery");
        assertEquals("20%", text(activity, R.id.tv_critical_battery_value));
        assertEquals("30%", text(activity, R.id.tv_low_battery_value));
        assertEquals(activity.getString(R.string.battery_setting_critical_battery), text(activity, R.id.tv_critical_battery));
        assertEquals(activity.getString(R.string.battery_setting_low_battery), text(activity, R.id.tv_low_battery));
        View bar = activity.findViewById(R.id.battery_seekbar);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // three quarters: 40 %
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, bar.getWidth() * 3 / 4f, 10, 0));
        }
        waitFor(() -> aircraft.lowBatteryThreshold() == 40f);
        run(Duration.ofSeconds(1)); // its answer
        assertEquals("40%", text(activity, R.id.tv_low_battery_value));
    }

    /**
     * Horizontal speed: 5 m/s picked on the fly control page stays when Sport is cancelled, and when
     * the aircraft restarts while the page, opened offline, has Precise checked.
     */
    @Test
    public void horizontalSpeedChosenStaysThroughACancelledSportModeAndARestartOfTheAircraft() throws Exception {
        connect(18724);
        AircraftSettingActivity activity = open().get();
        RecyclerView modules = activity.findViewById(R.id.setting_item_list);
        click(item(modules, "Flight Control"));
        View speed = item(activity.findViewById(R.id.flycontrol_setting_rv), "Maximum Horizontal Speed");
        click(speed.findViewById(R.id.tv_item_arrow_text_state));
        click(item(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list_pop), "18 km/h"));
        speed.findViewById(R.id.rb_frenzy).performClick(); // with obstacle avoidance on, Sport asks first
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertEquals("18 km/h", text(speed, R.id.tv_item_arrow_text_state)); // Standard back, no 10 m/s sent

        click(item(modules, "Visual Navigation"));
        View avoidance = item(activity.findViewById(R.id.rv_list_visual_setting), "Dynamic Track").findViewById(R.id.tv_item_switcher_state);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            avoidance.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
        }
        run(Duration.ofMillis(500)); // the switch slides, then asks
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        click(item(modules, "Gimbal"));
        click(item(modules, "Visual Navigation"));
        waitFor(() -> !((IxtetoSlidingSwitch) item(activity.findViewById(R.id.rv_list_visual_setting), "Dynamic Track")
                .findViewById(R.id.tv_item_switcher_state)).isOpen()); // the aircraft reports avoidance off

        aircraft.stop();
        waitFor(() -> !PresenterManager.instance().isConnected());
        click(item(modules, "Flight Control")); // no speed known offline: Precise is checked
        aircraft.start();
        View offline = item(activity.findViewById(R.id.flycontrol_setting_rv), "Maximum Horizontal Speed");
        waitFor(() -> "18 km/h".equals(text(offline, R.id.tv_item_arrow_text_state))); // the aircraft's 5 m/s
        click(item(modules, "Gimbal"));
        click(item(modules, "Flight Control"));
        assertEquals("18 km/h", text(item(activity.findViewById(R.id.flycontrol_setting_rv), "Maximum Horizontal Speed"),
                R.id.tv_item_arrow_text_state)); // it kept them, no 10 m/s sent on the report
    }

    /** A touch on a switch that the page takes over for a scroll (a cancel) leaves it on and asks nothing. */
    @Test
    public void aSwitchTouchTakenOverByAScrollLeavesTheSwitchAsItWas() throws Exception {
        connect(18728);
        AircraftSettingActivity activity = open().get();
        click(item(activity.findViewById(R.id.setting_item_list), "Visual Navigation"));
        IxtetoSlidingSwitch avoidance = (IxtetoSlidingSwitch) item(activity.findViewById(R.id.rv_list_visual_setting), "Dynamic Track")
                .findViewById(R.id.tv_item_switcher_state);
        waitFor(avoidance::isOpen); // the aircraft reports avoidance on
        Dialog before = ShadowDialog.getLatestDialog();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
            avoidance.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
        }
        run(Duration.ofMillis(500));
        assertTrue(avoidance.isOpen());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * Values typed over the whole field (altitude limit, gimbal pitch speed) are taken, and under a
     * decimal-comma locale the EXP page opens and keeps the aircraft's value when a rejected
     * "00.3" is left with Back.
     */
    @Test
    public void valuesTypedInTheSettingsUnderAGermanLocaleReachTheAircraft() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        connect(18726);
        AircraftSettingActivity activity = open().get();
        RecyclerView modules = activity.findViewById(R.id.setting_item_list);
        click(item(modules, "Flight Control"));
        EditText altitude = item(activity.findViewById(R.id.flycontrol_setting_rv), "Altitude Limit").findViewById(R.id.distance_cur_value_et);
        waitFor(() -> altitude.getText().toString().matches("\\d+m")); // the aircraft's limit, 120 m
        typeOver(altitude, "50");
        altitude.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(item(modules, "Gimbal"));
        EditText pitchSpeed = item(activity.findViewById(R.id.gimbal_setting_rv), "Pitch Speed").findViewById(R.id.distance_cur_value_et);
        waitFor(() -> pitchSpeed.getText().toString().matches("\\d+")); // the aircraft's speed, 50
        typeOver(pitchSpeed, "80");
        pitchSpeed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("80", pitchSpeed.getText().toString());

        click(item(modules, "Flight Control"));
        assertEquals("50m", text(item(activity.findViewById(R.id.flycontrol_setting_rv), "Altitude Limit"), R.id.distance_cur_value_et));
        click(item(activity.findViewById(R.id.flycontrol_setting_rv), "Advanced Settings"));
        click(item((RecyclerView) shown(activity, R.id.flycontrol_advance_setting_rv), "EXP"));
        EditText ratio = (EditText) shown(activity, R.id.tv_ratio);
        assertEquals("0.50", ratio.getText().toString());
        typeOver(ratio, "00.3");
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) { // Back hides the keyboard
            activity.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        run(Duration.ofSeconds(1));
        assertEquals("0.50", ratio.getText().toString());
        activity.onBackPressed();
        click(item((RecyclerView) shown(activity, R.id.flycontrol_advance_setting_rv), "EXP"));
        assertEquals("0.50", ((TextView) shown(activity, R.id.tv_ratio)).getText().toString()); // the aircraft kept 0.5
    }

    private void connect(int port) throws Exception {
        System.setProperty("ixteto.aircraft.port", String.valueOf(port));
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.setBatteryThresholds(20, 30); // the battery warnings it holds, not the seekbar's 15/25
        aircraft.start();
        // the app's presenters outlive a test class: hook them to this test's aircraft
        Ixteto.setProductConnectListener(PresenterManager.instance());
        run(Duration.ofSeconds(2));
        assertTrue("aircraft not connected", PresenterManager.instance().isConnected());
    }

    private static void screen(Activity activity, String name) throws Exception {
        View root = layout(activity.getWindow().getDecorView());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screens/settings-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private ActivityController<AircraftSettingActivity> open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AircraftSettingActivity.class);
        opened = Robolectric.buildActivity(AircraftSettingActivity.class, intent).setup();
        run(Duration.ofSeconds(1));
        return opened;
    }

    /** The row of a list that shows the given text, after laying the screen out. */
    private static View item(RecyclerView list, String text) {
        layout(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(Activity activity, int id) {
        layout(activity.getWindow().getDecorView());
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The view with the id that is on screen: the fly control page keeps its hidden sub pages. */
    private static View shown(Activity activity, int id) {
        return shown(layout(activity.getWindow().getDecorView()), id);
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user taps the field, selects its whole value and types the text. */
    private static void typeOver(EditText field, String text) {
        assertTrue(field.requestFocus());
        field.selectAll();
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        for (char c : text.toCharArray()) {
            input.commitText(String.valueOf(c), 1);
        }
    }

    private static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        return root;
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
