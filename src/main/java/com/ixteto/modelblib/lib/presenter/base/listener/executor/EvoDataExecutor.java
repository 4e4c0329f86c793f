/*
 * Collects the callback interfaces for the Evo data sources: DSP broadcasts and info, flight
 * controller and compass calibration, gimbal angles, remote control buttons, visual warnings,
 * avoidance radar, visual settings, view-point target area, mission real-time info, ultrasonic
 * height and battery. Each interface has one onChange method, and the class holds no state.
 */
package com.ixteto.modelblib.lib.presenter.base.listener.executor;

import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.common.camera.visual.ViewPointTargetArea;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.dsp.AppAction;
import com.ixteto.common.dsp.AppActionParam;
import com.ixteto.common.dsp.evo.EvoDspInfo;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.visual.AvoidanceRadarInfo;
import com.ixteto.common.flycontroller.visual.VisualSettingInfo;
import com.ixteto.common.gimbal.evo.EvoAngleInfo;
import com.ixteto.common.mission.RealTimeInfo;

public class EvoDataExecutor {
    /**dsp**/
    public interface EvoDspAppBroadCastListener{
        /**
         * Receives the action and its parameter object together, so a handler reads both in one
         * call.
         */
        void onChange(AppAction dspAppAction, AppActionParam params);
    }

    public interface EvoDspInfoListener{
        void onChange(EvoDspInfo evoDspInfo);
    }


    /**飞控部分**/
    public interface FlyControllerInfoListener{
        void onChange(EvoFlyControllerInfo flyControllerInfo);
    }

    public interface CalibrateCompassListener{
        void onChange(CalibrateCompassStatus calibrateCompassStatus);
    }


    public interface EvoGimbalAngleInfoListener{
        void onChange(EvoAngleInfo evoAngleInfo);
    }

    /**遥控部分**/
    public interface RemoteControlButtonListener{
        /**
         * Its callback takes a BaseDataExecutor.RemoteButtonControllerListener instance rather
         * than an event value, unlike the other interfaces here.
         */
        void onChange(BaseDataExecutor.RemoteButtonControllerListener eventInfo);
    }


    /**视觉部分**/
    public interface VisualWarningListener{
        void onChange(VisualWarningInfo visualWarningInfo);
    }

    public interface AvoidanceRadarInfoListener{
        void onChange(AvoidanceRadarInfo avoidanceRadarInfo);
    }

    public interface VisualSettingInfoListener{
        void onChange(VisualSettingInfo visualSettingInfo);
    }

    public interface VisualViewPointTargetListener{
        void onChange(ViewPointTargetArea visualViewPointTargetInfo);
    }

    /**任务部分**/
    public interface MissionInfoListener{
        void onChange(RealTimeInfo runTimeInfo);
    }


    public interface UltraSonicHeightInfoListener{
        /**
         * Height arrives as a boxed Float, so implementers must handle null before unboxing.
         */
        void onChange(Float height);
    }

    public interface BatteryListener{
        void onChange(EvoBatteryInfo evoBatteryInfo);
    }
}
