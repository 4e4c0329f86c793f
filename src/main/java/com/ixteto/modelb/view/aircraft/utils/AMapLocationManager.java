/*
 * Wraps the AMap location client so callers get position fixes through the small LocationListener
 * interface. The constructor builds the client with a high-accuracy option that can be set to a
 * single fix. startLocation reapplies that option and starts the client, stopLocation halts
 * updates, and destroyLocation releases the client. The SDK callback field forwards each
 * AMapLocation to whichever listener was set last, and fixes are dropped while none is set.
 */
package com.ixteto.modelb.view.aircraft.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapLocationManager {
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;
    private Context mContext;
    private LocationListener mLocationListener;

    public AMapLocationManager(Context context, boolean isOnceLocation) {
        this.mContext = context;
        initLocation(isOnceLocation);
    }

    /**
     * Creates a new client on each call and binds it to the stored option and the forwarding
     * callback. A listener set later still gets fixes, because the callback reads
     * mLocationListener when each fix arrives.
     */
    public void initLocation(boolean isOnceLocation) {
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位参数
        mLocationOption = getDefaultOption(isOnceLocation);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(mAMapLocationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(boolean isOnceLocation) {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        // Single-fix mode is added only on request; otherwise the client keeps reporting at the
        // 2000 ms interval set above.
        if (isOnceLocation) {
            mOption.setOnceLocation(true);//可选，设置是否单次定位。默认是false
            mOption.setOnceLocationLatest(true);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        }
        // This is a static setter, so the protocol applies to the AMap option class as a whole,
        // not just to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }

    public void startLocation() {
        // Reapplies the stored option before starting, so the mode chosen at construction holds on
        // every start.
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        // 停止定位
        mLocationClient.stopLocation();
    }


    /**
     * 销毁定位
     */
    public void destroyLocation() {
        // The null check lets destroy run twice. Afterwards, startLocation and stopLocation need
        // initLocation first, because they use the client without a check.
        if (null != mLocationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClient = null;
        }
    }

    /**
     * 声明定位回调监听器
     */
    private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (mLocationListener != null) {
                mLocationListener.onLocationChanged(amapLocation);
            }
        }
    };

    public interface LocationListener {
        void onLocationChanged(AMapLocation location);
    }

    public void setLocationListener(LocationListener locationListener) {
        this.mLocationListener = locationListener;
    }
}
