/*
 * Holds the byte layout of flight records for each version and hands it out section by section.
 * The constructor parses the embedded JSON array once into a map from version number to its layout
 * object. The singleton accessor ensures that parse runs only on first use. Each layout has seven
 * sections (head, outbase, outfull, inbase, infull, image, video), and each section has an ordered
 * key list giving field order plus a dict giving each field's byte length. The per-section getters
 * regroup the same data as version-to-section maps, and getModelStr returns one version's sections
 * as JSON strings in a fixed order.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制飞行记录的版本，配置相应的解析方案。 各种版本均需要配置相应的版本号，jsonArray数据。
 * <p>
 * CURRENT_FLIGHT_RECORD_VERSION 为数据引用的版本号。
 * <p>
 * FLIGHT_RECORD_DATA_JSON_STRING 为 多个版本的数据存储格式。
 * <p>
 * <code>
 *   [ {
 *     //数据版本
 *     version:1,
 *
 *     //head部分的数据
 *     head:{
 *       //存储字段的名称
 *       key:[],
 *       //字段对应的存储的字节长度
 *       dict:{}
 *     },
 *
 *     //out外侧，base基础
 *     outbase:{
 *       //存储字段的名称
 *       key:[],
 *       //字段对应的存储的字节长度
 *       dict:{}
 *     },
 *
 *     //out外侧，full详细
 *     outfull:{
 *       //存储字段的名称
 *       key:[],
 *       //字段对应的存储的字节长度
 *       dict:{}
 *     },
 *
 *     //in内侧，base基础
 *     inbase:{
 *       //存储字段的名称
 *       key:[],
 *       //字段对应的存储的字节长度
 *       dict:{}
 *     },
 *
 *     //in内侧，full详细
 *     infull:{
 *       //存储字段的名称
 *       key:[],
 *       //字段对应的存储的字节长度
 *       dict:{}
 *     },
 *
 *     //image 图片记录数据
 *     image:{
 *       //存储字段的名称
 *       key:[],
 *       //字段对应的存储的字节长度
 *       dict:{}
 *     },
 *
 *     //video 飞行录像信息
 *     video:{
 *       //存储字段的名称
 *       key:[],
 *       //字段对应的存储的字节长度
 *       dict:{}
 *     },
 *
 *   } ]
 * </code>
 */

public class FlightRecordDataVersionControl {

