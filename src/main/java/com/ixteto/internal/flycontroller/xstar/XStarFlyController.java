/*
 * Exposes XStar flight controller info and height through listeners driven by position reports
 * from FlyControllerManager2. Each listener kind is registered under a fixed tag, and that tag is
 * also the key used to remove it on null or in destroy. The info listener gets the same
 * flyControllerInfo object on every report. That object's getters read G2FlyControllerInfoImpl and
 * the parser singletons at call time, so the values reflect the latest reports and not just the
 * one that fired the callback.
 */
package com.ixteto.internal.flycontroller.xstar;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.FlyControllerManager2;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.LocalCoordinateInfoImpl;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.AttitudeInfo;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.GPSInfo;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.internal.flycontroller.IxtetoFlyController20;
import com.ixteto.internal.flycontroller.evo.bean.G2FlyControllerInfoImpl;
import com.ixteto.sdk.flycontroller.rx.RxXStarFlyController;
import com.ixteto.sdk10.IxtetoNet.IxtetoFlyController.parser.FlyControllerStatusInternalParser;
import com.ixteto.sdk10.IxtetoNet.IxtetoFlyController.parser.GPSInfoInternalParser;

/**
 * The XStar flight controller on the 2.0 link. Its info is read from the latest reports in
 * G2FlyControllerInfoImpl and handed out with every position report.
 */
public class XStarFlyController extends IxtetoFlyController20 implements XStarFlyControllerService {

    /**
     * Each tag is passed to both the add and the remove call for its listener, which is how a
     * later null or destroy finds the registration.
     */
    private static final String INFO_TAG = "XStarFlyController.InfoListener";
    private static final String HEIGHT_TAG = "XStarFlyController.UltraSonicHeightListener";

    /**
     * Views of the shared report holder, so each call reads the latest values.
     */
    private final FlyControllerInfo flyControllerInfo = new FlyControllerInfo() {
        @Override
        public FlyControllerStatus getFlyControllerStatus() {
            // Status and GPS come from the parser singletons, not from G2FlyControllerInfoImpl.
            return FlyControllerStatusInternalParser.getInstance_();
        }

        @Override
        public GPSInfo getGPSInfo() {
            return GPSInfoInternalParser.getInstance_();
        }

        @Override
        public AttitudeInfo getAttitudeInfo() {
            // Builds a new view on each call, but its getters read at call time, so reading pitch
            // twice can give two values if a report arrives in between.
            return new AttitudeInfo() {
                @Override
                public float getPitch() {
                    return G2FlyControllerInfoImpl.instance().mG2AttitudeInfo.getPitch();
                }

                @Override
                public float getRoll() {
                    return G2FlyControllerInfoImpl.instance().mG2AttitudeInfo.getRoll();
                }

                @Override
                public float getYaw() {
                    return G2FlyControllerInfoImpl.instance().mG2AttitudeInfo.getYaw();
                }
            };
        }

        @Override
        public FlyHome getFlyHome() {
            return new FlyHome() {
                @Override
                public IxtetoCoordinate3D getIxtetoCoord3D() {
                    // Only the home latitude and longitude are passed to the coordinate.
                    LocalCoordinateInfoImpl local = G2FlyControllerInfoImpl.instance().mLocalCoordinateInfo;
                    return new IxtetoCoordinate3D(local.getHomeLatitude(), local.getHomeLongitude());
                }
            };
        }

        @Override
        public AltitudeAndSpeedInfo getAltitudeAndSpeedInfo() {
            return new AltitudeAndSpeedInfo() {
                @Override
                public float getAltitude() {
                    // Altitude and speed are both read from the latest position report.
                    return G2FlyControllerInfoImpl.instance().mLocalCoordinateInfo.getAltitude();
                }

                @Override
                public float getSpeed() {
                    return G2FlyControllerInfoImpl.instance().mLocalCoordinateInfo.getSpeed();
                }
            };
        }
    };

    @Override
    public RxXStarFlyController toRx() {
        // Builds a new wrapper on every call; the proxy, by contrast, caches one.
        return new XStarFlyControllerInitializeProxy.RxXStarFlyControllerImpl(this);
    }

    @Override
    public void setFlyControllerInfoListener(final CallbackWithOneParam<FlyControllerInfo> listener) {
        // A null listener unregisters this tag and adds nothing.
        if (listener == null) {
            FlyControllerManager2.getInstance().removeLocalCoordinateInfoListener(INFO_TAG);
            return;
        }
        // The position report triggers the callback, but its data is ignored here.
        FlyControllerManager2.getInstance().addLocalCoordinateInfoListener(INFO_TAG, new CallbackWithOneParam<LocalCoordinateInfoImpl>() {
            @Override
            public void onSuccess(LocalCoordinateInfoImpl data) {
                // Every callback passes the same shared view object.
                listener.onSuccess(flyControllerInfo);
            }

            @Override
            public void onFailure(IxtetoError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * The link carries no separate ultrasonic reading; the height from each position report is
     * passed on.
     */
    @Override
    public void setUltraSonicHeightInfoListener(final CallbackWithOneParam<Float> listener) {
        // As with the info listener, null only removes the registration.
        if (listener == null) {
            FlyControllerManager2.getInstance().removeLocalCoordinateInfoListener(HEIGHT_TAG);
            return;
        }
        FlyControllerManager2.getInstance().addLocalCoordinateInfoListener(HEIGHT_TAG, new CallbackWithOneParam<LocalCoordinateInfoImpl>() {
            @Override
            public void onSuccess(LocalCoordinateInfoImpl data) {
                // The float altitude is boxed to Float for the listener; for example, a report
                // with altitude 12.5 delivers 12.5.
                listener.onSuccess(data.getAltitude());
            }

            @Override
            public void onFailure(IxtetoError error) {
                listener.onFailure(error);
            }
        });
    }

    @Override
    public void destroy() {
        // After the inherited cleanup, both tag registrations are removed from the manager, so
        // neither listener stays registered with this controller.
        super.destroy();
        FlyControllerManager2.getInstance().removeLocalCoordinateInfoListener(INFO_TAG);
        FlyControllerManager2.getInstance().removeLocalCoordinateInfoListener(HEIGHT_TAG);
    }
}
