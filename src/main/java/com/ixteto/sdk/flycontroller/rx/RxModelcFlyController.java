/*
 * Extends the EVO Rx controller, so a Model C caller gets every EVO call as well. Each added
 * command emits a Boolean, while tracking targets arrive through a plain listener.
 */
package com.ixteto.sdk.flycontroller.rx;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.visual.TrackingAction;
import com.ixteto.common.camera.visual.TrackingGoalArea;
import com.ixteto.common.flycontroller.modelc.TripodParams;

import java.util.List;

import io.reactivex.Observable;

/**
 * Rx form of ModelcFlyController: the EVO calls plus arming, heading, tripod and tracking.
 */
public interface RxModelcFlyController extends RxEvoFlyController {

    Observable<Boolean> droneArmed();

    Observable<Boolean> droneDisarmed();

    Observable<Boolean> setAircraftHeadingDirection(int direct);

    Observable<Boolean> setTripodParams(TripodParams params);

    Observable<Boolean> setTrackingMode(TrackingAction trackingAction);

    /**
     * Each push carries a list of goal areas, so several targets can arrive in one update.
     */
    void setTrackingTargetListener(CallbackWithOneParam<List<TrackingGoalArea>> listener);
}
