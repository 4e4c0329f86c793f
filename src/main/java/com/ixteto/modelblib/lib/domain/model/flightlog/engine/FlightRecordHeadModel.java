/*
 * Holds the summary header of one flight record (serial numbers, place, totals, start point and
 * firmware text) and converts each field to and from bytes by field name. getBytes encodes a named
 * field through FlightRecordTransformTools. setData decodes a named field from little-endian bytes
 * or UTF-8 text and passes it to the matching setter. Encoding the whole header is handed to the
 * FlightRecordHeadManager singleton along with a version number. String getters always return a
 * trimmed, non-null value, and maxAltitude only ever grows, so one model can take in repeated
 * readings.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

import android.text.TextUtils;

import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordHeadManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightRecordTransformTools;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Mutable and unsynchronised; setData writes through the same setters a caller would use, so the
 * maxAltitude rule applies to decoded values as well.
 */
public class FlightRecordHeadModel {
    /**
     * The three strings and firmwareInfo can be set to null through their setters; their getters
     * turn null or empty into "" and trim anything else, so getBytes never passes null for them.
     */
    private String      aircraftSn;        //飞机SN

    private String      batterySn;         //电池SN

    private String      locationName;          //地点

    private byte        droneType;             //类型 1

    private float       distance;              //里程 4

    private int         flightTime;            //飞行时间 4

    /**
     * Kept as a running maximum by setMaxAltitude rather than a plainly assigned value.
     */
    private float       maxAltitude;           //最大飞行高度 4

    private int         videoTime;             //视频时间 4
    
    private long        flightAt;              //飞行时间 8
    
    private int         timeZone;              //时区  4

    private float       startFlyLatitude;      //飞行开始顶点 4

    private float       startFlyLongitude;     //飞行开始顶点  4

    private short       imageCount;            //照片数量 2

    private short       videoCount;            //视频数量 2

    private short       firmwareSize;          //固件数量 2

    private String      firmwareInfo;          //记录固件信息

    /**
     * Only the strings and three floats get explicit starting values; every other number begins at
     * Java's zero.
     */
    public FlightRecordHeadModel(){
        aircraftSn = "";
        batterySn = "";
        locationName="";
        distance = 0;
        // setMaxAltitude accepts only values above the current one, so -1000 is the floor a first
        // reading must beat: 12.5 replaces it, while -1200 is dropped.
        maxAltitude = -1000;
        startFlyLatitude = -1000;
        startFlyLongitude = -1000;
        firmwareInfo = "";
    }

    public String getAircraftSn() {
        // TextUtils.isEmpty is true for both null and "", so both read back as ""; anything else
        // is trimmed, e.g. " A1 " reads as "A1".
        return TextUtils.isEmpty(aircraftSn) ? "" : aircraftSn.trim();
    }

    public void setAircraftSn(String aircraftSn) {
        this.aircraftSn = aircraftSn;
    }

    public String getBatterySn() {
        // Same null-to-empty and trim rule as getAircraftSn.
        return TextUtils.isEmpty(batterySn) ? "" : batterySn.trim();
    }

    public void setBatterySn(String batterySn) {
        this.batterySn = batterySn;
    }

    public byte getDroneType() {
        return droneType;
    }

