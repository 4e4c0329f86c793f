/*
 * Holds one real-time flight telemetry sample as a FlightRecordData record tagged 0x00: drone
 * position, speeds and attitude, gimbal angles, control inputs, status bytes, home point, warnings
 * and battery readings. Encoding the whole record and reporting its size are handed to the
 * FlightRecordOutSideFullManager singleton for a given version. getBytes and setData work on one
 * field at a time, chosen by a string key. getBytes encodes through FlightRecordTransformTools,
 * and setData decodes little-endian bytes with a ByteBuffer and stores the value through the
 * matching setter. The key strings in the two switches must match exactly, including spellings
 * that differ from the field names, and nothing in the class synchronizes access to its mutable
 * fields.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordOutSideFullManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightRecordTransformTools;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 *
 * 实时数据
 *
 */
public class FlightRecordOutSideFullModel extends FlightRecordData {
    /**
     * Type tag that getDataType returns for this record kind; it is public and static, so other
     * code can compare against it without an instance.
     */
    public static final byte DATA_TYPE = 0x00;

    /**
     * Returned through the getFlightSpan override. setData decodes it as a 4-byte int under the
     * key "flightSpan".
     */
    private int flightSpan; // flightSpan 飞机起飞时间点
    /**
     * Starts at -1000, which lies outside any real latitude or longitude, so a sample whose drone
     * position was never set can be told apart from one at 0,0.
     */
    private float droneLatitude = -1000;    //droneLatitude  飞机纬度
    private float droneLongitude = -1000;   //  droneLongitude	飞机经度
    private float altitude;     // altitude	飞机的海拔高度
    /**
     * Three float velocity components. setData decodes each one from 4 bytes under the keys
     * "xSpeed", "ySpeed" and "zSpeed".
     */
    private float xSpeed;
    private float ySpeed;
    private float zSpeed;

    private float gimbalPitch; // gimbalPitch 云台 pitch 角度
    private float gimbalRoll;  // Gimbal roll	云台 roll 角度
    private float gimbalYaw;  // gimbal Yaw	云台 yaw 角度

    private float dronePitch; // drone pitch 角度
    private float droneRoll; //drone roll 角度
    private float droneYaw; // drone yaw 角度

    /**
     * These four are the only short fields. setData reads each from 2 bytes with getShort, so a
     * key for one of them needs at least 2 bytes of input.
     */
    private short mLeftHorizontal;
    private short mLeftVertical;
    private short mRightHorizontal;
    private short mRightVertical;

    /**
     * The byte fields in this group are decoded from a single byte. offLineDuration is an int
     * whose key is spelled "offlineDuration", with a lower-case l.
     */
    private byte rcModeState;
    private int offLineDuration;
    private byte rcButtonState;
    /**
     * The only double field. setData reads 8 bytes for it, so a shorter array under "phoneHeading"
     * throws BufferUnderflowException.
     */
    private double phoneHeading;
    private byte flightMode;
    /**
     * Numeric camera code. It is stored as given by the byte setter, or derived as 0 to 5 by the
     * String overload of setCameraMode.
     */
    private byte cameraMode;
    private byte gpsSignalLevel;
    private byte rcRSSI;
    private byte mMode;

    /**
     * Home coordinates default to 0, unlike the drone coordinates, which start at -1000.
     */
    private float homeLatitude;
    private float homeLongitude;

    private float distance; // distance from home point
    private float journey; // 航行记录

    /**
     * Warning words kept as ints. Their keys are "droneWarning" and "gimbalWarning", with a
     * capital W that the field and getter names lack.
     */
    private int dronewarning; // drone Warning	飞机警告信息
    private int droneExtWarning; // drone ext warning 飞机额外警告信息
    private int gimbalwarning; // gimbal Warning  云台信息

    private int timeLeft; //timeLeft		飞机剩余飞行时间
    private int backTime; //backTime		飞机回home预计所需的时间
    private byte satelliteCount;  // satellite count GPS星数

