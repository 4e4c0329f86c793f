/*
 * Packs a FlightRecordImageInfoModel into a flat byte array and parses it back, using a
 * per-version field layout from the JSON map that FlightRecordDataVersionControl supplies when the
 * single instance is built. Each public call first runs getImageInfoModel, which rebuilds the
 * ordered key list, the length map and dataSize only when the requested version differs from the
 * cached one. toBytes and parserImageInfoModel then walk keyStrList in the same order, so for one
 * version both agree on every field's offset.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.factory;

import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordImageInfoModel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightRecordImageInfoManager {

    private static volatile FlightRecordImageInfoManager instance;

    private HashMap<String, Integer> flightRecordImageInfoDataLengthMap = new HashMap<>();

    private HashMap<Integer, JSONObject> imageIfoMap;

    /**
     * Field names in JSON array order; this order fixes each field's offset in the packed bytes.
     */
    private ArrayList<String> keyStrList = new ArrayList<>();

    /**
     * Version of the cached layout; because it starts at 0, a first call with version 0 loads
     * nothing and sees dataSize 0.
     */
    private int version = 0;

    private int dataSize = 0;

    private FlightRecordImageInfoManager(){
        getOutSideFullString();
    }

    public static FlightRecordImageInfoManager getInstance() {
        if (instance == null) {
            synchronized (FlightRecordImageInfoManager.class) {
                if (instance == null) {
                    instance = new FlightRecordImageInfoManager();
                }
            }
        }
        return instance;
    }

    private void  getOutSideFullString(){
        imageIfoMap = FlightRecordDataVersionControl.getInstance().getImageInfoMap();
    }

    /**
     * Example: key [a,b] with dict {a:4,b:2} gives offsets 0 and 4 and dataSize 6. A JSONException
     * is only printed, leaving the fields read so far, and the already stored version keeps that
     * layout from being reloaded.
     */
    private void getImageInfoModel(int version) {
        if (this.version != version){
            this.version = version;
            flightRecordImageInfoDataLengthMap.clear();
            keyStrList.clear();
            dataSize = 0;
            try {
                JSONObject jsonObject = imageIfoMap.get(version);
                if (jsonObject == null) {
                    this.version = 0;
                }
                JSONArray keyArray = jsonObject.getJSONArray("key");
                JSONObject dictJson = jsonObject.getJSONObject("dict");
                int size = keyArray.length();

                for (int i = 0; i < size; i++) {
                    String keyStr = keyArray.getString(i);
                    int dataLength = dictJson.getInt(keyStr);

                    flightRecordImageInfoDataLengthMap.put(keyStr, dataLength);
                    keyStrList.add(keyStr);

                    dataSize += dataLength;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public byte[] toBytes(int version,FlightRecordImageInfoModel model){
        getImageInfoModel(version);

        ByteBuffer byteBuffer = ByteBuffer.allocate(dataSize).order(ByteOrder.LITTLE_ENDIAN);
        for (String key : keyStrList) {
            int length = flightRecordImageInfoDataLengthMap.get(key);
            // getBytes must return exactly length bytes; more throws BufferOverflowException,
            // fewer shifts every later field.
            byteBuffer.put(model.getBytes(key,length));
        }
        ((Buffer) byteBuffer).position(0);
        byte[] valuesBytes = new byte[dataSize];
        byteBuffer.get(valuesBytes);

        return valuesBytes;
    }

    public FlightRecordImageInfoModel parserImageInfoModel(int version, byte[] valuesBytes){
        getImageInfoModel(version);

        // Input shorter than dataSize throws BufferUnderflowException; bytes past the last field
        // are ignored.
        ByteBuffer byteBuffer = ByteBuffer.allocate(valuesBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(valuesBytes);
        ((Buffer) byteBuffer).position(0);
        FlightRecordImageInfoModel flightRecordImageInfoModel = new FlightRecordImageInfoModel();

        for (String key : keyStrList) {
            int length = flightRecordImageInfoDataLengthMap.get(key);
            byte[] valueBytes = new byte[length];
            byteBuffer.get(valueBytes);
            flightRecordImageInfoModel.setData(key,valueBytes);
        }
        return flightRecordImageInfoModel;
    }

    public int getDataSize(int version) {
        getImageInfoModel(version);
        return dataSize;
    }
}
