/*
 * Serialises a FlightRecordInSideBaseModel to a fixed-layout byte array and rebuilds one from such
 * bytes, with the layout for each version described by JSON in the map taken from
 * FlightRecordDataVersionControl at construction. getInSideBaseModel caches one version's ordered
 * keys, per-key lengths and total size, reloading only when a call asks for another version.
 * Packing and parsing iterate keyStrList identically, so bytes written for a version parse back
 * field by field with that version.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.factory;

import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideBaseModel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightRecordInSideBaseManager {

    private static volatile FlightRecordInSideBaseManager instance;

    private HashMap<String, Integer> flightRecordInSideBaseDataLengthMap = new HashMap<>();

    private HashMap<Integer, JSONObject> inSideBaseMap;

    /**
     * Order of fields in the byte array, copied from the JSON "key" array.
     */
    private ArrayList<String> keyStrList = new ArrayList<>();

    /**
     * Version currently cached; the initial 0 means version 0 never triggers a load and yields an
     * empty layout.
     */
    private int version = 0;

    private int dataSize = 0;

    private FlightRecordInSideBaseManager(){
        getInSideFullString();
    }

    public static FlightRecordInSideBaseManager getInstance() {
        if (instance == null) {
            synchronized (FlightRecordInSideBaseManager.class) {
                if (instance == null) {
                    instance = new FlightRecordInSideBaseManager();
                }
            }
        }
        return instance;
    }

    private void getInSideFullString() {
        inSideBaseMap = FlightRecordDataVersionControl.getInstance().getInSideBaseMap();
    }

    /**
     * Example: key [a,b] with dict {a:4,b:2} puts a at bytes 0 to 3 and b at 4 to 5, dataSize 6. A
     * JSONException is printed and swallowed, keeping the partial layout for that version.
     */
    private void getInSideBaseModel(int version){
        if (this.version != version){
            this.version = version;
            flightRecordInSideBaseDataLengthMap.clear();
            keyStrList.clear();
            dataSize = 0;
            try {
                JSONObject jsonObject = inSideBaseMap.get(version);
                if (jsonObject == null) {
                    this.version = 0;
                }

                JSONArray keyArray = jsonObject.getJSONArray("key");
                JSONObject dictJson = jsonObject.getJSONObject("dict");
                int size = keyArray.length();
                for (int i = 0; i < size; i++) {
                    String keyStr = keyArray.getString(i);
                    int dataLength = dictJson.getInt(keyStr);

                    flightRecordInSideBaseDataLengthMap.put(keyStr, dataLength);
                    keyStrList.add(keyStr);

                    dataSize += dataLength;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public byte[] toBytes(int version,FlightRecordInSideBaseModel model){
        getInSideBaseModel(version);
        ByteBuffer byteBuffer = ByteBuffer.allocate(dataSize).order(ByteOrder.LITTLE_ENDIAN);
        for (String key : keyStrList) {
            int length = flightRecordInSideBaseDataLengthMap.get(key);
            // Each returned array must be exactly length bytes long, or the buffer overflows or
            // later fields move.
            byteBuffer.put(model.getBytes(key,length));
        }
        ((Buffer) byteBuffer).position(0);
        byte[] valuesBytes = new byte[dataSize];
        byteBuffer.get(valuesBytes);

        return valuesBytes;
    }

    public FlightRecordInSideBaseModel parserInSideBaseModel(int version, byte[] valuesBytes){
        getInSideBaseModel(version);
        // The byte order has no effect here because only whole byte arrays are copied; too few
        // input bytes throw BufferUnderflowException.
        ByteBuffer byteBuffer = ByteBuffer.allocate(valuesBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(valuesBytes);
        ((Buffer) byteBuffer).position(0);
        FlightRecordInSideBaseModel flightRecordInSideBaseModel = new FlightRecordInSideBaseModel();
        for (String key : keyStrList) {
            int length = flightRecordInSideBaseDataLengthMap.get(key);
            byte[] valueBytes = new byte[length];
            byteBuffer.get(valueBytes);
            flightRecordInSideBaseModel.setData(key,valueBytes);
        }
        return flightRecordInSideBaseModel;
    }

    public int getDataSize(int version) {
        getInSideBaseModel(version);
        return dataSize;
    }
}
