/*
 * Turns aircraft data callbacks into calls on the matching codec and map UIs, mostly by posting a
 * runnable to the inherited handler and matching each UI by the interface it implements.
 * Obstacle-radar frames take a separate path: onChange keeps only the newest frame in a one-slot
 * queue, and one background worker started by setAvoidanceRadarEnable drains it, updates the first
 * avoidance UI and picks a warning sound by distance. Workers run while the shared volatile flag
 * stays set; destroy and the enable setter clear it, and each worker creates the sound utility on
 * start and releases it on exit.
 */
package com.ixteto.modelblib.lib.presenter.codec;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.visual.ViewPointTargetArea;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.dsp.AppAction;
import com.ixteto.common.dsp.AppActionParam;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.evo.EvoGpsInfo;
import com.ixteto.common.flycontroller.visual.AvoidanceRadarInfo;
import com.ixteto.common.flycontroller.visual.VisualSettingInfo;
import com.ixteto.common.gimbal.evo.EvoAngleInfo;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.common.mission.evo.EvoTrackingRealTimeInfo;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualMainFlyMode;
import com.ixteto.modelblib.lib.domain.model.aircraft.utils.WarningPlaySoundUtil;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.EvoDataExecutor;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;

import java.util.Random;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class CodecListenerEvoExecutor extends AbsListenerExecutor
        implements EvoDataExecutor.VisualWarningListener,
        EvoDataExecutor.BatteryListener,
        EvoDataExecutor.MissionInfoListener,
        EvoDataExecutor.VisualViewPointTargetListener,
        EvoDataExecutor.EvoGimbalAngleInfoListener,
        EvoDataExecutor.FlyControllerInfoListener,
        EvoDataExecutor.AvoidanceRadarInfoListener,
        BaseDataExecutor.MediaStateListener,
        BaseDataExecutor.RemoteButtonControllerListener,
        EvoDataExecutor.VisualSettingInfoListener,
        EvoDataExecutor.EvoDspAppBroadCastListener {
    /**
     * Created lazily by whichever worker runnable starts, then released and nulled when that
     * runnable exits, so it is only non-null while a worker is alive.
     */
    private WarningPlaySoundUtil warningPlaySoundUtil;
    /**
     * Capacity-one queue holding the newest radar frame; onChange replaces an unread frame, and
     * the worker takes frames out with a timed poll.
     */
    private ArrayBlockingQueue<AvoidanceRadarInfo> radarValues;
    private ApplicationState applicationState;
    /**
     * Last vision main fly mode sent to the UIs; it starts from the no-argument constructor and is
     * replaced only when isDataChanged reports a difference.
     */
    private VisualMainFlyMode visualMainFlyMode = new VisualMainFlyMode();

    /**
     * 包括智能视觉导航、视点
     */
    private final Set<CodecPresenter.CodecUi> mUIs;

    public CodecListenerEvoExecutor(Set<CodecPresenter.CodecUi> uis, ApplicationState applicationState) {
        super(false);
        mUIs = uis;
        this.applicationState = applicationState;
        radarValues = new ArrayBlockingQueue<>(1);
    }

    @Override
    protected void doBusiness() {

    }

    /**
     * 视觉告警信息，手势
     * @param visualWarningInfo
     */
    @Override
    public void onChange(final VisualWarningInfo visualWarningInfo) {

        // The warning is posted to the handler, so the UI calls run there and not on the thread
        // that delivered the data.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each UI gets the warning through at most one branch, chosen by the first
                // interface it matches in this order; the loop visits every UI, not just the
                // first.
                for (Object ui : mUIs) {
                    if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                        ((CodecPresenter.DynamicTrackingUi) ui).onVisualWarningUpdate(visualWarningInfo);
                    } else if (ui instanceof CodecPresenter.ViewpointUi) {
                        ((CodecPresenter.ViewpointUi) ui).onVisualWarningUpdate(visualWarningInfo);
                    } else if (ui instanceof CodecPresenter.AvoidanceUi) {
                        ((CodecPresenter.AvoidanceUi) ui).onVisualWarningUpdate(visualWarningInfo);
                    } else if (ui instanceof MapPresenter.WaypointMapUi) {
                        ((MapPresenter.WaypointMapUi) ui).onVisualWarningUpdate(visualWarningInfo);
                    } else if (ui instanceof MapPresenter.OrbitMapUi) {
                        ((MapPresenter.OrbitMapUi) ui).onVisualWarningUpdate(visualWarningInfo);
                    }

                }
            }
        });
    }

    /**
     * 电池信息
     *
     * @param batteryState
     */
    @Override
    public void onChange(EvoBatteryInfo batteryState) {
        // Frames with no battery warning are dropped here, so nothing is posted and the UIs keep
        // whatever warning they last received.
        final BatteryWarning batteryWarning = batteryState.getBatteryWarning();
        if (batteryWarning != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CodecPresenter.CodecUi ui : mUIs) {
                        if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                            ((CodecPresenter.DynamicTrackingUi) ui).onBatteryWarning(batteryWarning);
                        } else if (ui instanceof CodecPresenter.ViewpointUi) {
                            ((CodecPresenter.ViewpointUi) ui).onBatteryWarning(batteryWarning);
                        } else if (ui instanceof CodecPresenter.AvoidanceUi) {
                            ((CodecPresenter.AvoidanceUi) ui).onBatteryWarning(batteryWarning);
                        }
                    }
                }
            });
        }
    }

    /**
     * 动态跟踪和视点的实时数据回调
     *
     * @param realTimeInfo
     */
    @Override
    public void onChange(final RealTimeInfo realTimeInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The search stops at the first tracking UI even when the info is not tracking
                // info, so in that case no UI is updated.
                for (CodecPresenter.CodecUi ui : mUIs) {
                    if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                        if (realTimeInfo instanceof EvoTrackingRealTimeInfo) {
                            ((CodecPresenter.DynamicTrackingUi) ui).updateTrackingGoalArea(((EvoTrackingRealTimeInfo) realTimeInfo).getTrackingArea());
                        }
                        break;
                    }
                }
            }
        });

    }

    /**
     * 更新视点的目标框，
     * 这个和realTimeInfo的区别是realTimeInfo的桢率有些低，targetArea是视点点击view时，立即推送过来的区域位置，来更新Ui
     *
     * @param targetArea
     */
    @Override
    public void onChange(final ViewPointTargetArea targetArea) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null area is still matched against the first viewpoint UI and ends the loop
                // without an update.
                for (CodecPresenter.CodecUi ui : mUIs) {
                    if (ui instanceof CodecPresenter.ViewpointUi) {
                        if (targetArea != null) {
                            ((CodecPresenter.ViewpointUi) ui).updateViewPointArea(targetArea);
                        }
                        break;
                    }
                }
            }
        });

    }

    /**
     * 吊舚传过来的角度信息
     *
     * @param evoAngleInfo
     */
    @Override
    public void onChange(EvoAngleInfo evoAngleInfo) {
        // Unlike most callbacks here, this runs on the calling thread without the handler, and
        // only the first viewpoint UI gets the rounded pitch, e.g. -45.6 becomes -46.
        int pitch = Math.round(evoAngleInfo.getPitch());
        for (CodecPresenter.CodecUi ui : mUIs) {
            if (ui instanceof CodecPresenter.ViewpointUi) {
                ((CodecPresenter.ViewpointUi) ui).notifyGimbalAngle(pitch);
                break;
            }
        }
    }

    /**
     * 飞控济实时主要数据
     *
     * @param evoFlyControllerInfo
     */
    @Override
    public void onChange(final EvoFlyControllerInfo evoFlyControllerInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Viewpoint UIs receive both the flight info and the visible satellite count; the
                // other UI kinds receive only the flight info.
                for (Object ui : mUIs) {
                    if (ui instanceof CodecPresenter.ViewpointUi) {
                        ((CodecPresenter.ViewpointUi) ui).onEvoFlyControllerInfoUpdate(evoFlyControllerInfo);
                        EvoGpsInfo evoGpsInfo = evoFlyControllerInfo.getGpsInfo();
                        // A null GPS info skips only the GPS update for this UI; UIs later in
                        // the set still get flight info.
                        if (evoGpsInfo == null) {
                            continue;
                        }
                        ((CodecPresenter.ViewpointUi) ui).onUpdateGps(evoGpsInfo.getSatellitesVisible());
                    } else if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                        ((CodecPresenter.DynamicTrackingUi) ui).onEvoFlyControllerInfoUpdate(evoFlyControllerInfo);
                    } else if (ui instanceof MapPresenter.WaypointMapUi) {
                        ((MapPresenter.WaypointMapUi) ui).onEvoFlyControllerInfoUpdate(evoFlyControllerInfo);
                    } else if (ui instanceof MapPresenter.OrbitMapUi) {
                        ((MapPresenter.OrbitMapUi) ui).onEvoFlyControllerInfoUpdate(evoFlyControllerInfo);
                    }
                }
            }
        });
    }

    /**
     * 智能视觉避障信息
     *
     * @param avoidanceRadarInfo
     */
    @Override
    public void onChange(AvoidanceRadarInfo avoidanceRadarInfo) {
        // A null frame is ignored. When the slot is full, offer fails, the unread older frame is
        // removed and the new one put in; if offer succeeds nothing else happens.
        if (avoidanceRadarInfo != null && !radarValues.offer(avoidanceRadarInfo)) {
            //移除最旧的
            radarValues.poll();
            radarValues.offer(avoidanceRadarInfo);
        }
    }

    private volatile boolean isThreadRunning;
    private ExecutorService threadPool;

    /**
     * Clearing the flag makes the worker leave its loop, and shutdownNow interrupts it so a
     * pending timed poll ends early; the pool is nulled so a later enable builds a new one.
     */
    public void destroy() {
        isThreadRunning = false;//停止更新动画
        radarValues.clear();
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdownNow();
            threadPool = null;
        }
    }

    /**
     * Enabling starts a worker only if the flag is clear, reusing the single-thread pool when it
     * exists. Disabling only clears the flag, so the running worker finishes its current pass,
     * which can take a 2 s poll plus a 2 s sleep, before it resets the UI and releases sound.
     */
    public void setAvoidanceRadarEnable(boolean enable) {
        if (enable) {
            if (!isThreadRunning) {
                isThreadRunning = true;
                if (threadPool == null) {
                    threadPool = Executors.newSingleThreadExecutor(new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            return new Thread(r, "Avoidance Radar");
                        }
                    });
                }
                // If an earlier worker has not yet returned, this task waits in the single-thread
                // executor's queue until that one finishes.
                threadPool.execute(new updateRunnable());
            }
        } else {
            isThreadRunning = false;//停止更新动画
        }
    }

    /**
     * 录像或延时摄影结束时通知动态跟踪界面
     *
     * @param mediaStatus
     */
    @Override
    public void onChange(MediaStatus mediaStatus, String path) {
        // Only the four stop and failure statuses reach the tracking UIs; every other status and
        // the path argument are ignored, and this runs on the calling thread rather than through
        // the handler.
        if (mediaStatus == MediaStatus.TIME_LAPSE_STOP || mediaStatus == MediaStatus.RECORD_STOP
                || mediaStatus == MediaStatus.RECORD_FAILED_SDCARD_REMOVED || mediaStatus == MediaStatus.RECORD_FAILED_WRITE_ERROR) {
            for (CodecPresenter.CodecUi ui : mUIs) {
                if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                    ((CodecPresenter.DynamicTrackingUi) ui).updateDynamicStatusForCameraChange();
                }
            }
        }
    }

    /**
     * 遥控器吊舚，调焦，地图切换的回调
     *
     * @param event
     */
    @Override
    public void onChange(final RemoteControllerNavigateButtonEvent event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CodecPresenter.CodecUi ui : mUIs) {
                    if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                        ((CodecPresenter.DynamicTrackingUi) ui).onRemoteButtonUpdate(event);
                    } else if (ui instanceof CodecPresenter.ViewpointUi) {
                        ((CodecPresenter.ViewpointUi) ui).onRemoteButtonUpdate(event);
                    }
                }
            }
        });
    }

    /**
     * 视觉模式被更改了
     *
     * @param visualSettingInfo
     */
    @Override
    public void onChange(VisualSettingInfo visualSettingInfo) {
        // A new mode is built from each setting frame and compared with the stored one; unchanged
        // modes are not posted.
        VisualMainFlyMode mainFlyMode = new VisualMainFlyMode(visualSettingInfo);
        if (visualMainFlyMode.isDataChanged(mainFlyMode)) {
            visualMainFlyMode = mainFlyMode;
            // The runnable reads the field when it runs, not the value from this call, so if
            // another change lands first both posts deliver the newer mode.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CodecPresenter.CodecUi ui : mUIs) {
                        if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                            ((CodecPresenter.DynamicTrackingUi) ui).onVisualMainFlyMode(visualMainFlyMode);
                        } else if (ui instanceof CodecPresenter.ViewpointUi) {
                            ((CodecPresenter.ViewpointUi) ui).onVisualMainFlyMode(visualMainFlyMode);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onChange(final AppAction appAction, final AppActionParam appActionParam) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CodecPresenter.CodecUi ui : mUIs) {
                    if (ui instanceof CodecPresenter.DynamicTrackingUi) {
                        ((CodecPresenter.DynamicTrackingUi) ui).onAppBroadCastEvents(appAction, appActionParam);
                    }
                }
            }
        });
    }

    /**
     * Finds the nearest positive reading, starting from the 2000 ceiling, over all front sensors
     * plus the first rear sensor on EVO only, then picks a sound. For example, front {0, 1500,
     * 410, 2000} with rear[0] 300 gives 300 on EVO, inside (0, 325], so the fast sound plays; on
     * another product the rear is skipped, 410 falls in (325, 900] and the slow sound plays. Zero
     * readings are skipped, so all-zero input stays at 2000 and stops the sound.
     */
    private void checkValueToPlaySound(AvoidanceRadarInfo avoidanceRadarInfo) {
        try {
            FlyMode mode = applicationState.getFlyMode();
            // A missing fly mode, or one whose value is below MOTOR_SPINNING, silences the warning
            // before any reading is looked at.
            if (mode == null || mode.getValue() < FlyMode.MOTOR_SPINNING.getValue()) {
                //螺旋桨转速为0，不播放声音
                warningPlaySoundUtil.stopAllSound();
                return;
            }
            float lowRadarValue = 2000;//最近的值,有效范围：0到2000
            if (applicationState.getProductType().equals(IxtetoProductType.EVO)) {//只有evo判断后向的值
                float back = avoidanceRadarInfo.getRear()[0];
                if (lowRadarValue > back && back > 0) {
                    lowRadarValue = back;
                }
            }
            for (int i = 0; i < avoidanceRadarInfo.getFront().length; i++) {
                float front = avoidanceRadarInfo.getFront()[i];
                if (lowRadarValue > front && front > 0) {
                    lowRadarValue = front;
                }
            }
            if (lowRadarValue > 325.0F && lowRadarValue <= 900.0F) {
                warningPlaySoundUtil.playWarningSlowSound();
            } else if (lowRadarValue > 0 && lowRadarValue <= 325.0F) {
                warningPlaySoundUtil.playWarningFastSound();
            } else { //只显示
                warningPlaySoundUtil.stopAllSound();
            }
        } catch (Exception e) {
            // Any failure, such as a null product type or an empty rear array, falls back to
            // silence instead of leaving a sound playing.
            e.printStackTrace();
            warningPlaySoundUtil.stopAllSound();
        }
    }

    /**
     * 智能模式渲染
     */
    private class updateRunnable implements Runnable {
        /**
         * Worker body: waits 1.5 s, creates the sound utility if absent, then loops while the flag
         * is set; on exit it zeroes the first avoidance UI and releases the sound pool, so a stop
         * leaves a cleared display and no sound.
         */
        @Override
        public void run() {
            SystemClock.sleep(1500);//延时1.5秒才开始显示本地化显示
            if (warningPlaySoundUtil == null) {
                warningPlaySoundUtil = new WarningPlaySoundUtil();
            }
            //开始更新
            while (isThreadRunning) {
                try {
                    //判断是否连接了飞机
                    if (applicationState.getProductType().equals(IxtetoProductType.UNKNOWN)) {//型号未空，飞机没有链接
                        warningPlaySoundUtil.stopAllSound();
                        for (CodecPresenter.CodecUi ui : mUIs) {
                            if (ui instanceof CodecPresenter.AvoidanceUi) {
                                ((CodecPresenter.AvoidanceUi) ui).onAvoidanceFrontRadarInfoUpdate(IxtetoProductType.UNKNOWN, testRadarObject.reset());//重置原始值
                                break;
                            }
                        }
                        SystemClock.sleep(2000);
                        continue;
                    }

                    // poll waits up to 2 s for a frame. When no new frame arrives in that time, the
                    // display is zeroed, sound stops and the worker sleeps 2 s.
                    AvoidanceRadarInfo avoidanceRadarInfo = radarValues.poll(2000, TimeUnit.MILLISECONDS);
                    if (avoidanceRadarInfo != null) {
                        // Unlike the other callbacks, the first avoidance UI is called directly
                        // from this worker thread, not through the handler, and the sound check
                        // follows on the same thread.
                        for (CodecPresenter.CodecUi ui : mUIs) {
                            if (ui instanceof CodecPresenter.AvoidanceUi) {
                                ((CodecPresenter.AvoidanceUi) ui).onAvoidanceFrontRadarInfoUpdate(applicationState.getProductType(),avoidanceRadarInfo);
                                break;
                            }
                        }
                        checkValueToPlaySound(avoidanceRadarInfo);//告警声音
                    }
                    else{
                        for (CodecPresenter.CodecUi ui : mUIs) {
                            if (ui instanceof CodecPresenter.AvoidanceUi) {
                                ((CodecPresenter.AvoidanceUi) ui).onAvoidanceFrontRadarInfoUpdate(applicationState.getProductType(), testRadarObject.reset());//重置原始值
                                break;
                            }
                        }
                        warningPlaySoundUtil.stopAllSound();//停止告警声音
                        SystemClock.sleep(2000);
                    }

                } catch (Exception e) {
                    // Exceptions, including an interrupt from destroy during the timed poll, are
                    // logged and the loop re-checks the flag.
                    e.printStackTrace();
                }
            }
            for (CodecPresenter.CodecUi ui : mUIs) {
                if (ui instanceof CodecPresenter.AvoidanceUi) {
                    ((CodecPresenter.AvoidanceUi) ui).onAvoidanceFrontRadarInfoUpdate(applicationState.getProductType(), testRadarObject.reset());//重置原始值
                    break;
                }
            }
            if (warningPlaySoundUtil != null) {
                warningPlaySoundUtil.releaseSoundPool();
                warningPlaySoundUtil = null;
            }
        }
    }

    /****************************以下是测试**************************/
    private TestRadarObject testRadarObject = new TestRadarObject();//test

    private class TestRadarObject implements AvoidanceRadarInfo {
        public float[] frontArray = new float[]{0, 0, 0, 0};
        public float[] rearArray = new float[]{0, 0, 0, 0};
        public float[] leftArray = new float[]{0, 0, 0, 0};
        public float[] rightArray = new float[]{0, 0, 0, 0};

        @Override
        public float[] getFront() {
            return frontArray;
        }

        @Override
        public float[] getRear() {
            return rearArray;
        }

        @Override
        public float[] getLeft() {
            return leftArray;
        }

        @Override
        public float[] getRight() {
            return rightArray;
        }

        /**
         * Arrays are replaced, not zeroed in place, so an array a UI obtained earlier keeps its
         * old values.
         */
        public TestRadarObject reset() {
            frontArray = new float[]{0, 0, 0, 0};
            rearArray = new float[]{0, 0, 0, 0};
            leftArray = new float[]{0, 0, 0, 0};
            rightArray = new float[]{0, 0, 0, 0};
            return this;
        }
    }

    /**
     * Same start and stop logic as setAvoidanceRadarEnable, sharing its flag and pool but
     * submitting the random-data runnable; while the flag is set, neither method starts another
     * worker.
     */
    public void testAvoidanceRadar(boolean isPlay) {
        if (isPlay) {
            if (!isThreadRunning) {
                isThreadRunning = true;
                if (threadPool == null) {
                    threadPool = Executors.newSingleThreadExecutor(new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            return new Thread(r, "testAvoidanceRadar");
                        }
                    });
                }
                threadPool.execute(new testUpdateRunnable());
            }
        } else {
            isThreadRunning = false;//停止更新动画
        }
    }

    private class testUpdateRunnable implements Runnable {
        /**
         * Waits 3 s, then repeatedly fills four front readings and one rear reading with random
         * values, reports them as EVO to the first avoidance UI and runs the sound check on them;
         * on exit it clears the display and releases sound like the radar worker.
         */
        @Override
        public void run() {
            //开始更新
            SystemClock.sleep(3000);
            if (warningPlaySoundUtil == null) {
                warningPlaySoundUtil = new WarningPlaySoundUtil();
            }
            float[] floats = new float[4];
            while (isThreadRunning) {
                try {
                    for (int i = 0; i < floats.length; i++) {
                        // nextFloat lies in [0, 1), so each value lies in [10, 2000); for instance
                        // 0.5 gives 1005, which is above the 900 slow-sound limit.
                        floats[i] = new Random().nextFloat() * 1990 + 10f;
                    }
                    float back = new Random().nextFloat() * 1990 + 10f;
                    // The same floats array is assigned on every pass and refilled in place on the
                    // next one.
                    testRadarObject.frontArray = floats;
                    testRadarObject.rearArray = new float[]{back, 0, 0, 0};
                    for (CodecPresenter.CodecUi ui : mUIs) {
                        if (ui instanceof CodecPresenter.AvoidanceUi) {
                            ((CodecPresenter.AvoidanceUi) ui).onAvoidanceFrontRadarInfoUpdate(IxtetoProductType.EVO,testRadarObject);
                            break;
                        }
                    }
                    checkValueToPlaySound(testRadarObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (CodecPresenter.CodecUi ui : mUIs) {
                if (ui instanceof CodecPresenter.AvoidanceUi) {
                    ((CodecPresenter.AvoidanceUi) ui).onAvoidanceFrontRadarInfoUpdate(IxtetoProductType.EVO, testRadarObject.reset());//重置原始值
                    break;
                }
            }
            if (warningPlaySoundUtil != null) {
                warningPlaySoundUtil.releaseSoundPool();
                warningPlaySoundUtil = null;
            }
        }
    }
}
