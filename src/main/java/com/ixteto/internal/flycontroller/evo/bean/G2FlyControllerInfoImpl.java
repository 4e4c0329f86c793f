/*
 * Holds the latest flight controller reports in one process-wide instance. A writer replaces a
 * whole field with a new report object, and volatile makes the new reference visible to other
 * threads without locking. Each getter returns the stored object itself, so a caller that keeps
 * the result holds that report and not later ones. XStarFlyController reads these fields through
 * instance() on every call to get current values.
 */
package com.ixteto.internal.flycontroller.evo.bean;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.AttitudeInfoInternal;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.ImuStateInfoImpl;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.LocalCoordinateInfoImpl;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.parser.GPSInfoInternal;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.evo.EvoAttitudeInfo;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.evo.EvoGpsInfo;
import com.ixteto.common.flycontroller.evo.ImuStateInfo;
import com.ixteto.common.flycontroller.evo.LocalCoordinateInfo;

/**
 * The latest flight controller reports, shared process-wide. Each field is replaced whole when its
 * report arrives; before the first one it holds an empty report (zeros, UNKNOWN status).
 */
public class G2FlyControllerInfoImpl implements EvoFlyControllerInfo {

    /**
     * Created when the class loads, so instance() returns this same object on every call and never
     * null.
     */
    private static final G2FlyControllerInfoImpl INSTANCE = new G2FlyControllerInfoImpl();

    /**
     * Public and written directly by the code that parses reports; re-read the field each time
     * current data is needed.
     */
    public volatile GPSInfoInternal mG2GpsInfo = new GPSInfoInternal();
    public volatile ImuStateInfoImpl mImuStateInfo = new ImuStateInfoImpl();
    public volatile AttitudeInfoInternal mG2AttitudeInfo = new AttitudeInfoInternal();
    public volatile LocalCoordinateInfoImpl mLocalCoordinateInfo = new LocalCoordinateInfoImpl();
    /**
     * Declared as the FlyControllerStatus interface, so any implementation can replace the
     * default.
     */
    public volatile FlyControllerStatus mFlyControllerStatus = new G2FlyControllerStatusImpl();

    public static G2FlyControllerInfoImpl instance() {
        return INSTANCE;
    }

    @Override
    public EvoGpsInfo getGpsInfo() {
        // Returns the internal report object typed as its public interface.
        return mG2GpsInfo;
    }

    @Override
    public EvoAttitudeInfo getAttitudeInfo() {
        return mG2AttitudeInfo;
    }

    @Override
    public ImuStateInfo getImuStateInfo() {
        return mImuStateInfo;
    }

    @Override
    public LocalCoordinateInfo getLocalCoordinateInfo() {
        return mLocalCoordinateInfo;
    }

    @Override
    public FlyControllerStatus getFlyControllerStatus() {
        return mFlyControllerStatus;
    }
}