    public void setDroneType(byte droneType) {
        this.droneType = droneType;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getFlightTime() {
        return flightTime;
    }

    public void setFlightTime(int flightTime) {
        this.flightTime = flightTime;
    }

    public float getMaxAltitude() {
        return maxAltitude;
    }

    public void setMaxAltitude(float maxAltitude) {
        // Float.compare is negative only when the stored value is smaller, so equal or lower
        // readings are ignored: with 30.0 stored, 25.0 is dropped and 41.0 is kept. Float.compare
        // ranks NaN above every number, so once NaN is stored no later value replaces it.
        if(Float.compare(this.maxAltitude,maxAltitude) < 0) {
            this.maxAltitude = maxAltitude;
        }
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public long getFlightAt() {
        return flightAt;
    }

    public void setFlightAt(long flightAt) {
        this.flightAt = flightAt;
    }

    public float getStartFlyLatitude() {
        return startFlyLatitude;
    }

    public void setStartFlyLatitude(float startFlyLatitude) {
        this.startFlyLatitude = startFlyLatitude;
    }

    public float getStartFlyLongitude() {
        return startFlyLongitude;
    }

    public void setStartFlyLongitude(float startFlyLongitude) {
        this.startFlyLongitude = startFlyLongitude;
    }

    public short getImageCount() {
        return imageCount;
    }

    public void setImageCount(short imageCount) {
        this.imageCount = imageCount;
    }

    public short getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(short videoCount) {
        this.videoCount = videoCount;
    }

    public short getFirmwareSize() {
        return firmwareSize;
    }

    public void setFirmwareSize(short firmwareSize) {
        this.firmwareSize = firmwareSize;
    }

    public String getFirmwareInfo() {
        // Same null-to-empty and trim rule as the other string getters.
        return TextUtils.isEmpty(firmwareInfo) ? "" : firmwareInfo.trim();
    }

    public void setFirmwareInfo(String firmwareInfo) {
        this.firmwareInfo = firmwareInfo;
    }

    public String getLocationName() {
        return TextUtils.isEmpty(locationName) ? "" : locationName.trim();
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Dispatches on the exact field name. The three text fields and firmwareInfo pass max_len to
     * the string overload. Numeric fields use the overload matching their getter's Java type, so
     * droneType goes through the byte overload and flightAt through the long one.
     */
    public byte[] getBytes(String fieldName,int max_len){
        switch (fieldName){
            case "aircraftSn":{
                return FlightRecordTransformTools.transformData(getAircraftSn(),max_len);
            }
            case "batterySn":{
                return FlightRecordTransformTools.transformData(getBatterySn(),max_len);
            }
            case "locationName":{
                return FlightRecordTransformTools.transformData(getLocationName(),max_len);
            }
            case "droneType":{
                return FlightRecordTransformTools.transformData(getDroneType());
            }
            case "distance":{
                return FlightRecordTransformTools.transformData(getDistance());
            }
            case "flightTime":{
                return FlightRecordTransformTools.transformData(getFlightTime());
            }
            case "maxAltitude":{
                return FlightRecordTransformTools.transformData(getMaxAltitude());
            }
            case "videoTime":{
                return FlightRecordTransformTools.transformData(getVideoTime());
            }
            case "flightAt":{
                return FlightRecordTransformTools.transformData(getFlightAt());
            }
            case "timeZone":{
                return FlightRecordTransformTools.transformData(getTimeZone());
            }
            case "startFlyLatitude":{
                return FlightRecordTransformTools.transformData(getStartFlyLatitude());
            }
            case "startFlyLongitude":{
                return FlightRecordTransformTools.transformData(getStartFlyLongitude());
            }
            case "imageCount":{
                return FlightRecordTransformTools.transformData(getImageCount());
            }
            case "videoCount":{
                return FlightRecordTransformTools.transformData(getVideoCount());
            }
            case "firmwareSize":{
                return FlightRecordTransformTools.transformData(getFirmwareSize());
            }
            case "firmwareInfo":{
                return FlightRecordTransformTools.transformData(getFirmwareInfo(),max_len);
            }
        }
        // Any unmatched name yields max_len zero bytes instead of failing; a negative max_len
        // throws NegativeArraySizeException.
        return new byte[max_len];
    }

    /**
     * data must be non-null, since its length is read before any branch. Decoding has two steps:
     * the name selects an index, then the index selects how the bytes are read and which setter
     * receives them.
     */
    public void setData(String fieldName,byte[] data){
        // Stays -1 for an unknown name, which matches no case in the second switch, so the model
        // is left unchanged.
        int field = -1;

        // A little-endian copy of data, so {0x10,0,0,0} read as flightTime gives 16. It is built
        // even for the text fields, which read data directly instead.
        ByteBuffer buffer = ByteBuffer.allocate(data.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(data);
        ((Buffer) buffer).position(0);

        switch (fieldName){
            case "aircraftSn":{
                field = 0;
                break;
            }
            case "batterySn":{
                field = 1;
                break;
            }
            case "locationName":{
                field = 2;
                break;
            }
            case "droneType":{
                field = 3;
                break;
            }
            case "distance":{
                field = 4;
                break;
            }
            case "flightTime":{
                field = 5;
                break;
            }
            case "maxAltitude":{
                field = 6;
                break;
            }
            case "videoTime":{
                field = 7;
                break;
            }
            case "flightAt":{
                field = 8;
                break;
            }
            case "timeZone":{
                field = 9;
                break;
            }
            case "startFlyLatitude":{
                field = 10;
                break;
            }
            case "startFlyLongitude":{
                field = 11;
                break;
            }
            case "imageCount":{
                field = 12;
                break;
            }
            case "videoCount":{
                field = 13;
                break;
            }
            case "firmwareSize":{
                field = 14;
                break;
            }
            case "firmwareInfo":{
                field = 15;
                break;
            }
        }

        switch (field){
            case 0 : {
                setAircraftSn(getString(data));
                break;
            }
            case 1 : {
                setBatterySn(getString(data));
                break;
            }
            case 2 : {
                setLocationName(getString(data));
                break;
            }
            case 3 : {
                // Numeric reads take only as many bytes as the type needs and ignore the rest; a
                // shorter array throws BufferUnderflowException before the setter runs.
                setDroneType(buffer.get());
                break;
            }
            case 4 : {
                setDistance(buffer.getFloat());
                break;
            }
            case 5 : {
                setFlightTime(buffer.getInt());
                break;
            }
            case 6 : {
                // Goes through the running-maximum setter, so decoding a lower value into a model
                // that already holds a higher one keeps the higher value.
                setMaxAltitude(buffer.getFloat());
                break;
            }
            case 7 : {
                setVideoTime(buffer.getInt());
                break;
            }
            case 8 : {
                // Needs eight bytes; anything shorter fails on the long read.
                setFlightAt(buffer.getLong());
                break;
            }
            case 9 : {
                setTimeZone(buffer.getInt());
                break;
            }
            case 10 : {
                setStartFlyLatitude(buffer.getFloat());
                break;
            }
            case 11 : {
                setStartFlyLongitude(buffer.getFloat());
                break;
            }
            case 12 : {
                setImageCount(buffer.getShort());
                break;
            }
            case 13 : {
                setVideoCount(buffer.getShort());
                break;
            }
            case 14 : {
                setFirmwareSize(buffer.getShort());
                break;
            }
            case 15 : {
                setFirmwareInfo(getString(data));
                break;
            }
        }
    }

    private String getString(byte[] data){
        String mStr = "";
        // UTF-8 is a charset every Java platform must support, so the catch branch, which returns
        // "", is not expected to run.
        try {
            // trim removes each leading and trailing char at or below U+0020, which includes NUL,
            // so zero padding from a fixed-width field is stripped along with spaces.
            mStr = new String(data,"UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mStr;
    }

    public byte[] toBytes(int version){
        // Passes the version and this model to the FlightRecordHeadManager singleton and returns
        // its result unchanged.
        return FlightRecordHeadManager.getInstance().toBytes(version,this);
    }
}
