package com.ixteto.modelb.widget;

import android.app.Activity;
import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureStroke;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.presenter.map.GestureCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer over the flight map on which the user draws a waypoint route with one finger. While
 * enabled it takes the touches and shows the stroke; when the finger lifts, points spaced evenly
 * along the stroke (at most the callback's remaining count, at least MIN_SPACING_DP apart) are
 * turned into map positions through the projection of the map shown in the activity's map
 * container, and handed to the callback. Disabled, it is hidden and the map gets the touches.
 */
public class IxtetoCustomGestureOverlayView extends GestureOverlayView implements GestureOverlayView.OnGestureListener {
    private static final float MIN_SPACING_DP = 40f;

    private Activity activity;
    private GestureCallbacks gestureCallbacks;

    public IxtetoCustomGestureOverlayView(Context context) {
        super(context);
        setUp();
    }

    public IxtetoCustomGestureOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        setGestureStrokeType(GESTURE_STROKE_TYPE_SINGLE);
        setEventsInterceptionEnabled(true);
        setFadeOffset(0);
        int routeColor = ContextCompat.getColor(getContext(), R.color.blue_0091ff);
        setGestureColor(routeColor);
        setUncertainGestureColor(routeColor);
        addOnGestureListener(this);
        disableGesture();
    }

    /**
     * The activity whose map container (R.id.map_container) holds the map to project on.
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * The one callback that gets the drawn routes; null removes it.
     */
    public void addGestureCallbacks(GestureCallbacks callbacks) {
        this.gestureCallbacks = callbacks;
    }

    public void enableGesture() {
        setEnabled(true);
        setVisibility(View.VISIBLE);
    }

    public void disableGesture() {
        cancelClearAnimation();
        clear(false);
        setEnabled(false);
        setVisibility(View.GONE);
    }

    @Override
    public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
    }

    @Override
    public void onGesture(GestureOverlayView overlay, MotionEvent event) {
    }

    @Override
    public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
        Gesture gesture = overlay.getGesture();
        if (gesture == null || gesture.getStrokesCount() == 0 || gestureCallbacks == null) {
            return;
        }
        List<Point> points = samplePoints(gesture.getStrokes().get(gesture.getStrokesCount() - 1),
                gestureCallbacks.getRemainMax());
        if (!points.isEmpty()) {
            project(points);
        }
    }

    @Override
    public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
    }

    /**
     * Points along the stroke from its first to its last, evenly spaced by path length.
     */
    private List<Point> samplePoints(GestureStroke stroke, int max) {
        List<Point> points = new ArrayList<>();
        float[] xy = stroke.points;
        int count = xy.length / 2;
        if (max <= 0 || count == 0) {
            return points;
        }
        float[] distance = new float[count];
        for (int i = 1; i < count; i++) {
            distance[i] = distance[i - 1] + (float) Math.hypot(xy[2 * i] - xy[2 * i - 2], xy[2 * i + 1] - xy[2 * i - 1]);
        }
        float length = distance[count - 1];
        float minSpacing = MIN_SPACING_DP * getResources().getDisplayMetrics().density;
        int wanted = Math.min(max, 1 + (int) (length / minSpacing));
        int segment = 1;
        for (int n = 0; n < wanted; n++) {
            float at = wanted == 1 ? 0f : length * n / (wanted - 1);
            while (segment < count - 1 && distance[segment] < at) {
                segment++;
            }
            float x;
            float y;
            if (count == 1) {
                x = xy[0];
                y = xy[1];
            } else {
                float span = distance[segment] - distance[segment - 1];
                float t = span > 0 ? (at - distance[segment - 1]) / span : 0f;
                t = Math.max(0f, Math.min(1f, t));
                x = xy[2 * segment - 2] + t * (xy[2 * segment] - xy[2 * segment - 2]);
                y = xy[2 * segment - 1] + t * (xy[2 * segment + 1] - xy[2 * segment - 1]);
            }
            points.add(new Point(Math.round(x), Math.round(y)));
        }
        return points;
    }

    /**
     * Moves the points from this view's coordinates into the map view's, and converts them with
     * the map's projection (a Google map answers asynchronously).
     */
    private void project(final List<Point> points) {
        View mapView = findMapView();
        if (mapView == null) {
            return;
        }
        int[] mine = new int[2];
        int[] map = new int[2];
        getLocationOnScreen(mine);
        mapView.getLocationOnScreen(map);
        for (Point point : points) {
            point.offset(mine[0] - map[0], mine[1] - map[1]);
        }
        if (mapView instanceof com.amap.api.maps.MapView) {
            AMap aMap = ((com.amap.api.maps.MapView) mapView).getMap();
            List<IxtetoGPSLatLng> latLngs = new ArrayList<>();
            for (Point point : points) {
                // AMap draws in GCJ-02.
                latLngs.add(IxtetoGPSLatLng.createFromMap(aMap.getProjection().fromScreenLocation(point)));
            }
            deliver(latLngs);
        } else {
            ((com.google.android.gms.maps.MapView) mapView).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // The normal Google map is drawn in GCJ-02 inside China, satellite in WGS-84.
                    boolean rectified = googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL;
                    List<IxtetoGPSLatLng> latLngs = new ArrayList<>();
                    for (Point point : points) {
                        com.google.android.gms.maps.model.LatLng ll = googleMap.getProjection().fromScreenLocation(point);
                        latLngs.add(rectified
                                ? IxtetoGPSLatLng.createFromMap(new com.amap.api.maps.model.LatLng(ll.latitude, ll.longitude))
                                : IxtetoGPSLatLng.createFromDrone(new IxtetoCoordinate3D(ll.latitude, ll.longitude)));
                    }
                    deliver(latLngs);
                }
            });
        }
    }

    private void deliver(List<IxtetoGPSLatLng> latLngs) {
        if (gestureCallbacks != null) {
            gestureCallbacks.projectMarker(latLngs);
        }
    }

    private View findMapView() {
        if (activity == null) {
            return null;
        }
        View container = activity.findViewById(R.id.map_container);
        if (!(container instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) container;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof com.amap.api.maps.MapView || child instanceof com.google.android.gms.maps.MapView) {
                return child;
            }
        }
        return null;
    }
}
