package com.ixteto.modelblib.util;

import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;

/**
 * 位置相关工具函数
 *
 */

public class LocationUtils {

    /**
     * 校验纬度值是否是有效的
     * @param lat 待校验的纬度
     * @return true：有效 false：无效
     */
    public static boolean isValidLatitude(double lat) {
        // Bounds are exclusive, so exactly 90 or -90 is rejected. NaN fails both comparisons and
        // is rejected too.
        return lat > -90 && lat < 90;
    }

    /**
     * 校验经度值是否是有效的
     * @param lng 待校验的经度
     * @return true：有效 false：无效
     */
    public static boolean isValidLongitude(double lng) {
        // Also exclusive, so 180 and -180 count as invalid.
        return lng > -180 && lng < 180;
    }

    /**
     * 该坐标是否是有效的
     * @param lat 纬度
     * @param lng 经度
     * @return true：有效 false：无效
     */
    public static boolean isValidLatlng(double lat, double lng) {
        return isValidLatitude(lat) && isValidLongitude(lng);
    }

    /**
     * 该坐标是否是有效的
     * @param pos 坐标
     * @return true：有效 false：无效
     */
    public static boolean isValidLatlng(IxtetoLatLng pos) {
        // pos must be non-null.
        return isValidLatitude(pos.getLatitude()) && isValidLongitude(pos.getLongitude());
    }
}
