/*
 * Writes a FlightRecordOutSideFullModel out as bytes and reads it back, using field layouts per
 * version from the JSON map obtained from FlightRecordDataVersionControl when the only instance is
 * built. getOutSideFullModel caches the layout of the last version asked for, rebuilding the key
 * list, the lengths and dataSize only when a different version arrives. toBytes appends each
 * field's bytes in keyStrList order and parserOutSideFullModel cuts them out in that order, so one
 * version always maps a field to one offset.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.factory;

import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideFullModel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightRecordOutSideFullManager {

    private static volatile FlightRecordOutSideFullManager instance;

    private HashMap<String, Integer> flightRecordOutSideFullDataLengthMap = new HashMap<>();

    private HashMap<Integer, JSONObject> outSideFullMap;

    /**
     * Fields in JSON "key" array order; position in this list decides the byte offset.
     */
    private ArrayList<String> keyStrList = new ArrayList<>();

    /**
     * Version of the cached layout; the starting value 0 makes version 0 look already loaded and
     * empty.
     */
    private int version = 0;

    private int dataSize = 0;

    private FlightRecordOutSideFullManager(){
        getOutSideFullString();
    }

    public static FlightRecordOutSideFullManager getInstance() {
        if (instance == null) {
            synchronized (FlightRecordOutSideFullManager.class) {
                if (instance == null) {
                    instance = new FlightRecordOutSideFullManager();
                }
            }
        }
        return instance;
    }

    private void  getOutSideFullString() {
        outSideFullMap = FlightRecordDataVersionControl.getInstance().getOutSideFullMap();
    }

    /**
     * Example: key [a,b] with dict {a:4,b:2} gives lengths 4 and 2, offsets 0 and 4, dataSize 6. A
     * JSONException is only printed, and the partly built layout stays cached under this version.
     */
    private void getOutSideFullModel(int version) {
        if (this.version != version){
            this.version = version;
            flightRecordOutSideFullDataLengthMap.clear();
            keyStrList.clear();
            dataSize = 0;
            try {
                JSONObject jsonObject = outSideFullMap.get(version);
                if (jsonObject == null) {
                    this.version = 0;
                }
                JSONArray keyArray = jsonObject.getJSONArray("key");
                JSONObject dictJson = jsonObject.getJSONObject("dict");
                int size = keyArray.length();

                for (int i = 0; i < size; i++) {
                    String keyStr = keyArray.getString(i);
                    int dataLength = dictJson.getInt(keyStr);

                    flightRecordOutSideFullDataLengthMap.put(keyStr, dataLength);
                    keyStrList.add(keyStr);

                    dataSize += dataLength;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public byte[] toBytes(int version,FlightRecordOutSideFullModel model){
        getOutSideFullModel(version);

        ByteBuffer byteBuffer = ByteBuffer.allocate(dataSize).order(ByteOrder.LITTLE_ENDIAN);
        for (String key : keyStrList) {
            int length = flightRecordOutSideFullDataLengthMap.get(key);
            // getBytes must supply exactly length bytes; too many throw BufferOverflowException,
            // too few displace the fields after it.
            byteBuffer.put(model.getBytes(key,length));
        }
        ((Buffer) byteBuffer).position(0);
        byte[] valuesBytes = new byte[dataSize];
        byteBuffer.get(valuesBytes);

        return valuesBytes;
    }

    public FlightRecordOutSideFullModel parserOutSideFullModel(int version, byte[] valuesBytes){
        getOutSideFullModel(version);

        // The byte order changes nothing, since only byte arrays are moved; input shorter than
        // dataSize throws BufferUnderflowException.
        ByteBuffer byteBuffer = ByteBuffer.allocate(valuesBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(valuesBytes);
        ((Buffer) byteBuffer).position(0);
        FlightRecordOutSideFullModel flightRecordOutSideFullModel = new FlightRecordOutSideFullModel();

        for (String key : keyStrList) {
            int length = flightRecordOutSideFullDataLengthMap.get(key);
            byte[] valueBytes = new byte[length];
            byteBuffer.get(valueBytes);
            flightRecordOutSideFullModel.setData(key,valueBytes);
        }
        return flightRecordOutSideFullModel;
    }

    public int getDataSize(int version) {
        getOutSideFullModel(version);
        return dataSize;
    }
}
