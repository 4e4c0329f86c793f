/*
 * Turns personal-center actions into community-service requests and sends each outcome to the
 * matching registered UI. Every public method first looks up its UI in mUnmodifiableUis by
 * interface type and returns silently if there is none. It then checks the network and the input
 * locally and shows a tip or toast on failure. Otherwise it writes fields into the shared
 * IxtetoCommunityInfo singleton, calls IxtetoCommunityManager, and posts each listener callback to
 * the UI through mHandler. Register and login use flags in mStateManager so only one request of
 * each kind is pending at a time. Cached emails and the country table come from the DHUserEmail
 * and DHCountry helpers, which are closed after each use.
 */
package com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.core.util.NetworkUtils;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.Country;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.EmailCache;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.ModifyUserInfoBean;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer.data.db.DHCountry;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer.data.db.DHUserEmail;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.sdk.battery.rx.RxIxtetoBattery;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;
import com.ixteto.sdk10.IxtetoCommunity.IxtetoCommunityManager;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityInfo;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityRequest;
import com.ixteto.sdk10.IxtetoCommunity.engine.UserRecordInfo;
import com.ixteto.sdk10.IxtetoCommunity.enums.IxtetoErrorReson;
import com.ixteto.util.log.IxtetoLog;

import io.reactivex.Observable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles the personal center's account actions: register, login, profile edits, photo upload,
 * cached emails, the country list and the flight record fetch. It validates input locally, calls
 * IxtetoCommunityManager, and sends results to the UI of the matching kind in the set. When a
 * product is initialized, it also reads the battery discharge count into ApplicationState.
 */
public class PersonalInfoReducer implements RecyclableReducer<BaseProduct> {
    private static final String TAG = "PersonalInfoReducer";

    /**
     * Bound to the main looper. Listener callbacks post their UI work here, so UI methods run on
     * the main thread whichever thread the listener is called on.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept as passed in and only read here. The find methods scan it to pick the UI that receives
     * each result.
     */
    protected final Set<PersonalCenterPresenter.PersonalCenterBaseUi>  mUnmodifiableUis;

    /**
     * Holds the registering and login flags. doRegister and doLogin set them before a request and
     * clear them in both onSuccess and onFailure, so a repeat call made while a request is pending
     * is ignored.
     */
    private PersonalCenterStateManager mStateManager;

    /**
     * Supplies the product type that guards fetchDischargeCount, and receives the discharge count
     * when it arrives.
     */
    private ApplicationState applicationState;

    private BaseProduct baseProduct;

    /**
     * Stores the three references as given. All UI lookups and state flags in this class go
     * through them.
     */
    public PersonalInfoReducer(Set<PersonalCenterPresenter.PersonalCenterBaseUi> mUis,ApplicationState applicationState,PersonalCenterStateManager mStateManager) {
        this.mUnmodifiableUis = mUis;
        this.applicationState= applicationState;
        this.mStateManager = mStateManager;
    }

    @Override
    public void init(BaseProduct product) {
        this.baseProduct = product;
        IxtetoProductType productType = product.getType();

        switch (productType) {
            case PREMIUM: {
                XStarPremiumAircraft premiumAircraft = (XStarPremiumAircraft) product;
                rxBattery = premiumAircraft.getBattery().toRx();
                break;
            }
            case X_STAR: {
                XStarAircraft xStarAircraft = (XStarAircraft) product;
                rxBattery = xStarAircraft.getBattery().toRx();
                break;
            }
            case EVO: {
                EvoAircraft evoAircraft = (EvoAircraft) product;
                rxBattery = evoAircraft.getBattery().toRx();
                break;
            }
            case UNKNOWN:
                rxBattery = null;
                break;
        }

        // Passing 0 allows the first attempt plus up to three retries.
        fetchDischargeCount(0);
    }

    @Override
    public void destroy() {
    }

    /**
     * Set by init. It is null for UNKNOWN products, and fetchDischargeCount does nothing while it
     * is null.
     */
    private RxIxtetoBattery rxBattery;