    /**
     * Equals the version field of the single entry in FLIGHT_RECORD_DATA_JSON_STRING, so it
     * resolves to that layout in versionStringMap.
     */
    public static final int CURRENT_FLIGHT_RECORD_VERSION = 1;
    //存储各个版本的飞行数据结构关联
    public static final String FLIGHT_RECORD_DATA_JSON_STRING =
            "[{version:1,head:{key:[aircraftSn,batterySn,locationName,droneType,distance,flightTime,maxAltitude,videoTime,flightAt,timeZone,startFlyLatitude,startFlyLongitude,imageCount,videoCount,firmwareSize,firmwareInfo],dict:{aircraftSn:18,batterySn:32,locationName:64,droneType:1,distance:4,flightTime:4,maxAltitude:4,videoTime:4,flightAt:8,timeZone:4,startFlyLatitude:4,startFlyLongitude:4,imageCount:2,videoCount:2,firmwareSize:2,firmwareInfo:0}},outbase:{key:[flightSpan,droneLatitude,droneLongitude,altitude,xSpeed,ySpeed,zSpeed,gimbalPitch,gimbalRoll,gimbalYaw,dronePitch,droneRoll,droneYaw,mLeftHorizontal,mLeftVertical,mRightHorizontal,mRightVertical,rcModeState,offlineDuration,rcButtonState,phoneHeading,param1,param2],dict:{flightSpan:4,droneLatitude:4,droneLongitude:4,altitude:4,xSpeed:4,ySpeed:4,zSpeed:4,gimbalPitch:4,gimbalRoll:4,gimbalYaw:4,dronePitch:4,droneRoll:4,droneYaw:4,mLeftHorizontal:2,mLeftVertical:2,mRightHorizontal:2,mRightVertical:2,rcModeState:1,offlineDuration:4,rcButtonState:1,phoneHeading:8,param1:4,param2:4}},outfull:{key:[flightSpan,droneLatitude,droneLongitude,altitude,xSpeed,ySpeed,zSpeed,gimbalPitch,gimbalRoll,gimbalYaw,dronePitch,droneRoll,droneYaw,mLeftHorizontal,mLeftVertical,mRightHorizontal,mRightVertical,rcModeState,offlineDuration,rcButtonState,phoneHeading,flightMode,cameraMode,gpsSignalLevel,rcRSSI,mMode,homeLatitude,homeLongitude,distance,journey,droneWarning,droneExtWarning,gimbalWarning,timeLeft,backTime,satelliteCount,designedVolume,fullChargeVolume,currentElectricity,currentVoltage,currentCurrent,remainPowerPercent,batteryTemperature,batteryState,numberOfDischarge,cellCount,voltageOfCells,maxError,param1,param2,param3,param4,param5],dict:{flightSpan:4,droneLatitude:4,droneLongitude:4,altitude:4,xSpeed:4,ySpeed:4,zSpeed:4,gimbalPitch:4,gimbalRoll:4,gimbalYaw:4,dronePitch:4,droneRoll:4,droneYaw:4,mLeftHorizontal:2,mLeftVertical:2,mRightHorizontal:2,mRightVertical:2,rcModeState:1,offlineDuration:4,rcButtonState:1,phoneHeading:8,flightMode:1,cameraMode:1,gpsSignalLevel:1,rcRSSI:1,mMode:1,homeLatitude:4,homeLongitude:4,distance:4,journey:4,droneWarning:4,droneExtWarning:4,gimbalWarning:4,timeLeft:4,backTime:4,satelliteCount:1,designedVolume:4,fullChargeVolume:4,currentElectricity:4,currentVoltage:4,currentCurrent:4,remainPowerPercent:1,batteryTemperature:4,batteryState:1,numberOfDischarge:4,cellCount:1,voltageOfCells:32,maxError:4,param1:4,param2:4,param3:4,param4:4,param5:4}},inbase:{key:[flightSpan,altitude,xSpeed,ySpeed,zSpeed,gimbalPitch,gimbalRoll,gimbalYaw,dronePitch,droneRoll,droneYaw,mLeftHorizontal,mLeftVertical,mRightHorizontal,mRightVertical,rcModeState,offlineDuration,rcButtonState,phoneHeading,param1,param2],dict:{flightSpan:4,altitude:4,xSpeed:4,ySpeed:4,zSpeed:4,gimbalPitch:4,gimbalRoll:4,gimbalYaw:4,dronePitch:4,droneRoll:4,droneYaw:4,mLeftHorizontal:2,mLeftVertical:2,mRightHorizontal:2,mRightVertical:2,rcModeState:1,offlineDuration:4,rcButtonState:1,phoneHeading:8,param1:4,param2:4}},infull:{key:[flightSpan,altitude,xSpeed,ySpeed,zSpeed,gimbalPitch,gimbalRoll,gimbalYaw,dronePitch,droneRoll,droneYaw,mLeftHorizontal,mLeftVertical,mRightHorizontal,mRightVertical,rcModeState,offlineDuration,rcButtonState,phoneHeading,flightMode,cameraMode,rcRSSI,mMode,droneWarning,droneExtWarning,gimbalWarning,timeLeft,designedVolume,fullChargeVolume,currentElectricity,currentVoltage,currentCurrent,remainPowerPercent,batteryTemperature,batteryState,numberOfDischarge,cellCount,voltageOfCells,maxError,param1,param2,param3,param4,param5],dict:{flightSpan:4,altitude:4,xSpeed:4,ySpeed:4,zSpeed:4,gimbalPitch:4,gimbalRoll:4,gimbalYaw:4,dronePitch:4,droneRoll:4,droneYaw:4,mLeftHorizontal:2,mLeftVertical:2,mRightHorizontal:2,mRightVertical:2,rcModeState:1,offlineDuration:4,rcButtonState:1,phoneHeading:8,flightMode:1,cameraMode:1,rcRSSI:1,mMode:1,droneWarning:4,droneExtWarning:4,gimbalWarning:4,timeLeft:4,designedVolume:4,fullChargeVolume:4,currentElectricity:4,currentVoltage:4,currentCurrent:4,remainPowerPercent:1,batteryTemperature:4,batteryState:1,numberOfDischarge:4,cellCount:1,voltageOfCells:32,maxError:4,param1:4,param2:4,param3:4,param4:4,param5:4}},image:{key:[imageName,shootAt,latitude,longitude],dict:{imageName:64,shootAt:8,latitude:4,longitude:4}},video:{key:[videoName,recordAt,latitude,longitude,timeSpan],dict:{videoName:64,recordAt:8,latitude:4,longitude:4,timeSpan:4}}}]";

