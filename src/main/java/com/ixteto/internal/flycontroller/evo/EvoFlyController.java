package com.ixteto.internal.flycontroller.evo;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.FlyControllerManager2;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.internal.flycontroller.modelc.ModelcFlyController;

/**
 * The EVO flight controller speaks the same 2.0 protocol as the ModelC one and has the same
 * visual system, so it is that controller plus the compass calibration listener.
 */
public class EvoFlyController extends ModelcFlyController implements EvoFlyControllerService {

    private static final String CALIBRATE_TAG = "EvoFlyController.CalibrateCompassListener";

    /**
     * Reports the calibration step from each flight controller state report whenever it changes.
     */
    @Override
    public void setCalibrateCompassListener(final CallbackWithOneParam<CalibrateCompassStatus> listener) {
        if (listener == null) {
            FlyControllerManager2.getInstance().removeFlyControllerStatusListener(CALIBRATE_TAG);
            return;
        }
        FlyControllerManager2.getInstance().addFlyControllerStatusListener(CALIBRATE_TAG, new CallbackWithOneParam<FlyControllerManager2.StatusInfo>() {
            private CalibrateCompassStatus last;

            @Override
            public void onSuccess(FlyControllerManager2.StatusInfo data) {
                CalibrateCompassStatus status = data.getCalibrateCompassStatus();
                if (status != last) {
                    last = status;
                    listener.onSuccess(status);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                listener.onFailure(error);
            }
        });
    }
}
