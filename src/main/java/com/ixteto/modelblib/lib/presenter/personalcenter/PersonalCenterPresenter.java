/*
 * Connects the personal-center screens (account, profile edits, device list, rebinding and
 * activation) to two reducers that carry out the work. The constructor creates one
 * PersonalCenterStateManager and hands it to both PersonalInfoReducer and MyDeviceReducer,
 * together with the application state and the presenter's UI set. For each attached screen,
 * createDataRequests returns a request object chosen by which nested Ui interface the screen
 * implements. Most of that object's methods just forward their arguments to one reducer. The
 * nested Ui and Request interfaces come in pairs: one for calls back into a screen and one for
 * calls from it.
 */
package com.ixteto.modelblib.lib.presenter.personalcenter;

import android.graphics.Bitmap;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.sdk.firmware.AircraftComponentSerialNumberVersionInfo;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.Country;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.EmailCache;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.ModifyUserInfoBean;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer.MyDeviceReducer;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer.PersonalInfoReducer;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityInfo;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoRegProductInfo;
import com.ixteto.sdk10.IxtetoCommunity.engine.UserRecordInfo;

import java.util.List;
import java.util.Set;

/**
 * Personal center
 *
 */
public class PersonalCenterPresenter extends BaseUiController<PersonalCenterPresenter.PersonalCenterBaseUi, PersonalCenterPresenter.PersonalCenterBaseRequest> {

    /**
     * Base contract that every screen interface below extends; it adds a toast and a progress
     * indicator on top of Ui and Ui4Notify.
     */
    public interface PersonalCenterBaseUi extends Ui<PersonalCenterBaseRequest>, Ui4Notify {
        /**
         * Show tips
         *
         * @param str
         */
        void showToastSmallView(String str);

        /**
         * Processing progress bar
         *
         * @param bShow
         * @param str
         */
        void showOrDismissProgressBar(boolean bShow, String str);
    }

    /**
     * Empty marker that every request interface extends, so createDataRequests can return any of
     * them through one type.
     */
    public interface PersonalCenterBaseRequest {

    }

    /**
     * One instance is created in the constructor and passed to both reducers, so both hold the
     * same state object.
     */
    private PersonalCenterStateManager mStateManager;
    private PersonalInfoReducer mPersonalInfoReducer;
    private MyDeviceReducer mMyDeviceReducer;

    /**
     * Some request objects read this directly, for the product type, serial number and bind
     * status, without going through a reducer.
     */
    private final ApplicationState applicationState;

    public PersonalCenterPresenter(ApplicationState state) {
        applicationState = state;
        mStateManager = new PersonalCenterStateManager(applicationState);
        // Both reducers receive this same UI set, so they work with the same collection of
        // screens.
        Set<PersonalCenterBaseUi> uis = getUis();
        mPersonalInfoReducer = new PersonalInfoReducer(uis, applicationState, mStateManager);
        mMyDeviceReducer = new MyDeviceReducer(uis, applicationState, mStateManager);
    }

    @Override
    public void init(BaseProduct baseProduct) {

        // Only PersonalInfoReducer receives the product; MyDeviceReducer gets no init call here.
        mPersonalInfoReducer.init(baseProduct);
    }

