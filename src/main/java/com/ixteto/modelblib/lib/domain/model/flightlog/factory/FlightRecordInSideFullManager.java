/*
 * Turns a FlightRecordInSideFullModel into a byte array and back, where each version's field
 * names, order and byte lengths come from a JSON entry in the map that
 * FlightRecordDataVersionControl returns when the single instance is created. getInSideFullModel
 * keeps one version's layout cached and rebuilds keyStrList, the length map and dataSize only on a
 * version change. toBytes concatenates field bytes in list order, and parserInSideFullModel slices
 * them off in that same order.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.factory;

import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideFullModel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightRecordInSideFullManager {

    private static volatile FlightRecordInSideFullManager instance;

    private HashMap<String, Integer> flightRecordInSideFullDataLengthMap = new HashMap<>();

    private HashMap<Integer, JSONObject> inSideFullMap;

    /**
     * JSON "key" order, which determines where each field sits in the byte array.
     */
    private ArrayList<String> keyStrList = new ArrayList<>();

    /**
     * Last loaded version; starting at 0 makes version 0 behave as already loaded with no fields.
     */
    private int version = 0;

    private int dataSize = 0;


    private FlightRecordInSideFullManager(){
        getInSideFullString();
    }

    public static FlightRecordInSideFullManager getInstance() {
        if (instance == null) {
            synchronized (FlightRecordInSideFullManager.class) {
                if (instance == null) {
                    instance = new FlightRecordInSideFullManager();
                }
            }
        }
        return instance;
    }

    private void getInSideFullString() {
        inSideFullMap = FlightRecordDataVersionControl.getInstance().getInSideFull();
    }

    /**
     * Example: key [a,b] and dict {a:4,b:2} yield lengths 4 and 2 and dataSize 6. On JSONException
     * the stack trace is printed, fields read before the failure stay, and the version is still
     * recorded as loaded.
     */
    private void getInSideFullModel(int version){
        if (this.version != version){
            this.version = version;
            flightRecordInSideFullDataLengthMap.clear();
            keyStrList.clear();
            dataSize = 0;
            try {
                JSONObject jsonObject = inSideFullMap.get(version);
                if (jsonObject == null) {
                    this.version = 0;
                }

                JSONArray keyArray = jsonObject.getJSONArray("key");
                JSONObject dictJson = jsonObject.getJSONObject("dict");
                int size = keyArray.length();
                for (int i = 0; i < size; i++) {
                    String keyStr = keyArray.getString(i);
                    int dataLength = dictJson.getInt(keyStr);

                    flightRecordInSideFullDataLengthMap.put(keyStr, dataLength);
                    keyStrList.add(keyStr);

                    dataSize += dataLength;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public byte[] toBytes(int version, FlightRecordInSideFullModel model){
        getInSideFullModel(version);

        ByteBuffer byteBuffer = ByteBuffer.allocate(dataSize).order(ByteOrder.LITTLE_ENDIAN);
        for (String key : keyStrList) {
            int length = flightRecordInSideFullDataLengthMap.get(key);
            // getBytes has to return exactly length bytes: a longer array throws
            // BufferOverflowException, a shorter one misaligns the fields after it.
            byteBuffer.put(model.getBytes(key,length));
        }
        ((Buffer) byteBuffer).position(0);
        byte[] valuesBytes = new byte[dataSize];
        byteBuffer.get(valuesBytes);

        return valuesBytes;
    }

    public FlightRecordInSideFullModel parserInSideFullModel(int version, byte[] valuesBytes){
        getInSideFullModel(version);
        // Fewer than dataSize input bytes throw BufferUnderflowException; any surplus at the end
        // is left unread.
        ByteBuffer byteBuffer = ByteBuffer.allocate(valuesBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(valuesBytes);
        ((Buffer) byteBuffer).position(0);
        FlightRecordInSideFullModel flightRecordInSideFullModel = new FlightRecordInSideFullModel();
        for (String key : keyStrList) {
            int length = flightRecordInSideFullDataLengthMap.get(key);
            byte[] valueBytes = new byte[length];
            byteBuffer.get(valueBytes);
            flightRecordInSideFullModel.setData(key,valueBytes);
        }
        return flightRecordInSideFullModel;
    }

    public int getDataSize(int version) {
        getInSideFullModel(version);
        return dataSize;
    }
}
