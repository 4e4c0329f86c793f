/*
 * Holds one image entry of a flight record (name, shoot time, latitude and longitude) and moves
 * each field to and from bytes by field name, in the same way as the header model. setData decodes
 * little-endian numbers or UTF-8 text into the setters, and getBytes encodes through
 * FlightRecordTransformTools. Whole-record bytes and size come from the
 * FlightRecordImageInfoManager singleton for a given version.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordImageInfoManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightRecordTransformTools;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FlightRecordImageInfoModel extends FlightRecordData {
    /**
     * Returned by getDataType as this record's type code.
     */
    public static final byte DATA_TYPE = 14;

    /**
     * Starts as null and has no empty-string guard, so getImageName and getBytes("imageName", …)
     * can pass null on; text decoded by setData is trimmed before it is stored.
     */
    private String imageName;  //图片名称
    private long shootAt;      //拍摄时间
    private float latitude;    //图片纬度
    private float longitude;   //图片经度



    public FlightRecordImageInfoModel(){
        // Latitude and longitude start at -1000, while shootAt starts at zero.
        latitude = -1000;
        longitude = -1000;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public long getShootAt() {
        return shootAt;
    }

    public void setShootAt(long shootAt) {
        this.shootAt = shootAt;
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

    /**
     * Only imageName receives max_len; shootAt uses the long overload and the coordinates use the
     * float overload, and an unknown name returns max_len zero bytes.
     */
    public byte[] getBytes(String fieldName,int max_len){
        switch (fieldName){
            case "imageName":{
                return FlightRecordTransformTools.transformData(getImageName(),max_len);
            }
            case "shootAt":{
                return FlightRecordTransformTools.transformData(getShootAt());
            }
            case "latitude":{
                return FlightRecordTransformTools.transformData(getLatitude());
            }
            case "longitude":{
                return FlightRecordTransformTools.transformData(getLongitude());
            }
        }
        return new byte[max_len];
    }

    /**
     * Same two-step decode as the header model. Unknown names leave every field untouched. Numeric
     * fields read from the start of a little-endian copy and throw BufferUnderflowException if
     * data is too short; shootAt, for example, needs eight bytes.
     */
    public void setData(String fieldName,byte[] data){
        int field = -1;

        ByteBuffer buffer = ByteBuffer.allocate(data.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(data);
        ((Buffer) buffer).position(0);

        switch (fieldName){
            case "imageName":{
                field = 0;
                break;
            }
            case "shootAt":{
                field = 1;
                break;
            }
            case "latitude":{
                field = 2;
                break;
            }
            case "longitude":{
                field = 3;
                break;
            }

        }

        switch (field){
            case 0 : {
                setImageName(getString(data));
                break;
            }
            case 1 : {
                setShootAt(buffer.getLong());
                break;
            }
            case 2 : {
                setLatitude(buffer.getFloat());
                break;
            }
            case 3 : {
                setLongitude(buffer.getFloat());
                break;
            }
        }

    }


    private String getString(byte[] data){
        String mStr = "";
        try {
            // trim also strips NUL padding, since NUL is below U+0020.
            mStr = new String(data,"UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mStr;
    }

    @Override
    public byte[] toBytes(int version) {
        return FlightRecordImageInfoManager.getInstance().toBytes(version,this);
    }

    @Override
    public String toString(int version) {
        return null;
    }

    @Override
    public int getSize(int version) {
        // The size depends on the version and comes from the manager, not from the fields held
        // here.
        return FlightRecordImageInfoManager.getInstance().getDataSize(version);
    }

    @Override
    public byte getDataType() {
        return DATA_TYPE;
    }

    @Override
    public int getFlightSpan() {
        // No span is stored on this model, so the value is fixed at zero.
        return 0;
    }

    @Override
    public void clear() {

    }
}
