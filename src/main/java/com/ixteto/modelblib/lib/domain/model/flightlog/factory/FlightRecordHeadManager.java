/*
 * Converts a flight record head between a FlightRecordHeadModel and a little-endian byte array,
 * using the head layout of a given version. The head maps are fetched from
 * FlightRecordDataVersionControl once, at construction. getHeadModel expands the requested version
 * into an ordered key list, per-key byte lengths and a fixed total size, and caches them until a
 * different version is requested. toBytes and parserHeadModel both call it first and then walk
 * keyStrList in order. In both, firmwareInfo is sized by the model's firmwareSize instead of the
 * table.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.factory;

import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordHeadModel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 飞行记录的头部记录信息，按版本的字段格式与字节数组互相转换。
 */

public class FlightRecordHeadManager {
    private static volatile FlightRecordHeadManager instance;

    /**
     * Together with version, these fields describe only the most recently loaded layout and are
     * shared by toBytes and parserHeadModel.
     */
    private HashMap<String, Integer> flightRecordHeadDataLengthMap = new HashMap<>();
    private ArrayList<String> keyStrList = new ArrayList<>();
    /**
     * Starts at 0, a version no layout uses, so the first call for version 1 loads the layout; a
     * first call for version 0 would skip loading and leave the layout empty.
     */
    private int version = 0;
    /**
     * Sum of the table lengths, excluding the variable firmwareInfo bytes: 157 for version 1.
     */
    private int dataSize = 0;

    private HashMap<Integer, JSONObject> headMap;


    private FlightRecordHeadManager() {
        getHeadString();
    }

    public static FlightRecordHeadManager getInstance() {
        if (instance == null) {
            synchronized (FlightRecordHeadManager.class) {
                if (instance == null) {
                    instance = new FlightRecordHeadManager();
                }
            }
        }
        return instance;
    }

    private void getHeadString() {
        headMap = FlightRecordDataVersionControl.getInstance().getHeadMap();
    }

    /**
     * Rebuilds the cached layout only when the version differs from the cached one, so repeated
     * calls for the same version reuse it.
     */
    private void getHeadModel(int version) {
        if (this.version != version) {
            this.version = version;
            flightRecordHeadDataLengthMap.clear();
            keyStrList.clear();
            dataSize = 0;
            try {
                JSONObject jsonObject = headMap.get(version);
                JSONArray keyArray = jsonObject.getJSONArray("key");
                JSONObject dictJson = jsonObject.getJSONObject("dict");
                int size = keyArray.length();

                for (int i = 0; i < size; i++) {
                    String keyStr = keyArray.getString(i);
                    int dataLength = dictJson.getInt(keyStr);
                    flightRecordHeadDataLengthMap.put(keyStr, dataLength);
                    keyStrList.add(keyStr);

                    dataSize = dataSize + dataLength;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public byte[] toBytes(int version, FlightRecordHeadModel model) {
        getHeadModel(version);
        int firmwareSize = model.getFirmwareSize();
        // Size is the fixed part plus the firmware bytes, e.g. 157 + 20 = 177 for version 1 with
        // firmwareSize 20. Each getBytes call must supply exactly its length so later fields keep
        // their offsets.
        ByteBuffer byteBuffer = ByteBuffer.allocate(dataSize + firmwareSize).order(ByteOrder.LITTLE_ENDIAN);

        for (String key : keyStrList) {
            int length = flightRecordHeadDataLengthMap.get(key);
            if (key.equalsIgnoreCase("firmwareInfo"))
                length = firmwareSize;
            byteBuffer.put(model.getBytes(key, length));
        }
        ((Buffer) byteBuffer).position(0);
        byte[] valuesBytes = new byte[dataSize + firmwareSize];
        byteBuffer.get(valuesBytes);
        return valuesBytes;
    }

    public FlightRecordHeadModel parserHeadModel(int version, byte[] valuesBytes) {
        getHeadModel(version);

        // Fields are read in keyStrList order. A too-short input makes get throw
        // BufferUnderflowException, and bytes beyond the last field are ignored.
        ByteBuffer byteBuffer = ByteBuffer.allocate(valuesBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(valuesBytes);
        ((Buffer) byteBuffer).position(0);

        FlightRecordHeadModel flightRecordHeadModel = new FlightRecordHeadModel();
        for (String key : keyStrList) {
            int length = flightRecordHeadDataLengthMap.get(key);
            // firmwareInfo 的长度取自之前已解析的 firmwareSize 字段
            if (key.equalsIgnoreCase("firmwareInfo"))
                length = flightRecordHeadModel.getFirmwareSize();

            byte[] valueBytes = new byte[length];
            byteBuffer.get(valueBytes);

            flightRecordHeadModel.setData(key, valueBytes);
        }
        return flightRecordHeadModel;
    }


}
