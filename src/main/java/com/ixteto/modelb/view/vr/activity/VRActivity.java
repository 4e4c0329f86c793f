/*
 * Drives a stereo VR camera view and turns the phone's head orientation into gimbal angle
 * commands. onCreate binds views, picks the best available motion sensor and restores the saved
 * offset and zoom, then wires the controls. onResume, when the camera is connected, or a camera
 * connect registers the sensor listener and starts a background thread. onSensorChanged writes
 * each reading into the shared array q under the activity's lock; the thread copies it under the
 * same lock, converts it to an angle and sends it through mRequestManager only when the
 * whole-degree value changes. Pausing or a camera disconnect unregisters the listener and
 * interrupts the thread.
 */
package com.ixteto.modelb.view.vr.activity;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.IxtetoAnimationUtils;
import com.ixteto.modelb.view.vr.fragment.VRSettingFragment;
import com.ixteto.modelb.view.vr.fragment.VRTelemetryFragment;
import com.ixteto.modelb.view.vr.widget.IxtetoVRGLSurfaceView;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.vr.VRActivityDataRequest;
import com.ixteto.modelblib.lib.presenter.vr.VRPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.vr.VRBaseActivity;
import com.ixteto.sdk.widget.IxtetoCodecView;
import com.ixteto.util.log.IxtetoLog;

/**
 * Implements the presenter's UI callbacks, several of them empty, and listens to the chosen motion
 * sensor itself.
 */
public class VRActivity extends VRBaseActivity<VRActivityDataRequest> implements VRPresenter.AircraftVRActivityUi, SensorEventListener {

    @BindView(R.id.vr_surfaceview)
    IxtetoVRGLSurfaceView mGLSurfaceView;

    @BindView(R.id.iv_back)
    View iv_back;

    @BindView(R.id.iv_vr_settings)
    View iv_vr_setting;

    @BindView(R.id.vr_headset_adjustment)
    View rl_headset_adjustment;

    @BindView(R.id.sb_vr_horizontal)
    SeekBar sb_distance;

    @BindView(R.id.sb_vr_zoom)
    SeekBar sb_zoom;

    @BindView(R.id.item_vr_toast_container)
    View toast_container;

    private SensorManager mSensorManager;

    /**
     * Holds the Sensor type constant of the chosen sensor, or 0 when none was found; every sensor
     * path branches on it, and 0 turns initHardware and stopHardware into no-ops.
     */
    private int hasSensor;

    private Sensor sensor;

    private Unbinder unbinder;

    private VRSettingFragment vrSettingFragment;

    private VRTelemetryFragment vrTelemetryFragment;

    /**
     * Latest attitude, written by onSensorChanged and read by the update thread through
     * copyAttitude; both are synchronized, so the reader never sees a half-written sample. For the
     * rotation vector, index 0 is the scalar part.
     */
    private final float[] q = new float[4];
    /**
     * Scratch result of the rotation-vector loop, used only on the update thread.
     */
    private final float[] mid = new float[4];
    /**
     * Offset added to the zoom bar's progress/100, so progress 0 maps to zoom 0.3.
     */
    private final float MIN_ZOOM = 0.3f;
    /**
     * Turns the horizontal offset into pixels as a share of screen width: dx 0.1 on a 1080 px wide
     * screen gives 0.1 × 0.5 × 1080 = 54 px.
     */
    private final float pixCof = 0.5f;


    private TextView tv_left_toast;
    private TextView tv_right_toast;


