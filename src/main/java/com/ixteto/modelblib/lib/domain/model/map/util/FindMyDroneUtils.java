package com.ixteto.modelblib.lib.domain.model.map.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixteto.modelblib.lib.domain.model.map.data.FindMyDroneBean;
import com.ixteto.modelblib.util.DistanceUtils;

import java.util.List;

/**
 * Helpers for the find-my-drone track: point distance and the JSON form the track is saved in.
 */
public class FindMyDroneUtils {

    /**
     * Distance in metres between two points in degrees.
     */
    public static float distanceBetweenPointsfloat(double lat1, double lng1, double lat2, double lng2) {
        return DistanceUtils.distanceBetweenPointsAsFloat(lat1, lng1, lat2, lng2);
    }

    /**
     * NaN values (the course offset of a point taken without horizontal speed) are kept as NaN.
     */
    public static String listToJson(List<FindMyDroneBean> list) {
        return new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(list);
    }

    /**
     * The saved track, or null when nothing (or nothing readable) is saved.
     */
    public static List<FindMyDroneBean> jsonToList(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<FindMyDroneBean>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
