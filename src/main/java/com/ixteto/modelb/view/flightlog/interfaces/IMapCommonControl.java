package com.ixteto.modelb.view.flightlog.interfaces;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;

/**
 * map tools
 * 地图通用方法
 * @param <T>
 */
public interface IMapCommonControl<T> {
    /**
     * 地图初始化
     *
     * @param savedInstanceState
     */
    void initMap(Bundle savedInstanceState, int mapControlId, float zoom);

    /**
     * This overload adds an iszoom flag. T is the type returned by drawFootmarkMark and getMarker.
     */
    void initMap(Bundle savedInstanceState, int mapControlId, float zoom, boolean iszoom);
    /**
     * 获取地图View
     *
     * @return
     */
    View getMapView();

    /**
     * These lifecycle hooks receive the host's own onStart, onResume, onPause, onStop and
     * onDestroy calls.
     */
    void onStart();

    void onDestroy();

    void onResume();

    void onPause();

    void onStop();

    void clear();

    /**
     * 画标记Mark
     *
     * @param ixtetoLatLng Ixteto Latlng
     * @param bitmap      bitmap
     */
    void drawMark(IxtetoLatLng ixtetoLatLng, Bitmap bitmap);

    /**
     * 画标记Mark
     *
     * @param ixtetoLatLng Ixteto Latlng
     * @param bitmap      bitmap
     */
    void drawMark(IxtetoLatLng ixtetoLatLng, ImageView bitmap);

    /**
     * 画标记Footmark
     *
     * @param ixtetoLatLng Ixteto Latlng
     * @param bitmap      bitmap
     * @return
     */
    T drawFootmarkMark(IxtetoLatLng ixtetoLatLng, Bitmap bitmap);

    /**
     * 获取通用上的Mark
     *
     * @return
     */
    T getMarker();

    /**
     * 移动到坐标
     *
     * @param ixtetoLatLng Ixteto Latlng
     */
    void moveCamera(IxtetoLatLng ixtetoLatLng);

    /**
     * 移动摄像头，改变缩放级别
     *
     * @param zoom
     */
    void moveCameraChangeMapSize(float zoom);

    /**
     * 设置地图的类型
     *
     * @param type
     */
    void setMapType(int type);


    /**
     * 获取地图的类型值
     *
     * @return
     */
    int getMapType();

    /**
     * 无人机经纬图设
     * @param ixtetoLatLng
     */
    void setDroneLocation(IxtetoLatLng ixtetoLatLng);

    /**
     *无人机位置
     * @return
     */
    IxtetoLatLng getDroneLocation();
    /**
     * 无人机旋转
     *
     * @param heading 无人机机头朝向
     */
    void rotateDrone(float heading);
    /*遥控器经纬*/
	IxtetoLatLng getHomeLocation();
	/*遥控器位置*/
    void setHomeLocation(final IxtetoLatLng ixtetoLatLng);
	/*移除返航点*/
    void removeHomePoint();



}
