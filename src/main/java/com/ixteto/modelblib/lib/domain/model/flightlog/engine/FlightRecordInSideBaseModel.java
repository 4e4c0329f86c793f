/*
 * Holds one periodic sample of flight state (elapsed span, altitude, three speed axes, gimbal and
 * aircraft attitude, four stick axes, mode and button bytes, offline time, phone heading, param1
 * and param2) and converts each to and from bytes by field name. getBytes encodes a named field
 * through FlightRecordTransformTools using the overload for its Java type. setData reads a named
 * field from a little-endian byte array into its setter. Whole-record bytes and size are handed to
 * the FlightRecordInSideBaseManager singleton for a given version. There is no constructor, so
 * every field starts at Java's zero.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordInSideBaseManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightRecordTransformTools;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Each instance is one mutable sample; nothing is validated on set, so values pass straight from
 * setData or callers to getBytes.
 */
public class FlightRecordInSideBaseModel extends FlightRecordData {
    /**
     * Returned by getDataType to identify this record kind.
     */
    public static final byte DATA_TYPE = 3;

    /**
     * The Java widths of all 21 fields add up to 74 bytes: one int, ten floats, four shorts, one
     * byte, one int, one byte, one double and two floats; the record size itself comes from
     * getSize.
     */
    private int         flightSpan;         //飞行持续时间            4
    private float       altitude;           //高度                   4
    private float       xSpeed;             //x轴速度（前后）         4
    private float       ySpeed;             //y轴速度（左右）         4
    private float       zSpeed;             //z轴速度（上下）         4

    private float       gimbalPitch;        //云台俯仰角              4
    private float       gimbalRoll;         //云台横滚角              4
    private float       gimbalYaw;          //云台转向角               4

    private float       dronePitch;         //飞机俯仰                4
    private float       droneRoll;          //飞机横滚                4
    private float       droneYaw;           //飞机朝向                4

    /**
     * The four stick axes are 16-bit signed values, so each spans -32768 to 32767.
     */
    private short       mLeftHorizontal;    //左横轴                 2
    private short       mLeftVertical;      //左纵轴                 2
    private short       mRightHorizontal;   //右横轴                 2
    private short       mRightVertical;     //右纵轴                 2

    private byte        rcModeState;        //遥控器状态（F/P/A/S）   1

    /**
     * getBytes and setData call this field "offlineDuration", with a lower-case l, not by its own
     * spelling.
     */
    private int         offLineDuration;    //离线时间               4
    private byte        rcButtonState;      //开始或结束按钮          1

    /**
     * The only double here, so setData needs eight bytes for it.
     */
    private double      phoneHeading;       //手机朝向                 8

    private float       param1;             //参数1                   4

    private float       param2;             //参数2                   4

    /**
     * Passes the version and this sample to the FlightRecordInSideBaseManager singleton and
     * returns its bytes unchanged.
     */
    public byte[] toBytes(int version){
        return FlightRecordInSideBaseManager.getInstance().toBytes(version,this);
    }

    @Override
    public String toString(int version) {
        return null;
    }

    @Override
    public int getSize(int version) {
        // The size depends on the version given and is looked up in the manager, not computed from
        // these fields.
        return FlightRecordInSideBaseManager.getInstance().getDataSize(version);
    }

    @Override
    public byte getDataType() {
        return DATA_TYPE;
    }

    /**
     * The only override here that returns stored state; setFlightSpan or a "flightSpan" decode
     * sets it.
     */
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
     * Names must match the case labels exactly, including "offlineDuration". max_len is never
     * passed to a numeric overload; it is used only for the zero-filled array returned when no
     * name matches.
     */
    public byte[] getBytes(String fieldName,int max_len){
        switch (fieldName){
            case "flightSpan":{
                return FlightRecordTransformTools.transformData(getFlightSpan());
            }
            case "altitude":{
                return FlightRecordTransformTools.transformData(getAltitude());
            }
            case "xSpeed":{
                return FlightRecordTransformTools.transformData(getxSpeed());
            }
            case "ySpeed":{
                return FlightRecordTransformTools.transformData(getySpeed());
            }
            case "zSpeed":{
                return FlightRecordTransformTools.transformData(getzSpeed());
            }
            case "gimbalPitch":{
                return FlightRecordTransformTools.transformData(getGimbalPitch());
            }
            case "gimbalRoll":{
                return FlightRecordTransformTools.transformData(getGimbalRoll());
            }
            case "gimbalYaw":{
                return FlightRecordTransformTools.transformData(getGimbalYaw());
            }
            case "dronePitch":{
                return FlightRecordTransformTools.transformData(getDronePitch());
            }
            case "droneRoll":{
                return FlightRecordTransformTools.transformData(getDroneRoll());
            }
            case "droneYaw":{
                return FlightRecordTransformTools.transformData(getDroneYaw());
            }
            case "mLeftHorizontal":{
                // Shorts go through the short overload and the two byte fields through the byte
                // overload, chosen by each getter's return type.
                return FlightRecordTransformTools.transformData(getmLeftHorizontal());
            }
            case "mLeftVertical":{
                return FlightRecordTransformTools.transformData(getmLeftVertical());
            }
            case "mRightHorizontal":{
                return FlightRecordTransformTools.transformData(getmRightHorizontal());
            }
            case "mRightVertical":{
                return FlightRecordTransformTools.transformData(getmRightVertical());
            }
            case "rcModeState":{
                return FlightRecordTransformTools.transformData(getRcModeState());
            }
            case "offlineDuration":{
                return FlightRecordTransformTools.transformData(getOffLineDuration());
            }
            case "rcButtonState":{
                return FlightRecordTransformTools.transformData(getRcButtonState());
            }
            case "phoneHeading":{
                // getPhoneHeading returns a double, so the double overload of transformData is
                // chosen.
                return FlightRecordTransformTools.transformData(getPhoneHeading());
            }
            case "param1":{
                return FlightRecordTransformTools.transformData(getParam1());
            }
            case "param2":{
                return FlightRecordTransformTools.transformData(getParam2());
            }
        }
        // A negative max_len throws NegativeArraySizeException; zero gives an empty array.
        return new byte[max_len];
    }

