/*
 * Converts a FlightRecordVideoInfoModel into a flat byte record and back again, with each
 * version's field list and byte widths read from the JSON map that FlightRecordDataVersionControl
 * provides when the single instance is made. getVideoInfoModel holds the layout of the last
 * version used and reparses the JSON only on a version change. toBytes and parserVideoInfoModel
 * both iterate keyStrList, so fields are written and read at the same offsets for a given version.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.factory;

import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordVideoInfoModel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightRecordVideoInfoManager {
    private static volatile FlightRecordVideoInfoManager instance;

    private HashMap<String, Integer> flightRecordVideoInfoDataLengthMap = new HashMap<>();

    private HashMap<Integer, JSONObject> videoInfoMap;

    /**
     * Order of fields from the JSON "key" array; it fixes where each field lies in the bytes.
     */
    private ArrayList<String> keyStrList = new ArrayList<>();

    /**
     * Cached version; since it starts at 0, a call with version 0 loads no fields and dataSize
     * stays 0.
     */
    private int version = 0;

    private int dataSize = 0;

    private FlightRecordVideoInfoManager(){
        getVideoInfoString();
    }

    public static FlightRecordVideoInfoManager getInstance() {
        if (instance == null) {
            synchronized (FlightRecordVideoInfoManager.class) {
                if (instance == null) {
                    instance = new FlightRecordVideoInfoManager();
                }
            }
        }
        return instance;
    }

    private void getVideoInfoString() {
        videoInfoMap = FlightRecordDataVersionControl.getInstance().getVideoInfoMap();
    }

    /**
     * Example: key [a,b] with dict {a:4,b:2} places a at bytes 0 to 3, b at 4 to 5, dataSize 6. A
     * JSONException is printed and dropped, leaving the fields read so far cached under this
     * version.
     */
    private void getVideoInfoModel(int version) {
        if (this.version != version){
            this.version = version;
            flightRecordVideoInfoDataLengthMap.clear();
            keyStrList.clear();
            dataSize = 0;
            try {
                JSONObject jsonObject = videoInfoMap.get(version);
                if (jsonObject == null) {
                    this.version = 0;
                }
                JSONArray keyArray = jsonObject.getJSONArray("key");
                JSONObject dictJson = jsonObject.getJSONObject("dict");
                int size = keyArray.length();

                for (int i = 0; i < size; i++) {
                    String keyStr = keyArray.getString(i);
                    int dataLength = dictJson.getInt(keyStr);

                    flightRecordVideoInfoDataLengthMap.put(keyStr, dataLength);
                    keyStrList.add(keyStr);

                    dataSize += dataLength;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public byte[] toBytes(int version,FlightRecordVideoInfoModel model){
        getVideoInfoModel(version);
        ByteBuffer byteBuffer = ByteBuffer.allocate(dataSize).order(ByteOrder.LITTLE_ENDIAN);
        for (String key : keyStrList) {
            int length = flightRecordVideoInfoDataLengthMap.get(key);
            // Each getBytes result must be exactly length bytes, or the buffer overflows or the
            // following fields shift.
            byteBuffer.put(model.getBytes(key,length));
        }
        ((Buffer) byteBuffer).position(0);
        byte[] valuesBytes = new byte[dataSize];
        byteBuffer.get(valuesBytes);

        return valuesBytes;
    }

    public FlightRecordVideoInfoModel parserVideoInfoModel(int version, byte[] valuesBytes){
        getVideoInfoModel(version);

        // A short input throws BufferUnderflowException during the reads below; bytes after the
        // last field are ignored.
        ByteBuffer byteBuffer = ByteBuffer.allocate(valuesBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(valuesBytes);
        ((Buffer) byteBuffer).position(0);
        FlightRecordVideoInfoModel flightRecordVideoInfoModel = new FlightRecordVideoInfoModel();

        for (String key : keyStrList) {
            int length = flightRecordVideoInfoDataLengthMap.get(key);
            byte[] valueBytes = new byte[length];
            byteBuffer.get(valueBytes);
            flightRecordVideoInfoModel.setData(key,valueBytes);
        }
        return flightRecordVideoInfoModel;
    }

    public int getDataSize(int version) {
        getVideoInfoModel(version);
        return dataSize;
    }
}
