/*
 * Keeps one static FirebaseAnalytics instance, which init creates and switches on for collection.
 * sendSelectEvent logs a select-content event that carries the module id, tag and trigger type.
 */
package com.ixteto.modelb.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtils {
    private static FirebaseAnalytics firebaseAnalytics;

    public static void init(Context context) {
        // Calling init again replaces the stored instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    /**
     * 打点统计用户点击事件记录
     *
     * @param moduleUUID 模块打点id
     * @param moduleTag  用户点击模块
     * @param type       触发类型
     */
    public static void sendSelectEvent(String moduleUUID, String moduleTag, String type) {
        // Until init has run the field is null, so events are dropped without any error.
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();//点击用户id，模块
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, moduleUUID);//模块的uuid
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, moduleTag);//模块的tag
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);//触发此事件的类型，点击、长按，双击
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }

    /**
     * 打点统计必传属性
     */
    public static class AnalyticItem {
        public static final String MODULETYPE_ID = "moduletype_id";//用户点击id类型
    }
}