    /**
     * Battery readings mix int, float and byte fields. Each one is decoded in setData at the width
     * of its Java type: 4, 4 or 1 bytes.
     */
    private int designedVolume; // designedVolume 电池设计容量
    private int fullChargeVolume; // fullChargeVolume 当前电池满电容量
    private float currentElectricity;  // current electricity 当前剩余电量
    private float currentVoltage;  // current voltage 当前电池电压
    private float currentCurrent; // current current 当前电流
    private byte remainPowerPercent;   // remain power percent 当前电池剩余电量百分比 %
    private float batteryTemperature; // battery temperature 电池温度
    private byte batteryState;  // battery state
    private int numberOfDischarge; // number of discharge 电池放电次数
    private byte cellCount; // cell count 电池节数
    /**
     * Cell voltages are the only array field. getBytes accepts at most eight values, and setData
     * stores four to eight. The setter and getter pass the array itself, so later changes
     * made by the caller show up in this record.
     */
    private float[] voltageOfCells; // voltage of cells //各个电芯具体电压
    /**
     * Plain int stored and read under the key "maxError".
     */
    private int maxError;

    /**
     * Five float values stored and read under the keys "param1" to "param5", each 4 bytes wide.
     */
    private float param1;
    private float param2;
    private float param3;
    private float param4;
    private float param5;

    @Override
    public byte[] toBytes(int Version) {
        // Passes this record and the requested version to the manager singleton, which builds the
        // full byte layout. Nothing here reads the fields directly.
        return FlightRecordOutSideFullManager.getInstance().toBytes(Version, this);
    }

    @Override
    public String toString(int Version) {
        return null;
    }

    @Override
    public int getSize(int Version) {
        // The size comes from the manager and depends only on Version, not on any field of this
        // record. For example, it does not vary with the length of the voltage array.
        return FlightRecordOutSideFullManager.getInstance().getDataSize(Version);
    }

    @Override
    public byte getDataType() {
        // Lets code that holds a FlightRecordData tell this record kind apart without an
        // instanceof check.
        return DATA_TYPE;
    }

    @Override
    public int getFlightSpan() {
        // Overrides the base accessor so the base type can read the flight span of any record.
        return flightSpan;
    }

    public void setFlightSpan(int flightSpan) {
        this.flightSpan = flightSpan;
    }

    public float getDroneLatitude() {
        // Returns -1000 until a latitude has been set or decoded.
        return droneLatitude;
    }

    public void setDroneLatitude(float droneLatitude) {
        this.droneLatitude = droneLatitude;
    }

    public float getDroneLongitude() {
        // Returns -1000 until a longitude has been set or decoded.
        return droneLongitude;
    }

