/*
 * Holds the metadata of one recorded video under record type 0x0F: its name, a recordAt time, a
 * latitude and longitude pair and a time span. The FlightRecordVideoInfoManager singleton encodes
 * the whole record and reports its size for a given version, and it receives this object to do so.
 * getBytes and setData convert one field at a time, selected by a string tag. setData reads
 * numbers little-endian from the start of the given bytes and decodes the name as trimmed UTF-8
 * text.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordVideoInfoManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightRecordTransformTools;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FlightRecordVideoInfoModel extends FlightRecordData {
    public static final byte DATA_TYPE = 0x0F;
    private String videoName;
    private long recordAt;
    /**
     * Starts at -1000.0F rather than 0, so until it is set the position lies outside any real
     * coordinate range.
     */
    private float latitude = -1000.0F;
    private float longitude = -1000.0F;
    private int timeSpan;


    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getRecordAt() {
        return recordAt;
    }

    public void setRecordAt(long recordAt) {
        this.recordAt = recordAt;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }
    /**
     * videoName is the only case that passes size on, so the string overload is given the length
     * of the slot. The numeric fields take their width from the getter's type, and an unknown tag
     * yields a zero-filled array of length size.
     */
    public byte[] getBytes(String tag, int size) {
        byte[] result;
        switch (tag) {
            case "videoName":
                result = FlightRecordTransformTools.transformData(getVideoName(), size);
                break;
            case "recordAt":
                result = FlightRecordTransformTools.transformData(getRecordAt());
                break;
            case "latitude":
                result = FlightRecordTransformTools.transformData(getLatitude());
                break;
            case "longitude":
                result = FlightRecordTransformTools.transformData(getLongitude());
                break;
            case "timeSpan":
                result = FlightRecordTransformTools.transformData(getTimeSpan());
                break;
            default:
                result = new byte[size];
                break;
        }
        return result;
    }

    /**
     * Same two-step decoding as the other record models: tag to index, then one read. recordAt
     * takes 8 bytes, latitude and longitude 4 each, and timeSpan 4. Short input throws
     * BufferUnderflowException, and an unknown tag leaves every field unchanged.
     */
    public void setData(String tag, byte[] dataValue) {
        int defaultVal = -1;
        int dataKey = defaultVal;
        ByteBuffer bb = ByteBuffer.allocate(dataValue.length).order(ByteOrder.LITTLE_ENDIAN);
        bb.put(dataValue);
        ((Buffer) bb).position(0);
        // map the tag to a field index, then read that field from the little-endian buffer
        switch (tag) {
            case "videoName":
                dataKey = 0;
                break;
            case "recordAt":
                dataKey = 1;
                break;
            case "latitude":
                dataKey = 2;
                break;
            case "longitude":
                dataKey = 3;
                break;
            case "timeSpan":
                dataKey = 4;
                break;
            default:
                break;

        }

        switch (dataKey) {
            case 0:
                // The name is decoded from the whole input array rather than through the buffer,
                // so every byte of the slot counts.
                setVideoName(getString(dataValue));
                break;
            case 1:
                setRecordAt(bb.getLong());
                break;
            case 2:
                setLatitude(bb.getFloat());
                break;
            case 3:
                setLongitude(bb.getFloat());
                break;
            case 4:
                setTimeSpan(bb.getInt());
                break;
            default:
                break;

        }
    }

    /**
     * trim strips leading and trailing characters up to U+0020, NUL included, so zero padding
     * after the name is dropped. If the charset lookup fails, the exception is printed and an
     * empty string is returned.
     */
    private String getString(byte[] data) {
        String result = "";
        try {
            result = new String(data, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    @Override
    public byte[] toBytes(int version) {
        return FlightRecordVideoInfoManager.getInstance().toBytes(version,this);
    }

    @Override
    public String toString(int version) {
        return null;
    }

    @Override
    public int getSize(int version) {
        return FlightRecordVideoInfoManager.getInstance().getDataSize(version);
    }

    @Override
    public byte getDataType() {
        return DATA_TYPE;
    }

    /**
     * No flight span is stored for this record type, so the override always reports 0.
     */
    @Override
    public int getFlightSpan() {
        return 0;
    }

    @Override
    public void clear() {

    }
}