    /**
     * Dispatch is by instanceof in this order, and the first match wins, so a screen implementing
     * several Ui interfaces gets only the earliest one's request. A screen implementing only
     * ActivateUi, or none of the listed interfaces, gets null.
     */
    @Override
    protected PersonalCenterBaseRequest createDataRequests(PersonalCenterBaseUi ui) {
        if (ui instanceof LoginRegisterUi) {
            return new LoginRegisterRequest() {
                @Override
                public void sendRegisterCmd(String userName, String pwd, String confirmPwd) {
                    // Each forwarder does nothing if its reducer is null; the constructor sets
                    // both reducers unconditionally, so these checks pass for a presenter built
                    // normally.
                    if (mPersonalInfoReducer != null) {
                        mPersonalInfoReducer.doRegister(userName, pwd, confirmPwd);
                    }
                }

                @Override
                public void sendLoginCmd(String userName, String pwd, boolean isAutoEnter) {
                    if (mPersonalInfoReducer != null) {
                        mPersonalInfoReducer.doLogin(userName, pwd, isAutoEnter);
                    }
                }

                @Override
                public void queryEmailTable() {
                    if (mPersonalInfoReducer != null) {
                        mPersonalInfoReducer.queryEmailTable();
                    }
                }


            };
        } else if (ui instanceof PersonalCenterUi) {
            return new PersonalCenterDataRequest() {
                @Override
                public void fetchUserInfo(String customerCode, String email) {
                    if (mPersonalInfoReducer != null) {
                        mPersonalInfoReducer.queryUserInfo(customerCode, email);
                    }
                }

                @Override
                public void fetchUserRecordInfo(String pageIndex, String customerCode, String proCode) {
                    if (mPersonalInfoReducer != null) {
                        // The screen's three arguments are passed through unchanged, and on this
                        // path a fixed fourth argument of 0 is always added.
                        mPersonalInfoReducer.fetchUserRecordInfo(pageIndex, customerCode, proCode, 0);
                    }
                }
            };
        } else if (ui instanceof UserNameEditUi) {
            return new UserNameEditRequest() {
                @Override
                public void modifyUserName(ModifyUserInfoBean bean) {
                    if (mPersonalInfoReducer != null) {
                        mPersonalInfoReducer.modifyUserName(bean);
                    }
                }

            };
        } else if (ui instanceof FindPasswordUi) {
            return new FindPasswordRequest() {
                @Override
                public void sendFindPwdRequest(String email) {
                    if (mPersonalInfoReducer != null) {
                        mPersonalInfoReducer.sendEmailFindPwd(email);
                    }
                }
            };
        } else if (ui instanceof UserInfoUi) {
            return new UserInfoRequest() {
                @Override
                public void modifyUserPhoto(Bitmap bitmap) {
                    if (mPersonalInfoReducer != null) {
                        mPersonalInfoReducer.modifyUserPhoto(bitmap);
                    }
                }
            };
        } else if (ui instanceof GenderSelectUi) {
            return new GenderSelectRequest() {
                @Override
                public void modifyUserGender(ModifyUserInfoBean bean) {
                    if (mPersonalInfoReducer != null) {
                        mPersonalInfoReducer.modifyUserGender(bean);
                    }
                }
            };
        } else if (ui instanceof CountrySelectUi) {
            return new CountrySelectRequest() {
                @Override
                public void queryCountryTable() {
                    if (mPersonalInfoReducer != null) {
                        mPersonalInfoReducer.queryCountryTable();
                    }
                }

                @Override
                public void modifyUserCountry(ModifyUserInfoBean bean) {
                    if (mPersonalInfoReducer != null) {
                        mPersonalInfoReducer.modifyUserCountry(bean);
                    }
                }
            };
        } else if (ui instanceof MyDeviceUi) {
            return new MyDeviceRequest() {
                @Override
                public void getPersonalRegProducts(String customerCode) {
                    if (mMyDeviceReducer != null) {
                        mMyDeviceReducer.getPersonalRegProducts(customerCode);
                    }
                }

                @Override
                public void modifyDeviceName(String name, String customerCode, String serialNumber) {
                    if (mMyDeviceReducer != null) {
                        mMyDeviceReducer.modifyDeviceName(name, customerCode, serialNumber);
                    }
                }

                @Override
                public void sendLoginRequest(String userName, String pwd) {
                    if (mMyDeviceReducer != null) {
                        mMyDeviceReducer.sendLoginRequest(userName, pwd);
                    }
                }

                @Override
                public void bindDevice() {
                    if (mMyDeviceReducer != null) {
                        mMyDeviceReducer.bindDevice();
                    }
                }

                @Override
                public boolean isConnected() {
                    // Connected here means the application state reports a product type other than
                    // UNKNOWN; no reducer is consulted.
                    return applicationState.getProductType() != IxtetoProductType.UNKNOWN;
                }
            };
        } else if (ui instanceof ReBindDeviceUi) {
            return new ReBindDeviceRequest() {
                @Override
                public void modifyBindEmail(String currentEmail, String newEmail, String reEnterNewEmail, String reson, String serialNumber, String proType) {
                    if (mMyDeviceReducer != null) {
                        // Every argument, including reson, goes to reBindDevice unchanged and in
                        // the same order.
                        mMyDeviceReducer.reBindDevice(currentEmail, newEmail, reEnterNewEmail, reson, serialNumber, proType);
                    }
                }
            };
        } else if (ui instanceof AutoActivateUi) {
            return new AutoActivateRequest() {

                @Override
                public String getProductSn() {
                    // Both getters read ApplicationState at call time, so each call reflects the
                    // current product rather than a value cached in this object.
                    return applicationState.getProductSn();
                }

                @Override
                public int getBindStatus() {
                    return applicationState.getBindStatus();
                }

                @Override
                public void sendRegProductRequest(String serialNumber, String key) {
                    // The auto and manual activation requests send registration through this same
                    // reducer method.
                    if (mMyDeviceReducer != null) {
                        mMyDeviceReducer.sendRegProductRequest(serialNumber, key);
                    }
                }

                @Override
                public void getSn() {
                    // Unlike the manual path, no reducer is used here. When the product type is
                    // known, its serial number is pushed to every attached AutoActivateUi, not
                    // only the caller. With an UNKNOWN product, nothing is sent.
                    if (applicationState.getProductType() != IxtetoProductType.UNKNOWN) {
                        // This loop variable shadows the method's ui parameter, so the loop walks
                        // every screen from getUis() rather than only the one the request was
                        // created for.
                        for (Ui ui : getUis()) {
                            if (ui instanceof AutoActivateUi) {
                                ((AutoActivateUi) ui).notifySerialNumber(applicationState.getProductSn());
                            }
                        }
                    }
                }

            };
        } else if (ui instanceof ManualActivateUi) {
            return new ManualActivateRequest() {
                @Override
                public void setActivateSuccess() {
                    if (mMyDeviceReducer != null) {
                        mMyDeviceReducer.setActivateSuccess();
                    }
                }

                @Override
                public void sendRegProductRequest(String serialNumber, String key) {
                    if (mMyDeviceReducer != null) {
                        mMyDeviceReducer.sendRegProductRequest(serialNumber, key);
                    }
                }

                @Override
                public void getSn() {
                    // The manual path asks the reducer for the serial number instead of reading
                    // ApplicationState, so delivery to the screen depends on MyDeviceReducer.
                    if (mMyDeviceReducer != null) {
                        mMyDeviceReducer.getManualSn();
                    }
                }
            };
        }
        // Reached when the screen matched none of the Ui interfaces above.
        return null;
    }