    /**
     * Returns without a request when there is no battery, or when applicationState (not the
     * product given to init) reports UNKNOWN. Each error starts a new runnable with the count
     * raised by one and no delay. Trace: 0 fails, then 1, 2 and 3 run; the failure at 3 is not
     * retried, so there are at most four attempts.
     */
    private void fetchDischargeCount(int retryCount) {
        if (rxBattery == null) {
            return;
        }

        if(applicationState.getProductType()==IxtetoProductType.UNKNOWN){
            return;
        }
        new IOUiRunnable<Integer>() {
            @Override
            protected Observable<Integer> generateObservable() {
                return rxBattery.getDischargeCount();
            }
            @Override
            public void onNext(final Integer dischargeCount) {
                super.onNext(dischargeCount);
                // Each emitted value overwrites the count held in applicationState.
                applicationState.setDischargeCount(dischargeCount);

            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The guard is checked on the count of the attempt that failed, so the call made
                // with 3 is the last one.
                if(retryCount<3){
                    fetchDischargeCount(retryCount+1);
                }
            }
        }.execute();

    }

    /**
     * Returns the first element of the set that implements LoginRegisterUi, or null if none does.
     * This and the six find methods below work the same way, each for its own interface. If
     * several elements match, the set's iteration order decides which is used. Every caller skips
     * its UI work when it gets null.
     */
    private PersonalCenterPresenter.LoginRegisterUi findLoginRegisterUi() {
        for(PersonalCenterPresenter.PersonalCenterBaseUi baseUi:mUnmodifiableUis){
            if(baseUi instanceof  PersonalCenterPresenter.LoginRegisterUi){
                return  (PersonalCenterPresenter.LoginRegisterUi)baseUi;
            }
        }
        return null;
    }

    private PersonalCenterPresenter.PersonalCenterUi findPersonalCenterUi() {
        for(PersonalCenterPresenter.PersonalCenterBaseUi baseUi:mUnmodifiableUis){
            if(baseUi instanceof  PersonalCenterPresenter.PersonalCenterUi){
                return  (PersonalCenterPresenter.PersonalCenterUi)baseUi;
            }
        }
        return null;
    }

    private PersonalCenterPresenter.UserNameEditUi findUserNameEditUi() {
        for(PersonalCenterPresenter.PersonalCenterBaseUi baseUi:mUnmodifiableUis){
            if(baseUi instanceof  PersonalCenterPresenter.UserNameEditUi){
                return  (PersonalCenterPresenter.UserNameEditUi)baseUi;
            }
        }
        return null;
    }

    private PersonalCenterPresenter.FindPasswordUi findFindPasswordUi() {
        for(PersonalCenterPresenter.PersonalCenterBaseUi baseUi:mUnmodifiableUis){
            if(baseUi instanceof  PersonalCenterPresenter.FindPasswordUi){
                return  (PersonalCenterPresenter.FindPasswordUi)baseUi;
            }
        }
        return null;
    }

    private PersonalCenterPresenter.UserInfoUi findUserInfoUi() {
        for(PersonalCenterPresenter.PersonalCenterBaseUi baseUi:mUnmodifiableUis){
            if(baseUi instanceof  PersonalCenterPresenter.UserInfoUi){
                return  (PersonalCenterPresenter.UserInfoUi)baseUi;
            }
        }
        return null;
    }

    private PersonalCenterPresenter.GenderSelectUi findGenderSelectUi() {
        for(PersonalCenterPresenter.PersonalCenterBaseUi baseUi:mUnmodifiableUis){
            if(baseUi instanceof  PersonalCenterPresenter.GenderSelectUi){
                return  (PersonalCenterPresenter.GenderSelectUi)baseUi;
            }
        }
        return null;
    }

    private PersonalCenterPresenter.CountrySelectUi findCountrySelectUi() {
        for(PersonalCenterPresenter.PersonalCenterBaseUi baseUi:mUnmodifiableUis){
            if(baseUi instanceof  PersonalCenterPresenter.CountrySelectUi){
                return  (PersonalCenterPresenter.CountrySelectUi)baseUi;
            }
        }
        return null;
    }
    private boolean isEmailStrValid(String emailStr) {
        boolean back = false;
        if(emailStr.contains("@")
                && emailStr.contains(".")) {
            if(TextUtils.isEmpty(emailStr.replaceAll("[a-zA-Z0-9-_|@.]", ""))) {
                String[] strs = emailStr.split("@");
                if(strs.length == 2 && !strs[0].startsWith(".")  && !strs[0].endsWith(".")&&strs[1].contains(".")&&!strs[1].startsWith(".")&&!strs[1].endsWith(".")) {
                    Pattern p = Pattern.compile("^[a-z0-9A-Z](?:[-_|\\.]?[a-z0-9A-Z])++@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{1,}$");
                    Matcher matcher = p.matcher(emailStr);
                    back = matcher.matches();
                }
            }
        }
        return back;
    }