    /**
     * data must be non-null. The name is first mapped to an index 0–20 in field-declaration order,
     * then the index picks the buffer read and setter; an unknown name leaves the index at -1, and
     * nothing changes.
     */
    public void setData(String fieldName,byte[] data){
        int field = -1;

        // In a little-endian copy the first byte is least significant: {0x00,0x00,0x48,0x42} read
        // as altitude gives 50.0f.
        ByteBuffer buffer = ByteBuffer.allocate(data.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(data);
        ((Buffer) buffer).position(0);

        switch (fieldName){
            case "flightSpan":{
                field = 0;
                break;
            }
            case "altitude":{
                field = 1;
                break;
            }
            case "xSpeed":{
                field = 2;
                break;
            }
            case "ySpeed":{
                field = 3;
                break;
            }
            case "zSpeed":{
                field = 4;
                break;
            }
            case "gimbalPitch":{
                field = 5;
                break;
            }
            case "gimbalRoll":{
                field = 6;
                break;
            }
            case "gimbalYaw":{
                field = 7;
                break;
            }
            case "dronePitch":{
                field = 8;
                break;
            }
            case "droneRoll":{
                field = 9;
                break;
            }
            case "droneYaw":{
                field = 10;
                break;
            }
            case "mLeftHorizontal":{
                field = 11;
                break;
            }
            case "mLeftVertical":{
                field = 12;
                break;
            }
            case "mRightHorizontal":{
                field = 13;
                break;
            }
            case "mRightVertical":{
                field = 14;
                break;
            }
            case "rcModeState":{
                field = 15;
                break;
            }
            // Lower-case l here, unlike the setter and field, so "offLineDuration" maps to nothing
            // and is ignored.
            case "offlineDuration":{
                field = 16;
                break;
            }
            case "rcButtonState":{
                field = 17;
                break;
            }
            case "phoneHeading":{
                field = 18;
                break;
            }
            case "param1":{
                field = 19;
                break;
            }
            case "param2":{
                field = 20;
                break;
            }
        }

        switch (field){
            case 0 : {
                // An array shorter than the type needs (four bytes here) throws
                // BufferUnderflowException and leaves the field unchanged.
                setFlightSpan(buffer.getInt());
                break;
            }
            case 1 : {
                setAltitude(buffer.getFloat());
                break;
            }
            case 2 : {
                setxSpeed(buffer.getFloat());
                break;
            }
            case 3 : {
                setySpeed(buffer.getFloat());
                break;
            }
            case 4 : {
                setzSpeed(buffer.getFloat());
                break;
            }
            case 5 : {
                setGimbalPitch(buffer.getFloat());
                break;
            }
            case 6 : {
                setGimbalRoll(buffer.getFloat());
                break;
            }
            case 7 : {
                setGimbalYaw(buffer.getFloat());
                break;
            }
            case 8 : {
                setDronePitch(buffer.getFloat());
                break;
            }
            case 9 : {
                setDroneRoll(buffer.getFloat());
                break;
            }
            case 10 : {
                setDroneYaw(buffer.getFloat());
                break;
            }
            case 11 : {
                // Two bytes, signed and little-endian: {0xE8,0x03} gives 1000 and {0x18,0xFC}
                // gives -1000.
                setmLeftHorizontal(buffer.getShort());
                break;
            }
            case 12 : {
                setmLeftVertical(buffer.getShort());
                break;
            }
            case 13 : {
                setmRightHorizontal(buffer.getShort());
                break;
            }
            case 14 : {
                setmRightVertical(buffer.getShort());
                break;
            }
            case 15 : {
                // Needs just one byte, and the value is signed, so 0xFF becomes -1; rcButtonState
                // below reads the same way.
                setRcModeState(buffer.get());
                break;
            }
            case 16 : {
                setOffLineDuration(buffer.getInt());
                break;
            }
            case 17 : {
                setRcButtonState(buffer.get());
                break;
            }
            case 18 : {
                // Reads eight bytes; four-byte input fails with BufferUnderflowException.
                setPhoneHeading(buffer.getDouble());
                break;
            }
            case 19 : {
                setParam1(buffer.getFloat());
                break;
            }
            case 20 : {
                setParam2(buffer.getFloat());
                break;
            }
        }
    }

}
