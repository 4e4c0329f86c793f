/*
 * Turns the latest drone telemetry into one flight-log record per call, using a lazily created
 * shared instance. getData first copies the current snapshots out of EvoFlightData through
 * takeData. It then picks one of four builders by record index and GPS validity: every fifth index
 * gets a full packet and the others a base packet, and only the outside packets use GPS-derived
 * fields. The builders share mutable state across calls: the previous GPS fix, the accumulated
 * journey, the address lookup flag and the FlightRecordHeadModel, to which they pass altitude,
 * start point and location name. Before a flight, initData clears the cached data, while
 * setStartTime and setFlightRecordHeadData supply the elapsed-time origin and the header that
 * samples write into.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.utils;

import android.text.TextUtils;

import com.ixteto.IxtetoNet2.utils.IxtetoMathUtils;
import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.common.camera.xb015.XB015CameraInfo;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.evo.EvoAttitudeInfo;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.evo.EvoGpsInfo;
import com.ixteto.common.flycontroller.evo.ImuStateInfo;
import com.ixteto.common.flycontroller.evo.LocalCoordinateInfo;
import com.ixteto.common.gimbal.evo.EvoAngleInfo;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordData;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordHeadModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.interfaces.IIxtetoGeoSearchResultCallback;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.FlightRecordLocationManager;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.presenter.EvoFlightData;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.util.log.IxtetoLog;

public class EvoTakeFlyData {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile EvoTakeFlyData instance;
    private EvoBatteryInfo evoBatteryInfo;
    private EvoFlyControllerInfo evoFlyControllerInfo;
    private LocalCoordinateInfo localCoordinateInfo;
    private RemoteControllerInfo remoteControllerInfo;
    private XB015CameraInfo xb015CameraInfo;
    private EvoAngleInfo evoAngleInfo;
    private long startTime;
    private float batteryTemp;
    private FlightRecordHeadModel flightRecordHeadData;
    private EvoGpsInfo evoGpsInfo;
    private ImuStateInfo imuStateInfo;
    private EvoAttitudeInfo evoAttitudeInfo;
    private int[] rockData;
    private FlyControllerStatus flyControllerStatus;
    private ApplicationState applicationState;
    private int mEvoFlyControllerWarningState;

    /**
     * Returns the shared instance and creates it on first use. The second null check inside the
     * lock stops two threads that both saw null from each creating one.
     */
    public static EvoTakeFlyData getInstance() {
        if (instance == null) {
            synchronized (EvoTakeFlyData.class) {
                if (instance == null) {
                    instance = new EvoTakeFlyData();
                }
            }
        }
        return instance;
    }

    /**
     * Refreshes every cached snapshot from EvoFlightData before a record is built, so the fields
     * of one record come from the same read. The fly controller info goes through its setter,
     * which also replaces the GPS, IMU, attitude, local coordinate and status fields that the
     * builders read.
     */
    private void takeData() {

        setEvoFlyControllerWarningState(EvoFlightData.getInstance().getWarningState());
        setEvoFlyControllerInfo(EvoFlightData.getInstance().getEvoFlyControllerInfo());
        setEvoBatteryInfo(EvoFlightData.getInstance().getEvoBatteryInfo());
        setXb015CameraInfo(EvoFlightData.getInstance().getXb015CameraInfo());
        setEvoAngleInfo(EvoFlightData.getInstance().getEvoAngleInfo());
        setRemoteControllerInfo(EvoFlightData.getInstance().getRemoteControllerInfo());
        rockData = EvoFlightData.getInstance().getRockData();
    }

    /**
     * Resets per-flight state before a new recording: the telemetry snapshots are cleared, the
     * previous fix returns to its -1000 sentinel and the journey goes back to zero. The header,
     * gimbal angles, stick data and the address lookup flag are not touched here; takeData
     * overwrites the angles and sticks on the next getData.
     */
    public void initData() {
        evoBatteryInfo = null;
        evoFlyControllerInfo = null;
        remoteControllerInfo = null;
        xb015CameraInfo = null;

        evoGpsInfo = null;
        imuStateInfo = null;
        evoAttitudeInfo = null;
        localCoordinateInfo = null;
        flyControllerStatus = null;
        // -1000 lies outside every latitude and longitude range and marks that no fix has been
        // recorded yet; the first-fix branch in the builders checks for exactly this pair.
        lastLatitude = -1000;
        lastLongitude = -1000;
        journey = 0;
        startTime = 0;
        batteryTemp = 0;
    }

    public void setEvoBatteryInfo(EvoBatteryInfo evoBatteryInfo) {
        this.evoBatteryInfo = evoBatteryInfo;
    }

    /**
     * Besides storing the info, caches its GPS, IMU, attitude, local coordinate and status parts
     * so the builders can null-check each one separately. The argument is dereferenced directly,
     * so it must not be null.
     */
    public void setEvoFlyControllerInfo(EvoFlyControllerInfo evoFlyControllerInfo) {
        this.evoFlyControllerInfo = evoFlyControllerInfo;
        evoGpsInfo = evoFlyControllerInfo.getGpsInfo();
        imuStateInfo = evoFlyControllerInfo.getImuStateInfo();
        evoAttitudeInfo = evoFlyControllerInfo.getAttitudeInfo();
        localCoordinateInfo = evoFlyControllerInfo.getLocalCoordinateInfo();
        flyControllerStatus = evoFlyControllerInfo.getFlyControllerStatus();
    }

    public void setRemoteControllerInfo(RemoteControllerInfo remoteControllerInfo) {
        this.remoteControllerInfo = remoteControllerInfo;
    }

    public void setXb015CameraInfo(XB015CameraInfo xb015CameraInfo) {
        this.xb015CameraInfo = xb015CameraInfo;
    }

    public void setEvoAngleInfo(EvoAngleInfo evoAngleInfo) {
        this.evoAngleInfo = evoAngleInfo;
    }

    /**
     * Origin of the flight span: each record stores currentTimeMillis minus this value in
     * milliseconds, so it should be set at takeoff, after initData has zeroed it.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * The header is shared and is mutated both by the builders and by the asynchronous address
     * callback. It must be set before sampling, because the full outside and both inside builders
     * dereference it without a null check once local coordinates are present.
     */
    public void setFlightRecordHeadData(FlightRecordHeadModel flightRecordHeadData) {
        this.flightRecordHeadData = flightRecordHeadData;
    }

    /**
     * The previous accepted fix, kept across calls for journey accumulation; -1000 means none yet.
     * journey is the running sum of accepted steps, and only the full outside packet reports it.
     */
    private double lastLatitude = -1000;
    private double lastLongitude = -1000;
    private float journey = 0;


    /**
     * 飞行中包基础数据
     */
    private FlightRecordOutSideBaseModel getFlightRecordOutSideBaseData() {
        // Base outside packet: flight span, position, speeds, attitude and sticks, plus the start
        // point, address lookup and journey update that need a valid fix. Each group is filled
        // only when its snapshot is non-null; otherwise those fields are left unset.
        FlightRecordOutSideBaseModel outSideFlightModel = new FlightRecordOutSideBaseModel();
        // Elapsed milliseconds are narrowed to int, which wraps after 2^31 ms, about 24.8 days.
        outSideFlightModel.setFlightSpan((int) (System.currentTimeMillis() - startTime));

        if (evoGpsInfo != null) {
            // Position is narrowed from double to float; near latitude 45 one float step is about
            // 3.8e-6 degrees.
            outSideFlightModel.setDroneLatitude((float) evoGpsInfo.getLatitude());
            outSideFlightModel.setDroneLongitude((float) evoGpsInfo.getLongitude());
        }

        if (localCoordinateInfo != null && flightRecordHeadData != null) {
            // The stored altitude is the negated local coordinate value, so -12.5 becomes 12.5.
            // The same value is passed to the header on every sample.
            float altitude = -localCoordinateInfo.getAltitude();
            outSideFlightModel.setAltitude(altitude);
            flightRecordHeadData.setMaxAltitude(altitude);
        }

        if (localCoordinateInfo != null) {
            outSideFlightModel.setxSpeed(localCoordinateInfo.getXSpeed());
            outSideFlightModel.setySpeed(localCoordinateInfo.getYSpeed());
            outSideFlightModel.setzSpeed(localCoordinateInfo.getZSpeed());
        }

        if (evoAngleInfo != null) {
            outSideFlightModel.setGimbalPitch(evoAngleInfo.getPitch());
            outSideFlightModel.setGimbalRoll(evoAngleInfo.getRoll());
            outSideFlightModel.setGimbalYaw(evoAngleInfo.getYaw());
        }

        if (evoAttitudeInfo != null) {
            // Drone attitude goes through FlightLogUtils.angel2Radian before being narrowed to
            // float, while the gimbal angles above are stored as read.
            outSideFlightModel.setDronePitch((float) FlightLogUtils.angel2Radian(evoAttitudeInfo.getPitch()));
            outSideFlightModel.setDroneRoll((float) FlightLogUtils.angel2Radian(evoAttitudeInfo.getRoll()));
            outSideFlightModel.setDroneYaw((float) FlightLogUtils.angel2Radian(evoAttitudeInfo.getYaw()));
        }

        // At least four stick channels are required. Indices 2 and 3 fill the left stick and
        // indices 0 and 1 the right; each value passes through IxtetoMathUtils.convertT and is
        // narrowed to short.
        if (rockData != null && rockData.length > 3) {
            outSideFlightModel.setmLeftHorizontal((short) IxtetoMathUtils.convertT(rockData[2]));
            outSideFlightModel.setmLeftVertical((short) IxtetoMathUtils.convertT(rockData[3]));
            outSideFlightModel.setmRightHorizontal((short) IxtetoMathUtils.convertT(rockData[0]));
            outSideFlightModel.setmRightVertical((short) IxtetoMathUtils.convertT(rockData[1]));

        }

        // todo。rc按键状态
        outSideFlightModel.setRcButtonState((byte) 0x00);

        // Start point, address and journey all need both the GPS snapshot and the header; if
        // either is missing, journey does not change for this sample.
        if (evoGpsInfo != null && flightRecordHeadData != null) {
            double nowLatitude = evoGpsInfo.getLatitude();
            double nowLongitude = evoGpsInfo.getLongitude();

            if (FlightLogUtils.isValidPosition(nowLatitude, nowLongitude)) {
                // 1、获取起飞点
                // 经纬度都有效才更新头文件
                if (!FlightLogUtils.isValidPosition(
                        flightRecordHeadData.getStartFlyLatitude(), flightRecordHeadData.getStartFlyLongitude())) {
                    // The start point is written once, on the first valid fix while the header's
                    // own start point is still invalid; later fixes leave it alone.
                    flightRecordHeadData.setStartFlyLatitude((float) nowLatitude);
                    flightRecordHeadData.setStartFlyLongitude((float) nowLongitude);
                }

                // 2、获取地址
                // 只有需要的时候才调用地址服务
                if (TextUtils.isEmpty(flightRecordHeadData.getLocationName()) && !isGetLocationName) {
                    // The flag is raised before the asynchronous request so that samples arriving
                    // before the answer do not start a second lookup. The full outside builder
                    // shares the same flag.
                    isGetLocationName = true;
                    // The map type comes from the app context, and only the callback writes the
                    // location name into the header.
                    FlightRecordLocationManager.getInstance().getAddress(
                            new IxtetoLatLng(nowLatitude, nowLongitude), MapUtils.getMapType(IxtetoConfigManager.instance().getAppContext()),
                            new IIxtetoGeoSearchResultCallback() {
                                @Override
                                public void OnGeoSearchResult(String location) {
                                    if (!TextUtils.isEmpty(location) && !location.equalsIgnoreCase(ResourcesUtils.getString(R.string.flight_record_location_unknown))) {
                                        flightRecordHeadData.setLocationName(location);
                                    }
                                    // The flag is cleared whatever the result, so an empty or
                                    // unknown answer lets a later sample retry. If the callback
                                    // never runs, the flag stays set and no further lookup starts.
                                    isGetLocationName = false;

                                }
                            });
                }

                // 只有两次gps都有效的时候才计算
                if (FlightLogUtils.isValidPosition(lastLatitude, lastLongitude)) {
                    // Step from the previous accepted fix to this one, in
                    // FlightLogUtils.getDistance units; the full packet labels journey in metres.
                    float distance = FlightLogUtils.getDistance(lastLatitude, lastLongitude, nowLatitude, nowLongitude);
                    IxtetoLog.e("FlightLog", "EvoTakeFlyData:distance:" + distance);
                    // A step of 500 or more is treated as a GPS jump: nothing is added and the
                    // previous fix is kept, so the next step is measured from it. A step under 500
                    // moves the previous fix forward, but it only counts if it is at least 0.2.
                    // For example, 3.4 adds 3.4, 0.1 adds 0 but still moves the reference, and 620
                    // adds 0. A NaN distance sorts above 500 under Float.compare, so it is treated
                    // as a jump.
                    if (Float.compare(500.0f, distance) > 0) {
                        // 记录当前gps
                        lastLatitude = nowLatitude;
                        lastLongitude = nowLongitude;
                        if (Float.compare(0.2f, distance) <= 0) {
                            // distance 不为零就计算
                        } else {
                            // distance 等于零
                            distance = 0;
                        }
                    } else {
                        // gps跳动，distance =0
                        distance = 0;
                    }
                    // journey is a float running total; this base packet only accumulates it and
                    // does not write it into the record.
                    journey += distance;

                } else {
                    // 第一个有效的gps，只记录不累加距离
                    if (lastLatitude == -1000 && lastLongitude == -1000) {
                        lastLatitude = nowLatitude;
                        lastLongitude = nowLongitude;
                    }
                }
            } else {
                // An invalid current fix adds nothing and leaves the reference fix, start point
                // and address untouched.
                journey += 0;
            }
        }

        return outSideFlightModel;
    }

    /**
     * True while an address request is outstanding; both outside builders and their callbacks read
     * and write it.
     */
    private boolean isGetLocationName = false;

    /**
     * 飞行中包全量数据
     */
    private FlightRecordOutSideFullModel getFlightRecordOutSideFullData() {
        // Full outside packet: everything in the base outside packet plus gimbal warning, home
        // point and distance to it, flight and camera mode, GPS quality, RC signal, journey,
        // flight state and warnings, and battery details.
        FlightRecordOutSideFullModel outSideFlightModel = new FlightRecordOutSideFullModel();
        outSideFlightModel.setFlightSpan((int) (System.currentTimeMillis() - startTime));
        if (evoGpsInfo != null) {
            outSideFlightModel.setDroneLatitude((float) evoGpsInfo.getLatitude());
            outSideFlightModel.setDroneLongitude((float) evoGpsInfo.getLongitude());
        }

        if (localCoordinateInfo != null) {
            // Unlike the base builder, this block dereferences the header without a null check, so
            // the header must already be set.
            float altitude = -localCoordinateInfo.getAltitude();
            outSideFlightModel.setAltitude(altitude);
            flightRecordHeadData.setMaxAltitude(altitude);
        }

        if (localCoordinateInfo != null) {
            outSideFlightModel.setxSpeed(localCoordinateInfo.getXSpeed());
            outSideFlightModel.setySpeed(localCoordinateInfo.getYSpeed());
            outSideFlightModel.setzSpeed(localCoordinateInfo.getZSpeed());
        }

        // getGimbalState() is dereferenced below, so it must be non-null whenever gimbal angles
        // are present.
        if (evoAngleInfo != null) {
            outSideFlightModel.setGimbalPitch(evoAngleInfo.getPitch());
            outSideFlightModel.setGimbalRoll(evoAngleInfo.getRoll());
            outSideFlightModel.setGimbalYaw(evoAngleInfo.getYaw());
            // 云台警告信息
            outSideFlightModel.setGimbalwarning(evoAngleInfo.getGimbalState().getValue());

        }

        if (evoAttitudeInfo != null) {
            outSideFlightModel.setDronePitch((float) FlightLogUtils.angel2Radian(evoAttitudeInfo.getPitch()));
            outSideFlightModel.setDroneRoll((float) FlightLogUtils.angel2Radian(evoAttitudeInfo.getRoll()));
            outSideFlightModel.setDroneYaw((float) FlightLogUtils.angel2Radian(evoAttitudeInfo.getYaw()));
        }

        if (rockData != null && rockData.length > 3) {
            outSideFlightModel.setmLeftHorizontal((short) IxtetoMathUtils.convertT(rockData[2]));
            outSideFlightModel.setmLeftVertical((short) IxtetoMathUtils.convertT(rockData[3]));
            outSideFlightModel.setmRightHorizontal((short) IxtetoMathUtils.convertT(rockData[0]));
            outSideFlightModel.setmRightVertical((short) IxtetoMathUtils.convertT(rockData[1]));

        }

        // todo。rc按键状态
        outSideFlightModel.setRcButtonState((byte) 0x00);

        if (evoGpsInfo != null && flightRecordHeadData != null) {
            double nowLatitude = evoGpsInfo.getLatitude();
            double nowLongitude = evoGpsInfo.getLongitude();

            if (FlightLogUtils.isValidPosition(nowLatitude, nowLongitude)) {
                // 1、获取起飞点
                // 经纬度都有效才更新头文件
                if (!FlightLogUtils.isValidPosition(
                        flightRecordHeadData.getStartFlyLatitude(), flightRecordHeadData.getStartFlyLongitude())) {
                    flightRecordHeadData.setStartFlyLatitude((float) nowLatitude);
                    flightRecordHeadData.setStartFlyLongitude((float) nowLongitude);
                }

                // 2、获取地址
                // 只有需要的时候才调用地址服务
                if (TextUtils.isEmpty(flightRecordHeadData.getLocationName()) && !isGetLocationName) {
                    isGetLocationName = true;
                    FlightRecordLocationManager.getInstance().getAddress(
                            new IxtetoLatLng(nowLatitude, nowLongitude), MapUtils.getMapType(IxtetoConfigManager.instance().getAppContext()),
                            new IIxtetoGeoSearchResultCallback() {
                                @Override
                                public void OnGeoSearchResult(String location) {
                                    // An empty result or the "unknown location" text is not
                                    // stored, so the name stays empty and a later sample asks
                                    // again. Once the name is non-empty, no further lookups start.
                                    if (!TextUtils.isEmpty(location) && !location.equalsIgnoreCase(ResourcesUtils.getString(R.string.flight_record_location_unknown))) {
                                        flightRecordHeadData.setLocationName(location);
                                    }
                                    isGetLocationName = false;

                                }
                            });
                }

                // 只有两次gps都有效的时候才计算
                if (FlightLogUtils.isValidPosition(lastLatitude, lastLongitude)) {
                    float distance = FlightLogUtils.getDistance(lastLatitude, lastLongitude, nowLatitude, nowLongitude);
                    IxtetoLog.e("FlightLog", "EvoTakeFlyData:distance:" + distance);
                    if (Float.compare(500.0f, distance) > 0) {
                        // 记录当前gps
                        lastLatitude = nowLatitude;
                        lastLongitude = nowLongitude;
                        if (Float.compare(0.2f, distance) <= 0) {
                            // distance 不为零就计算
                        } else {
                            // distance 等于零
                            distance = 0;
                        }
                    } else {
                        // gps跳动，distance =0
                        distance = 0;
                    }
                    journey += distance;

                } else {
                    // 第一个有效的gps，只记录不累加距离
                    if (lastLatitude == -1000 && lastLongitude == -1000) {
                        lastLatitude = nowLatitude;
                        lastLongitude = nowLongitude;
                    }
                }

                // 记录当前gps
                lastLatitude = nowLatitude;
                // Unlike the base packet, the full packet then moves the reference to the current
                // fix in every case. After a rejected 620 jump, the next step is therefore
                // measured from the new position rather than the old one.
                lastLongitude = nowLongitude;
            } else {
                journey += 0;
            }

            if (localCoordinateInfo != null) {
                // The home point comes from the local coordinate snapshot and is written only when
                // it is valid. It is read only inside the GPS block, so it is absent when the GPS
                // snapshot or the header is null.
                double homeLat = localCoordinateInfo.getHomeLatitude();
                double homeLng = localCoordinateInfo.getHomeLongitude();

                if (FlightLogUtils.isValidPosition(homeLat, homeLng)) {
                    outSideFlightModel.setHomeLatitude((float) homeLat);
                    outSideFlightModel.setHomeLongitude((float) homeLng);

                    // 返航点和当前点都有效
                    if (FlightLogUtils.isValidPosition(nowLatitude, nowLongitude)) {
                        // Distance to home uses the same getDistance helper, measured from the
                        // current fix to the home point.
                        outSideFlightModel.setDistance(FlightLogUtils.getDistance(nowLatitude, nowLongitude, homeLat, homeLng));
                    }
                }
            }
        }

        // 飞行模式
        if (flyControllerStatus != null) {
            outSideFlightModel.setFlightMode((byte) flyControllerStatus.getFlyMode().getValue());
        }

        // getData stores applicationState before any builder runs, so reaching this builder
        // through getData ensures it is set; its media mode supplies the camera mode.
        outSideFlightModel.setCameraMode(applicationState.getMediaMode().getValue20());
        // todo。目标跟随状态码

        // gps信号等级
        if (evoGpsInfo != null) {
            // The GPS fix type is recorded as the signal level and the visible satellite count
            // beside it, each narrowed to a byte.
            outSideFlightModel.setGpsSignalLevel((byte) evoGpsInfo.getFixType());
            // 视野中可见的卫星数量
            outSideFlightModel.setSatelliteCount((byte) evoGpsInfo.getSatellitesVisible());

        }

        // 遥控器信号强度
        if (remoteControllerInfo != null) {
            // The signal percentage is narrowed to a byte; values from 0 to 100 fit unchanged.
            outSideFlightModel.setRcRSSI((byte) remoteControllerInfo.getControllerSignalPercentage());
        }

        // 该次飞行航程m
        outSideFlightModel.setJourney(journey);
        // 操作模式
        if (flyControllerStatus != null) {
            // The main fly state is masked to its low eight bits before narrowing. The warning
            // state copied by takeData is written only when the status snapshot exists.
            outSideFlightModel.setmMode((byte) (flyControllerStatus.getMainFlyState().getValue() & 0xFF));
            outSideFlightModel.setDronewarning(mEvoFlyControllerWarningState);
        }

        // 飞行警告扩展信息 todo
        outSideFlightModel.setDroneExtWarning(0);

        // 电池剩余可供飞行时间s
        if (evoBatteryInfo != null) {
            // All battery fields come from one snapshot. Back time is always 0, and the discharge
            // count comes from applicationState, not from the battery.
            outSideFlightModel.setTimeLeft(evoBatteryInfo.getResidualTime());
            // todo。当前剩余电量可返航时间
            outSideFlightModel.setBackTime(0);
            outSideFlightModel.setDesignedVolume((int) evoBatteryInfo.getDesignedCapacity());
            outSideFlightModel.setFullChargeVolume((int) evoBatteryInfo.getFullCapacity());
            // 电池剩余容量
            outSideFlightModel.setCurrentElectricity(evoBatteryInfo.getCapacity());
            // 电池总体电压
            outSideFlightModel.setCurrentVoltage(evoBatteryInfo.getVoltage());
            // 电流
            outSideFlightModel.setCurrentCurrent(evoBatteryInfo.getCurrent());
            // 当前剩余电量百分比
            outSideFlightModel.setRemainPowerPercent((byte) (evoBatteryInfo.getRemainingPercent() & 0xFF));
            // 电池温度
            outSideFlightModel.setBatteryTemperature(evoBatteryInfo.getTemperature());
            // 电池放电次数
            outSideFlightModel.setNumberOfDischarge(applicationState.getDischargeCount());
            // 电芯个数
            outSideFlightModel.setCellCount((byte) evoBatteryInfo.getCellNumber());
            // 电池电芯电压
            int voltageArray[] = evoBatteryInfo.getVoltageCells();
            // Per-cell voltages are widened element by element from int to float, so
            // getVoltageCells() must not return null; an empty array gives an empty float array.
            float[] floatArray = new float[voltageArray.length];
            for (int i = 0; i < voltageArray.length; i++) {
                //类型转换
                floatArray[i] = (float) voltageArray[i];
            }
            outSideFlightModel.setVoltageOfCells(floatArray);
            // 电池警告信息
            boolean isBatHot = evoBatteryInfo.isOverTemperatureForDischarge();
            boolean isBatCold = evoBatteryInfo.isUnderTemperatureForDischarge()
                    || evoBatteryInfo.isUnderTemperatureForDischarge2();
            // The battery state is a single code, not a bit set: each later check that is true
            // overrides the earlier one. isUnBalance is always false here, so the result can only
            // be 0, 8 or 4.
            boolean isUnBalance = false;
            byte tempValue = 0;
            if (isBatHot) {
                tempValue = 8;
            }
            if (isBatCold) {
                // Cold wins over hot: with both flags set, the state is 4, not 12.
                tempValue = 4;
            }
            if (isUnBalance) {
                tempValue = 2;
            }
            outSideFlightModel.setBatteryState(tempValue);
        }

        return outSideFlightModel;
    }


    /**
     * 飞行中控基础数据
     */
    private FlightRecordInSideBaseModel getFlightRecordInSideBaseData() {
        // Base inside packet, used when GPS is invalid: flight span, altitude, speeds, gimbal and
        // drone attitude, and sticks. It has no position, start point, address or journey update.
        FlightRecordInSideBaseModel insideFlightModel = new FlightRecordInSideBaseModel();
        insideFlightModel.setFlightSpan((int) (System.currentTimeMillis() - startTime));
        if (localCoordinateInfo != null) {
            float altitude = -localCoordinateInfo.getAltitude();
            insideFlightModel.setAltitude(altitude);
            // The header is dereferenced without a null check whenever local coordinates exist, so
            // it must be set before recording.
            flightRecordHeadData.setMaxAltitude(altitude);
        }

        if (localCoordinateInfo != null) {
            insideFlightModel.setxSpeed(localCoordinateInfo.getXSpeed());
            insideFlightModel.setySpeed(localCoordinateInfo.getYSpeed());
            insideFlightModel.setzSpeed(localCoordinateInfo.getZSpeed());
        }

        if (evoAngleInfo != null) {
            insideFlightModel.setGimbalPitch(evoAngleInfo.getPitch());
            insideFlightModel.setGimbalRoll(evoAngleInfo.getRoll());
            insideFlightModel.setGimbalYaw(evoAngleInfo.getYaw());
        }

        if (evoAttitudeInfo != null) {
            insideFlightModel.setDronePitch((float) FlightLogUtils.angel2Radian(evoAttitudeInfo.getPitch()));
            insideFlightModel.setDroneRoll((float) FlightLogUtils.angel2Radian(evoAttitudeInfo.getRoll()));
            insideFlightModel.setDroneYaw((float) FlightLogUtils.angel2Radian(evoAttitudeInfo.getYaw()));
        }

        if (rockData != null && rockData.length > 3) {
            // todo。要不要centerValue
            insideFlightModel.setmLeftHorizontal((short) IxtetoMathUtils.convertT(rockData[2]));
            insideFlightModel.setmLeftVertical((short) IxtetoMathUtils.convertT(rockData[3]));
            insideFlightModel.setmRightHorizontal((short) IxtetoMathUtils.convertT(rockData[0]));
            insideFlightModel.setmRightVertical((short) IxtetoMathUtils.convertT(rockData[1]));

        }

        // todo.rc按键状态
        insideFlightModel.setRcButtonState((byte) 0x00);

        return insideFlightModel;
    }

    /**
     * 飞行中控全量数据
     */
    private FlightRecordInSideFullModel getFlightRecordInSideFullData() {
        // Full inside packet: the base inside fields plus gimbal warning, flight and camera mode,
        // RC signal, flight state and warnings, and battery details. It has no position, home, GPS
        // quality or journey fields, and it leaves the stored previous fix and journey unchanged.
        FlightRecordInSideFullModel insideFlightModel = new FlightRecordInSideFullModel();

        insideFlightModel.setFlightSpan((int) (System.currentTimeMillis() - startTime));
        if (localCoordinateInfo != null) {
            float altitude = -localCoordinateInfo.getAltitude();
            insideFlightModel.setAltitude(altitude);
            flightRecordHeadData.setMaxAltitude(altitude);
        }

        if (localCoordinateInfo != null) {
            insideFlightModel.setxSpeed(localCoordinateInfo.getXSpeed());
            insideFlightModel.setySpeed(localCoordinateInfo.getYSpeed());
            insideFlightModel.setzSpeed(localCoordinateInfo.getZSpeed());
        }

        // As in the full outside packet, getGimbalState() must be non-null whenever gimbal angles
        // are present.
        if (evoAngleInfo != null) {
            insideFlightModel.setGimbalPitch(evoAngleInfo.getPitch());
            insideFlightModel.setGimbalRoll(evoAngleInfo.getRoll());
            insideFlightModel.setGimbalYaw(evoAngleInfo.getYaw());
            // 云台警告信息
            insideFlightModel.setGimbalwarning(evoAngleInfo.getGimbalState().getValue());
        }

        if (evoAttitudeInfo != null) {
            insideFlightModel.setDronePitch((float) FlightLogUtils.angel2Radian(evoAttitudeInfo.getPitch()));
            insideFlightModel.setDroneRoll((float) FlightLogUtils.angel2Radian(evoAttitudeInfo.getRoll()));
            insideFlightModel.setDroneYaw((float) FlightLogUtils.angel2Radian(evoAttitudeInfo.getYaw()));
        }

        if (rockData != null && rockData.length > 3) {
            // todo。要不要centerValue
            insideFlightModel.setmLeftHorizontal((short) IxtetoMathUtils.convertT(rockData[2]));
            insideFlightModel.setmLeftVertical((short) IxtetoMathUtils.convertT(rockData[3]));
            insideFlightModel.setmRightHorizontal((short) IxtetoMathUtils.convertT(rockData[0]));
            insideFlightModel.setmRightVertical((short) IxtetoMathUtils.convertT(rockData[1]));

        }

        // todo.rc按键状态
        insideFlightModel.setRcButtonState((byte) 0x00);

        // 飞行模式
        if (flyControllerStatus != null) {
            insideFlightModel.setFlightMode((byte) flyControllerStatus.getFlyMode().getValue());
        }

        // applicationState must already have been stored by getData.
        insideFlightModel.setCameraMode(applicationState.getMediaMode().getValue20());
        // todo。目标跟随状态码

        // 遥控器信号强度
        if (remoteControllerInfo != null) {
            insideFlightModel.setRcRSSI((byte) remoteControllerInfo.getControllerSignalPercentage());
        }

        // 飞行警告信息
        if (flyControllerStatus != null) {
            insideFlightModel.setmMode((byte) (flyControllerStatus.getMainFlyState().getValue() & 0xFF));
            insideFlightModel.setDronewarning(mEvoFlyControllerWarningState);
        }

        // todo。飞行警告扩展信息
        insideFlightModel.setDroneExtWarning(0);

        // 电池剩余可供飞行时间s
        if (evoBatteryInfo != null) {
            // Time left and the other battery fields are filled under two separate null checks,
            // and the zero back time is written between them regardless.
            insideFlightModel.setTimeLeft(evoBatteryInfo.getResidualTime());
        }
        // todo。当前剩余电量可返航时间
        insideFlightModel.setBackTime(0);
        if (evoBatteryInfo != null) {
            insideFlightModel.setDesignedVolume((int) evoBatteryInfo.getDesignedCapacity());
            insideFlightModel.setFullChargeVolume((int) evoBatteryInfo.getFullCapacity());
            // 电池剩余容量
            insideFlightModel.setCurrentElectricity(evoBatteryInfo.getCapacity());
            // 电池总体电压
            insideFlightModel.setCurrentVoltage(evoBatteryInfo.getVoltage());
            // 电流
            insideFlightModel.setCurrentCurrent(evoBatteryInfo.getCurrent());
            // 当前剩余电量百分比
            insideFlightModel.setRemainPowerPercent((byte) (evoBatteryInfo.getRemainingPercent() & 0xFF));
            // 电池温度
            insideFlightModel.setBatteryTemperature(evoBatteryInfo.getTemperature());
            // 电池放电次数
            insideFlightModel.setNumberOfDischarge(applicationState.getDischargeCount());
            // 电芯个数
            insideFlightModel.setCellCount((byte) evoBatteryInfo.getCellNumber());
            // 电池电芯电压
            int voltageArray[] = evoBatteryInfo.getVoltageCells();
            float[] floatArray = new float[voltageArray.length];
            for (int i = 0; i < voltageArray.length; i++) {
                //类型转换
                floatArray[i] = (float) voltageArray[i];
            }
            insideFlightModel.setVoltageOfCells(floatArray);
            // 电池警告信息
            boolean isBatHot = evoBatteryInfo.isOverTemperatureForDischarge();
            // Same override order as the outside packet: hot gives 8, and cold replaces it with 4.
            boolean isBatCold = evoBatteryInfo.isUnderTemperatureForDischarge()
                    || evoBatteryInfo.isUnderTemperatureForDischarge2();
            boolean isUnBalance = false;
            byte tempValue = 0;
            if (isBatHot) {
                tempValue = 8;
            }
            if (isBatCold) {
                tempValue = 4;
            }
            if (isUnBalance) {
                tempValue = 2;
            }
            insideFlightModel.setBatteryState(tempValue);
        }

        return insideFlightModel;
    }

    /**
     * 每第五条记录全量数据，其余记录基础数据；gps有效时取外部包，否则取内部包
     */
    public FlightRecordData getData(int index, ApplicationState applicationState) {
        // applicationState is stored before building because the full builders read it directly,
        // and takeData then refreshes the snapshots. flyControllerStatus must be non-null after
        // takeData, since isGpsValid is called on it without a check.
        this.applicationState = applicationState;
        takeData();

        FlightRecordData record = null;
        // Index modulo 5 picks the packet size: indices 0, 5 and 10 get full packets, while 1 to 4
        // and 6 to 9 get base ones. Under Java's remainder, -5 gives a full packet and -3 a base
        // one. GPS validity from the status then chooses between outside and inside.
        if (index % 5 != 0) {
            // 记录基础数据
            if (flyControllerStatus.isGpsValid()) {
                // gps有效取外部基础包
                record = getFlightRecordOutSideBaseData();
            } else {
                // gps无效取内部基础包
                record = getFlightRecordInSideBaseData();
            }
        } else {
            // 记录全量数据
            if (flyControllerStatus.isGpsValid()) {
                record = getFlightRecordOutSideFullData();
            } else {
                record = getFlightRecordInSideFullData();
            }
        }
        return record;
    }


    /**
     * Only takeData sets this value, and records receive it only when a status snapshot exists.
     */
    private void setEvoFlyControllerWarningState(int warningState) {
        mEvoFlyControllerWarningState = warningState;
    }


}