    /**
     * Runs the checks in order and shows a tip only for the first one that fails: network, email,
     * length, character rule, confirmation. When all pass but a registration is already pending,
     * nothing is shown or sent.
     */
    public void doRegister(String strEmail, final String registerPassword, String strConfirmPassword) {
        final PersonalCenterPresenter.LoginRegisterUi loginRegisterUi=findLoginRegisterUi();
        if(loginRegisterUi==null){
            return ;
        }
        // The first lookahead rejects strings with no letter and the second rejects strings with
        // no digit; the body limits length to 6 to 20. "abcdef" and "123456" fail and "abc123"
        // passes. The matcher is only evaluated in the rule branch below.
        Pattern patternPassword = Pattern
                .compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");
        Matcher matcherPass = patternPassword.matcher(registerPassword);
        if(!NetworkUtils.isConnectNetwork()) {//无网络请切换网络
            loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_not_intent));
        }else if(!isEmailStrValid(strEmail)){//判断邮箱合法性
            loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_email_wrong));
        }else if(registerPassword.length()<6||registerPassword.length()>20){
            loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_pwd_limit));
        }else if(!matcherPass.matches()){
            loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_register_pwd_rule));
        }else if(!TextUtils.equals(registerPassword,strConfirmPassword)){
            loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_pwd_twice_different));
        }else if(!mStateManager.isRegistering()){
            // Set before the request so a second tap cannot start another one. Both callbacks
            // below clear it.
            mStateManager.setRegistering(true);
            // Rewrites "*", "<", "--" and "'" before sending, so "ab*1'" is sent as "ab×1‘".
            // doLogin applies the same chain, so a password typed at login maps to the string
            // stored at registration. The two chains must change together.
            String escapedPassword = registerPassword.replaceAll("\\*", "×")
                    .replaceAll("<", "&lt;")
                    .replaceAll("--", "- -")
                    .replaceAll("'", "‘");
            IxtetoCommunityManager.instance().doRegister(strEmail, escapedPassword, new IxtetoCommunityRequest.IIxtetoCommunityListener() {
                @Override
                public void onStart() {
                    if(mHandler!=null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Shown from onStart, so the spinner appears only once the request
                                // has begun.
                                loginRegisterUi.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_registering));
                            }
                        });
                    }
                }

                @Override
                public void onFailure(final IxtetoErrorReson errorReason) {
                    IxtetoLog.d("PersonalCenter","doRegister onFailure:"+errorReason);
                    // Cleared on the callback's own thread, before the UI post, so a retry is
                    // allowed even if the post runs later.
                    mStateManager.setRegistering(false);
                    if(mHandler!=null){
                        mHandler.post(new Runnable(){
                            @Override
                            public void run() {
                                loginRegisterUi.showOrDismissProgressBar(false, "");
                                // Only an existing account and a network failure get their own
                                // messages. Every other reason shows the generic register-failed
                                // tip.
                                switch (errorReason){
                                    case EXIST_REGISTER:
                                        loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_email_has_registered));
                                        break;
                                    case REQUEST_NETWORK_FAILED:
                                        loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_login_network_failed));

                                        break;
                                    default:
                                        loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_register_failed));
                                }
                            }
                        });
                    }
                }

                @Override
                public void onSuccess() {
                    mStateManager.setRegistering(false);
                    if(mHandler!=null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loginRegisterUi.showOrDismissProgressBar(false, "");
                                loginRegisterUi.notifyRegisterSuccess();
                                // An empty string clears any tip left by an earlier failed
                                // attempt.
                                loginRegisterUi.showBottomTextViewTips("");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Unlike doRegister, only the network and the email format are checked; the password is sent
     * with no length or rule check. isSelectedAutomatic is not used in the request and is only
     * passed on to notifyLoginSuccess.
     */
    public void doLogin(String strEmail, final String loginPassword, final boolean isSelectedAutomatic) {
        final PersonalCenterPresenter.LoginRegisterUi loginRegisterUi=findLoginRegisterUi();
        if(loginRegisterUi==null){
            return ;
        }
        if(!NetworkUtils.isConnectNetwork()) {//无网络请切换网络
            loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_not_intent));
        } else if(!isEmailStrValid(strEmail)){//判断邮箱合法性
            loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_email_wrong));
        }else if(!mStateManager.isLogin()){
            // Same guard as registration: cleared in both onFailure and onSuccess, and a call made
            // while it is set does nothing.
            mStateManager.setLogin(true);
            String escapedPassword = loginPassword.replaceAll("\\*", "×")
                    .replaceAll("<", "&lt;")
                    .replaceAll("--", "- -")
                    .replaceAll("'", "‘");
            IxtetoCommunityManager.instance().doLogin(strEmail, escapedPassword, new IxtetoCommunityRequest.IIxtetoCommunityLoginListener() {
                @Override
                public void onStart() {
                    if(mHandler!=null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loginRegisterUi.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_loading));
                            }
                        });
                    }
                }

                @Override
                public void onFailure(final IxtetoErrorReson errorReason) {
                    mStateManager.setLogin(false);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loginRegisterUi.showOrDismissProgressBar(false, "");
                            // PASSWORD_ERROR and REQUEST_FAIL share the login-failed text.
                            // SYSTEM_ERROR and any unlisted reason share the same fallback text.
                            switch (errorReason){
                                case REQUEST_NETWORK_FAILED:
                                    loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_login_network_failed));
                                    break;
                                case PASSWORD_ERROR:
                                case REQUEST_FAIL:
                                    loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_login_failed));

                                    break;
                                case EMAIL_NO_REGISTER:
                                    loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast103));
                                    break;
                                case SYSTEM_ERROR:
                                    loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast105));
                                    break;
                                default:
                                    loginRegisterUi.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast105));
                                    break;

                            }
                        }
                    });
                }

                @Override
                public void onSuccess(final IxtetoCommunityInfo ixtetoCommunityInfo) {
                    mStateManager.setLogin(false);
                    if(mHandler!=null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loginRegisterUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_login_success));
                                loginRegisterUi.notifyLoginSuccess(ixtetoCommunityInfo,isSelectedAutomatic);
                            }
                        });
                        // Runs on the callback thread, not on the handler, and stores the id
                        // returned by the service rather than the strEmail argument.
                        saveEmailCache(ixtetoCommunityInfo.getIxtetoId());
                    }
                }
            });
        }
    }

    /**
     * Keeps a most-recent-first list by rewriting each entry's order as 5 minus its index, floored
     * at 0. A known email moves to the front: with [A(5), B(4), C(3)], saving B gives B 5, A 4, C
     * 3. A new email is inserted at order 5 and the others shift down: with five entries, the
     * former fifth entry drops to 0.
     */
    private void saveEmailCache(String email){
        final int numLimit=5;
        List<EmailCache> emailCaches = DHUserEmail.instance().getEmailCacheLimitBy(numLimit);
        boolean isContaind=false;
        for (int i = 0; i < emailCaches.size(); i++) {
            EmailCache e=emailCaches.get(i);
            if(TextUtils.equals(email,e.getEmail())){
                isContaind=true;
                //最新的email交换到第一位
                emailCaches.remove(e);
                emailCaches.add(0,e);
                // Every entry is updated, not just the moved one, because all later positions
                // shift when one entry moves.
                for(int index=0;index<emailCaches.size();index++){
                    //更新所有的oder
                    EmailCache item=emailCaches.get(index);
                    int order=numLimit-index;
                    // The floor keeps orders from going negative when the list is longer than
                    // numLimit.
                    item.setOrder(order>0?order:0);
                    DHUserEmail.instance().updateEmailCache(emailCaches.get(index));
                }
                break;
            }
        }
        // Only the new entry at index 0 needs an insert. All others already exist and are updated
        // in place.
        if(!isContaind){
            EmailCache newCache=new EmailCache();
            newCache.setEmail(email);
            emailCaches.add(0,newCache);
            for(int index=0;index<emailCaches.size();index++){
                EmailCache item=emailCaches.get(index);
                int order=numLimit-index;
                item.setOrder(order>0?order:0);
                //插入新的email，更新其余的oder
                if(index==0){
                    DHUserEmail.instance().insertEmailCache(emailCaches.get(index));
                }else{
                    DHUserEmail.instance().updateEmailCache(emailCaches.get(index));
                }
            }
        }
        // Closed after all inserts and updates, so one open helper serves the whole rewrite.
        DHUserEmail.instance().close();
    }

    public void queryUserInfo(String code, String ixtetoId) {
        if(TextUtils.isEmpty(code)||TextUtils.isEmpty(ixtetoId)){
            return ;
        }
        // Fills the shared IxtetoCommunityInfo before the request. An empty code or id returns
        // without any request or UI call.
        IxtetoCommunityInfo.instance().setCode(code);
        IxtetoCommunityInfo.instance().setIxtetoId(ixtetoId);
        // Start and failure are ignored. The PersonalCenterUi is looked up only on success, so the
        // request is sent even when no such UI is registered.
        IxtetoCommunityManager.instance().doFetchUserInfo(IxtetoCommunityInfo.instance(), new IxtetoCommunityRequest.IIxtetoCommunityLoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(IxtetoErrorReson ixtetoErrorReson) {

            }

            @Override
            public void onSuccess(final IxtetoCommunityInfo ixtetoCommunityInfo) {
                IxtetoLog.d("zd","PersonalInfoReducer fetchUserInfo success");
                final PersonalCenterPresenter.PersonalCenterUi personalCenterUi=findPersonalCenterUi();
                if(personalCenterUi==null){
                    return ;
                }
                // Stays 0 when no country matches or no flag resource exists; getIdentifier also
                // returns 0 for a missing resource.
                int countryFlag=0;
                Context context = IxtetoConfigManager.instance().getAppContext();
                // The whole table is read and the helper closed on each success, before matching.
                List<Country> countryAll = DHCountry.instance().findAll();
                DHCountry.instance().close();
                String country = ixtetoCommunityInfo.getCountry();
                for (int i = 0; i < countryAll.size(); i++) {
                    Country co = countryAll.get(i);
                    // The server value may be either the English or the Chinese name, and both are
                    // accepted. The first match wins and the loop breaks.
                    if (TextUtils.equals(co.getName_en(), country) || TextUtils.equals(co.getName_zh(), country)) {
                        // The returned info object is changed in place to the name in the device
                        // language ("zh" gives the Chinese name, anything else English) before it
                        // reaches the UI.
                        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {
                            ixtetoCommunityInfo.setCountry(co.getName_zh());
                        } else {
                            ixtetoCommunityInfo.setCountry(co.getName_en());
                        }
                        // A country whose two-letter code is "DE" looks up mipmap "flag_de". A
                        // null code throws here, is caught, and leaves the flag at 0.
                        try {
                            String flagCode = co.getCode_2();
                            countryFlag= context.getResources().getIdentifier("flag_" + flagCode.toLowerCase(), "mipmap", context.getPackageName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final int finalCountryFlag = countryFlag;
                if(mHandler!=null){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            personalCenterUi.notifyQuerySuccess(ixtetoCommunityInfo ,finalCountryFlag);
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks run in order: forbidden substrings, network, then empty name. A null name throws at
     * the first contains. The forbidden substrings are the ones doRegister rewrites in passwords;
     * here they are refused instead.
     */
    public void modifyUserName(ModifyUserInfoBean userInfoBean) {
        final PersonalCenterPresenter.UserNameEditUi userNameEditUi=findUserNameEditUi();
        if(userNameEditUi==null){
            return ;
        }
        String actCode = userInfoBean.getActCode();
        String code = userInfoBean.getCode();
        String userCountry = userInfoBean.getUserCountry();
        String userGender = userInfoBean.getUserGender();
        String userName = userInfoBean.getUserName();
        //判断名字是否合法
        if (userName.contains("--")
                || userName.contains("<")
                || userName.contains("*")
                || userName.contains(">")
                || userName.contains("'")
                ) {
            userNameEditUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_edit_username_not_valid));
        }else if(!NetworkUtils.isConnectNetwork()) {
            userNameEditUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
        }else if(TextUtils.isEmpty(userName)){
            userNameEditUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_nickname_empty_toast));
        }else {
            // Shown at once with no text; onStart later replaces it with the modifying message.
            userNameEditUi.showOrDismissProgressBar(true,"");

            // All five fields are written because the request sends the whole shared info object,
            // so unchanged fields must carry their current values. An empty country is sent as the
            // literal text "null".
            IxtetoCommunityInfo.instance().setCountry(TextUtils.isEmpty(userCountry)?"null":userCountry);
            IxtetoCommunityInfo.instance().setUserFirstName(userName);
            IxtetoCommunityInfo.instance().setSex(userGender);
            IxtetoCommunityInfo.instance().setActCode(actCode);
            IxtetoCommunityInfo.instance().setCode(code);
            IxtetoCommunityManager.instance().doIxtetoCommunityInfoModify(IxtetoCommunityInfo.instance(), new IxtetoCommunityRequest.IIxtetoCommunityListener() {
                @Override
                public void onStart() {
                    if(mHandler!=null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                userNameEditUi.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_profile_modifying));
                            }
                        });
                    }
                }

                @Override
                public void onFailure(final IxtetoErrorReson errorReason) {
                    if(mHandler!=null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                userNameEditUi.showOrDismissProgressBar(false, "");
                                switch (errorReason){
                                    case REQUEST_NETWORK_FAILED:
                                        userNameEditUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_login_network_failed));
                                        break;
                                    default:
                                        userNameEditUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_failed));
                                }
                            }
                        });
                    }
                }
                @Override
                public void onSuccess() {
                    if(mHandler!=null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                userNameEditUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_succeed));
                                userNameEditUi.showOrDismissProgressBar(false, "");
                                // Reads the name back from the singleton, so the UI gets whatever
                                // value the singleton holds when the post runs.
                                userNameEditUi.notifyModifyUserNameSuccess(IxtetoCommunityInfo.instance().getUserFirstName());
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Reads up to five cached entries on the caller's thread and closes the helper. Only the UI
     * call is posted to the main thread.
     */
    public void queryEmailTable() {
        final PersonalCenterPresenter.LoginRegisterUi loginRegisterUi=findLoginRegisterUi();
        if(loginRegisterUi==null){
            return ;
        }
        final int count=5;
        final List<EmailCache> data =  DHUserEmail.instance().getEmailCacheLimitBy(count);
        DHUserEmail.instance().close();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loginRegisterUi.showEmailTable(data);
            }
        });
    }

    /**
     * An empty email or a missing UI returns with no message. Only the final pattern from
     * isEmailStrValid is applied here, not its character filter or split checks.
     */
    public void sendEmailFindPwd(String email) {
        final PersonalCenterPresenter.FindPasswordUi findPasswordUi=findFindPasswordUi();
        if(findPasswordUi==null||TextUtils.isEmpty(email)){
            return ;
        }
        if(!NetworkUtils.isConnectNetwork()) {
            IxtetoLog.d("PersonalCenterReducer","!NetworkUtils.isConnectNetwork");
            findPasswordUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
        }else {
            // The same pattern as in isEmailStrValid, compiled again on every call.
            Pattern p = Pattern.compile("^[a-z0-9A-Z](?:[-_|\\.]?[a-z0-9A-Z])++@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{1,}$");
                Matcher matcher = p.matcher(email);
            boolean matches = matcher.matches();
            if(!matches){
                IxtetoLog.d("PersonalCenterReducer","matches");
                findPasswordUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_email_wrong));
            }else{
            IxtetoCommunityManager.instance().doFindPwd(email, new IxtetoCommunityRequest.IIxtetoCommunityListener() {
                @Override
                public void onStart() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            findPasswordUi.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_email_sending));
                        }
                    });
                }

                @Override
                public void onFailure(final IxtetoErrorReson errorReason) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            findPasswordUi.showOrDismissProgressBar(false, "");
                            // REQUEST_FAIL and EMAIL_NO_REGISTER get their own messages. Any other
                            // reason besides a network failure falls back to a general text.
                            switch (errorReason){
                                case REQUEST_NETWORK_FAILED:
                                    findPasswordUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_login_network_failed));
                                    break;
                                case REQUEST_FAIL:
                                    findPasswordUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_send_email_failed));
                                    break;
                                case EMAIL_NO_REGISTER:
                                    findPasswordUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast103));
                                    break;
                                default:
                                    findPasswordUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast105));
                            }
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            findPasswordUi.showOrDismissProgressBar(false, "");
                            findPasswordUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_email_check_send_suc));
                        }
                    });
                }
            });
        }}
    }

    /**
     * Both early failure branches dismiss the progress bar, so a spinner the caller showed before
     * calling is not left on screen. On success the UI gets the original bitmap along with the
     * shared info object.
     */
    public void modifyUserPhoto(final Bitmap bitmap) {
        final PersonalCenterPresenter.UserInfoUi userInfoUi=findUserInfoUi();
        if(userInfoUi==null){
            return ;
        }
        if(!NetworkUtils.isConnectNetwork()) {
            userInfoUi.showOrDismissProgressBar(false, "");
            userInfoUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
        }else if(bitmap==null){
            userInfoUi.showOrDismissProgressBar(false, "");
            userInfoUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_fail_upload));
        }else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG at quality 100 (the top of the 0 to 100 range) into memory. The whole image is
            // then wrapped as a byte stream for the upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            InputStream input = new ByteArrayInputStream(baos.toByteArray());


            // The upload always uses this fixed file name on the shared info object.
            IxtetoCommunityInfo.instance().setImageName("image.jpg");
            IxtetoCommunityManager.instance().doRequestUploadUserPhoto(IxtetoCommunityInfo.instance(), input, new IxtetoCommunityRequest.IIxtetoCommunityListener() {
                @Override
                public void onStart() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            userInfoUi.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_saving));
                        }
                    });
                }

                @Override
                public void onFailure(final IxtetoErrorReson errorReason) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            userInfoUi.showOrDismissProgressBar(false, "");
                            switch (errorReason){
                                case REQUEST_NETWORK_FAILED:
                                    userInfoUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_login_network_failed));
                                    break;
                                default:
                                    userInfoUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_fail_upload));
                                }
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            userInfoUi.showOrDismissProgressBar(false, "");
                            userInfoUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_succeed));
                            userInfoUi.notifyModifyPhotoSuccess(IxtetoCommunityInfo.instance(),bitmap);
                        }
                    });
                }

            });
        }
    }

    /**
     * Unlike modifyUserName, the name is not checked for forbidden characters or emptiness here.
     * All five fields are still written, since the request sends the whole info object.
     */
    public void modifyUserGender(ModifyUserInfoBean userInfoBean) {
        final PersonalCenterPresenter.GenderSelectUi genderSelectUi=findGenderSelectUi();
        if(genderSelectUi==null){
            return ;
        }
        if(!NetworkUtils.isConnectNetwork()) {
            genderSelectUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
        }else {
            String  actCode = userInfoBean.getActCode();
            String code = userInfoBean.getCode();
            String userCountry = userInfoBean.getUserCountry();
            String userGender = userInfoBean.getUserGender();
            String userName = userInfoBean.getUserName();

            IxtetoCommunityInfo.instance().setUserFirstName(userName);
            // An empty country is sent as the literal text "null", as in modifyUserName.
            IxtetoCommunityInfo.instance().setCountry(TextUtils.isEmpty(userCountry)?"null":userCountry);
            IxtetoCommunityInfo.instance().setSex(userGender);
            IxtetoCommunityInfo.instance().setActCode(actCode);
            IxtetoCommunityInfo.instance().setCode(code);
            IxtetoCommunityManager.instance().doIxtetoCommunityInfoModify(IxtetoCommunityInfo.instance(), new IxtetoCommunityRequest.IIxtetoCommunityListener() {
                @Override
                public void onStart() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            genderSelectUi.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_profile_modifying));
                        }
                    });
                }

                @Override
                public void onFailure(final IxtetoErrorReson errorReason) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            genderSelectUi.showOrDismissProgressBar(false, "");
                            switch (errorReason){
                                case REQUEST_NETWORK_FAILED:
                                    genderSelectUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_login_network_failed));
                                    break;
                                default:
                                    genderSelectUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_failed));
                            }
                        }
                    });
                }
                @Override
                public void onSuccess() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            genderSelectUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_succeed));
                            genderSelectUi.showOrDismissProgressBar(false, "");
                            // The gender shown is read back from the singleton, not taken from the
                            // bean.
                            genderSelectUi.notifyModifyUserGenderSuccess(IxtetoCommunityInfo.instance().getSex());
                        }
                    });
                }
            });
        }
    }

    /**
     * Same flow as modifyUserGender, except the country is written exactly as given, with no
     * "null" substitution for an empty value.
     */
    public void modifyUserCountry(ModifyUserInfoBean userInfoBean) {
        final PersonalCenterPresenter.CountrySelectUi countrySelectUi= findCountrySelectUi();
        if(countrySelectUi==null){
            return ;
        }
        if(!NetworkUtils.isConnectNetwork()) {
            countrySelectUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
        }else {
            String actCode = userInfoBean.getActCode();
            String code = userInfoBean.getCode();
            String userCountry = userInfoBean.getUserCountry();
            String userGender = userInfoBean.getUserGender();
            String userName = userInfoBean.getUserName();

            IxtetoCommunityInfo.instance().setUserFirstName(userName);
            IxtetoCommunityInfo.instance().setCountry(userCountry);
            IxtetoCommunityInfo.instance().setSex(userGender);
            IxtetoCommunityInfo.instance().setActCode(actCode);
            IxtetoCommunityInfo.instance().setCode(code);
            IxtetoCommunityManager.instance().doIxtetoCommunityInfoModify(IxtetoCommunityInfo.instance(), new IxtetoCommunityRequest.IIxtetoCommunityListener() {
                @Override
                public void onStart() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            countrySelectUi.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_profile_modifying));
                        }
                    });
                }

                @Override
                public void onFailure(final IxtetoErrorReson errorReason) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            countrySelectUi.showOrDismissProgressBar(false, "");
                            switch (errorReason){
                                case REQUEST_NETWORK_FAILED:
                                    countrySelectUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_login_network_failed));
                                    break;
                                default:
                                    countrySelectUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_failed));
                            }
                        }
                    });
                }
                @Override
                public void onSuccess() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            countrySelectUi.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_succeed));
                            countrySelectUi.showOrDismissProgressBar(false, "");
                            countrySelectUi.notifyModifyUserCountrySuccess(IxtetoCommunityInfo.instance().getCountry());
                        }
                    });
                }
            });
        }
    }

    /**
     * The table is read and the helper closed before the UI lookup, so the read happens even
     * without a CountrySelectUi. The result is delivered directly on the caller's thread, not
     * through mHandler.
     */
    public void queryCountryTable() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<Country> countries = DHCountry.instance().findAll();
        DHCountry.instance().close();
        final PersonalCenterPresenter.CountrySelectUi countrySelectUi= findCountrySelectUi();
        if(countrySelectUi==null){
            return ;
        }
        for (int i = 0; i < countries.size(); i++) {
            Country country = countries.get(i);
            String pinyin = "";
            // Chinese locales group by pinyin and others by English name. The name must be
            // non-empty, since substring(0, 1) throws on an empty string.
            if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {
                pinyin = country.getPinyin();
            } else {
                pinyin = country.getName_en();
            }
            String letter = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
            // 正则表达式，判断首字母是否是英文字母
            if (letter.matches("[A-Z]")) {
                country.setSortLetters(letter.toUpperCase(Locale.getDefault()));
            } else {
                country.setSortLetters("#");
            }
            // Same flag lookup as in queryUserInfo. A failure is caught per country and leaves
            // that country's flag unset.
            try {
                String flagCode = country.getCode_2();
                country.setFlag(context.getResources().getIdentifier("flag_" + flagCode.toLowerCase(), "mipmap", context.getPackageName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        countrySelectUi.showCountryTable(countries);
    }

    /**
     * With no network, showNotNetworkDatas is called and no request is sent. A failure retries at
     * once with the same arguments and gives no UI feedback. The UI is looked up again on each
     * retry.
     */
    public void fetchUserRecordInfo(final String actCode, String code, final String ixtetoId, final int retryCount) {
        final PersonalCenterPresenter.PersonalCenterUi personalCenterUi = findPersonalCenterUi();
        if(personalCenterUi==null){
            return ;
        }
        if(!NetworkUtils.isConnectNetwork()) {
            personalCenterUi.showNotNetworkDatas();
        }else {
            // These values are written into the shared IxtetoCommunityInfo instance, which is then
            // passed to the request, so the most recent call's values are the ones held.
            IxtetoCommunityInfo.instance().setCode(code);
            IxtetoCommunityInfo.instance().setActCode(actCode);
            IxtetoCommunityInfo.instance().setIxtetoId(ixtetoId);
            IxtetoCommunityManager.instance().doFetchFlightRecordInfo(IxtetoCommunityInfo.instance(), new CallbackWithOneParam<UserRecordInfo>() {
                @Override
                public void onSuccess(final UserRecordInfo userRecordInfo) {
                    IxtetoLog.d("zd","fetchUserRecordInfo onSuccess");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            personalCenterUi.notifyUserRecordInfo(userRecordInfo);
                        }
                    });

                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {
                    // Trace: attempts with 0, 1 and 2 retry, and the failure at 3 only logs, so
                    // there are at most four requests.
                    if(retryCount<3){
                        fetchUserRecordInfo(actCode,code,ixtetoId,retryCount+1);
                    }
                    IxtetoLog.d("zd","fetchUserRecordInfo onFailure ixtetoError:"+ixtetoError.getDescription());
                }
            });
        }

    }
}