    /**
     * Empty: the reducers and state manager are neither released nor cleared here.
     */
    @Override
    public void destroy() {
    }

    /**
     * Checked first in createDataRequests, so a screen that also implements another Ui below still
     * receives the LoginRegisterRequest.
     */
    public interface LoginRegisterUi extends PersonalCenterBaseUi {
        /**
         * Login successful
         *
         * @param ixtetoCommunityInfo
         * @param autoEnter
         */
        void notifyLoginSuccess(IxtetoCommunityInfo ixtetoCommunityInfo, boolean autoEnter);

        /**
         * Registration successful
         */
        void notifyRegisterSuccess();

        /**
         * Other reminders
         *
         * @param msg
         */
        void showBottomTextViewTips(String msg);

        /**
         * Show account table
         *
         * @param data
         */
        void showEmailTable(List<EmailCache> data);
    }

    /**
     * Paired with LoginRegisterUi.
     */
    public interface LoginRegisterRequest extends PersonalCenterBaseRequest {
        void sendRegisterCmd(String userName, String pwd, String confirmPwd);

        void sendLoginCmd(String userName, String pwd, boolean isAutoEnter);

        void queryEmailTable();
    }

    /**
     * Profile screen contract, paired with PersonalCenterDataRequest, whose two methods both go to
     * PersonalInfoReducer.
     */
    public interface PersonalCenterUi extends PersonalCenterBaseUi {
        void notifyQuerySuccess(IxtetoCommunityInfo info, int type);

        void showNotNetworkDatas();

        void notifyUserRecordInfo(UserRecordInfo data);
    }

    public interface PersonalCenterDataRequest extends PersonalCenterBaseRequest {

        void fetchUserInfo(String customerCode, String email);

        /**
         * pageIndex stays a String all the way to the reducer call; no parsing happens in this
         * presenter.
         */
        void fetchUserRecordInfo(String pageIndex, String customerCode, String proCode);
    }

    /**
     * The name-edit, gender and country screens each get a request that forwards a
     * ModifyUserInfoBean to the matching PersonalInfoReducer method.
     */
    public interface UserNameEditUi extends PersonalCenterBaseUi {
        void notifyModifyUserNameSuccess(String firstName);
    }

    public interface UserNameEditRequest extends PersonalCenterBaseRequest {
        void modifyUserName(ModifyUserInfoBean bean);
    }

    /**
     * Adds no callbacks of its own, so results can only be shown through the base toast and
     * progress methods.
     */
    public interface FindPasswordUi extends PersonalCenterBaseUi {
    }

    public interface FindPasswordRequest extends PersonalCenterBaseRequest {
        void sendFindPwdRequest(String email);
    }

    public interface UserInfoUi extends PersonalCenterBaseUi {
        /**
         * modify photo successfully
         * @param info
         */
        void notifyModifyPhotoSuccess(IxtetoCommunityInfo info, Bitmap bitmap);
    }

    public interface UserInfoRequest extends PersonalCenterBaseRequest {
        /**
         * The bitmap is passed unchanged to PersonalInfoReducer.modifyUserPhoto.
         */
        void modifyUserPhoto(Bitmap bitmap);
    }

