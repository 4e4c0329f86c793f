/*
 * Encodes a FlightRecordOutSideBaseModel as a byte array and decodes it again, driven by a
 * per-version JSON layout held in the map that FlightRecordDataVersionControl hands over when the
 * singleton is constructed. Every public method calls getOutSideBaseModel first; it reparses the
 * JSON into keyStrList, the length map and dataSize only when the version differs from the cached
 * one. Because encoding and decoding both follow keyStrList, each field keeps the same offset and
 * length in both directions for one version.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.factory;

import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideBaseModel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightRecordOutSideBaseManager {

    private static volatile FlightRecordOutSideBaseManager instance;

    private HashMap<String, Integer> flightRecordOutSideBaseDataLengthMap = new HashMap<>();

    private HashMap<Integer, JSONObject> outSideBaseMap;

    /**
     * Field names in the order given by the JSON "key" array, which sets their offsets.
     */
    private ArrayList<String> keyStrList = new ArrayList<>();

    /**
     * Cached version; its initial 0 means a call with version 0 skips loading and gets zero
     * fields.
     */
    private int version = 0;

    private int dataSize = 0;


    private FlightRecordOutSideBaseManager(){
        getOutSideBaseString();
    }

    public static FlightRecordOutSideBaseManager getInstance() {
        if (instance == null) {
            synchronized (FlightRecordOutSideBaseManager.class) {
                if (instance == null) {
                    instance = new FlightRecordOutSideBaseManager();
                }
            }
        }
        return instance;
    }

    private void  getOutSideBaseString(){
        outSideBaseMap = FlightRecordDataVersionControl.getInstance().getOutSideBaseMap();
    }

    /**
     * Example: key [a,b] with dict {a:4,b:2} gives a at offset 0, b at offset 4, dataSize 6. A
     * JSONException is printed only; the keys read so far remain and the version stays marked as
     * loaded.
     */
    private void getOutSideBaseModel(int version) {
        if (this.version != version){
            this.version = version;
            flightRecordOutSideBaseDataLengthMap.clear();
            keyStrList.clear();
            dataSize = 0;
            try {
                JSONObject jsonObject = outSideBaseMap.get(version);
                if (jsonObject == null) {
                    this.version = 0;
                }
                JSONArray keyArray = jsonObject.getJSONArray("key");
                JSONObject dictJson = jsonObject.getJSONObject("dict");
                int size = keyArray.length();

                for (int i = 0; i < size; i++) {
                    String keyStr = keyArray.getString(i);
                    int dataLength = dictJson.getInt(keyStr);

                    flightRecordOutSideBaseDataLengthMap.put(keyStr, dataLength);
                    keyStrList.add(keyStr);

                    dataSize += dataLength;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public byte[] toBytes(int version, FlightRecordOutSideBaseModel model){
        getOutSideBaseModel(version);
        ByteBuffer byteBuffer = ByteBuffer.allocate(dataSize).order(ByteOrder.LITTLE_ENDIAN);
        for (String key : keyStrList) {
            int length = flightRecordOutSideBaseDataLengthMap.get(key);
            // The array from getBytes must be exactly length long; extra bytes throw
            // BufferOverflowException, missing ones shift later fields.
            byteBuffer.put(model.getBytes(key,length));
        }
        ((Buffer) byteBuffer).position(0);
        byte[] valuesBytes = new byte[dataSize];
        byteBuffer.get(valuesBytes);

        return valuesBytes;
    }

    public FlightRecordOutSideBaseModel parserOutSideBaseModel(int version, byte[] valuesBytes){
        getOutSideBaseModel(version);
        // Reading past the end of a short input throws BufferUnderflowException, while extra
        // trailing input is ignored.
        ByteBuffer byteBuffer = ByteBuffer.allocate(valuesBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(valuesBytes);
        ((Buffer) byteBuffer).position(0);
        FlightRecordOutSideBaseModel flightRecordOutSideBaseModel = new FlightRecordOutSideBaseModel();
        for (String key : keyStrList) {
            int length = flightRecordOutSideBaseDataLengthMap.get(key);
            byte[] valueBytes = new byte[length];
            byteBuffer.get(valueBytes);
            flightRecordOutSideBaseModel.setData(key,valueBytes);
        }
        return flightRecordOutSideBaseModel;
    }

    public int getDataSize(int version) {
        getOutSideBaseModel(version);
        return dataSize;
    }
}
