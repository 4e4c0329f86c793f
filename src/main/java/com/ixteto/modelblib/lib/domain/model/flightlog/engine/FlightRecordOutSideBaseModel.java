/*
 * Holds one flight-log sample under record type 0x01: drone speed on three axes, altitude,
 * position, gimbal and drone attitude, stick positions and remote-controller state. The
 * FlightRecordOutSideBaseManager singleton encodes the whole record and reports its size for a
 * given format version, and it is handed this object to do so. One field at a time, getBytes and
 * setData convert between fields and bytes, each picking the field by an exact, case-sensitive
 * string tag. getBytes encodes the field through FlightRecordTransformTools. setData reads a
 * little-endian value of the field's width from the front of the given bytes. A field converts
 * both ways only if its tag appears in both switches.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordOutSideBaseManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightRecordTransformTools;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FlightRecordOutSideBaseModel extends FlightRecordData {
    /**
     * Returned by getDataType to identify the record kind; the video model reports 0x0F instead.
     */
    public static final byte DATA_TYPE = 0x01;
    private float xSpeed;


    private float ySpeed;


    private float zSpeed;

    private float altitude;

    /**
     * Starts at -1000.0F rather than 0, so until it is set the coordinate lies outside the range
     * of any real latitude or longitude.
     */
    private float droneLatitude = -1000.0F;
    private float droneLongitude = -1000.0F;

    private float gimbalPitch;
    private float gimbalRoll;
    private float gimbalYaw;

    private float dronePitch;
    private float droneRoll;
    private float droneYaw;

    /**
     * Carried under the tag "offlineDuration" with a lower-case l, unlike the field name, and read
     * by setData as a 4-byte int.
     */
    private int offLineDuration;
    /**
     * Read by setData with getDouble, so its slot is 8 bytes wide.
     */
    private double phoneHeading;

    /**
     * The four stick fields are signed 16-bit values, and setData reads each one as 2 bytes with
     * getShort.
     */
    private short mLeftHorizontal;

    private short mLeftVertical;

    private short mRightHorizontal;

    private short mRightVertical;

    private byte rcModeState;//遥控器模式

    private float param1;
    private float param2;

    /**
     * Exposed through the getFlightSpan override and carried under tag index 0 as a 4-byte int.
     */
    private int flightSpan;
    private byte rcButtonState;

    /**
     * Encoding of the whole record is left to the shared manager, which receives the version and
     * this object, so the byte layout for each version is defined there.
     */
    @Override
    public byte[] toBytes(int version) {
        return FlightRecordOutSideBaseManager.
                getInstance().toBytes(version, this);
    }

    @Override
    public String toString(int version) {
        return null;
    }

    /**
     * Size comes from the same manager and depends only on the version, not on the field values
     * held here.
     */
    @Override
    public int getSize(int version) {
        return FlightRecordOutSideBaseManager.getInstance().getDataSize(version);
    }

    @Override
    public byte getDataType() {
        return DATA_TYPE;
    }

    @Override
    public int getFlightSpan() {
        return flightSpan;
    }

    @Override
    public void clear() {

    }
    public void setFlightSpan(int flightSpan) {
        this.flightSpan = flightSpan;
    }

    public float getDroneLatitude() {
        return droneLatitude;
    }

    public void setDroneLatitude(float droneLatitude) {
        this.droneLatitude = droneLatitude;
    }

    public float getDroneLongitude() {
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

    /**
     * Encodes the single field named by tag. For every known tag the size argument is ignored, and
     * the width follows the transformData overload picked by the getter's return type. A null tag
     * throws NullPointerException from the string switch.
     */
    public byte[] getBytes(String tag, int size) {
        byte[] result;
        switch (tag) {
            case "flightSpan":
                result = FlightRecordTransformTools.transformData(getFlightSpan());
                break;
            case "droneLatitude":
                result = FlightRecordTransformTools.transformData(getDroneLatitude());
                break;
            case "droneLongitude":
                result = FlightRecordTransformTools.transformData(getDroneLongitude());
                break;
            case "altitude":
                result = FlightRecordTransformTools.transformData(getAltitude());
                break;
            case "xSpeed":
                result = FlightRecordTransformTools.transformData(getxSpeed());
                break;
            case "ySpeed":
                result = FlightRecordTransformTools.transformData(getySpeed());
                break;
            case "zSpeed":
                result = FlightRecordTransformTools.transformData(getzSpeed());
                break;
            case "gimbalPitch":
                result = FlightRecordTransformTools.transformData(getGimbalPitch());
                break;
            case "gimbalRoll":
                result = FlightRecordTransformTools.transformData(getGimbalRoll());
                break;
            case "gimbalYaw":
                result = FlightRecordTransformTools.transformData(getGimbalYaw());
                break;
            case "dronePitch":
                result = FlightRecordTransformTools.transformData(getDronePitch());
                break;
            case "droneRoll":
                result = FlightRecordTransformTools.transformData(getDroneRoll());
                break;
            case "droneYaw":
                result = FlightRecordTransformTools.transformData(getDroneYaw());
                break;

            // The stick getters return short, so the short overload of transformData is used for
            // these four.
            case "mLeftHorizontal":
                result = FlightRecordTransformTools.transformData(getmLeftHorizontal());
                break;
            case "mLeftVertical":
                result = FlightRecordTransformTools.transformData(getmLeftVertical());
                break;
            case "mRightHorizontal":
                result = FlightRecordTransformTools.transformData(getmRightHorizontal());
                break;
            case "mRightVertical":
                result = FlightRecordTransformTools.transformData(getmRightVertical());
                break;
            // rcModeState and rcButtonState are bytes, so they go through the byte overload.
            case "rcModeState":
                result = FlightRecordTransformTools.transformData(getRcModeState());
                break;
            // The tag is spelled "offlineDuration" here and in setData, so a caller using the
            // field's spelling "offLineDuration" falls through to the default case.
            case "offlineDuration":
                result = FlightRecordTransformTools.transformData(getOffLineDuration());
                break;
            case "rcButtonState":
                result = FlightRecordTransformTools.transformData(getRcButtonState());
                break;
            case "phoneHeading":
                result = FlightRecordTransformTools.transformData(getPhoneHeading());
                break;

            case "param1":
                result = FlightRecordTransformTools.transformData(getParam1());
                break;
            case "param2":
                result = FlightRecordTransformTools.transformData(getParam2());
                break;

            // An unknown tag still yields an array of the requested length, zero-filled by Java,
            // so its slot in the output keeps its size.
            default:
                result = new byte[size];
                break;
        }
        return result;
    }

    /**
     * Decodes dataValue into the field named by tag in two steps: the tag becomes an index from 0
     * to 22, and the index picks a read of the field's width. Floats and ints take 4 bytes, shorts
     * 2, bytes 1 and the double 8. Extra trailing bytes are ignored, too few throw
     * BufferUnderflowException, and a null dataValue throws NullPointerException. Example: tag
     * "altitude" with bytes 00 00 80 3F reads 0x3F800000, so altitude becomes 1.0f.
     */
    public void setData(String tag, byte[] dataValue) {
        int defaultVal = -1;
        int dataKey = defaultVal;
        // The buffer is exactly as long as the input, and little-endian order means the first byte
        // is the least significant.
        ByteBuffer bb = ByteBuffer.allocate(dataValue.length).order(ByteOrder.LITTLE_ENDIAN);
        // put leaves the position at the end of the buffer, so the reset that follows is needed or
        // every get would underflow.
        bb.put(dataValue);
        ((Buffer) bb).position(0);
        // map the tag to a field index, then read that field from the little-endian buffer
        switch (tag) {
            case "flightSpan":
                dataKey = 0;
                break;
            case "droneLatitude":
                dataKey = 1;
                break;
            case "droneLongitude":
                dataKey = 2;
                break;
            case "altitude":
                dataKey = 3;
                break;
            case "xSpeed":
                dataKey = 4;
                break;
            case "ySpeed":
                dataKey = 5;
                break;
            case "zSpeed":
                dataKey = 6;
                break;
            case "gimbalPitch":
                dataKey = 7;
                break;
            case "gimbalRoll":
                dataKey = 8;
                break;
            case "gimbalYaw":
                dataKey = 9;
                break;
            case "dronePitch":
                dataKey = 10;
                break;
            case "droneRoll":
                dataKey = 11;
                break;
            case "droneYaw":
                dataKey = 12;
                break;

            case "mLeftHorizontal":
                dataKey = 13;
                break;
            case "mLeftVertical":
                dataKey = 14;
                break;
            case "mRightHorizontal":
                dataKey = 15;
                break;
            case "mRightVertical":
                dataKey = 16;
                break;
            case "rcModeState":
                dataKey = 17;
                break;
            case "offlineDuration":
                dataKey = 18;
                break;
            case "rcButtonState":
                dataKey = 19;
                break;
            case "phoneHeading":
                dataKey = 20;
                break;

            case "param1":
                dataKey = 21;
                break;
            case "param2":
                dataKey = 22;
                break;
            // An unknown tag keeps dataKey at -1, which no case of the second switch matches.
            default:
                break;
        }

        // Each case calls one setter with one read from position 0, so a call changes at most one
        // field.
        switch (dataKey) {
            case 1:
                setDroneLatitude(bb.getFloat());
                break;
            case 2:
                setDroneLongitude(bb.getFloat());
                break;
            case 3:
                setAltitude(bb.getFloat());
                break;
            case 4:
                setxSpeed(bb.getFloat());
                break;
            case 5:
                setySpeed(bb.getFloat());
                break;
            case 6:
                setzSpeed(bb.getFloat());
                break;
            case 7:
                setGimbalPitch(bb.getFloat());
                break;
            case 8:
                setGimbalRoll(bb.getFloat());
                break;
            case 9:
                setGimbalYaw(bb.getFloat());
                break;
            case 10:
                setDronePitch(bb.getFloat());
                break;
            case 11:
                setDroneRoll(bb.getFloat());
                break;
            case 12:
                setDroneYaw(bb.getFloat());
                break;
            case 13:
                setmLeftHorizontal(bb.getShort());
                break;
            case 14:
                setmLeftVertical(bb.getShort());
                break;
            case 15:
                setmRightHorizontal(bb.getShort());
                break;
            case 16:
                setmRightVertical(bb.getShort());
                break;
            case 17:
                setRcModeState(bb.get());
                break;
            case 18:
                setOffLineDuration(bb.getInt());
                break;
            case 19:
                setRcButtonState(bb.get());
                break;
            case 20:
                setPhoneHeading(bb.getDouble());
                break;

            case 21:
                setParam1(bb.getFloat());
                break;
            case 22:
                setParam2(bb.getFloat());
                break;
            // Case order does not affect the result, so index 0 being listed last changes nothing.
            case 0:
                setFlightSpan(bb.getInt());
                break;
            // Reached for an unknown tag: the record is left unchanged and no exception is raised.
            default:
                break;

        }
    }
}
