package com.ixteto.modelb.view.newMission.home;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.fragment.IntelligentFlight;
import com.ixteto.modelb.view.autelhome.IxtetoHomeActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Mission planning as the user does it: from the task list a new waypoint task, three points
 * tapped on the map, saved under a name; the task appears in the history, reopens with its
 * points, and a point deleted in the editor stays deleted after saving and reopening. A new
 * rectangle mapping task draws its flight lines, saves and reopens with them, and after take-off
 * uploads them to the aircraft stand-in at the task's speed; stopped at once it stays stopped.
 * A saved waypoint task started with the aircraft on the ground is refused with a toast, and
 * nothing is uploaded. A polygon vertex typed in so that the area's edges would cross is refused.
 * The task search screen closes on its Cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
// The app's presenters outlive a test and keep the first test's mission database: the mapping
// test runs first, and each test closes its editors, so the next one gets the phone's location.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MissionPlanningTest {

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
    public void waypointTaskIsSavedReopenedAndKeepsADeletion() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MissionListActivity list = Robolectric.buildActivity(MissionListActivity.class).setup().get();
        run(Duration.ofMillis(500));
        itemAt(list, 1).performClick();

        ActivityController<MissionEditActivity> editor = openEditor(list);
        MapView map = find(layout(editor.get().getWindow().getDecorView()), MapView.class);
        // near the corners, away from the phone's marker in the centre
        int w = map.getWidth(), h = map.getHeight();
        tap(map, w * 0.1f, h * 0.1f);
        tap(map, w * 0.9f, h * 0.1f);
        tap(map, w * 0.9f, h * 0.9f);
        assertEquals("3", pointCount(editor.get()));
        saveAs(editor.get(), "Field A");
        editor.pause().stop().destroy();

        for (String expected : new String[]{"3", "2"}) {
            list = Robolectric.buildActivity(MissionListActivity.class).setup().get();
            run(Duration.ofMillis(500));
            // the five fixed items, then the saved task
            itemAt(list, 5).performClick();
            editor = openEditor(list);
            assertEquals(expected, pointCount(editor.get()));
            View switchPoint = editor.get().findViewById(R.id.switch_point_view);
            switchPoint.findViewById(R.id.delete_point_img).performClick();
            run(Duration.ofMillis(300));
            editor.get().findViewById(R.id.mission_edit_save_mission).performClick();
            run(Duration.ofSeconds(2));
            editor.pause().stop().destroy();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mappingTaskDrawsItsLinesSavesReopensAndFliesThem() throws Exception {
        startStandIns();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        IxtetoHomeActivity home = Robolectric.buildActivity(IxtetoHomeActivity.class).setup().get();
        run(Duration.ofSeconds(3));
        home.findViewById(R.id.ll_right).performClick();
        MissionListActivity list = Robolectric.buildActivity(MissionListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        run(Duration.ofMillis(500));
        itemAt(list, 2).performClick();

        // the first tap lays a rectangle of four vertices, and its flight lines are planned
        ActivityController<MissionEditActivity> editor = openEditor(list);
        MapView map = find(layout(editor.get().getWindow().getDecorView()), MapView.class);
        tap(map, map.getWidth() * 0.3f, map.getHeight() * 0.4f);
        String points = pointCount(editor.get());
        assertTrue(points, Integer.parseInt(points) >= 4);
        screen(editor.get(), "mission-mapping-lines");
        saveAs(editor.get(), "Field B");
        editor.pause().stop().destroy();

        list = Robolectric.buildActivity(MissionListActivity.class).setup().get();
        run(Duration.ofMillis(500));
        itemAt(list, 5).performClick();
        editor = openEditor(list);
        assertEquals(points, pointCount(editor.get()));
        // a rectangle keeps its one settings page, the working zone's, also after the user has
        // left the app and come back
        editor.pause().resume();
        run(Duration.ofMillis(500));
        ViewPager pages = editor.get().findViewById(R.id.mapping_view_pager);
        assertEquals(1, pages.getAdapter().getCount());
        assertNotNull(pages.findViewById(R.id.mapping_view));

        assertTrue(aircraft.remoteTakeOff());
        for (int i = 0; i < 100 && !"HOVER".equals(aircraft.flightPhase()); i++) {
            Thread.sleep(100); // the stand-in climbs in real time
        }
        run(Duration.ofSeconds(1));
        flyThenStart(editor.get());
        waitFor(() -> aircraft.mission() != null);
        JsonArray uploaded = new JsonParser().parse(aircraft.mission()).getAsJsonObject().getAsJsonArray("waypoints");
        assertEquals(Integer.parseInt(points), uploaded.size());
        // the task's mapping speed, 5 m/s
        assertEquals(5, uploaded.get(0).getAsJsonObject().get("speed").getAsFloat(), 0);

        // stopped before the screen counts it as executing (2.5 s after its start), the mission
        // stays stopped: no fly-mode report stops it a second time, the toast history lists the
        // stop once
        MissionEditActivity screen = editor.get();
        View tools = screen.findViewById(R.id.mission_execute_tools);
        waitFor(() -> tools.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.mission_edit_stop_mission).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> tools.getVisibility() != View.VISIBLE);
        run(Duration.ofSeconds(5));
        layout(screen.getWindow().getDecorView()).findViewById(R.id.show_history_iv).performClick();
        run(Duration.ofSeconds(1));
        assertEquals(1, count(layout(screen.getWindow().getDecorView()), screen.getString(R.string.stop_mission_success)));
        editor.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void waypointTaskOnTheGroundIsRefusedWithAToast() throws Exception {
        startStandIns();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MissionListActivity list = Robolectric.buildActivity(MissionListActivity.class).setup().get();
        run(Duration.ofSeconds(3));
        itemAt(list, 1).performClick();
        ActivityController<MissionEditActivity> editor = openEditor(list);
        MapView map = find(layout(editor.get().getWindow().getDecorView()), MapView.class);
        tap(map, map.getWidth() * 0.1f, map.getHeight() * 0.1f);
        tap(map, map.getWidth() * 0.9f, map.getHeight() * 0.9f);
        saveAs(editor.get(), "Field C");
        flyThenStart(editor.get());
        // the toast, on screen and not clipped away by the containers it slides in from
        View screen = editor.get().getWindow().getDecorView();
        String noFly = editor.get().getString(R.string.gs_start_notify_no_fly);
        waitFor(() -> IntelligentFlight.find(layout(screen), noFly) != null && IntelligentFlight.find(screen, noFly).getGlobalVisibleRect(new Rect()));
        screen(editor.get(), "mission-waypoint-no-fly");
        run(Duration.ofSeconds(1));
        assertNull(aircraft.mission());
        editor.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void polygonVertexEditThatCrossesAnEdgeIsRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MissionListActivity list = Robolectric.buildActivity(MissionListActivity.class).setup().get();
        run(Duration.ofMillis(500));
        itemAt(list, 3).performClick();
        // the first tap lays a rectangle; the vertex page opens on vertex 1, its top-left corner
        ActivityController<MissionEditActivity> editor = openEditor(list);
        MapView map = find(layout(editor.get().getWindow().getDecorView()), MapView.class);
        tap(map, map.getWidth() * 0.3f, map.getHeight() * 0.4f);
        ViewPager pages = editor.get().findViewById(R.id.mapping_view_pager);
        pages.setCurrentItem(1);
        run(Duration.ofMillis(500));
        TextView latitude = editor.get().findViewById(R.id.other_single_point_view).findViewById(R.id.mission_coordinate_lat_edit);
        double top = Double.parseDouble(latitude.getText().toString());
        // a little further north keeps the shape and is taken; far south of the rectangle its
        // edge to vertex 2 would cross the bottom edge, and the field returns to the kept value
        for (double lat : new double[]{top + 0.0001, top - 0.001}) {
            latitude.setText(String.valueOf(lat));
            latitude.onEditorAction(EditorInfo.IME_ACTION_DONE);
            run(Duration.ofMillis(300));
            assertEquals(top + 0.0001, Double.parseDouble(latitude.getText().toString()), 1e-6);
        }
        screen(editor.get(), "mission-polygon-vertex-refused");
        editor.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchScreenClosesOnCancel() throws Exception {
        ActivityController<MissionSearchActivity> search = Robolectric.buildActivity(MissionSearchActivity.class).setup();
        screen(search.get(), "mission-search");
        search.get().findViewById(R.id.mission_search_cancel_tv).performClick();
        // the click guard is lifted on the next loop, as after a user's tap
        run(Duration.ofMillis(100));
        assertTrue(search.get().isFinishing());
        search.pause().stop().destroy();
    }

    @Test
    public void xStarConnectedWaypointEditorOpensAndTakesAPoint() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18740");
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(IxtetoProductType.X_STAR.getValue());
        aircraft.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MissionListActivity list = Robolectric.buildActivity(MissionListActivity.class).setup().get();
        run(Duration.ofSeconds(3));
        itemAt(list, 1).performClick();
        // the editor asks the connected aircraft for its height limit as it opens
        ActivityController<MissionEditActivity> editor = openEditor(list);
        MapView map = find(layout(editor.get().getWindow().getDecorView()), MapView.class);
        tap(map, map.getWidth() * 0.1f, map.getHeight() * 0.1f);
        assertEquals("1", pointCount(editor.get()));
        editor.pause().stop().destroy();
    }

    /** The aircraft (EVO) and camera stand-ins on this test's ports. */
    private void startStandIns() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18740");
        System.setProperty("ixteto.camera.port", "18741");
        aircraft = new SimulatedAircraft();
        aircraft.setProduct(3);
        aircraft.start();
        camera = new SimulatedCamera(18741);
        camera.start();
    }

    /** Saves the editor's task under the given name. */
    private static void saveAs(MissionEditActivity editor, String name) throws Exception {
        editor.findViewById(R.id.mission_edit_save_mission).performClick();
        run(Duration.ofMillis(500));
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((TextView) nameDialog.findViewById(R.id.input_text)).setText(name);
        nameDialog.findViewById(R.id.tv_ok).performClick();
        run(Duration.ofSeconds(2));
    }

    /** Fly, then the check panel's Start. */
    private static void flyThenStart(MissionEditActivity editor) throws Exception {
        editor.findViewById(R.id.mission_edit_fly_btn).performClick();
        run(Duration.ofMillis(500));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.start_fly_tv).performClick();
    }

    /** Starts the editor the list asked for and gives it a phone location, as the phone would. */
    private static ActivityController<MissionEditActivity> openEditor(MissionListActivity list) throws Exception {
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<MissionEditActivity> editor = Robolectric.buildActivity(MissionEditActivity.class, intent).setup();
        run(Duration.ofMillis(500));
        // the phone's GPS reports until the map has moved to the phone (the location client
        // works on its own thread and clock)
        LocationManager locationManager = (LocationManager) editor.get().getSystemService(Context.LOCATION_SERVICE);
        AMap map = find(editor.get().getWindow().getDecorView(), MapView.class).getMap();
        for (int i = 0; i < 40 && Math.abs(map.getCameraPosition().target.longitude - 113.95) > 0.01; i++) {
            Location phone = new Location(LocationManager.GPS_PROVIDER);
            phone.setLatitude(22.5425);
            phone.setLongitude(113.9460);
            phone.setAccuracy(5);
            phone.setTime(System.currentTimeMillis());
            shadowOf(locationManager).simulateLocation(phone);
            Thread.sleep(250);
            run(Duration.ofMillis(500));
        }
        run(Duration.ofSeconds(1));
        return editor;
    }

    private static void screen(Activity activity, String name) throws Exception {
        View root = layout(activity.getWindow().getDecorView());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String pointCount(MissionEditActivity editor) {
        return ((TextView) editor.findViewById(R.id.task_point_number_value)).getText().toString();
    }

    /** How many texts under view read text. */
    private static int count(View view, String text) {
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }

    private static View itemAt(MissionListActivity list, int position) {
        layout(list.getWindow().getDecorView());
        RecyclerView recycler = list.findViewById(R.id.mission_list_recycler);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    /** Lays the screen out at 1920x1080 so that clicks and taps land where the user sees. */
    private static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        return root;
    }

    private static void tap(View view, float x, float y) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(Duration.ofMillis(500));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
