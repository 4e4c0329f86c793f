/*
 * Bridges the general settings screen to the connected aircraft and its remote controller. init
 * picks the fly controller and remote controller from the product, and the DSP for EVO only.
 * Unless PresenterManager's justRecall flag is set, it then pushes the stored parameter unit and
 * the phone's language to the remote controller, with up to three attempts each. Home point
 * requests go to the fly controller; their SDK callbacks are posted to the main-looper handler and
 * reported to every registered GeneralSettingUi in the shared UI set. Firmware versions are read
 * from the EVO DSP through IOUiRunnable, and the remaining queries read ApplicationState directly.
 * init must run first, because the home point, DSP fetch and remote controller calls do nothing
 * while their controller fields are null.
 */
package com.ixteto.modelblib.lib.domain.model.setting;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.dsp.evo.DeviceVersionInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerLanguage;
import com.ixteto.common.remotecontroller.RemoteControllerParameterUnit;
import com.ixteto.internal.dsp.evo.RxEvoDspImpl;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.map.data.PhoneGPS;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.lib.presenter.setting.general.FirmwareVersionStateManager;
import com.ixteto.modelblib.lib.presenter.setting.general.GeneralSettingUi;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk.flycontroller.IxtetoFlyController;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;

import io.reactivex.Observable;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GeneralSettingReducer implements RecyclableReducer<BaseProduct> {
    /**
     * 接受Ui变化对象
     */
    private final Set<AircraftSettingPresenter.AircraftSettingUi> mSettingUis;
    /**
     * 设置Home点接口
     */
    private IxtetoFlyController mFlyController;
    /**
     * 固件版本接口
     */
    private RxEvoDspImpl mEvoDsp;
    /**
     * 飞机类型
     */
    private BaseProduct baseProduct;
    /**
     * 应用状态
     */
    private final ApplicationState applicationState;
    private final FirmwareVersionStateManager stateManager;
    private IxtetoRemoteController mIxtetoRemoteController;
    /**
     * Bound to the main looper so that results from SDK callbacks are handed to the UIs on the
     * main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public GeneralSettingReducer(ApplicationState applicationState, Set<AircraftSettingPresenter.AircraftSettingUi> settingUis) {
        this.applicationState = applicationState;
        mSettingUis = settingUis;
        stateManager = new FirmwareVersionStateManager();
    }

    @Override
    public void init(BaseProduct baseProduct) {
        this.baseProduct = baseProduct;
        // Each case casts to the aircraft class for that type; only EVO gets a DSP, so firmware
        // fetching stays off for every other product.
        switch (baseProduct.getType()) {
            case X_STAR: {
                mFlyController = ((XStarAircraft) baseProduct).getFlyController();
                mIxtetoRemoteController = baseProduct.getRemoteController();
                break;
            }
            case PREMIUM: {
                mFlyController = ((XStarPremiumAircraft) baseProduct).getFlyController();
                break;
            }
            case EVO: {
                mFlyController = ((EvoAircraft) baseProduct).getFlyController();
                mEvoDsp = (RxEvoDspImpl) ((EvoAircraft) baseProduct).getDsp().toRx();
                break;
            }
            default:
                break;
        }
        // Taken for every product type, including those the switch does not list.
        mIxtetoRemoteController = baseProduct.getRemoteController();
        //第一次进入配置长度单位
        if (PresenterManager.instance().justRecall) {
            PresenterManager.instance().justRecall = false;
        } else {
            // Stored code 2 maps to IMPERIAL and 1 to METRIC; anything else, including the default
            // 0 when nothing is stored, maps to METRIC_KM_H.
            int mSpParamUnitEn = SharedPreferencesStore.getInt("setting_config", "sp_setting_param_unit_en", 0);
            RemoteControllerParameterUnit parameterUnit;
            if (mSpParamUnitEn == 2) {
                parameterUnit = RemoteControllerParameterUnit.IMPERIAL;
            } else if (mSpParamUnitEn == 1) {
                parameterUnit = RemoteControllerParameterUnit.METRIC;
            } else {
                parameterUnit = RemoteControllerParameterUnit.METRIC_KM_H;
            }
            setRCParameterUnit(parameterUnit);
            // 3 is the number of attempts, not a language code; the language itself comes from the
            // phone locale.
            setLanguage(3);
        }
    }

    public void setRCParameterUnit(RemoteControllerParameterUnit parameterUnit) {
        // Allows three attempts in total: a failure at retry 3 calls again with 2, then with 1,
        // and the call with 0 stops without sending.
        setRCParameterUnitRetry(parameterUnit, 3);
    }

    private void setRCParameterUnitRetry(final RemoteControllerParameterUnit parameterUnit, final int retry) {
        // Also stops without sending when init found no remote controller; a success needs no
        // further action.
        if (retry > 0 && null != mIxtetoRemoteController) {
            mIxtetoRemoteController.setParameterUnit(parameterUnit, new CallbackWithNoParam() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {
                    setRCParameterUnitRetry(parameterUnit, retry - 1);
                }
            });
        }
    }

    private void setLanguage(final int retry) {
        if (retry > 0 && null != mIxtetoRemoteController) {
            // Read again on each attempt, so a locale change between retries is picked up. Only
            // "zh" selects CHINESE; every other language, for example "fr", falls back to ENGLISH.
            String language = Locale.getDefault().getLanguage();
            RemoteControllerLanguage languageWrapper = TextUtils.equals(language, "zh") ? RemoteControllerLanguage.CHINESE : RemoteControllerLanguage.ENGLISH;
            mIxtetoRemoteController.setLanguage(languageWrapper, new CallbackWithNoParam() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(IxtetoError error) {
                    setLanguage(retry - 1);
                }
            });
        }
    }

    public boolean isShowSetHomePointDialog() {
        // Defaults to showing the dialog. Only the first GeneralSettingUi found decides, and the
        // result is false only while the mission module is ORBIT or WAYPOINT; with no
        // GeneralSettingUi registered it stays true.
        boolean isShow = true;
        for (BaseUiController.Ui Ui : mSettingUis) {
            if (Ui instanceof GeneralSettingUi) {//当通用设置界面显示的时候，弹出提示框
                if (applicationState.getModuleType() == ModuleType.ORBIT || applicationState.getModuleType() == ModuleType.WAYPOINT) {//轨迹飞行和航点飞行的时候不需要弹出
                    isShow = false;
                } else {
                    isShow = true;
                }
                break;
            }
        }
        return isShow;
    }

    public void setAircraftLocationAsHomePoint() {
        // When init found no fly controller, nothing is sent and no UI is told.
        if (mFlyController != null) {
            mFlyController.setAircraftLocationAsHomePoint(new CallbackWithNoParam() {
                @Override
                public void onSuccess() {
                    // Posted to the main-looper handler so that each GeneralSettingUi is updated
                    // on the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (BaseUiController.Ui Ui : mSettingUis) {
                                if (Ui instanceof GeneralSettingUi) {
                                    ((GeneralSettingUi) Ui).showSetHomePointSuccess();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure(final IxtetoError ixtetoError) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (BaseUiController.Ui Ui : mSettingUis) {
                                if (Ui instanceof GeneralSettingUi) {
                                    ((GeneralSettingUi) Ui).showSetHomePointFail(ixtetoError);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    public void setMeLocationAsHomePoint() {
        if (mFlyController != null) {
            // Three cases, checked in order. With no phone fix, the no-GPS prompt is shown. With
            // an accuracy value above 20, the not-accurate prompt is shown; exactly 20 still
            // passes. Otherwise the phone's latitude and longitude are sent as the home point.
            if (PhoneGPS.getLocation() == null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BaseUiController.Ui Ui : mSettingUis) {
                            if (Ui instanceof GeneralSettingUi) {
                                ((GeneralSettingUi) Ui).showSetHomePointNoPhoneGps();//没有手机GPS信息
                            }
                        }
                    }
                });
            } else if (PhoneGPS.getLocation() != null && PhoneGPS.getLocation().getAccuracy() > 20) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BaseUiController.Ui Ui : mSettingUis) {
                            if (Ui instanceof GeneralSettingUi) {
                                ((GeneralSettingUi) Ui).showSetHomePointPhoneGPSNotAccurate();//精度超过20，弹框
                            }
                        }
                    }
                });
            } else {
                // Result handling mirrors setAircraftLocationAsHomePoint: success or the SDK error
                // is posted to the main thread and given to every GeneralSettingUi.
                mFlyController.setLocationAsHomePoint(PhoneGPS.getLocation().getLatitude(), PhoneGPS.getLocation().getLongitude(), new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (BaseUiController.Ui Ui : mSettingUis) {
                                    if (Ui instanceof GeneralSettingUi) {
                                        ((GeneralSettingUi) Ui).showSetHomePointSuccess();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final IxtetoError ixtetoError) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (BaseUiController.Ui Ui : mSettingUis) {
                                    if (Ui instanceof GeneralSettingUi) {
                                        ((GeneralSettingUi) Ui).showSetHomePointFail(ixtetoError);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    public void updateFirmwareVersionInfo() {
        // Only EVO has a DSP to query; any other product type, connected or not, is reported to
        // the UIs as a disconnected device.
        if (applicationState.getProductType() == IxtetoProductType.EVO) {
            fetchFirmwareVersionInfo();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BaseUiController.Ui Ui : mSettingUis) {
                        if (Ui instanceof GeneralSettingUi) {
                            ((GeneralSettingUi) Ui).showDeviceDisconnect();
                        }
                    }
                }
            });
        }
    }

    private void fetchFirmwareVersionInfo() {
        // mEvoDsp is set only by init for an EVO product; without it, no request is made and no UI
        // is told.
        if (mEvoDsp != null) {
            IOUiRunnable<List<DeviceVersionInfo>> runnable = new IOUiRunnable<List<DeviceVersionInfo>>() {
                @Override
                protected Observable<List<DeviceVersionInfo>> generateObservable() {
                    return mEvoDsp.getDeviceVersionInfo();
                }

                @Override
                public void onNext(List<DeviceVersionInfo> deviceVersionInfos) {
                    // Unlike the SDK callbacks above, these results are not posted through
                    // mHandler; the thread they run on is decided by IOUiRunnable.
                    for (BaseUiController.Ui Ui : mSettingUis) {
                        if (Ui instanceof GeneralSettingUi) {
                            ((GeneralSettingUi) Ui).showFirmwareVersionInfo(deviceVersionInfos);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Any error from the DSP request is reported as a generic fetch failure, and
                    // the Throwable itself is not passed on.
                    for (BaseUiController.Ui Ui : mSettingUis) {
                        if (Ui instanceof GeneralSettingUi) {
                            ((GeneralSettingUi) Ui).showFetchVersionFail();
                        }
                    }
                }
            };
            runnable.execute();

        }
    }

    @Override
    public void destroy() {
    }

    /**
     * 判断当前的飞行模式是否为智能飞行模式
     */
    public boolean isIntelligentFlyMode() {
        // True for the four mission modules ORBIT, WAYPOINT, DYNAMICTRACK and VIEWPOINT; any other
        // value gives false.
        return applicationState.getModuleType() == ModuleType.ORBIT || applicationState.getModuleType() == ModuleType.WAYPOINT || applicationState.getModuleType() == ModuleType.DYNAMICTRACK || applicationState.getModuleType() == ModuleType.VIEWPOINT;
    }

    /**
     * 是否航点飞行模式
     */
    public boolean isWaypointMode() {
        return applicationState.getModuleType() == ModuleType.WAYPOINT;
    }

    /**
     * 是否是轨迹模式
     */
    public boolean isOrbitMode() {
        return applicationState.getModuleType() == ModuleType.ORBIT;
    }

    /**
     * 是否已连接设备
     */
    public boolean isConnected() {
        // Any known product type counts as connected; only UNKNOWN means no device.
        return applicationState.getProductType() != IxtetoProductType.UNKNOWN;
    }

    /**
     * 获取当前飞行模式
     */
    public FlyMode getFlyMode() {
        return applicationState.getFlyMode();
    }

    /**
     * 获取当前飞行任务模块类型
     */
    public ModuleType getModuleType() {
        return applicationState.getModuleType();
    }
}
