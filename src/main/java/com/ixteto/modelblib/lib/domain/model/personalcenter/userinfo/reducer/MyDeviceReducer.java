/*
 * Drives the personal-center device screens: querying registered devices, renaming a device,
 * logging in, binding, rebinding, registering a product and reading the aircraft serial. Methods
 * that need a screen first find the matching UI in the shared set and do nothing when none of that
 * kind is registered. They then check the network and their inputs, call a community, firmware or
 * aircraft service, and post the UI updates from its callbacks to the main thread through
 * mHandler. Binding runs in the order bindDevice, checkBindStatus, queryProductBindSn, which
 * stores first the aircraft serial and then the bind status in applicationState.
 */
package com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixteto.IxtetoNet2.aircraft.firmware.FirmwareManager;
import com.ixteto.IxtetoNet2.aircraft.firmware.bean.FirmwareDeviceInfo;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.network.usb.proxy.IxtetoUSBHelper;
import com.ixteto.internal.sdk.firmware.AircraftComponentSerialNumberVersionInfo;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.util.NetworkUtils;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk10.IxtetoCommunity.IxtetoCommunityManager;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityInfo;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityRequest;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoRegProductInfo;
import com.ixteto.sdk10.IxtetoCommunity.enums.IxtetoErrorReson;
import com.ixteto.sdk10.IxtetoNet.IxtetoFirmWareInfo.controller.IxtetoFirmVersionRequestManager;
import com.ixteto.sdk10.IxtetoNet.IxtetoFirmWareInfo.interfaces.IIxtetoFirmVersionCallback;
import com.ixteto.sdk10.interfaces.IxtetoCompletionCallback;
import com.ixteto.sdk10.products.aircraft.IxtetoAircraftInfoManager;
import com.ixteto.sdk10.products.requestmanager.ProductAircraftRequestManager;
import com.ixteto.util.log.IxtetoLog;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyDeviceReducer implements RecyclableReducer<BaseProduct> {

    /**
     * Used only by sendRegProductRequest; the other calls log under literal tags.
     */
    private static final String TAG = "PersonalInfoReducer";

    /**
     * The set is held by reference. Each find method scans it again on every call, so UIs the
     * caller adds or removes later are seen by the next lookup.
     */
    protected final Set<PersonalCenterPresenter.PersonalCenterBaseUi> mUnmodifiableUis;

    protected Handler mHandler;

    /**
     * Read for the product type in bindDevice. Written with the product serial in bindDevice and
     * with the bind status in queryProductBindSn.
     */
    private ApplicationState applicationState;

    private PersonalCenterStateManager mStateManager;

    public MyDeviceReducer(Set<PersonalCenterPresenter.PersonalCenterBaseUi> uis, ApplicationState applicationState, PersonalCenterStateManager stateManager) {
        // Tied to the main looper, so posted Runnables run on the UI thread whichever thread a
        // service callback arrives on.
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mUnmodifiableUis = uis;
        this.applicationState = applicationState;
        this.mStateManager = stateManager;
    }

    /**
     * Empty, like destroy: this reducer keeps no per-product state to set up or release.
     */
    @Override
    public void init(BaseProduct baseProduct) {

    }

    @Override
    public void destroy() {

    }

    /**
     * Returns the first MyDeviceUi in the set's iteration order, or null if there is none. If
     * several are registered, which one wins depends on the Set's ordering.
     */
    private PersonalCenterPresenter.MyDeviceUi findMyDeviceUi() {
        PersonalCenterPresenter.MyDeviceUi currentUi = null;
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof PersonalCenterPresenter.MyDeviceUi) {
                currentUi = (PersonalCenterPresenter.MyDeviceUi) ui;
                break;
            }
        }
        return currentUi;
    }

    /**
     * The same first-match lookup, for ReBindDeviceUi.
     */
    private PersonalCenterPresenter.ReBindDeviceUi findReBindDeviceUi() {
        PersonalCenterPresenter.ReBindDeviceUi currentUi = null;
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof PersonalCenterPresenter.ReBindDeviceUi) {
                currentUi = (PersonalCenterPresenter.ReBindDeviceUi) ui;
                break;
            }
        }
        return currentUi;
    }

    /**
     * The same first-match lookup, for ActivateUi. getManualSn narrows the result further to
     * ManualActivateUi.
     */
    private PersonalCenterPresenter.ActivateUi findActivateUi() {
        PersonalCenterPresenter.ActivateUi currentUi = null;
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof PersonalCenterPresenter.ActivateUi) {
                currentUi = (PersonalCenterPresenter.ActivateUi) ui;
                break;
            }
        }
        return currentUi;
    }

    /**
     * 查询设备
     * @param account
     */
    public void getPersonalRegProducts(String account) {
        PersonalCenterPresenter.MyDeviceUi currentUi = findMyDeviceUi();
        if (currentUi != null) {
            // The offline notice is called directly rather than posted, so it runs on the caller's
            // thread and no query is sent.
            if (!NetworkUtils.isConnectNetwork()) {
                currentUi.notifyDisconnectNetWork();
                return;
            }

            // A final copy is needed so the anonymous listener and its Runnables can capture the
            // UI.
            final PersonalCenterPresenter.MyDeviceUi myDeviceUi = currentUi;
            // Start, failure and success are each forwarded to the matching notify method on the
            // main thread. On success, the count and list are passed through unchanged.
            IxtetoCommunityManager.instance().getPersonalRegProducts(account, new IxtetoCommunityRequest.IIxtetoQueryPersonalRegProductsListener() {
                @Override
                public void onStart() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            myDeviceUi.notifyQueryDeviceStart();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    IxtetoLog.d("PersonalCenter","getPersonalRegProducts onFailure");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            myDeviceUi.notifyQueryDeviceFailure();
                        }
                    });
                }

                @Override
                public void onSuccess(final int count, final List<IxtetoRegProductInfo> ixtetoRegProductInfoList) {
                    IxtetoLog.d("PersonalCenter","getPersonalRegProducts onSuccess");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            myDeviceUi.notifyQueryDeviceSuccess(count,ixtetoRegProductInfoList);
                        }
                    });
                }
            });
        }
    }

    /**
     * 修改设备名称
     * @param customName  设备名称
     * @param accountCode 账户CODE
     * @param productCode 设备CODE
     */
    public void modifyDeviceName(String customName,String accountCode,String productCode) {
        final PersonalCenterPresenter.MyDeviceUi currentUi = findMyDeviceUi();
        if (currentUi != null) {
            // The checks run in order: network, then the forbidden substrings --, <, *, > and ',
            // then emptiness. The first that fails shows one toast directly and nothing is sent.
            // For example, "My--Drone" is rejected as invalid.
            if (!NetworkUtils.isConnectNetwork()) {
                currentUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
            } else if (customName.contains("--") || customName.contains("<") || customName.contains("*") || customName.contains(">") || customName.contains("'")) {
                currentUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_edit_device_name_not_valid));
            } else if (TextUtils.isEmpty(customName)) {
                currentUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_device_name_empty_toast));
            } else {
                final PersonalCenterPresenter.MyDeviceUi myDeviceUi = currentUi;
                // The dialog is dismissed before the request is sent, so the progress bar and
                // result toasts appear after it has closed.
                currentUi.notifyDismissDialog();

                //修改设备名称
                IxtetoCommunityRequest.IIxtetoCommunityListener listener =
                        new IxtetoCommunityRequest.IIxtetoCommunityListener() {

                            @Override
                            public void onStart() {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        myDeviceUi.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_profile_modifying));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(IxtetoErrorReson errorReson) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        myDeviceUi.showOrDismissProgressBar(false, "");
                                        myDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_failed));
                                        // On failure and on success, the progress bar is hidden
                                        // and a toast shown before notifyModifyDeviceName gets
                                        // false or true.
                                        myDeviceUi.notifyModifyDeviceName(false);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess() {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        myDeviceUi.showOrDismissProgressBar(false, "");
                                        myDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_succeed));
                                        myDeviceUi.notifyModifyDeviceName(true);
                                    }
                                });
                            }
                        };
                // The service takes account code, product code and then name, which is a different
                // order from this method's parameters.
                IxtetoCommunityRequest.instance().updateCustomerDeviceName(accountCode, productCode, customName, listener);
            }
        }
    }

    /**
     * 发送 登录请求
     * @param email
     * @param password
     */
    public void sendLoginRequest(String email, String password) {
        final PersonalCenterPresenter.MyDeviceUi currentUi = findMyDeviceUi();
        if (currentUi != null) {
            if (!NetworkUtils.isConnectNetwork()) {
                // This offline toast is posted rather than shown directly, and the method returns
                // without contacting the service.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
                    }
                });
                return;
            }

            final PersonalCenterPresenter.MyDeviceUi myDeviceUi = currentUi;
            IxtetoCommunityManager.instance().doLogin(email, password, new IxtetoCommunityRequest.IIxtetoCommunityLoginListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(IxtetoErrorReson errorReson) {
                    // Every failure reason shows the same password-mismatch toast; errorReson is
                    // not inspected.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            myDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_password_mismatch));
                        }
                    });
                }

                @Override
                public void onSuccess(final IxtetoCommunityInfo ixtetoCommunityInfo) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The community info is handed to the UI exactly as received.
                            myDeviceUi.notifyLoginSuccess(ixtetoCommunityInfo);
                        }
                    });
                }
            });
        }
    }

    /**
     * 绑定设备
     */
    public void bindDevice() {
        PersonalCenterPresenter.MyDeviceUi currentUi = findMyDeviceUi();
        if (currentUi != null) {
            final PersonalCenterPresenter.MyDeviceUi myDeviceUi = currentUi;
            // Any product type other than UNKNOWN is treated as a connected aircraft, and the
            // serial of the "DEV_UAV" component is requested.
            if (applicationState.getProductType() != IxtetoProductType.UNKNOWN) {
                //飞机有链接
                FirmwareManager.instance().getComponentInfo("DEV_UAV", new CallbackWithOneParam<FirmwareDeviceInfo.VersionBean>() {
                    @Override
                    public void onSuccess(FirmwareDeviceInfo.VersionBean versionBean) {
                        IxtetoLog.d("PersonalCenter", "getComponentInfo onSuccess:" + versionBean.getSerialNumber());
                        // The serial is stored before checkBindStatus runs, so it is kept even
                        // when that check stops on the network or USB condition.
                        applicationState.setProductSn(versionBean.getSerialNumber());
                        // This runs on the firmware callback's thread; checkBindStatus posts its
                        // own UI work.
                        checkBindStatus(versionBean.getSerialNumber(),myDeviceUi);
                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {
                        // A failure is only logged: no toast is shown and no progress bar was
                        // started.
                        IxtetoLog.d("PersonalCenter", "getComponentInfo onFailure:" + ixtetoError.getDescription());
                    }
                });
            } else {
                //飞机连接为空
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        myDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.ixteto_setting_connect_to_aircraft));
                    }
                });
            }
        }
    }

    /**
     * 校验产品绑定状态
     * @param productSn
     * @param myDeviceUi
     */
    private void checkBindStatus(final String productSn,final PersonalCenterPresenter.MyDeviceUi myDeviceUi) {
        // Order matters: an empty serial is reported first, then a missing network. The bind query
        // is made only when USB is opened. Every toast here is posted through mHandler.
        if (TextUtils.isEmpty(productSn)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    myDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.activate_bind_sn_query_failed));
                }
            });
        } else if (!NetworkUtils.isConnectNetwork()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    myDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
                }
            });
        } else if (IxtetoUSBHelper.instance().isUsbOpened()) {
            //usb连接打开,去请求绑定
            queryProductBindSn(myDeviceUi,productSn);
        } else {
            //usb未打开
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    myDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.activate_bind_usb_aircraft_toast));
                }
            });
        }
    }

    /**
     * 查询绑定状态
     * @param myDeviceUi
     * @param productSn
     */
    private void queryProductBindSn(final PersonalCenterPresenter.MyDeviceUi myDeviceUi,final String productSn) {
        // This repeats the empty-serial and network checks. If either fails here, the method
        // returns silently with no toast and no progress bar.
        if (!TextUtils.isEmpty(productSn)) {
            if (NetworkUtils.isConnectNetwork()) {
                // The progress bar is shown before the query is sent, and both callbacks hide it
                // again.
                mHandler.post(new Runnable() {//开始查询,显示进度条
                    @Override
                    public void run() {
                        myDeviceUi.showOrDismissProgressBar(true,"");
                    }
                });
                IxtetoCommunityManager.instance().queryProductBindStatusByProductSn(productSn, new IxtetoCommunityRequest.IIxtetoCommunityQuerySNStatusListener() {
                    @Override
                    public void onFailure(IxtetoErrorReson errorReson) {
                        // errorReson is only logged. Every failure shows the same network-failure
                        // toast.
                        IxtetoLog.d("PersonaCenter", "queryProductBindSn onFailure:" + errorReson.toString());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //请求失败,取消进度条
                                myDeviceUi.showOrDismissProgressBar(false,"");
                                myDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_login_network_failed));
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final int status, final String userEmail) {
                        IxtetoLog.d("PersonaCenter", "queryProductBindSn onSuccess:" + status);
                        // The status is written to applicationState on the callback thread before
                        // the UI Runnable is posted.
                        applicationState.setBindStatus(status);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //请求成功,取消进度条
                                myDeviceUi.showOrDismissProgressBar(false,"");
                                // The UI receives the status, the email reported for the binding,
                                // and the serial that was queried.
                                myDeviceUi.getProductBindStatus(status, userEmail,productSn);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 重新绑定设备
     * @param currentEmail
     * @param modifyEmail
     * @param confirmEmail
     * @param modifyReason
     * @param ixtetoSn
     * @param ixtetoRegProductType
     */
    public void reBindDevice(String currentEmail, String modifyEmail, String confirmEmail, String modifyReason, String ixtetoSn, String ixtetoRegProductType) {
        PersonalCenterPresenter.ReBindDeviceUi currentUi = findReBindDeviceUi();
        if (currentUi != null) {
            // The offline toast is posted, while the validation toasts below are shown directly.
            if (!NetworkUtils.isConnectNetwork()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
                    }
                });
            } else if (TextUtils.isEmpty(modifyEmail)) {
                currentUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_toast1));
                return;
            } else {
                Pattern p = Pattern.compile("^[a-z0-9A-Z]([-_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{1,}$");
                Matcher m = p.matcher(modifyEmail);
                if (!m.matches()) {
                    currentUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_email_wrong));
                    return;
                } else if (currentEmail.equalsIgnoreCase(modifyEmail)) {
                    currentUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_toast4));
                    return;
                } else if (TextUtils.isEmpty(confirmEmail)) {
                    currentUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_toast2));
                    return;
                } else if (!modifyEmail.equalsIgnoreCase(confirmEmail)) {
                    currentUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_toast3));
                    return;
                } else {
                    final PersonalCenterPresenter.ReBindDeviceUi reBindDeviceUi = currentUi;
                    // The request carries the serial, the new email and the reason; currentEmail
                    // and confirmEmail serve only the checks above.
                    IxtetoCommunityManager.instance().doChangeCustomerIxtetoRoboticsID(ixtetoSn, modifyEmail, modifyReason, new IxtetoCommunityRequest.IIxtetoChangeCustomerIxtetoRoboticsIDListener() {
                        @Override
                        public void onStart() {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    reBindDeviceUi.showOrDismissProgressBar(true,ResourcesUtils.getString(R.string.personal_center_device_rebinding));
                                }
                            });
                        }

                        @Override
                        public void onFailure(final String errorCode) {
                            IxtetoLog.e("PersonalInfoReducer", errorCode);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Codes -101 to -105 each map to their own toast, any other
                                    // code to a generic rebind-failure toast, and a null code to
                                    // the network-failure toast. The progress bar is hidden after
                                    // the toast in every case.
                                    if (errorCode != null) {
                                        switch (errorCode) {
                                            case "-101":
                                                reBindDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast101));
                                                break;
                                            case "-102":
                                                reBindDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast102));
                                                break;
                                            case "-103":
                                                reBindDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast103));
                                                break;
                                            case "-104":
                                                reBindDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast104));
                                                break;
                                            case "-105":
                                                reBindDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast105));
                                                break;
                                            default:
                                                reBindDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast));
                                                break;
                                        }
                                    } else {
                                        reBindDeviceUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_login_network_failed));
                                    }

                                    reBindDeviceUi.showOrDismissProgressBar(false,"");
                                }
                            });
                        }

                        @Override
                        public void onSuccess() {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    reBindDeviceUi.showOrDismissProgressBar(false,"");
                                    reBindDeviceUi.notifyReBindSuccess();
                                }
                            });

                        }
                    });
                }
            }

        }
    }

    /**
     * Registers a serial under a customer code. The ActivateUi receives, on the main thread, the
     * offline notice, the service's failure message or its success message.
     */
    public void sendRegProductRequest(String ixtetoSn, String customerCode) {
        PersonalCenterPresenter.ActivateUi currentUi = findActivateUi();
        if (currentUi != null) {
            final PersonalCenterPresenter.ActivateUi activateUi = currentUi;
            if (!NetworkUtils.isConnectNetwork()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activateUi.notifyDisconnectNetWork();
                    }
                });
            }else {
                // The service takes customer code and then serial, the reverse of this method's
                // parameter order.
                IxtetoCommunityManager.instance().doRequestRegisterProduct(customerCode, ixtetoSn, new IxtetoCommunityRequest.IIxtetoCommunityRegProductListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(final String errMsg) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                activateUi.notifyActivateFailure(errMsg);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String msg) {
                        IxtetoLog.d(TAG,"doRequestRegisterProduct onSuccess:"+msg);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                activateUi.notifyActivateSuccess(msg);
                            }
                        });
                    }
                });
            }
        }
    }

    public void getManualSn() {
        PersonalCenterPresenter.ActivateUi currentUi = findActivateUi();
        // This acts only when the registered ActivateUi is a ManualActivateUi; otherwise,
        // including when none is found, nothing happens.
        if (currentUi instanceof PersonalCenterPresenter.ManualActivateUi) {
            final PersonalCenterPresenter.ManualActivateUi activateUi = (PersonalCenterPresenter.ManualActivateUi) currentUi;
            // The cached FMU serial is read first. If it is non-empty, it goes straight to the UI
            // on the calling thread and no request is made.
            String sn = IxtetoAircraftInfoManager.getAircraftComponentSNVersionInfo().getFMU();
            if (TextUtils.isEmpty(sn)) {
                IxtetoFirmVersionRequestManager.getInstance().requestIxtetoAircraftComponentSNVersion(new IIxtetoFirmVersionCallback<AircraftComponentSerialNumberVersionInfo>() {
                    @Override
                    public void onReceiveVersion(final AircraftComponentSerialNumberVersionInfo versionInfo) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The received info is passed on as is; this path never calls
                                // notifySnIsNotEmpty.
                                activateUi.onReceiveVersion(versionInfo);
                            }
                        });
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each failure re-enters getManualSn on the main thread, which
                                // reads the cache again and sends a new request if the serial is
                                // still empty. No delay or count is applied, and the loop stops
                                // once the serial is cached, a response arrives, or the
                                // ManualActivateUi is no longer registered.
                                getManualSn();
                            }
                        });
                    }
                });
            } else {
                activateUi.notifySnIsNotEmpty(sn);
            }
        }
    }

    /**
     * Writes activate state 1 to the aircraft and repeats the write after a failure, at most 3
     * times, with no delay.
     */
    public void setActivateSuccess() {
        ProductAircraftRequestManager.getInstance().setAircraftActivateState(1, new IxtetoCompletionCallback.ICompletionCallbackWith<Integer>() {
            // onResult and onFailure share this count. For example, result 5, failure, failure,
            // result 5 sees counts 0, 1, 2 and 3 and stops, making four writes in all. A result of
            // 0 short-circuits before the count is incremented.
            int retryCount = 0;

            @Override
            public void onResult(Integer integer) {
                // retry until the aircraft reports success (0); this callback carries the count
                if (integer != 0 && retryCount++ < 3) {
                    ProductAircraftRequestManager.getInstance().setAircraftActivateState(1, this);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                // A failure uses up the same three-retry budget as a non-zero result.
                if (retryCount++ < 3) {
                    ProductAircraftRequestManager.getInstance().setAircraftActivateState(1, this);
                }
            }
        });
    }


}
