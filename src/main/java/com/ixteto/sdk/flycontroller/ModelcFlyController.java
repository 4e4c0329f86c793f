package com.ixteto.sdk.flycontroller;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.flycontroller.BoatMode;
import com.ixteto.common.flycontroller.FmuParameterEvent;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerParameterRangeManager;
import com.ixteto.common.flycontroller.modelc.TripodParams;
import com.ixteto.sdk.flycontroller.rx.RxModelcFlyController;

/**
 * Adds ModelcVisual tracking control to the base fly controller. Setters here report completion
 * through CallbackWithNoParam, and getBoatMode delivers its value through CallbackWithOneParam.
 * isSupportBoatMode and getParameterRangeManager are the only calls here that answer
 * synchronously.
 */
public interface ModelcFlyController extends IxtetoFlyController, ModelcVisual {
    /**
     * Rx form of this controller, for callers that use the Rx interface instead of the callback
     * methods below.
     */
    RxModelcFlyController toRx();

    /**
     *  设置机头方向
     * @param planeHead
     * @param callbackWithNoParam
     */
    public void setAircraftHeadingDirection(int planeHead , CallbackWithNoParam callbackWithNoParam);
    /**
     * 注册飞行器参数变化监听器
     * @param flyControllerParamterLisener
     */
    public void setFlyControllerParameterChangedListener(CallbackWithTwoParams<FmuParameterEvent,Float> flyControllerParamterLisener);


    /**
     * 获取飞控参数范围管理器,用于判断或更改因失重姿态导致的的参数范围.
     * @return
     */
    public EvoFlyControllerParameterRangeManager getParameterRangeManager();

    /**
     * 设置Astro三脚架参数；一般分两种场景调用：1、失重的自适应调整；2、部件安装状态发生改变；
     * @param tripodParams
     */
    void setTripodParams(TripodParams tripodParams, CallbackWithNoParam callbackWithNoParam);

    /**
     * 设置监听器,监听飞行器相关的信息.
     * @param flyControllerInfoListener
     */
    public void setFlyControllerInfoListener(final CallbackWithOneParam<EvoFlyControllerInfo> flyControllerInfoListener);

    /**
     * 是否支持水上模式切换
     * @return
     */
    public boolean isSupportBoatMode();

    /**
     * 获取水上模式
     * @param callbackWithOneParam
     */
    public void getBoatMode(CallbackWithOneParam<BoatMode> callbackWithOneParam);

    /**
     * 设置水上模式
     * @param boatMode
     * @param callbackWithNoParam
     */
    public void setBoatMode(BoatMode boatMode, CallbackWithNoParam callbackWithNoParam);

    /**
     * Inform drone to arm.
     *
     * @param callbackWithNoParam client Callback
     */
    void droneArmed(CallbackWithNoParam callbackWithNoParam);

    /**
     * Inform drone to Disarm. When you see propellers stop rotating, your model Disarmed.
     *
     * @param callbackWithNoParam client Callback
     */
    void droneDisarmed(CallbackWithNoParam callbackWithNoParam);
}
