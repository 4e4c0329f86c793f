package com.ixteto.IxtetoNet2.aircraft.flycontroller.parser;

import com.ixteto.common.product.IxtetoProductType;

import org.json.JSONObject;

/**
 * The aircraft heartbeat (MsgType.AU_MAV_FMU_HEARTBEAT). Body JSON:
 * {"product": IxtetoProductType value, e.g. 4 for MODEL_C, "versionId": int, "alarmStatus1": int}.
 */
public class HeartBeatInfo {
    private IxtetoProductType product = IxtetoProductType.UNKNOWN;
    private int versionId;
    private int alarmStatus1;

    public static HeartBeatInfo parse(JSONObject json) {
        HeartBeatInfo info = new HeartBeatInfo();
        info.product = IxtetoProductType.find(json.optInt("product", IxtetoProductType.UNKNOWN.getValue()));
        info.versionId = json.optInt("versionId");
        info.alarmStatus1 = json.optInt("alarmStatus1");
        return info;
    }

    public IxtetoProductType getProduct() {
        return product;
    }

    /**
     * Flight controller protocol version; above 1 the aircraft knows the newer commands (boat
     * mode and the like).
     */
    public int getVersionId() {
        return versionId;
    }

    /**
     * Warning bits of the flight controller.
     */
    public int getAlarmStatus1() {
        return alarmStatus1;
    }

    @Override
    public String toString() {
        return "HeartBeatInfo{product=" + product + ", versionId=" + versionId + ", alarmStatus1=" + alarmStatus1 + "}";
    }
}
