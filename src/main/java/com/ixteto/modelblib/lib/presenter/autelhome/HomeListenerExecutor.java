/*
 * Collects battery and GPS telemetry pushed through listener callbacks into a shared HomeState,
 * then forwards the latest values to the home UIs on a timer. Each onChange overload writes just
 * one field of the state, and XStar and Evo sources write the same fields. doBusiness, driven by
 * the base executor's schedule, reads the three values and hands them to each UI in the set that
 * implements HomeBatteryInfoChange. The state and UI set are shared with the presenter that builds
 * this executor, so values stored here are also visible to its reducer.
 */
package com.ixteto.modelblib.lib.presenter.autelhome;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.EvoDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.XStarDataExecutor;
import com.ixteto.modelblib.lib.presenter.state.HomeState;

import java.util.Set;

public class HomeListenerExecutor extends AbsListenerExecutor
        implements XStarDataExecutor.BatteryListener,EvoDataExecutor.BatteryListener,BaseDataExecutor.RemoteControllerInfoListener, XStarDataExecutor.FlyControllerInfoListener,EvoDataExecutor.FlyControllerInfoListener {
    private final HomeState mHomeState;
    private final Set<IxtetoHomePresenter.IxtetoHomeUi> mUIs;

    public HomeListenerExecutor(HomeState homeState, Set<IxtetoHomePresenter.IxtetoHomeUi> uis) {
        super(true);
        mHomeState = homeState;
        mUIs = uis;
        // Assigned after super(true), so this interval replaces any value the base constructor
        // set.
        SCHEDULE_TIMELAPSE = 2000;//2s推送数据
    }

    //飞行器电池数据推送
    @Override
    public void onChange(BatteryState state) {
        //推送的飞行器电池信息存储到mHomeState
        mHomeState.setDroneBatteryPercent(state.getRemainingPercent());
    }

    /**
     * Evo and XStar battery pushes write the same field, so whichever arrived last is what the
     * next tick shows.
     */
    @Override
    public void onChange(EvoBatteryInfo state) {
        //推送的飞行器电池信息存储到mHomeState
        mHomeState.setDroneBatteryPercent(state.getRemainingPercent());
    }
    //遥控器电池数据推送
    @Override
    public void onChange(RemoteControllerInfo info) {
        //推送的遥控器电池信息存储到mHomeState
        mHomeState.setRemoteControllerBatteryPercent(info.getBatteryCapacityPercentage());
    }
    //xStar飞控板数据推送
    @Override
    public void onChange(FlyControllerInfo flyControllerInfo) {
        //推送的飞行控制信息存储到mHomeState
        mHomeState.setGpsCount(flyControllerInfo.getGPSInfo().getGpsCount());
    }
    //Evo飞控板数据推送
    @Override
    public void onChange(EvoFlyControllerInfo state) {
        //推送的飞行控制信息存储到mHomeState
        mHomeState.setGpsCount(state.getGpsInfo().getSatellitesVisible());
    }
    //通知UI显示
    @Override
    protected void doBusiness() {
        // The values are read once before the loop, so every UI gets the same snapshot in a tick
        // even if a callback writes during the loop.
        int remoteControllerBatteryPercent = mHomeState.getRemoteControllerBatteryPercent();
        int droneBatteryPercent =  mHomeState.getDroneBatteryPercent();
        int gpsCount = mHomeState.getGpsCount();

        for (IxtetoHomePresenter.IxtetoHomeUi ui : mUIs) {
            // UIs that don't implement HomeBatteryInfoChange are skipped. IxtetoHomeStatusUI
            // extends it, so status UIs always receive both battery and GPS updates.
            if (ui instanceof IxtetoHomePresenter.HomeBatteryInfoChange)//判断接口继承关系
            {
                ((IxtetoHomePresenter.HomeBatteryInfoChange) ui).batteryInfoChanged(remoteControllerBatteryPercent, droneBatteryPercent);//执行接口方法
                ((IxtetoHomePresenter.HomeBatteryInfoChange) ui).gpsCountChanged(gpsCount);
            }
        }
    }

}