    private ImageView iv_left_toast;
    private ImageView iv_right_toast;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vr);
        unbinder = ButterKnife.bind(this);
        // initData runs before setListener, so the seek bar progress it restores does not fire the
        // listeners; it also creates vrTelemetryFragment, which the distance listener uses.
        initData();
        setListener();
        initView();
    }


    private void initView() {
        // The toast container holds a left and a right copy of each text and icon, one per eye,
        // and showVRWarning updates both.
        tv_left_toast = (TextView)toast_container.findViewById(R.id.tv_left_toast);
        tv_right_toast = (TextView)toast_container.findViewById(R.id.tv_right_toast);
        iv_left_toast = (ImageView)toast_container.findViewById(R.id.left_notify_iv);
        iv_right_toast = (ImageView)toast_container.findViewById(R.id.right_notify_iv);
    }


    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back steps out one layer at a time: first the settings panel, then the headset
                // adjustment panel, which is saved before it hides, and only then the screen
                // itself.
                if (vrSettingFragment != null && vrSettingFragment.isVisible()) {
                    vrSettingFragment.dismiss();
                } else if (rl_headset_adjustment.getVisibility() != View.GONE) {
                    saveHeadsetSetting();
                    rl_headset_adjustment.setVisibility(View.GONE);
                    iv_vr_setting.setVisibility(View.VISIBLE);
                } else {
                    IxtetoCodecView.stopCodec();
                    onBackPressed();

                }
            }
        });


        iv_vr_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings open only while the camera is connected; otherwise a warning toast is
                // shown in both eye views.
                if (!mRequestManager.getCameraConnection()) {
                    showVRWarning(ResourcesUtils.getString(R.string.camera_no_connection), ToastBeanIcon.ICON_WARN);
                } else {
                    showSettingFragment();
                }
            }
        });


        sb_distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress becomes a fraction of 100; with the maximum of 20 set in initData, dx
                // spans 0 to 0.2. The same value shifts the render and, converted to pixels, the
                // telemetry margin.
                float dx = ((float) progress) / 100;
                mGLSurfaceView.setRenderDx(dx);
                IxtetoLog.e("DX value is :", String.valueOf(dx));
                dx = dx * pixCof * (getResources().getDisplayMetrics().widthPixels);
                IxtetoLog.e("New DX value is :", String.valueOf(dx));
                vrTelemetryFragment.updateMargin((int)dx);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb_zoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the zoom; progress 5 gives 0.05 + 0.3 = 0.35, and the
                // maximum of 15 caps zoom at 0.45.
                if (fromUser) {
                    mGLSurfaceView.setRenderZoom(((float)progress/100)+ MIN_ZOOM);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    private void saveHeadsetSetting() {
        // Uses the same progress-to-value mapping as the seek bar listeners, and the same
        // preference file and keys that initData reads, so the values come back on the next start.
        // commit writes synchronously.
        float zoom = ((float)sb_zoom.getProgress()/100) + MIN_ZOOM;
        float dx = ((float)sb_distance.getProgress()/100);
        SharedPreferences sp = getSharedPreferences("setting_config", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat("sp_visual_reality_setting_zoom", zoom);
        editor.putFloat("sp_visual_reality_setting_dx", dx);
        editor.commit();
    }


    private void showSettingFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Reuses a fragment already in the container and adds a new one only when none is found;
        // an existing hidden one is shown instead.
        vrSettingFragment = (VRSettingFragment) fm.findFragmentById(R.id.fragment_setting);
        if (vrSettingFragment == null) {
            vrSettingFragment = new VRSettingFragment();
            fm.beginTransaction()
                    .add(R.id.fragment_setting, vrSettingFragment)
                    .commit();
        } else {
            if (!vrSettingFragment.isVisible()) {
                fm.beginTransaction().show(vrSettingFragment).commit();
            }
        }
    }


    private void initData() {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Prefers the rotation vector sensor, then the accelerometer, then the orientation sensor;
        // hasSensor stays 0 when the manager is missing or none of them exist.
        hasSensor = 0;
        if (mSensorManager != null && (mSensorManager.getSensorList(Sensor.TYPE_ROTATION_VECTOR)).size() > 0) {
            sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            hasSensor = Sensor.TYPE_ROTATION_VECTOR;
        } else if (mSensorManager != null && (mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER)).size() > 0) {
            sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            hasSensor = Sensor.TYPE_ACCELEROMETER;
        } else if (mSensorManager != null && (mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION)).size() > 0) {
            sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            hasSensor = Sensor.TYPE_ORIENTATION;
        }



        // Missing preferences fall back to telemetry on, no offset and the minimum zoom of 0.3.
        SharedPreferences sp = getSharedPreferences("setting_config", MODE_PRIVATE);
        boolean enable =  sp.getBoolean("sp_visual_reality_setting_telemetry",true);
        float dx = sp.getFloat("sp_visual_reality_setting_dx",0.0f);
        float zoom = sp.getFloat("sp_visual_reality_setting_zoom",0.3f);
        mGLSurfaceView.setRenderDx(dx);
        // Converts the saved offset to pixels for the telemetry fragment the same way the distance
        // listener does.
        float mdx= pixCof *(getResources().getDisplayMetrics().widthPixels) * dx;
        addTelemetry(enable, mdx);
        mGLSurfaceView.setRenderZoom(zoom);
        // Maxima are set before the progress values, so the restored progress is checked against
        // the final range; (zoom − 0.3) × 100 and dx × 100 invert the listeners' mappings.
        sb_zoom.setMax(15);
        sb_distance.setMax(20);
        sb_zoom.setProgress((int)((zoom-MIN_ZOOM)*100));
        sb_distance.setProgress((int)(dx*100));
    }

    private void addTelemetry(boolean enable, float dx) {
        FragmentManager fm = getSupportFragmentManager();
        // Adds the fragment only if the container is empty; the enable flag and the pixel offset
        // travel as arguments under the preference key names.
        vrTelemetryFragment = (VRTelemetryFragment) fm.findFragmentById(R.id.fragment_container);
        if (vrTelemetryFragment == null) {
            vrTelemetryFragment = new VRTelemetryFragment();
            Bundle arg = new Bundle();
            arg.putBoolean("sp_visual_reality_setting_telemetry",enable);
            arg.putFloat("sp_visual_reality_setting_dx",dx);
            vrTelemetryFragment.setArguments(arg);
            fm.beginTransaction()
                    .add(R.id.fragment_container, vrTelemetryFragment)
                    .commit();
        }
    }


    private void initHardware() {
        // Does nothing without a supported sensor. Sensor events arrive at the UI rate and feed q,
        // which the new thread polls.
        if (hasSensor > 0) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            startIMUUpdateThread();
            IxtetoLog.e("VR","Start hardware");
        }
    }

    private Thread gimbalThread;

    private void startIMUUpdateThread() {
        // The runnable reads gimbalThread to check for interruption, so the field must be assigned
        // before start.
        gimbalThread = new Thread(mUpdateRun_noYaw);
        gimbalThread.start();
    }



    private void stopHardware() {
        // Unregisters the listener and interrupts the polling thread, whose loop exits at its next
        // interrupt check.
        if (hasSensor > 0) {
            mSensorManager.unregisterListener(this);
            if (gimbalThread != null)
                gimbalThread.interrupt();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sensor polling and gimbal control start only with a camera connection; the surface view
        // is told the current state either way.
        if (mRequestManager.getCameraConnection()) {
            initHardware();
        }
        if(mGLSurfaceView != null) {
            mGLSurfaceView.setConnected(mRequestManager.getCameraConnection());
        }
    }

    @Override
    public void onPause() {
        // Stops the sensor and thread and closes an open settings panel before the base class
        // pauses.
        stopHardware();
        if (vrSettingFragment != null && vrSettingFragment.isVisible()) {
            vrSettingFragment.dismiss();
        }
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void onFailed(IxtetoError ixtetoError) {

    }

    @Override
    public void connect(IxtetoProductType ixtetoProductType) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void populateUi() {

    }

    @Override
    public void showVRWarning(String warning, ToastBeanIcon icon) {
        // Picks the same icon for both eyes; an icon outside the three cases keeps the previous
        // images.
        switch (icon) {
            case ICON_FAIL:
                iv_left_toast.setImageResource(R.mipmap.toast_icon_fail);
                iv_right_toast.setImageResource(R.mipmap.toast_icon_fail);
                break;
            case ICON_WARN:
                iv_left_toast.setImageResource(R.mipmap.toast_icon_warn);
                iv_right_toast.setImageResource(R.mipmap.toast_icon_warn);
                break;
            case ICON_SUCCESS:
                iv_left_toast.setImageResource(R.mipmap.toast_icon_success);
                iv_right_toast.setImageResource(R.mipmap.toast_icon_success);
                break;
            default:
                break;
        }
        tv_left_toast.setText(warning);
        tv_right_toast.setText(warning);
        // Shows the container and then fades it out again, so the toast disappears without further
        // calls.
        IxtetoAnimationUtils.getInstance().fadeIn(toast_container, 500L, 0L);
        IxtetoAnimationUtils.getInstance().fadeOut(toast_container, 300L, 500L);
    }



    @Override
    public void onDestroy() {
        // Released before unbind, because unbinding sets mGLSurfaceView to null.
        if(mGLSurfaceView != null){
            mGLSurfaceView.release();
        }
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // Fills q per sensor type. The rotation vector gives x, y and z, and the scalar is rebuilt
        // as sqrt(1 − x² − y² − z²). Orientation copies the three angles into indexes 0 to 2. The
        // accelerometer is smoothed as 0.2 × new + 0.8 × previous, so a step from 0 to 10 reads 2,
        // then 3.6, then 4.88.
        switch (hasSensor) {
            case Sensor.TYPE_ROTATION_VECTOR:
                q[1] = event.values[0];
                q[2] = event.values[1];
                q[3] = event.values[2];
                q[0] = (float) Math.sqrt(1.0f - q[1] * q[1] - q[2] * q[2] - q[3] * q[3]);
                break;
            case Sensor.TYPE_ORIENTATION:
                for (int i = 0; i < 3; i++)
                    q[i] = event.values[i];
                break;
            case Sensor.TYPE_ACCELEROMETER:
                // low-pass filter on the accelerometer values
                for (int i = 0; i < 3; i++)
                    q[i] = (float) (0.2 * event.values[i] + 0.8 * q[i]);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Takes a full snapshot of q under the activity's lock, the same lock onSensorChanged holds
     * while writing.
     */
    private synchronized void copyAttitude(float[] out) {
        System.arraycopy(q, 0, out, 0, q.length);
    }

    @Override
    public void cameraConnect(CameraProduct type) {
        // Shows a success toast, marks the view connected and starts sensor polling.
        showVRWarning(ResourcesUtils.getString(R.string.connect_camera), ToastBeanIcon.ICON_SUCCESS);
        mGLSurfaceView.setConnected(true);

        initHardware();
    }

    @Override
    public void cameraDisconnect() {
        if (vrSettingFragment != null && vrSettingFragment.isVisible()) {
            vrSettingFragment.dismiss();
        }

        // The toast appears only on a change from connected to disconnected, so a repeated
        // disconnect stays silent.
        if(mGLSurfaceView.isConnected() ){
            showVRWarning(ResourcesUtils.getString(R.string.disconnect_camera), ToastBeanIcon.ICON_FAIL);
        }
        mGLSurfaceView.setConnected(false);

        stopHardware();
    }


    /**
     * show Headset Adjustments layout
     */
    public void showHeadsetAdjustments() {
        // Swaps the settings panel for the headset adjustment panel and hides the settings button;
        // the back button later saves and reverses this. Nothing happens if the settings panel is
        // not visible.
        if (vrSettingFragment != null && vrSettingFragment.isVisible()) {
            vrSettingFragment.dismiss();
            iv_vr_setting.setVisibility(View.GONE);
            rl_headset_adjustment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * set Telemetry enable or disable
     *
     * @param enable {telemetry enable or disable}
     */
    public void setTelemetry(boolean enable) {
        // Ignored until addTelemetry has run.
        if (vrTelemetryFragment != null) {
            vrTelemetryFragment.enableTelemetry(enable);
        }
    }


    /**
     * Turns a scalar-first quaternion into three angles in degrees using the atan2/asin/atan2
     * formulas; ypr[1] comes from asin, so it lies in −90 to 90.
     */
    private void q2ypr(float[] q, float[] ypr) {
        ypr[0] = (float) (Math.atan2(2 * (q[0] * q[3] + q[2] * q[1]), 1 - 2 * (q[1] * q[1] + q[3] * q[3])) / Math.PI * 180);
        ypr[1] = (float) (Math.asin(2 * (q[0] * q[1] + q[3] * q[2])) / Math.PI * 180);
        ypr[2] = (float) (Math.atan2(2 * (q[0] * q[2] - q[1] * q[3]), 1 - 2 * (q[2] * q[2] + q[1] * q[1])) / Math.PI * 180);
    }

    private final Runnable mUpdateRun_noYaw = new Runnable() {
        @Override
        public void run() {
            // Starts at Integer.MAX_VALUE, so the first valid reading always differs and is sent.
            int cyaw = Integer.MAX_VALUE;
            // Local snapshot of the attitude, refreshed at the start of each pass.
            final float[] q = new float[4];
            // hasSensor picks one loop for the thread's whole life. Each loop sends a gimbal angle
            // only when its whole-degree value changes and passes the range check, then holds for
            // about 100 ms (70 ms for the accelerometer) before reading again.
            switch (hasSensor) {
                case Sensor.TYPE_ORIENTATION:
                    while (!gimbalThread.isInterrupted()) {
                        copyAttitude(q);
                        IxtetoLog.e("VR","pitch: " + q[1] + " z axis: " +q[2] + " x axis: "+ q[0]);
                        // Skips readings with a negative q[2] or a q[0] above 90; the gimbal gets
                        // 90 − q[2], so q[2] = 30 sends 60.
                        if (cyaw != (int) q[2] && !(q[2] < 0 || q[0] > 90)) {
                            cyaw = (int) q[2];
                            if(mRequestManager != null){
                                mRequestManager.setGimbalAngle(90 - (int) q[2]);
                            }
                            for (long deadline = System.currentTimeMillis() + 100; !((System.currentTimeMillis() - deadline) >= 0); ) {}
                        }
                    }

                    break;

                case Sensor.TYPE_ROTATION_VECTOR:
                    float[] ypr = new float[3];
                    float[] w1 = new float[4];
                    float[] w2 = new float[4];
                    float[] w = new float[4];
                    // w1 and w2 are two fixed rotations whose product w is applied to every sample
                    // before conversion, re-expressing it in a fixed frame before ypr[1] is read.
                    w1[0] = (float) Math.cos(0.78539816339975);
                    w1[1] = 0;
                    w1[2] = 0;
                    w1[3] = (float) -Math.sin(0.78539816339975);
                    w2[0] = (float) Math.cos(0.78539816339975);
                    w2[1] = (float) -Math.sin(0.78539816339975);
                    w2[2] = 0;
                    w2[3] = 0;
                    qProduct(w1,w2,w);
                    while (!gimbalThread.isInterrupted()) {
                        copyAttitude(q);
                        qProduct(q,w,mid);
                        qNormalized(mid);
                        q2ypr(mid,ypr);
                        // Only negative ypr[1] values are sent, with the sign flipped: −30 sends
                        // 30.
                        if (cyaw != (int) ypr[1] && (int) ypr[1] < 0) {
                            cyaw = (int) ypr[1];
                            if(mRequestManager != null){
                                mRequestManager.setGimbalAngle(((int) ypr[1])*-1);
                            }
                            for (long deadline = System.currentTimeMillis() + 100; !((System.currentTimeMillis() - deadline) >= 0); ) {}
                        }
                    }
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    while (!gimbalThread.isInterrupted()) {
                        copyAttitude(q);
                        // pitch from the x axis against standard gravity, clamped to [0, 90] degrees
                        double angle = q[0] / 9.80665f;
                        // Clamping keeps acos defined when the reading exceeds standard gravity;
                        // q[0] = 9.80665 gives 0°, 0 gives 90°, and negative values, which give
                        // more than 90°, are capped at 90.
                        if (angle > 1) {
                            angle = 1;
                        }
                        if (angle < -1) {
                            angle = -1;
                        }
                        angle = Math.toDegrees(Math.acos(angle));
                        if (angle > 90) {
                            angle = 90;
                        }
                        // Readings with a negative q[2] are ignored.
                        if (cyaw != (int) angle && !(q[2] < 0)) {
                            cyaw = (int) angle;
                            if(mRequestManager != null){
                                mRequestManager.setGimbalAngle((int) angle);
                            }
                            for (long deadline = System.currentTimeMillis() + 70; !((System.currentTimeMillis() - deadline) >= 0); ) {}
                        }
                    }
                    break;
            }
        }
    };

    /*
     * unit quaternion normalization
     */
    private void qNormalized(float[] q1) {
        float n;
        // n is the reciprocal of the length; a length near zero, or NaN input, fails the n <
        // 100000000 test and resets q1 to the identity (1, 0, 0, 0).
        n = (float) (1 / Math.sqrt(q1[0] * q1[0] + q1[1] * q1[1] + q1[2] * q1[2] + q1[3] * q1[3]));
        if (n < 100000000) {
            q1[0] = n * q1[0];
            q1[1] = n * q1[1];
            q1[2] = n * q1[2];
            q1[3] = n * q1[3];
        } else {
            q1[0] = 1;
            q1[1] = 0;
            q1[2] = 0;
            q1[3] = 0;
        }
    }

    /*
    * quaternion product
    */
    private void qProduct(float q1[], float q2[], float qout[]){
        // Hamilton product q1 × q2 with the scalar at index 0. qout must be a separate array,
        // since earlier components are written before later ones read the inputs.
        qout[0] = q1[0] * q2[0] - q1[1] * q2[1] - q1[2] * q2[2] - q1[3] * q2[3];
        qout[1] = q1[0] * q2[1] + q1[1] * q2[0] + q1[2] * q2[3] - q1[3] * q2[2];
        qout[2] = q1[0] * q2[2] - q1[1] * q2[3] + q1[2] * q2[0] + q1[3] * q2[1];
        qout[3] = q1[0] * q2[3] + q1[1] * q2[2] - q1[2] * q2[1] + q1[3] * q2[0];
    }
}
