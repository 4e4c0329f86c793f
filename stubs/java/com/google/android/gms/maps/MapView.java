// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps): its map needs the
// Play services app, which is absent here (the map never becomes ready), so this keeps the map
// state in Java.
// The map view: hands out its map through getMapAsync, draws the overlays over a plain background
// (no map tiles), reports the map loaded after its first layout, and follows taps, drags and
// pinches.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Only one-finger drags and pinch zoom move the camera; the SDK's double-tap zoom, fling,
 * two-finger rotation and tilt gestures do nothing here, and no zoom controls, compass or location
 * button are drawn.
 */
public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private boolean loaded;
    private boolean moved;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public MapView(Context context, GoogleMapOptions options) {
        this(context, null, options);
    }

    private MapView(Context context, AttributeSet attrs, GoogleMapOptions options) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new GoogleMap(this, options != null ? options.camera : null);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // When the marker listener returns false or none is set, the tap falls through to
                // the map click listener; the SDK never reports a marker tap as a map click, and
                // by default it centres on the marker and opens its info window.
                Marker marker = map.markerAt(e.getX(), e.getY());
                if (marker != null && map.onMarkerClickListener != null
                        && map.onMarkerClickListener.onMarkerClick(marker)) {
                    return true;
                }
                if (map.onMapClickListener != null) {
                    Point point = new Point((int) e.getX(), (int) e.getY());
                    map.onMapClickListener.onMapClick(map.getProjection().fromScreenLocation(point));
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (map.getUiSettings().scrollGestures) {
                    LatLng target = map.getProjection().fromScreenLocation(
                            new Point((int) (getWidth() / 2f + dx), (int) (getHeight() / 2f + dy)));
                    CameraPosition c = map.getCameraPosition();
                    map.setCamera(new CameraPosition(target, c.zoom, c.tilt, c.bearing), false);
                    moved = true;
                }
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (map.getUiSettings().zoomGestures) {
                    CameraPosition c = map.getCameraPosition();
                    float zoom = c.zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2));
                    map.setCamera(new CameraPosition(c.target, zoom, c.tilt, c.bearing), false);
                    moved = true;
                }
                return true;
            }
        });
    }

    /** Calls back on the main thread with the map. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    // No Play services renderer runs here, so the lifecycle calls have nothing to start, stop or free.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** The map's surface takes all the room it is given, as the SDK's drawing surface does. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded && right > left && bottom > top) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (map.onMapLoadedCallback != null) {
                        map.onMapLoadedCallback.onMapLoaded();
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && moved) {
            moved = false;
            // Posted, so it follows the change reports of the gesture's moves.
            post(new Runnable() {
                @Override
                public void run() {
                    map.finishCameraChange();
                }
            });
        }
        return true;
    }

    /** The map as drawn now, or null before layout. */
    Bitmap snapshot() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every type other than normal gets the same dark fill, where the SDK would show satellite
        // imagery.
        canvas.drawColor(map.getMapType() != GoogleMap.MAP_TYPE_NORMAL ? Color.rgb(60, 70, 60) : Color.rgb(238, 236, 230));
        Projection projection = map.getProjection();
        List<Object> overlays;
        synchronized (map.overlays) {
            for (Iterator<Object> it = map.overlays.iterator(); it.hasNext(); ) {
                if (isRemoved(it.next())) {
                    it.remove();
                }
            }
            overlays = new ArrayList<>(map.overlays);
        }
        Collections.sort(overlays, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return Float.compare(zIndex(a), zIndex(b));
            }
        });
        for (Object o : overlays) {
            if (o instanceof Polygon) {
                Polygon p = (Polygon) o;
                Path path = path(projection, p.getPoints(), true);
                fill(canvas, path, p.getFillColor());
                stroke(canvas, path, p.getStrokeColor(), p.getStrokeWidth());
            } else if (o instanceof Polyline) {
                Polyline l = (Polyline) o;
                stroke(canvas, path(projection, l.getPoints(), false), l.getColor(), l.getWidth());
            } else if (o instanceof Circle) {
                Circle c = (Circle) o;
                Point p = projection.toScreenLocation(c.getCenter());
                // The SDK draws a circle on the earth's surface; here it is a flat screen circle
                // whose radius uses the scale at the centre's latitude, so large circles differ
                // from the SDK's shape.
                float r = (float) (c.getRadius() / projection.metersPerPixel(c.getCenter().latitude));
                Path path = new Path();
                path.addCircle(p.x, p.y, r, Path.Direction.CW);
                fill(canvas, path, c.getFillColor());
                stroke(canvas, path, c.getStrokeColor(), c.getStrokeWidth());
            } else if (o instanceof Marker && ((Marker) o).getIcon() != null && ((Marker) o).getPosition() != null) {
                Marker m = (Marker) o;
                Bitmap icon = m.getIcon().getBitmap();
                Point p = projection.toScreenLocation(m.getPosition());
                Matrix matrix = new Matrix();
                matrix.postTranslate(-m.getAnchorU() * icon.getWidth(), -m.getAnchorV() * icon.getHeight());
                // Flat markers turn with the map; the rotation counts clockwise.
                matrix.postRotate(m.getRotation() - (m.isFlat() ? map.getCameraPosition().bearing : 0));
                matrix.postTranslate(p.x, p.y);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawBitmap(icon, matrix, paint);
            }
        }
    }

    private static boolean isRemoved(Object o) {
        return o instanceof Marker ? ((Marker) o).isRemoved() : o instanceof Polyline ? ((Polyline) o).isRemoved()
                : o instanceof Polygon ? ((Polygon) o).isRemoved() : ((Circle) o).isRemoved();
    }

    private static float zIndex(Object o) {
        return o instanceof Marker ? ((Marker) o).getZIndex() : o instanceof Polyline ? ((Polyline) o).getZIndex()
                : o instanceof Polygon ? ((Polygon) o).getZIndex() : ((Circle) o).getZIndex();
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close && !points.isEmpty()) {
            path.close();
        }
        return path;
    }

    private void fill(Canvas canvas, Path path, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    private void stroke(Canvas canvas, Path path, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
