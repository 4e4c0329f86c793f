/*
 * Turns a coordinate into a place name on a background pool, reports it through a callback, and
 * when a record bean or head model is given, also stores the name on them. The first getAddress
 * picks the coordinate, queues a task that calls the reverse geocoder for the requested map type,
 * picks one name from the result and passes it to setLocationValue before the callback. The second
 * getAddress is a shortcut for a bare coordinate. Callbacks run on a pool thread, not on the
 * caller's thread.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.manager;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.core.database.IxtetoDatabaseManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordHeadModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.enums.MapType;
import com.ixteto.modelblib.lib.domain.model.flightlog.interfaces.IIxtetoGeoSearchResultCallback;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightLogUtils;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.MapUtils;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FlightRecordLocationManager {
    private static String TAG = "FlightRecordLocationManager";
    private static volatile FlightRecordLocationManager instance = null;
    /**
     * Two threads, so up to two lookups can run at once and their callbacks may arrive in any
     * order.
     */
    private ExecutorService locationPool;

    private FlightRecordLocationManager() {
        locationPool = Executors.newFixedThreadPool(2);
    }

    /**
     * The volatile field and the second null check inside the lock make sure each thread gets one
     * fully built instance.
     */
    public static FlightRecordLocationManager getInstance() {
        if(instance == null) {
            synchronized (FlightRecordLocationManager.class) {
                if(instance == null) {
                    instance = new FlightRecordLocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取位置
     * @param flightRecordBean  日志数据
     * @param flightRecordHeadModel 日志数据头
     * @param mapType   获取离线信息类型
     * @param iIxtetoGeoSearchResultCallback 结果回调
     */
    public void getAddress(IxtetoLatLng mIxtetoLatLng, final FlightRecordBean flightRecordBean, final FlightRecordHeadModel flightRecordHeadModel, final MapType mapType, final IIxtetoGeoSearchResultCallback iIxtetoGeoSearchResultCallback) {
        // An explicit coordinate wins. Otherwise the take-off point from the head model is used,
        // but only when the bean is non-null, neither the bean nor the head has a location yet,
        // and the position is valid. With mIxtetoLatLng null, flightRecordHeadModel must be
        // non-null.
        IxtetoLatLng ixtetoLatLng = null;
        if(mIxtetoLatLng != null) {
            ixtetoLatLng = mIxtetoLatLng;
        } else {
            final double latitude = flightRecordHeadModel.getStartFlyLatitude();
            final double longitude = flightRecordHeadModel.getStartFlyLongitude();
            if(flightRecordBean != null && TextUtils.isEmpty(flightRecordBean.getLocation()) && TextUtils.isEmpty(flightRecordHeadModel.getLocationName()) && FlightLogUtils.isValidPosition(latitude, longitude)) {
                ixtetoLatLng = new IxtetoLatLng(latitude, longitude);
            }
        }

        // The anonymous Runnable can only capture an effectively final variable, hence this copy.
        final IxtetoLatLng ixtetoLatLng2 = ixtetoLatLng;
        // When no coordinate was chosen, nothing is queued and the callback is never called.
        if(ixtetoLatLng != null) {
            /**
             * 线程池添加获取位置信息任务.根据地图类型获取不同的离线地图信息
             */
            Runnable getLocationRunnable = new Runnable() {
                @Override
                public void run() {
                    // The geocoder calls need an Android context, taken from the app-wide config
                    // manager.
                    Context context = IxtetoConfigManager.instance().getAppContext();
                    try {
                        if (mapType == MapType.GMAP) {
                            // The 10 is passed unchanged to MapUtils.geoSearch; a null or empty
                            // list reports "" and stores nothing.
                            List<Address> addressList = MapUtils.geoSearch(context, ixtetoLatLng2.getLatitude(), ixtetoLatLng2.getLongitude(), 10);

                            if(addressList != null && addressList.size() > 0) {
                                String country = "";
                                String adminArea = "";
                                String subAdminArea = "";
                                String locality = "";
                                String subLocality = "";
                                // Every address is scanned and a later non-empty value overwrites
                                // an earlier one, so each level ends with the last value seen.
                                // Example: if the first address has locality "A" and the second
                                // has subLocality "B", locality is "A", subLocality is "B", and
                                // "B" is reported.
                                for (Address addressInfoLevel : addressList) {
                                    if(!TextUtils.isEmpty(addressInfoLevel.getCountryName())) {
                                        country = addressInfoLevel.getCountryName();
                                    }

                                    if(!TextUtils.isEmpty(addressInfoLevel.getAdminArea())) {
                                        adminArea = addressInfoLevel.getAdminArea();
                                    }

                                    if(!TextUtils.isEmpty(addressInfoLevel.getSubAdminArea())) {
                                        subAdminArea = addressInfoLevel.getSubAdminArea();
                                    }

                                    if(!TextUtils.isEmpty(addressInfoLevel.getLocality())) {
                                        locality = addressInfoLevel.getLocality();
                                    }

                                    if(!TextUtils.isEmpty(addressInfoLevel.getSubLocality())) {
                                        subLocality = addressInfoLevel.getSubLocality();
                                    }
                                }

                                // Reports the most specific level that has a value: subLocality,
                                // then locality, subAdminArea, adminArea, country. If every level
                                // is empty, an empty result is reported.
                                if(!TextUtils.isEmpty(subLocality)) {
                                    // setLocationValue runs before the callback, so the bean and
                                    // head model already hold the name when the callback sees it.
                                    setLocationValue(flightRecordBean, flightRecordHeadModel, subLocality);
                                    iIxtetoGeoSearchResultCallback.OnGeoSearchResult(subLocality);
                                } else if(!TextUtils.isEmpty(locality)){
                                    setLocationValue(flightRecordBean, flightRecordHeadModel, locality);
                                    iIxtetoGeoSearchResultCallback.OnGeoSearchResult(locality);
                                } else if(!TextUtils.isEmpty(subAdminArea)) {
                                    setLocationValue(flightRecordBean, flightRecordHeadModel, subAdminArea);
                                    iIxtetoGeoSearchResultCallback.OnGeoSearchResult(subAdminArea);
                                } else if(!TextUtils.isEmpty(adminArea)) {
                                    setLocationValue(flightRecordBean, flightRecordHeadModel, adminArea);
                                    iIxtetoGeoSearchResultCallback.OnGeoSearchResult(adminArea);
                                } else if(!TextUtils.isEmpty(country)) {
                                    setLocationValue(flightRecordBean, flightRecordHeadModel, country);
                                    iIxtetoGeoSearchResultCallback.OnGeoSearchResult(country);
                                } else {
                                    iIxtetoGeoSearchResultCallback.OnGeoSearchResult("");
                                }
                            } else {
                                iIxtetoGeoSearchResultCallback.OnGeoSearchResult("");
                            }
                        } else if (mapType == MapType.AMAP) {
                            // Uses a 50 radius argument for this provider. A null city or district
                            // is treated as empty. Map types other than GMAP and
                            // AMAP produce no callback.
                            RegeocodeAddress aMapResultBean = MapUtils.geoSearch(context, ixtetoLatLng2.getLatitude(), ixtetoLatLng2.getLongitude(), 50, null);
                            if(aMapResultBean == null) {
                                iIxtetoGeoSearchResultCallback.OnGeoSearchResult("");
                                return;
                            }
                            String city = aMapResultBean.getCity() != null ? aMapResultBean.getCity() : "";
                            String district = aMapResultBean.getDistrict() != null ? aMapResultBean.getDistrict() : "";
                            // Joins city and district with a space and trims the ends: city "C"
                            // with a null district gives "C"; both null give "", which is still
                            // stored through setLocationValue and reported.
                            String position = (city + " " + district).trim();
                            setLocationValue(flightRecordBean, flightRecordHeadModel, position);
                            iIxtetoGeoSearchResultCallback.OnGeoSearchResult(position);
                        }
                    } catch (IOException e) {
                        // A failed lookup of either provider stores nothing and reports "".
                        e.printStackTrace();
                        iIxtetoGeoSearchResultCallback.OnGeoSearchResult("");
                    } catch (AMapException e) {
                        e.printStackTrace();
                        iIxtetoGeoSearchResultCallback.OnGeoSearchResult("");
                    }
                }
            };


            // Tasks are queued only on a live pool; a missing or shut-down pool is replaced with a
            // new two-thread pool.
            if(locationPool != null && !locationPool.isShutdown()) {
                locationPool.execute(getLocationRunnable);
            } else {
                locationPool = Executors.newFixedThreadPool(2);
            }
        }
    }

    /**
     * 获取位置
     * @param ixtetoLatLng   经纬度
     * @param mapType   获取离线信息类型
     * @param iIxtetoGeoSearchResultCallback 结果回调
     */
    public void getAddress(IxtetoLatLng ixtetoLatLng, MapType mapType, final IIxtetoGeoSearchResultCallback iIxtetoGeoSearchResultCallback) {
        // Passes no bean or head model, so ixtetoLatLng must be non-null, or the fallback
        // dereferences the null head model.
        getAddress(ixtetoLatLng, null, null, mapType, iIxtetoGeoSearchResultCallback);
    }

    /**
     * 更新数据
     * @param flightRecordBean  日志数据
     * @param flightRecordHeadModel 日志数据头
     * @param position  具体位置
     */
    private void setLocationValue(FlightRecordBean flightRecordBean, FlightRecordHeadModel flightRecordHeadModel, String position) {
        // Only the bean is written to the database; the head model is changed in memory only.
        // Either may be null, as in the coordinate-only getAddress.
        if(flightRecordBean != null) {
            flightRecordBean.setLocation(position);
            IxtetoDatabaseManager.instance().getFlightRecordTable().update(flightRecordBean);
        }

        if(flightRecordHeadModel != null) {
            flightRecordHeadModel.setLocationName(position);
        }
    }
}
