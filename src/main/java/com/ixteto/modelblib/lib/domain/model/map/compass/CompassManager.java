/*
 * Turns the phone's accelerometer and magnetometer readings into a map heading for registered
 * listeners. One shared instance is started and stopped explicitly. While it is started, each
 * sensor event updates the stored gravity or field vector. Once both vectors have arrived, every
 * event yields a heading, shifted by the screen rotation and wrapped into 0..360.
 */
package com.ixteto.modelblib.lib.domain.model.map.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import com.ixteto.modelblib.lib.IxtetoConfigManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's compass heading for the maps: reads the accelerometer and the magnetic field
 * sensor while started and reports the heading (degrees clockwise from north, 0..360) to the
 * listeners, corrected for the screen rotation the map is shown in.
 */
public class CompassManager implements SensorEventListener {

    public interface OnMapSensorListener {
        void onSensorChange(float degree);
    }

    private static final CompassManager INSTANCE = new CompassManager();

    /**
     * Copy-on-write, so listeners can be added or removed while a heading is being sent; the loop
     * walks a snapshot and never throws ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<OnMapSensorListener> listeners = new CopyOnWriteArrayList<>();
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private boolean started;
    /** One of the Surface.ROTATION_ values. */
    private int curOrientation = Surface.ROTATION_0;

    private CompassManager() {
    }

    public static CompassManager getInstance() {
        return INSTANCE;
    }

    public void setCompassListener(OnMapSensorListener listener) {
        // Adding the same listener twice is ignored, so it gets each heading once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCompassListener(OnMapSensorListener listener) {
        listeners.remove(listener);
    }

    public void setCurOrientation(int curOrientation) {
        this.curOrientation = curOrientation;
    }

    public synchronized void startCompass() {
        if (started) {
            return;
        }
        SensorManager sensorManager = sensorManager();
        if (sensorManager == null) {
            return;
        }
        // Cleared on each start, so the first heading waits for fresh readings from both sensors
        // instead of mixing in ones left from an earlier run.
        hasGravity = false;
        hasGeomagnetic = false;
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // If either sensor is missing, nothing is registered and started stays false, so a later
        // startCompass tries again.
        if (accelerometer != null && magnetic != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
            started = true;
        }
    }

    public synchronized void stopCompass() {
        if (!started) {
            return;
        }
        SensorManager sensorManager = sensorManager();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        started = false;
    }

    private SensorManager sensorManager() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        return context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        if (!hasGravity || !hasGeomagnetic) {
            return;
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the readings give no usable matrix, for example
        // while the phone is in free fall; that event is then skipped.
        if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        // Azimuth comes in radians from -π to π, and each quarter turn of the screen adds 90°: an
        // azimuth of -30° with ROTATION_90 (value 1) gives 60°.
        float degree = (float) Math.toDegrees(orientation[0]) + 90 * curOrientation;
        // Java's % keeps the sign of the left side, hence the added 360: -30 % 360 = -30, then
        // 330, then 330 % 360 = 330.
        degree = ((degree % 360) + 360) % 360;
        for (OnMapSensorListener listener : listeners) {
            listener.onSensorChange(degree);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
