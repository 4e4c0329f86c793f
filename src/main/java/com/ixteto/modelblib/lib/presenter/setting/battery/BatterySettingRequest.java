/*
 * Links the battery settings screen to BatterySettingReducer. Setters forward values unchanged,
 * and each fetch gives the reducer a callback that pushes a successful result into the first
 * BatterySettingUi in the shared set and drops failures. A serial-number fetch runs as a guarded
 * round that shares one callback. That callback shows a usable serial or retries every 5 seconds
 * while a battery UI is registered, and ends the round by clearing pending retries, the counter
 * and the busy flag.
 */
package com.ixteto.modelblib.lib.presenter.setting.battery;

import android.os.Handler;
import android.text.TextUtils;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.domain.model.setting.BatterySettingReducer;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.util.log.IxtetoLog;

import java.util.Set;

public class BatterySettingRequest implements AircraftSettingPresenter.AircraftSettingRequest {


    private final BatterySettingReducer batterySettingReducer;
    /**
     * Held by reference, not copied, so UIs the presenter adds or removes later are seen by every
     * findUi call.
     */
    private final Set<AircraftSettingPresenter.AircraftSettingUi> uis;
    /**
     * True from the start of a serial-number round until cancelFetchSerialNumber clears it; while
     * it is true, fetchSerialNumber does nothing.
     */
    private boolean isFetchingSerialNumber;
    private int startCount = 0;
    /**
     * Caps a round at 5 requests: the first plus up to 4 delayed retries.
     */
    private int maxRetryCount = 5;


    public BatterySettingRequest(Set<AircraftSettingPresenter.AircraftSettingUi> uis, BatterySettingReducer reducer){
        this.batterySettingReducer = reducer;
        this.uis = uis;
    }

    public void setBatteryDischargeDay(int newDay, int oldDay){
        batterySettingReducer.setBatteryDischargeDay(newDay, oldDay);
    }
    public void setLowBatteryThreshold(float value, int oldValue){
        batterySettingReducer.setLowBatteryThreshold(value, oldValue);
    }
    public void setCriticalLowBatteryThreshold(float value, int oldValue){
        batterySettingReducer.setCriticalBatteryThreshold(value, oldValue);
    }

    public void fetchBatteryDischargeTime(){
        batterySettingReducer.getDischargeTime(new CallbackWithOneParam<Integer>() {
            @Override
            public void onSuccess(final Integer integer) {
                BatterySettingRequest.this.showDischargeTime(integer);
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    public void fetchDischargeDay(){
        batterySettingReducer.fetchDischargeDay(new CallbackWithOneParam<Integer>() {
            @Override
            public void onSuccess(final Integer integer) {
                BatterySettingUi ui = findUi();
                if (ui != null){
                    ui.setDischargeDay(integer);
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    /**
     * The Integer from the callback is unboxed here, so it must not be null.
     */
    private void showDischargeTime(int integer) {
        BatterySettingUi ui = findUi();
        if (ui != null){
            ui.setDischargeTime(integer);
        }
    }

    /**
     * Returns the first BatterySettingUi in the set's iteration order, or null if there is none;
     * synchronized on this request.
     */
    private synchronized BatterySettingUi findUi(){
        for (AircraftSettingPresenter.AircraftSettingUi ui : uis){
            if (ui instanceof BatterySettingUi){
                return (BatterySettingUi) ui;
            }
        }
        return null;
    }


    public void getCriticalBatteryNotifyThreshold(){
        batterySettingReducer.getCriticalBatteryNotifyThreshold(new CallbackWithOneParam<Float>() {
            @Override
            public void onSuccess(final Float aFloat) {
                BatterySettingUi ui = findUi();
                if (ui != null) {
                    // The threshold arrives in percent and is shown as a whole percent; 25.5
                    // gives 25.
                    int percent = aFloat.intValue();
                    ui.setCriticalBatteryValue(percent);
                    IxtetoLog.e("Battery","Get critical Battery @ " + percent);
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }
    public void getLowBatteryNotifyThreshold(){
        batterySettingReducer.getLowBatteryNotifyThreshold(new CallbackWithOneParam<Float>() {
            @Override
            public void onSuccess(final Float aFloat) {
                BatterySettingUi ui = findUi();
                if (ui != null) {
                    // Truncates toward zero like the critical threshold, so 19.9 shows as 19.
                    int percent = aFloat.intValue();
                    ui.setLowBatteryValue(percent);
                    IxtetoLog.e("Battery","Get low Battery @ " + percent);
                }

            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    public void fetchFullChargeCapacity(){
        batterySettingReducer.fetchFullChargeCapacity(new CallbackWithOneParam<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                BatterySettingUi ui = findUi();
                if (ui != null){
                    ui.setFullChargeCapacity(integer);
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    /**
     * Starts a round only when none is running; a second call during a round neither resets the
     * counter nor sends another request.
     */
    public void fetchSerialNumber(){
        if (!isFetchingSerialNumber) {
            startCount = 0;
            isFetchingSerialNumber = true;
            batterySettingReducer.fetchSerialNumber(callback);
        }
    }


    public void fetchBatteryRange (){
        batterySettingReducer.fetchBatteryRange();

    }
    /**
     * Only resets the reducer's data; it does not cancel a pending serial-number retry or clear
     * the busy flag.
     */
    public void disconnectDevice(){
        batterySettingReducer.initData();
    }
    private CallbackWithOneParam<String> callback = new CallbackWithOneParam<String>() {
        // Built together with this request, so it binds to the constructing thread's Looper, where
        // the retries then run.
        private Handler handler = new Handler();
        @Override
        public void onSuccess(String sn) {
            BatterySettingUi ui = findUi();
            if (ui != null){
                if (!TextUtils.isEmpty(sn) && !sn.equalsIgnoreCase("V0.0.0.0")) {
                    ui.setSerialNumber(sn);
                    cancelFetchSerialNumber(0);
                } else {
                    retry();
                }
            } else {
                // With no battery UI there is nothing to show the serial in, so the round ends
                // without retrying.
                cancelFetchSerialNumber(11111);
            }
        }

        @Override
        public void onFailure(IxtetoError ixtetoError) {
            BatterySettingUi ui = findUi();
            if (ui != null){
                retry();
            } else {
                cancelFetchSerialNumber(22222);
            }
        }

        private void retry() {
            startCount++;

            // Trace: failures 1 to 4 raise the count to 1 through 4, and each schedules one more
            // request; the fifth failure raises it to 5 and ends the round.
            if (startCount < maxRetryCount) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again after the 5000 ms delay, since the UI may have been
                        // removed meanwhile.
                        BatterySettingUi ui = findUi();
                        if (ui != null) {
                            batterySettingReducer.fetchSerialNumber(callback);
                        } else {
                            cancelFetchSerialNumber(33333);
                        }
                    }
                }, 5000);
            } else {
                cancelFetchSerialNumber(44444);
            }
        }

        private void cancelFetchSerialNumber(int error) {
            // Clears every pending runnable on this handler, so a scheduled retry cannot fire
            // after the round ends.
            handler.removeCallbacksAndMessages(null);
            startCount = 0;
            isFetchingSerialNumber = false;
        }
    };
}