    // 上面的所有数据版本结构在此数据类中，以map的形式存储,key 为版本号，value 为 Json 对象
    private HashMap<Integer, JSONObject> versionStringMap;

    /**
     * Live key view of versionStringMap, which every section getter iterates as the set of known
     * versions; it is assigned only after the whole array has parsed.
     */
    private Set<Integer> keySet;

    // 单例
    private static volatile FlightRecordDataVersionControl instance;

    /**
     * Each array element must carry an integer version; an element whose version repeats an
     * earlier one replaces that earlier entry in the map.
     */
    private FlightRecordDataVersionControl() {
        try {
            // org.json's tokenizer accepts the unquoted keys and values in the string. For version
            // 1 the head lengths sum to 157 bytes, with firmwareInfo listed as 0 because its real
            // length comes from the firmwareSize field at runtime. Outbase sums to 82 bytes, and
            // inbase, which drops the two drone coordinates, sums to 74.
            JSONArray jsonArray = new JSONArray(FLIGHT_RECORD_DATA_JSON_STRING);
            versionStringMap = new HashMap<>();
            int size = jsonArray.length();

            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getInt throws JSONException if an element has no version, which ends the loop
                // before the keySet assignment below.
                int version = jsonObject.getInt("version");
                versionStringMap.put(version, jsonObject);
            }
            keySet = versionStringMap.keySet();
        } catch (JSONException e) {
            // Failures are only printed, so the constructor still completes and getInstance
            // returns an instance even when parsing failed.
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully
     * constructed instance. The second check inside the lock stops two threads that both saw null
     * from building two instances.
     */
    public static FlightRecordDataVersionControl getInstance() {
        if (null == instance) {
            synchronized (FlightRecordDataVersionControl.class) {
                if (null == instance) {
                    instance = new FlightRecordDataVersionControl();
                }
            }
        }
        return instance;
    }


    /**
     * Builds a new map from each known version to its head section (key list plus byte-length
     * dict); FlightRecordHeadManager fetches this once to derive its field order and sizes.
     */
    public HashMap<Integer, JSONObject> getHeadMap() {
        HashMap<Integer, JSONObject> headMap = new HashMap<>();
        for (int version : keySet) {
            try {
                // get cannot return null here because the loop walks the map's own keys. A version
                // lacking a head section throws inside getJSONObject, and that version is left out
                // of the result rather than failing the whole call.
                headMap.put(version, versionStringMap.get(version).getJSONObject("head"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return headMap;
    }

    /**
     * Same pattern as getHeadMap, applied to the outbase section; a version without that section
     * is omitted from the returned map.
     */
    public HashMap<Integer, JSONObject> getOutSideBaseMap() {
        HashMap<Integer, JSONObject> obMap = new HashMap<>();
        for (int version : keySet) {
            try {
                obMap.put(version, versionStringMap.get(version).getJSONObject("outbase"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obMap;
    }

    /**
     * Same pattern for outfull, which shares outbase's leading fields through phoneHeading and
     * then adds flight, battery and warning fields before param1 to param5.
     */
    public HashMap<Integer, JSONObject> getOutSideFullMap() {
        HashMap<Integer, JSONObject> ofMap = new HashMap<>();
        for (int version : keySet) {
            try {
                ofMap.put(version, versionStringMap.get(version).getJSONObject("outfull"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ofMap;
    }


    /**
     * Same pattern for inbase.
     */
    public HashMap<Integer, JSONObject> getInSideBaseMap() {
        HashMap<Integer, JSONObject> ibMap = new HashMap<>();
        for (int version : keySet) {
            try {
                ibMap.put(version, versionStringMap.get(version).getJSONObject("inbase"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ibMap;
    }

    /**
     * Same pattern for infull; unlike outfull it has no drone or home coordinates and no distance,
     * journey, backTime, satelliteCount or gpsSignalLevel fields.
     */
    public HashMap<Integer, JSONObject> getInSideFull() {
        HashMap<Integer, JSONObject> isMap = new HashMap<>();
        for (int version : keySet) {
            try {
                isMap.put(version, versionStringMap.get(version).getJSONObject("infull"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isMap;
    }

    /**
     * Same pattern for image records, whose version 1 layout is 80 bytes: a 64-byte name, an
     * 8-byte shootAt and two 4-byte coordinates.
     */
    public HashMap<Integer, JSONObject> getImageInfoMap() {
        HashMap<Integer, JSONObject> headMap = new HashMap<>();
        for (int version : keySet) {
            try {
                headMap.put(version, versionStringMap.get(version).getJSONObject("image"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return headMap;
    }

    /**
     * Same pattern for video records; version 1 adds a 4-byte timeSpan to the image-style fields,
     * for 84 bytes.
     */
    public HashMap<Integer, JSONObject> getVideoInfoMap() {
        HashMap<Integer, JSONObject> headMap = new HashMap<>();
        for (int version : keySet) {
            try {
                headMap.put(version, versionStringMap.get(version).getJSONObject("video"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return headMap;
    }


    /**
     * 通过输入特定的版本号 得到该版本号所有数据类型的Json 字符串；
     * 数组对应的 0 - head头部数据、1 - 外侧基础数据、2 - 外侧详细数据、3 - 内侧基础数据、
     * 4 - 内侧详细数据、5 - 图片数据、6 - 视频数据。
     * @param version 输入的飞行记录数据版本。
     * @return 该版本号的飞行记录数据，json格式的String；版本不存在时为空列表。
     */
    public ArrayList<String> getModelStr(int version) {
        ArrayList<String> modelStrings = new ArrayList<>();
        JSONObject modelJson = versionStringMap.get(version);
        if (modelJson == null) return modelStrings;

        try {
            // All seven sections are fetched before any is added, so a missing section throws
            // before the list is touched and the caller gets an empty list, never a partial one.
            // The add order below fixes the indices 0 to 6. toString emits standard quoted JSON,
            // not the unquoted form of the source string.
            String headString = modelJson.getJSONObject("head").toString();
            String outBaseString = modelJson.getJSONObject("outbase").toString();
            String outFullString = modelJson.getJSONObject("outfull").toString();
            String inBaseString = modelJson.getJSONObject("inbase").toString();
            String inFullString = modelJson.getJSONObject("infull").toString();
            String imageString = modelJson.getJSONObject("image").toString();
            String videoString = modelJson.getJSONObject("video").toString();

            modelStrings.add(headString);
            modelStrings.add(outBaseString);
            modelStrings.add(outFullString);
            modelStrings.add(inBaseString);
            modelStrings.add(inFullString);
            modelStrings.add(imageString);
            modelStrings.add(videoString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return modelStrings;
    }

}