    public interface GenderSelectUi extends PersonalCenterBaseUi {
        void notifyModifyUserGenderSuccess(String gender);
    }

    public interface GenderSelectRequest extends PersonalCenterBaseRequest {

        void modifyUserGender(ModifyUserInfoBean bean);
    }

    /**
     * Both the country table lookup and the country change go through PersonalInfoReducer.
     */
    public interface CountrySelectUi extends PersonalCenterBaseUi {
        void showCountryTable(List<Country> countries);

        void notifyModifyUserCountrySuccess(String country);
    }

    public interface CountrySelectRequest extends PersonalCenterBaseRequest {
        void queryCountryTable();

        void modifyUserCountry(ModifyUserInfoBean bean);
    }

    public interface MyDeviceUi extends PersonalCenterBaseUi {
        /**
         * The equipment inquiry has begun.
         */
        void notifyQueryDeviceStart();

        /**
         * Device query successful.
         *
         * @param total
         * @param productInfo
         */
        void notifyQueryDeviceSuccess(int total, List<IxtetoRegProductInfo> productInfo);

        /**
         * Device query failed
         */
        void notifyQueryDeviceFailure();

        /**
         * Result of the device name modification.
         */
        void notifyModifyDeviceName(boolean flag);

        /**
         * Dismiss the dialog
         */
        void notifyDismissDialog();


        /**
         * Get the device binding status
         *
         * @param code
         * @param regKey
         * @param serialNumber
         */
        void getProductBindStatus(int code, String regKey, String serialNumber);

        /**
         * Reminders for disconnecting the network
         */
        void notifyDisconnectNetWork();

        /**
         * go bind device
         */
        void goBindDevice();

        /**
         * login success user info
         */
        void notifyLoginSuccess(IxtetoCommunityInfo ixtetoCommunityInfo);

    }

    /**
     * Every method except isConnected forwards to MyDeviceReducer; isConnected reads
     * ApplicationState directly.
     */
    public interface MyDeviceRequest extends PersonalCenterBaseRequest {
        void getPersonalRegProducts(String customerCode);

        void modifyDeviceName(String newName, String customerCode, String serialNumber);

        void sendLoginRequest(String email, String pwd);

        void bindDevice();

        /**
         * Determine whether the drone has been connected to
         *
         * @return
         */
        boolean isConnected();
    }

    /**
     * Paired with ReBindDeviceRequest, whose single call goes to MyDeviceReducer.reBindDevice.
     */
    public interface ReBindDeviceUi extends PersonalCenterBaseUi {
        void notifyReBindSuccess();
    }

    public interface ReBindDeviceRequest extends PersonalCenterBaseRequest {
        void modifyBindEmail(String currentEmail, String newEmail, String reEnterNewEmail, String reson, String serialNumber, String proType);
    }

    /**
     * Shared base for the auto and manual activation screens; createDataRequests matches only
     * those two subtypes, never this interface alone.
     */
    public interface ActivateUi extends PersonalCenterBaseUi {
        /**
         * Wireless network signal disconnected
         */
        void notifyDisconnectNetWork();

        /**
         * Activation successful
         */
        void notifyActivateSuccess(String code);

        /**
         * Activation failed
         *
         * @param message
         */
        void notifyActivateFailure(String message);
    }

    /**
     * Shared base for both activation requests: both implementations route sendRegProductRequest
     * to MyDeviceReducer, but each serves getSn differently.
     */
    public interface ActivateRequest extends PersonalCenterBaseRequest {
        void sendRegProductRequest(String serialNumber, String regNumber);

        /**
         * Get device sn
         */
        void getSn();
    }

    /**
     * Adds synchronous getters, which the auto implementation answers straight from
     * ApplicationState.
     */
    public interface AutoActivateRequest extends ActivateRequest {
        /**
         * get current sn
         * @return
         */
        String getProductSn();

        /**
         * get current register status
         * @return
         */
        int getBindStatus();
    }

    /**
     * Receives the serial number that the auto request's getSn pushes to all attached
     * auto-activation screens.
     */
    public interface AutoActivateUi extends ActivateUi {
        void notifySerialNumber(String sn);
    }

    /**
     * setActivateSuccess is the only method unique to the manual request, and it forwards to
     * MyDeviceReducer.
     */
    public interface ManualActivateRequest extends ActivateRequest {
        /**
         * Mark manual activation as successful
         */
        void setActivateSuccess();
    }

    /**
     * This presenter never calls these callbacks itself; the manual getSn leaves any reply to
     * MyDeviceReducer.
     */
    public interface ManualActivateUi extends ActivateUi {
        void onReceiveVersion(AircraftComponentSerialNumberVersionInfo sn);

        void notifySnIsNotEmpty(String sn);
    }
}