    public void setDroneLongitude(float droneLongitude) {
        this.droneLongitude = droneLongitude;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getxSpeed() {
        return xSpeed;
    }

    public void setxSpeed(float xSpeed) {
        this.xSpeed = xSpeed;
    }

    public float getySpeed() {
        return ySpeed;
    }

    public void setySpeed(float ySpeed) {
        this.ySpeed = ySpeed;
    }

    public float getzSpeed() {
        return zSpeed;
    }

    public void setzSpeed(float zSpeed) {
        this.zSpeed = zSpeed;
    }

    public float getGimbalPitch() {
        return gimbalPitch;
    }

    public void setGimbalPitch(float gimbalPitch) {
        this.gimbalPitch = gimbalPitch;
    }

    public float getGimbalRoll() {
        return gimbalRoll;
    }

    public void setGimbalRoll(float gimbalRoll) {
        this.gimbalRoll = gimbalRoll;
    }

    public float getGimbalYaw() {
        return gimbalYaw;
    }

    public void setGimbalYaw(float gimbalYaw) {
        this.gimbalYaw = gimbalYaw;
    }

    public float getDronePitch() {
        return dronePitch;
    }

    public void setDronePitch(float dronePitch) {
        this.dronePitch = dronePitch;
    }

    public float getDroneRoll() {
        return droneRoll;
    }

    public void setDroneRoll(float droneRoll) {
        this.droneRoll = droneRoll;
    }

    public float getDroneYaw() {
        return droneYaw;
    }

    public void setDroneYaw(float droneYaw) {
        this.droneYaw = droneYaw;
    }

    public short getmLeftHorizontal() {
        return mLeftHorizontal;
    }

    public void setmLeftHorizontal(short mLeftHorizontal) {
        this.mLeftHorizontal = mLeftHorizontal;
    }

    public short getmLeftVertical() {
        return mLeftVertical;
    }

    public void setmLeftVertical(short mLeftVertical) {
        this.mLeftVertical = mLeftVertical;
    }

    public short getmRightHorizontal() {
        return mRightHorizontal;
    }

    public void setmRightHorizontal(short mRightHorizontal) {
        this.mRightHorizontal = mRightHorizontal;
    }

    public short getmRightVertical() {
        return mRightVertical;
    }

    public void setmRightVertical(short mRightVertical) {
        this.mRightVertical = mRightVertical;
    }

    public byte getRcModeState() {
        return rcModeState;
    }

    public void setRcModeState(byte rcModeState) {
        this.rcModeState = rcModeState;
    }

    public int getOffLineDuration() {
        return offLineDuration;
    }

    public void setOffLineDuration(int offLineDuration) {
        this.offLineDuration = offLineDuration;
    }

    public byte getRcButtonState() {
        return rcButtonState;
    }

    public void setRcButtonState(byte rcButtonState) {
        this.rcButtonState = rcButtonState;
    }

    public double getPhoneHeading() {
        return phoneHeading;
    }

    public void setPhoneHeading(double phoneHeading) {
        this.phoneHeading = phoneHeading;
    }

    public byte getFlightMode() {
        return flightMode;
    }

    public void setFlightMode(byte flightMode) {
        this.flightMode = flightMode;
    }

    public byte getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(byte cameraMode) {
        this.cameraMode = cameraMode;
    }

    /**
     * Maps a camera mode string onto the same numeric codes that the byte overload stores. The
     * comparison ignores letter case, and the first MediaMode whose getValue20 text matches wins.
     */
    public void setCameraMode(String cameraStr) {
        byte currentCameraMode = 0;

        // The matches are tried in this order: VIDEO gives 1, SINGLE 2, BURST 3, TIMELAPSE 4 and
        // AEB 5. For example, MediaMode.BURST.getValue20() written in upper case still stores 3.
        if (MediaMode.VIDEO.getValue20().equalsIgnoreCase(cameraStr)) {
            currentCameraMode = 1;
        } else if (MediaMode.SINGLE.getValue20().equalsIgnoreCase(cameraStr)) {
            currentCameraMode = 2;
        } else if (MediaMode.BURST.getValue20().equalsIgnoreCase(cameraStr)) {
            currentCameraMode = 3;
        } else if (MediaMode.TIMELAPSE.getValue20().equalsIgnoreCase(cameraStr)) {
            currentCameraMode = 4;
        } else if (MediaMode.AEB.getValue20().equalsIgnoreCase(cameraStr)) {
            currentCameraMode = 5;
        } else {
            currentCameraMode = 0;
        }

        // Assigned once, after the chain, so every path through the if chain sets the field.
        cameraMode = currentCameraMode;
    }

    public byte getGpsSignalLevel() {
        return gpsSignalLevel;
    }

    public void setGpsSignalLevel(byte gpsSignalLevel) {
        this.gpsSignalLevel = gpsSignalLevel;
    }

    public byte getRcRSSI() {
        return rcRSSI;
    }

    public void setRcRSSI(byte rcRSSI) {
        this.rcRSSI = rcRSSI;
    }

    public byte getmMode() {
        return mMode;
    }

    public void setmMode(byte mMode) {
        this.mMode = mMode;
    }

    public float getHomeLatitude() {
        // Returns 0 until set, since home coordinates have no sentinel default.
        return homeLatitude;
    }

    public void setHomeLatitude(float homeLatitude) {
        this.homeLatitude = homeLatitude;
    }

    public float getHomeLongitude() {
        return homeLongitude;
    }

    public void setHomeLongitude(float homeLongitude) {
        this.homeLongitude = homeLongitude;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getJourney() {
        return journey;
    }

    public void setJourney(float journey) {
        this.journey = journey;
    }

    public int getDronewarning() {
        return dronewarning;
    }

    public void setDronewarning(int dronewarning) {
        this.dronewarning = dronewarning;
    }

    public int getDroneExtWarning() {
        return droneExtWarning;
    }

    public void setDroneExtWarning(int droneExtWarning) {
        this.droneExtWarning = droneExtWarning;
    }

    public int getGimbalwarning() {
        return gimbalwarning;
    }

    public void setGimbalwarning(int gimbalwarning) {
        this.gimbalwarning = gimbalwarning;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public int getBackTime() {
        return backTime;
    }

    public void setBackTime(int backTime) {
        this.backTime = backTime;
    }

    public byte getSatelliteCount() {
        return satelliteCount;
    }

    public void setSatelliteCount(byte satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    public int getDesignedVolume() {
        return designedVolume;
    }

    public void setDesignedVolume(int designedVolume) {
        this.designedVolume = designedVolume;
    }

    public int getFullChargeVolume() {
        return fullChargeVolume;
    }

    public void setFullChargeVolume(int fullChargeVolume) {
        this.fullChargeVolume = fullChargeVolume;
    }

    public float getCurrentElectricity() {
        return currentElectricity;
    }

    public void setCurrentElectricity(float currentElectricity) {
        this.currentElectricity = currentElectricity;
    }

    public float getCurrentVoltage() {
        return currentVoltage;
    }

    public void setCurrentVoltage(float currentVoltage) {
        this.currentVoltage = currentVoltage;
    }

    public float getCurrentCurrent() {
        return currentCurrent;
    }

    public void setCurrentCurrent(float currentCurrent) {
        this.currentCurrent = currentCurrent;
    }

    public byte getRemainPowerPercent() {
        return remainPowerPercent;
    }

    public void setRemainPowerPercent(byte remainPowerPercent) {
        this.remainPowerPercent = remainPowerPercent;
    }

    public float getBatteryTemperature() {
        return batteryTemperature;
    }

    public void setBatteryTemperature(float batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    public byte getBatteryState() {
        return batteryState;
    }

    public void setBatteryState(byte batteryState) {
        this.batteryState = batteryState;
    }

    public int getNumberOfDischarge() {
        return numberOfDischarge;
    }

    public void setNumberOfDischarge(int numberOfDischarge) {
        this.numberOfDischarge = numberOfDischarge;
    }

    public byte getCellCount() {
        return cellCount;
    }

    public void setCellCount(byte cellCount) {
        this.cellCount = cellCount;
    }

    public float[] getVoltageOfCells() {
        // Returns the stored array itself, or null if no voltages were ever set or decoded.
        return voltageOfCells;
    }

    public void setVoltageOfCells(float[] voltageOfCells) {
        this.voltageOfCells = voltageOfCells;
    }

    public int getMaxError() {
        return maxError;
    }

    public void setMaxError(int maxError) {
        this.maxError = maxError;
    }

    public float getParam1() {
        return param1;
    }

    public void setParam1(float param1) {
        this.param1 = param1;
    }

    public float getParam2() {
        return param2;
    }

    public void setParam2(float param2) {
        this.param2 = param2;
    }

    public float getParam3() {
        return param3;
    }

    public void setParam3(float param3) {
        this.param3 = param3;
    }

    public float getParam4() {
        return param4;
    }

    public void setParam4(float param4) {
        this.param4 = param4;
    }

    public float getParam5() {
        return param5;
    }

    public void setParam5(float param5) {
        this.param5 = param5;
    }

    @Override
    public void clear() {

    }

    /**
     * Encodes the one field named by key. Every known key except voltageOfCells goes through
     * FlightRecordTransformTools.transformData on the getter's value. maxLength only sizes the
     * result for an unknown key.
     */
    public byte[] getBytes(String key, int maxLength) {
        // Allocated before the switch and replaced by every known case. A negative maxLength
        // therefore throws NegativeArraySizeException even when the key is known.
        byte[] valBytes = new byte[maxLength];
        // A Java switch on a String compares with equals, so keys are case-sensitive and a null
        // key throws NullPointerException.
        switch (key) {
            case "flightSpan":
                valBytes = FlightRecordTransformTools.transformData(getFlightSpan());
                break;
            case "droneLatitude":
                valBytes = FlightRecordTransformTools.transformData(getDroneLatitude());
                break;
            case "droneLongitude":
                valBytes = FlightRecordTransformTools.transformData(getDroneLongitude());
                break;
            case "altitude":
                valBytes = FlightRecordTransformTools.transformData(getAltitude());
                break;
            case "xSpeed":
                valBytes = FlightRecordTransformTools.transformData(getxSpeed());
                break;

            case "ySpeed":
                valBytes = FlightRecordTransformTools.transformData(getySpeed());
                break;
            case "zSpeed":
                valBytes = FlightRecordTransformTools.transformData(getzSpeed());
                break;
            case "gimbalPitch":
                valBytes = FlightRecordTransformTools.transformData(getGimbalPitch());
                break;
            case "gimbalRoll":
                valBytes = FlightRecordTransformTools.transformData(getGimbalRoll());
                break;
            case "gimbalYaw":
                valBytes = FlightRecordTransformTools.transformData(getGimbalYaw());
                break;

            case "dronePitch":
                valBytes = FlightRecordTransformTools.transformData(getDronePitch());
                break;
            case "droneRoll":
                valBytes = FlightRecordTransformTools.transformData(getDroneRoll());
                break;
            case "droneYaw":
                valBytes = FlightRecordTransformTools.transformData(getDroneYaw());
                break;
            case "mLeftHorizontal":
                valBytes = FlightRecordTransformTools.transformData(getmLeftHorizontal());
                break;
            case "mLeftVertical":
                valBytes = FlightRecordTransformTools.transformData(getmLeftVertical());
                break;

            case "mRightHorizontal":
                valBytes = FlightRecordTransformTools.transformData(getmRightHorizontal());
                break;
            case "mRightVertical":
                valBytes = FlightRecordTransformTools.transformData(getmRightVertical());
                break;
            case "rcModeState":
                valBytes = FlightRecordTransformTools.transformData(getRcModeState());
                break;
            // This key uses a lower-case l, unlike the field and getter. setData uses the same
            // spelling, so the two stay in step.
            case "offlineDuration":
                valBytes = FlightRecordTransformTools.transformData(getOffLineDuration());
                break;
            case "rcButtonState":
                valBytes = FlightRecordTransformTools.transformData(getRcButtonState());
                break;

            case "phoneHeading":
                // Passes the double to transformData. setData expects 8 bytes back under this key.
                valBytes = FlightRecordTransformTools.transformData(getPhoneHeading());
                break;
            case "flightMode":
                valBytes = FlightRecordTransformTools.transformData(getFlightMode());
                break;
            case "cameraMode":
                valBytes = FlightRecordTransformTools.transformData(getCameraMode());
                break;
            case "gpsSignalLevel":
                valBytes = FlightRecordTransformTools.transformData(getGpsSignalLevel());
                break;
            case "rcRSSI":
                valBytes = FlightRecordTransformTools.transformData(getRcRSSI());
                break;

            case "mMode":
                valBytes = FlightRecordTransformTools.transformData(getmMode());
                break;
            case "homeLatitude":
                valBytes = FlightRecordTransformTools.transformData(getHomeLatitude());
                break;
            case "homeLongitude":
                valBytes = FlightRecordTransformTools.transformData(getHomeLongitude());
                break;
            case "distance":
                valBytes = FlightRecordTransformTools.transformData(getDistance());
                break;
            case "journey":
                valBytes = FlightRecordTransformTools.transformData(getJourney());
                break;

            // The key capitalises W while the getter is getDronewarning. The gimbalWarning case
            // follows the same pattern.
            case "droneWarning":
                valBytes = FlightRecordTransformTools.transformData(getDronewarning());
                break;
            case "droneExtWarning":
                valBytes = FlightRecordTransformTools.transformData(getDroneExtWarning());
                break;
            case "gimbalWarning":
                valBytes = FlightRecordTransformTools.transformData(getGimbalwarning());
                break;
            case "timeLeft":
                valBytes = FlightRecordTransformTools.transformData(getTimeLeft());
                break;
            case "backTime":
                valBytes = FlightRecordTransformTools.transformData(getBackTime());
                break;

            case "satelliteCount":
                valBytes = FlightRecordTransformTools.transformData(getSatelliteCount());
                break;
            case "designedVolume":
                valBytes = FlightRecordTransformTools.transformData(getDesignedVolume());
                break;
            case "fullChargeVolume":
                valBytes = FlightRecordTransformTools.transformData(getFullChargeVolume());
                break;
            case "currentElectricity":
                valBytes = FlightRecordTransformTools.transformData(getCurrentElectricity());
                break;
            case "currentVoltage":
                valBytes = FlightRecordTransformTools.transformData(getCurrentVoltage());
                break;

            case "currentCurrent":
                valBytes = FlightRecordTransformTools.transformData(getCurrentCurrent());
                break;
            case "remainPowerPercent":
                valBytes = FlightRecordTransformTools.transformData(getRemainPowerPercent());
                break;
            case "batteryTemperature":
                valBytes = FlightRecordTransformTools.transformData(getBatteryTemperature());
                break;
            case "batteryState":
                valBytes = FlightRecordTransformTools.transformData(getBatteryState());
                break;
            case "numberOfDischarge":
                valBytes = FlightRecordTransformTools.transformData(getNumberOfDischarge());
                break;

            case "cellCount":
                valBytes = FlightRecordTransformTools.transformData(getCellCount());
                break;
            case "voltageOfCells":
                // Always produces a 32-byte block, room for eight floats, whatever the array
                // length. For example, six cells fill bytes 0 to 23 and leave bytes 24 to 31 as
                // zero.
                float[] voltageOfCells = getVoltageOfCells();
                ByteBuffer byteBufferVoltage = ByteBuffer.allocate(8*4).order(ByteOrder.LITTLE_ENDIAN);
                // A null array writes nothing, so the result is 32 zero bytes. setData would
                // decode that as four zero voltages.
                if (voltageOfCells != null) {
                    for (int i = 0; i < voltageOfCells.length; i ++) {
                        byteBufferVoltage.putFloat(voltageOfCells[i]);
                    }
                }
                ((Buffer) byteBufferVoltage).position(0);
                // The buffer is never flipped, so its limit stays at the capacity of 32. Resetting
                // the position to 0 first makes get copy the whole block from the start, not from
                // after the written floats.
                valBytes = new byte[byteBufferVoltage.limit()];
                byteBufferVoltage.get(valBytes);
                break;
            case "maxError":
                valBytes = FlightRecordTransformTools.transformData(getMaxError());
                break;

            case "param1":
                valBytes = FlightRecordTransformTools.transformData(getParam1());
                break;
            case "param2":
                valBytes = FlightRecordTransformTools.transformData(getParam2());
                break;
            case "param3":
                valBytes = FlightRecordTransformTools.transformData(getParam3());
                break;
            case "param4":
                valBytes = FlightRecordTransformTools.transformData(getParam4());
                break;
            case "param5":
                valBytes = FlightRecordTransformTools.transformData(getParam5());
                break;
            // An unknown key leaves the maxLength-sized array of zeros as the result.
            default:
                break;
        }
        return valBytes;
    }

    /**
     * Decodes one field named by key from raw little-endian bytes and stores it through the
     * matching setter. This is the inverse of getBytes for every key except voltageOfCells, where
     * trailing zero values beyond the fourth do not come back.
     */
    public void setData(String key, byte[] dataValue) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(dataValue.length).order(ByteOrder.LITTLE_ENDIAN);
        // put leaves the position at the end of the data. The following call moves it back to 0 so
        // the reads start at the first byte. Calling position through Buffer resolves to a method
        // that exists on every Java version.
        byteBuffer.put(dataValue);
        ((Buffer) byteBuffer).position(0);
        // Each case reads its value from offset 0 at the width of the field's Java type. Extra
        // trailing bytes are ignored, too few throw BufferUnderflowException, and an unknown key
        // changes nothing.
        switch (key) {
            case "flightSpan":
                setFlightSpan(byteBuffer.getInt());
                break;
            case "droneLatitude":
                setDroneLatitude(byteBuffer.getFloat());
                break;
            case "droneLongitude":
                setDroneLongitude(byteBuffer.getFloat());
                break;
            case "altitude":
                setAltitude(byteBuffer.getFloat());
                break;
            case "xSpeed":
                setxSpeed(byteBuffer.getFloat());
                break;

            case "ySpeed":
                setySpeed(byteBuffer.getFloat());
                break;
            case "zSpeed":
                setzSpeed(byteBuffer.getFloat());
                break;
            case "gimbalPitch":
                setGimbalPitch(byteBuffer.getFloat());
                break;
            case "gimbalRoll":
                setGimbalRoll(byteBuffer.getFloat());
                break;
            case "gimbalYaw":
                setGimbalYaw(byteBuffer.getFloat());
                break;

            case "dronePitch":
                setDronePitch(byteBuffer.getFloat());
                break;
            case "droneRoll":
                setDroneRoll(byteBuffer.getFloat());
                break;
            case "droneYaw":
                setDroneYaw(byteBuffer.getFloat());
                break;
            case "mLeftHorizontal":
                setmLeftHorizontal(byteBuffer.getShort());
                break;
            case "mLeftVertical":
                setmLeftVertical(byteBuffer.getShort());
                break;

            case "mRightHorizontal":
                setmRightHorizontal(byteBuffer.getShort());
                break;
            case "mRightVertical":
                setmRightVertical(byteBuffer.getShort());
                break;
            case "rcModeState":
                setRcModeState(byteBuffer.get());
                break;
            // Same lower-case spelling as in getBytes, so a value written under this key decodes
            // back into offLineDuration.
            case "offlineDuration":
                setOffLineDuration(byteBuffer.getInt());
                break;
            case "rcButtonState":
                setRcButtonState(byteBuffer.get());
                break;

            case "phoneHeading":
                // Reads 8 bytes, the only case that needs that many.
                setPhoneHeading(byteBuffer.getDouble());
                break;
            case "flightMode":
                setFlightMode(byteBuffer.get());
                break;
            case "cameraMode":
                // byteBuffer.get() returns a byte, so this picks the byte overload and stores the
                // code as is, with no string mapping.
                setCameraMode(byteBuffer.get());
                break;
            case "gpsSignalLevel":
                setGpsSignalLevel(byteBuffer.get());
                break;
            case "rcRSSI":
                setRcRSSI(byteBuffer.get());
                break;

            case "mMode":
                setmMode(byteBuffer.get());
                break;
            case "homeLatitude":
                setHomeLatitude(byteBuffer.getFloat());
                break;
            case "homeLongitude":
                setHomeLongitude(byteBuffer.getFloat());
                break;
            case "distance":
                setDistance(byteBuffer.getFloat());
                break;
            case "journey":
                setJourney(byteBuffer.getFloat());
                break;

            // These keys carry the capital W used by getBytes, not the field spelling.
            case "droneWarning":
                setDronewarning(byteBuffer.getInt());
                break;
            case "droneExtWarning":
                setDroneExtWarning(byteBuffer.getInt());
                break;
            case "gimbalWarning":
                setGimbalwarning(byteBuffer.getInt());
                break;
            case "timeLeft":
                setTimeLeft(byteBuffer.getInt());
                break;
            case "backTime":
                setBackTime(byteBuffer.getInt());
                break;

            case "satelliteCount":
                setSatelliteCount(byteBuffer.get());
                break;
            case "designedVolume":
                setDesignedVolume(byteBuffer.getInt());
                break;
            case "fullChargeVolume":
                setFullChargeVolume(byteBuffer.getInt());
                break;
            case "currentElectricity":
                setCurrentElectricity(byteBuffer.getFloat());
                break;
            case "currentVoltage":
                setCurrentVoltage(byteBuffer.getFloat());
                break;

            case "currentCurrent":
                setCurrentCurrent(byteBuffer.getFloat());
                break;
            case "remainPowerPercent":
                setRemainPowerPercent(byteBuffer.get());
                break;
            case "batteryTemperature":
                setBatteryTemperature(byteBuffer.getFloat());
                break;
            case "batteryState":
                setBatteryState(byteBuffer.get());
                break;
            case "numberOfDischarge":
                setNumberOfDischarge(byteBuffer.getInt());
                break;

            case "cellCount":
                setCellCount(byteBuffer.get());
                break;
            case "voltageOfCells":
                // At least four floats (16 bytes) are read, and up to the eight of the 32-byte
                // block from getBytes. Trailing zero floats beyond the fourth are not kept.
                // Shorter input throws BufferUnderflowException.
                int cellTotal = 4;
                // Only the absolute float slots 4 to 7 that lie within dataValue are checked. For
                // 16 bytes, dataValue.length / 4 is 4, so the loop does nothing and four floats
                // are read.
                for(int j = 4 ; j < 8 && j < dataValue.length / 4 ; j++){
                    // The absolute getFloat(index) leaves the position at 0, so the relative reads
                    // below still start at the first voltage.
                    if (byteBuffer.getFloat(j * 4) != 0f) {
                        // The highest nonzero slot sets the length, so zeros in between are kept.
                        // For example, slots [a,b,c,d,0,f,0,0] give cellTotal 6 and keep the zero
                        // at index 4.
                        cellTotal = j + 1;
                    }
                }
                // With a 32-byte block from getBytes that holds six nonzero cells, cellTotal is 6
                // and exactly the first 24 bytes are read.
                float[] values = new float[cellTotal];
                for(int j = 0 ; j < cellTotal ; j++){
                    values[j] = byteBuffer.getFloat();
                }
                // A new array is built on each call and replaces the previous one, so an array
                // handed out earlier by getVoltageOfCells is no longer the stored one.
                setVoltageOfCells(values);
                break;
            case "maxError":
                setMaxError(byteBuffer.getInt());
                break;

            case "param1":
                setParam1(byteBuffer.getFloat());
                break;
            case "param2":
                setParam2(byteBuffer.getFloat());
                break;
            case "param3":
                setParam3(byteBuffer.getFloat());
                break;
            case "param4":
                setParam4(byteBuffer.getFloat());
                break;
            case "param5":
                setParam5(byteBuffer.getFloat());
                break;
            // Unknown keys fall through silently. The bytes are still copied into the buffer but
            // not stored anywhere.
            default:
                break;
        }
    }
}
