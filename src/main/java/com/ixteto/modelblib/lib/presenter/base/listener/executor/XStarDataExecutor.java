/*
 * Declares four callbacks: flight controller info, compass calibration status, ultrasonic height
 * as a boxed Float that may need a null check, and battery state, each through one onChange
 * method.
 */
package com.ixteto.modelblib.lib.presenter.base.listener.executor;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FlyControllerInfo;

public class XStarDataExecutor {

    public interface FlyControllerInfoListener{
        void onChange(FlyControllerInfo flyControllerInfo);
    }

    public interface CalibrateCompassListener{
        void onChange(CalibrateCompassStatus calibrateCompassStatus);
    }

    public interface UltraSonicHeightInfoListener{
        void onChange(Float height);
    }

    public interface BatteryListener {
        void onChange(BatteryState batteryState);
    }
}
