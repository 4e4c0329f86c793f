/*
 * Turns personal-center requests (register, login, password reset, profile edits, recent-email and
 * country lists) into checked calls on the IxtetoCommunityManager singleton, and sends results
 * back to whichever registered UI implements the matching presenter interface. Most public methods
 * first look up their UI by type in the shared set and do nothing if none is registered, then
 * check network and input before starting an asynchronous request. Profile, fetch and upload
 * requests are built by writing fields into the shared IxtetoCommunityInfo singleton, and several
 * success handlers read values back from it. Listener callbacks post UI updates through a
 * main-looper Handler, while the state manager's registering and login flags hold back a second
 * request of the same kind until a callback clears them. Local DB helpers supply the cached emails
 * and the country list, and each is closed right after use.
 */
package com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.util.NetworkUtils;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.Country;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.EmailCache;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.ModifyUserInfoBean;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer.data.db.DHCountry;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer.data.db.DHUserEmail;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk10.IxtetoCommunity.IxtetoCommunityManager;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityInfo;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityRequest;
import com.ixteto.sdk10.IxtetoCommunity.enums.IxtetoErrorReson;
import com.ixteto.util.log.IxtetoLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalCenterReducer implements RecyclableReducer<BaseProduct> {

    /**
     * The set is kept by reference, not copied, and the find methods rescan it on every call, so
     * UIs that its owner adds or removes later are seen by later requests.
     */
    protected final Set<PersonalCenterPresenter.PersonalCenterBaseUi> mUnmodifiableUis;
    /**
     * Bound to the main looper, so every posted Runnable updates the UI on the main thread,
     * whatever thread the community listener calls back on.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "PersonalCenterReducer";
    private ApplicationState applicationState;
    /**
     * Holds the registering and login flags that doRegister and doLogin use to drop a repeated
     * submission while a request is still in flight.
     */
    private PersonalCenterStateManager mStateManager;

    public PersonalCenterReducer(Set<PersonalCenterPresenter.PersonalCenterBaseUi> uis, ApplicationState applicationState, PersonalCenterStateManager manager) {
        mUnmodifiableUis = uis;
        this.applicationState = applicationState;
        mStateManager = manager;
    }

    /**
     * Returns the first UI in the set's iteration order that implements the login/register
     * interface, or null. Callers treat null as having no screen to report to and skip all work.
     * The other find methods below scan the set the same way for their own interface.
     */
    private PersonalCenterPresenter.LoginRegisterUi findLoginRegisterUi() {
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof PersonalCenterPresenter.LoginRegisterUi) {
                return (PersonalCenterPresenter.LoginRegisterUi) ui;
            }
        }
        return null;
    }

    /**
     * Unlike the other lookups, queryUserInfo calls this inside its success callback, so the UI
     * updated is whichever one is registered when the response arrives, not when the request was
     * made.
     */
    private PersonalCenterPresenter.PersonalCenterUi findPersonalCenterUi() {
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof PersonalCenterPresenter.PersonalCenterUi) {
                return (PersonalCenterPresenter.PersonalCenterUi) ui;
            }
        }
        return null;
    }

    private PersonalCenterPresenter.UserNameEditUi findUserNameEditUi() {
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof PersonalCenterPresenter.UserNameEditUi) {
                return (PersonalCenterPresenter.UserNameEditUi) ui;
            }
        }
        return null;
    }

    private PersonalCenterPresenter.FindPasswordUi findFindPasswordUi() {
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof PersonalCenterPresenter.FindPasswordUi) {
                return (PersonalCenterPresenter.FindPasswordUi) ui;
            }
        }
        return null;
    }

    private PersonalCenterPresenter.UserInfoUi  findUserInfoUi() {
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof PersonalCenterPresenter.UserInfoUi) {
                return (PersonalCenterPresenter.UserInfoUi) ui;
            }
        }
        return null;
    }

    private PersonalCenterPresenter.GenderSelectUi findGenderSelectUi() {
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof PersonalCenterPresenter.GenderSelectUi) {
                return (PersonalCenterPresenter.GenderSelectUi) ui;
            }
        }
        return null;
    }

    private PersonalCenterPresenter.CountrySelectUi findCountrySelectUi() {
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof PersonalCenterPresenter.CountrySelectUi) {
                return (PersonalCenterPresenter.CountrySelectUi) ui;
            }
        }
        return null;
    }

    /**
     * Two stages decide validity: cheap string checks first, then the full pattern. The pattern is
     * compiled only when the cheap checks pass, and any failure leaves result false.
     */
    private boolean isEmailStrValid(String email) {
        boolean result = false;
        // Removing every character of the allowed class must leave an empty string, so any other
        // character, such as a space or '+', rejects the address before splitting.
        if (email.contains("@") && email.contains(".") && TextUtils.isEmpty(email.replaceAll("[a-zA-Z0-9-_|@.]", ""))) {
            String[] strArr = email.split("@");
            // Exactly one '@' is required. Trailing empty parts are dropped by split, so "ab@"
            // yields a single part and fails. Neither side may start or end with '.', and the
            // domain must contain a dot.
            if (strArr.length == 2 && !strArr[0].startsWith(".") && !strArr[0].endsWith(".") && strArr[1].contains(".") && !strArr[1].startsWith(".") && !strArr[1].endsWith(".")) {
                //邮箱地址：不能以“.” 开头；不能以 “.” 结尾；可以输入英文字母（a~z）；可以输入数字（0~9）；可以输入下划线（_）；可以输入中横线（-）；可以输入点（.）；邮箱地址： []前面的字符串，出现1次或多次 ，[]中+号的意思是：字符可以累加；[]后面的@ﻬ，必须出现1次 ;邮箱地址： 必须出现1次 （点必须写\\.）; [a-zA-Z]表示后缀的类型，{1,}表示长度为1-无穷大个，{2,}表示长度为2-无穷大个，{3,}表示长度为3-无穷大个，{2,4}表示长度为2-4，以此类推，并以{2,}为例，它的值表示可以为{2,3,4,5,无穷……..}
                String pattern = "^[a-z0-9A-Z]([-_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{1,}$";
                Pattern valid = Pattern.compile(pattern);
                Matcher matcher = valid.matcher(email);
                result = matcher.matches();
            }
        }
        return result;
    }

    /**
     * Checks run in a fixed order and the first failure is the only tip shown: network, email
     * format, length, letter-and-digit rule, then confirmation match. The request is sent only
     * when all of them pass and no registration is already running.
     */
    public void doRegister(final String email, String password, String confirmPassword){
        final PersonalCenterPresenter.LoginRegisterUi ui = findLoginRegisterUi();
        if(ui != null){
            // The two lookaheads reject an all-non-letter string and an all-non-digit string, so
            // at least one letter and one digit are needed, in 6 to 20 characters. "abcdef" and
            // "123456" fail, while "abc123" passes.
            Pattern patternPassword = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");
            Matcher matcherPass = patternPassword.matcher(password);
            if(!NetworkUtils.isConnectNetwork()){
                ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_not_intent));
            }else  if(!isEmailStrValid(email)) {
                ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_email_wrong));
            }else if(password.length() < 6 || password.length() > 20){
                ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_pwd_limit));
            }else if(!matcherPass.matches()){
                ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_register_pwd_rule));
            }else if(!TextUtils.equals(password, confirmPassword)){
                ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_pwd_twice_different));
            }else {
                // A second call while the flag is set returns silently with no tip. Both onFailure
                // and onSuccess clear the flag.
                if(!mStateManager.isRegistering()){
                    mStateManager.setRegistering(true);
                    // The password is rewritten before it is sent: each "*" becomes "×", "<"
                    // becomes "&lt;", "--" becomes "- -" and "'" becomes "‘". For example "ab*1<2"
                    // is sent as "ab×1&lt;2". doLogin applies the same mapping, so a registered
                    // password only matches at login while the two chains stay identical and in
                    // the same order.
                    String escapedPassword = password.replaceAll("\\*","×").replaceAll("<","&lt;").replaceAll("--","- -").replaceAll("'","‘");
                    IxtetoCommunityManager.instance().doRegister(email, escapedPassword, new IxtetoCommunityRequest.IIxtetoCommunityListener() {
                        @Override
                        public void onStart() {
                            // onStart shows the progress text. The two result callbacks dismiss it
                            // before showing their own message.
                            if(mHandler != null){
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ui.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_registering));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(final IxtetoErrorReson errorReson) {
                            // The flag is cleared before the UI update is queued, so a new attempt
                            // can start at once even while the failure message is still pending.
                            mStateManager.setRegistering(false);
                            if(mHandler != null){
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ui.showOrDismissProgressBar(false, "");
                                        // An already-registered email is detected by comparing the
                                        // enum's numeric values. Every other reason gets the
                                        // generic register-failed tip.
                                        if(errorReson.getValue() == IxtetoErrorReson.EXIST_REGISTER.getValue()){
                                            ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_email_has_registered));
                                        }else {
                                            ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_register_failed));
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess() {
                            mStateManager.setRegistering(false);
                            if(mHandler != null){
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the progress bar is dismissed, the UI is told
                                        // registration succeeded, and the bottom tip is then
                                        // cleared with empty text.
                                        ui.showOrDismissProgressBar(false, "");
                                        ui.notifyRegisterSuccess();
                                        ui.showBottomTextViewTips("");
                                    }
                                });

                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Only network and email format are checked here; the password goes to the server with the
     * same character rewriting as in doRegister. enter is passed through unchanged to
     * notifyLoginSuccess.
     */
    public void doLogin(String email, String password, final boolean enter){
        final PersonalCenterPresenter.LoginRegisterUi ui = findLoginRegisterUi();
        if(ui != null){
            if(!NetworkUtils.isConnectNetwork()){
                ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_not_intent));
            }else if(!isEmailStrValid(email)) {
                ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_email_wrong));
            }else {
                // Same guard as registration: a call while a login is running is silently ignored
                // until a callback resets the flag.
                if(!mStateManager.isLogin()){
                    mStateManager.setLogin(true);

                    String escapedPassword = password.replaceAll("\\*","×").replaceAll("<","&lt;").replaceAll("--","- -").replaceAll("'","‘");

                    IxtetoCommunityManager.instance().doLogin(email, escapedPassword, new IxtetoCommunityRequest.IIxtetoCommunityLoginListener() {
                        @Override
                        public void onStart() {
                            if(mHandler != null){
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ui.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_loading));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(final IxtetoErrorReson errorReson) {
                            mStateManager.setLogin(false);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ui.showOrDismissProgressBar(false, "");
                                    // REQUEST_FAIL and PASSWORD_ERROR share one message, so the
                                    // user cannot tell a wrong password from a failed request.
                                    // Reasons not listed fall back to the same text as
                                    // SYSTEM_ERROR.
                                    switch (errorReson){
                                        case REQUEST_FAIL:
                                        case PASSWORD_ERROR:
                                            ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_login_failed));
                                            break;
                                        case EMAIL_NO_REGISTER:
                                            ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast103));
                                            break;
                                        case SYSTEM_ERROR:
                                            ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast105));
                                            break;
                                        case REQUEST_NETWORK_FAILED:
                                            ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_login_network_failed));
                                            break;
                                        default:
                                            ui.showBottomTextViewTips(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast105));
                                    }
                                }
                            });


                        }

                        @Override
                        public void onSuccess(final IxtetoCommunityInfo ixtetoCommunityInfo) {
                            // Cleared before posting, as in doRegister, so the next login is
                            // allowed as soon as the response arrives.
                            mStateManager.setLogin(false);
                            if(mHandler != null){
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_login_success));
                                        ui.notifyLoginSuccess(ixtetoCommunityInfo, enter);
                                    }
                                });

                                // Runs on the callback thread right after the UI update is queued,
                                // so the database write may finish before or after the toast. The
                                // value cached is the id returned by the server, not the email the
                                // user typed.
                                saveEmailCache(ixtetoCommunityInfo.getIxtetoId());
                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * Keeps a most-recent-first list of login entries. The stored order field counts down from 5
     * by list position and never goes below 0. Example: with cache [A,B,C,D], logging in as C
     * gives [C,A,B,D] with orders 5,4,3,2, while a new E gives [E,A,B,C,D] with orders 5,4,3,2,1.
     */
    private void saveEmailCache(String email){
        List<EmailCache> list = DHUserEmail.instance().getEmailCacheLimitBy(5);

        boolean isEquals = false;

        for (int i = 0; i < list.size(); i++) {
            EmailCache emailCache = list.get(i);
            if(TextUtils.equals(email, emailCache.getEmail())){
                // The entry is moved to the front and every row is rewritten. The outer loop
                // breaks straight after, so it never continues over the reordered list.
                list.remove(emailCache);
                list.add(0, emailCache);
                for (int j = 0; j < list.size(); j++) {
                    // Position j gets 5 - j, clamped at 0. With a full cache of five plus a new
                    // entry, the sixth row gets 0.
                    list.get(j).setOrder(5 - j > 0 ? 5 - j : 0);
                    DHUserEmail.instance().updateEmailCache(list.get(j));
                }
                isEquals = true;
                break;
            }
        }

        // New email: it becomes position 0, and the existing rows shift down one order step.
        if(!isEquals){
            EmailCache emailCache = new EmailCache();
            emailCache.setEmail(email);
            list.add(0, emailCache);
            for (int k = 0; k < list.size(); k++) {
                list.get(k).setOrder(5 - k > 0 ? 5 - k : 0);
                // Only the new entry is inserted; the others already exist and are updated with
                // their shifted order.
                if(k == 0){
                    DHUserEmail.instance().insertEmailCache(list.get(k));
                }else {
                    DHUserEmail.instance().updateEmailCache(list.get(k));
                }
            }
        }

        // Closes the helper opened by getEmailCacheLimitBy above. The later find, update and
        // insert calls all happen before this point.
        DHUserEmail.instance().close();
    }

    /**
     * Does nothing when either argument is empty. Otherwise it fetches the profile, and on success
     * it localizes the country name and resolves a flag drawable before handing both to the
     * personal-center UI.
     */
    public void queryUserInfo(String code,String ixtetoId){
        if(TextUtils.isEmpty(code) || TextUtils.isEmpty(ixtetoId)){
            return;
        }
        final Context context = IxtetoConfigManager.instance().getAppContext();
        // The country list is read and the helper closed before the request; the listener later
        // uses this captured list.
        final List<Country> countryList = DHCountry.instance().findAll();
        DHCountry.instance().close();
        // Code and id are written into the shared IxtetoCommunityInfo singleton, which is then
        // passed as the request itself.
        IxtetoCommunityInfo.instance().setCode(code);
        IxtetoCommunityInfo.instance().setIxtetoId(ixtetoId);
        IxtetoCommunityManager.instance().doFetchUserInfo(IxtetoCommunityInfo.instance(), new IxtetoCommunityRequest.IIxtetoCommunityLoginListener() {
            // Start and failure are ignored, so a failed fetch shows no progress and no error to
            // the user.
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(IxtetoErrorReson ixtetoErrorReson) {

            }

            @Override
            public void onSuccess(final IxtetoCommunityInfo info) {
                IxtetoLog.d("zd", "PersonalCenterReducer fetchUserInfo success");
                final PersonalCenterPresenter.PersonalCenterUi ui = findPersonalCenterUi();
                if(ui != null){
                    String countryCode = info.getCountry();
                    int resId = 0;
                    for (int i = 0; i < countryList.size(); i++) {
                        // The server's country value is matched against both the English and the
                        // Chinese name, and the first match wins.
                        if(TextUtils.equals(countryList.get(i).getName_en(), countryCode) || TextUtils.equals(countryList.get(i).getName_zh(), countryCode)){
                            // Only an "en" device language gets the English name; every other
                            // language gets the Chinese name. The info object is changed here, on
                            // the callback thread, before it is posted.
                            if(TextUtils.equals(Locale.getDefault().getLanguage(),"en")){
                                info.setCountry(countryList.get(i).getName_en());
                            }else {
                                info.setCountry(countryList.get(i).getName_zh());
                            }
                            try {
                                // Looks up a mipmap named "flag_" plus the lower-cased two-letter
                                // code, for example "flag_us" for "US". getIdentifier returns 0
                                // when no such resource exists.
                                resId = context.getResources().getIdentifier("flag_" + countryList.get(i).getCode_2().toLowerCase(), "mipmap", context.getPackageName());
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            break;
                        }
                    }
                    // Stays 0 when no country matched or the lookup threw, and the UI receives
                    // that 0 as the flag.
                    final int finalFlag = resId;
                    if(mHandler != null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ui.notifyQuerySuccess(info, finalFlag);
                            }
                        });

                    }

                }

            }
        });
    }

    /**
     * Sends the full profile with a new display name. The other fields come from the bean as given
     * and are copied into the shared request singleton.
     */
    public void modifyUserName(ModifyUserInfoBean userInfoBean){
        final PersonalCenterPresenter.UserNameEditUi ui = findUserNameEditUi();
        if(ui != null){
            String actCode = userInfoBean.getActCode();
            String code = userInfoBean.getCode();
            String country = userInfoBean.getUserCountry();
            String gender = userInfoBean.getUserGender();
            String name = userInfoBean.getUserName();

            // These characters are rejected before the network check, so such a name gets the
            // invalid-name toast even when offline. They are the characters the password rewriting
            // changes, plus '>'.
            if(name.contains("--") || name.contains("<") || name.contains("*") || name.contains(">") || name.contains("'")){
                ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_edit_username_not_valid));
                return;
            }

            if(!NetworkUtils.isConnectNetwork()){
                ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
            }else if(TextUtils.isEmpty(name)){
                ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_nickname_empty_toast));
            }else {
                // Progress is shown here, on the calling thread, which is why this listener's
                // onStart is left empty.
                ui.showOrDismissProgressBar(true, "");
                // An empty country is sent as the literal text "null"; modifyUserGender does the
                // same, but modifyUserCountry does not.
                IxtetoCommunityInfo.instance().setCountry(TextUtils.isEmpty(country) ? "null" : country);
                IxtetoCommunityInfo.instance().setUserFirstName(name);
                IxtetoCommunityInfo.instance().setSex(gender);
                IxtetoCommunityInfo.instance().setActCode(actCode);
                IxtetoCommunityInfo.instance().setCode(code);
                IxtetoCommunityManager.instance().doIxtetoCommunityInfoModify(IxtetoCommunityInfo.instance(), new IxtetoCommunityRequest.IIxtetoCommunityListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(IxtetoErrorReson errorReason) {
                        if(mHandler != null){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ui.showOrDismissProgressBar(false, "");
                                    ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_failed));
                                }
                            });
                        }

                    }

                    @Override
                    public void onSuccess() {
                        if(mHandler != null){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_succeed));
                                    ui.showOrDismissProgressBar(false, "");
                                    // The name reported comes from the shared singleton at the
                                    // time the Runnable runs, not from the local variable.
                                    ui.notifyModifyUserNameSuccess(IxtetoCommunityInfo.instance().getUserFirstName());
                                }
                            });
                        }

                    }
                });
            }
        }
    }

    /**
     * Reads up to five cached entries for the login screen's email suggestions, closes the helper,
     * then posts the list so that showEmailTable runs on the main thread.
     */
    public void queryEmailTable(){
        final PersonalCenterPresenter.LoginRegisterUi ui = findLoginRegisterUi();
        if(ui != null){
            final List<EmailCache> list = DHUserEmail.instance().getEmailCacheLimitBy(5);
            DHUserEmail.instance().close();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ui.showEmailTable(list);
                }
            });
        }
    }

    /**
     * Sends a password-reset email. It returns silently when there is no find-password UI or the
     * email is empty.
     */
    public void sendEmailFindPwd(String email){
        final PersonalCenterPresenter.FindPasswordUi ui = findFindPasswordUi();
        if(ui != null && !TextUtils.isEmpty(email)){
            if(!NetworkUtils.isConnectNetwork()){
                ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
            }else {
                //邮箱地址：不能以“.” 开头；不能以 “.” 结尾；可以输入英文字母（a~z）；可以输入数字（0~9）；可以输入下划线（_）；可以输入中横线（-）；可以输入点（.）；邮箱地址： []前面的字符串，出现1次或多次 ，[]中+号的意思是：字符可以累加；[]后面的@ﻬ，必须出现1次 ；邮箱地址： 必须出现1次 （点必须写\\.）ﻬ；[a-zA-Z]表示后缀的类型，{1,}表示长度为1-无穷大个，{2,}表示长度为2-无穷大个，{3,}表示长度为3-无穷大个，{2,4}表示长度为2-4，以此类推，并以{2,}为例，它的值表示可以为{2,3,4,5,无穷……..} ；
                String pattern = "^[a-z0-9A-Z]([-_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{1,}$";
                // Only the full pattern is applied here, without isEmailStrValid's
                // allowed-character and split pre-checks.
                Pattern valid = Pattern.compile(pattern);
                Matcher matcher = valid.matcher(email);
                if(!matcher.matches()){
                    ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_email_wrong));
                }else {
                    IxtetoCommunityManager.instance().doFindPwd(email, new IxtetoCommunityRequest.IIxtetoCommunityListener() {
                        @Override
                        public void onStart() {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ui.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_email_sending));
                                }
                            });
                        }

                        @Override
                        public void onFailure(final IxtetoErrorReson errorReason) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ui.showOrDismissProgressBar(false, "");
                                    // REQUEST_FAIL and EMAIL_NO_REGISTER get their own messages;
                                    // every other reason shows the same text as a system error.
                                    switch (errorReason){
                                        case REQUEST_FAIL:
                                            ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_send_email_failed));
                                            break;
                                        case EMAIL_NO_REGISTER:
                                            ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast103));
                                            break;
                                        default:
                                            ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_rebind_fail_toast105));
                                    }
                                }
                            });


                        }

                        @Override
                        public void onSuccess() {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ui.showOrDismissProgressBar(false, "");
                                    ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_email_check_send_suc));
                                }
                            });


                        }
                    });
                }
            }
        }
    }
    /**
     * Encodes the bitmap and uploads it as the user photo. On success the UI gets the shared info
     * object and the same bitmap instance that was passed in.
     */
    public void modifyUserPhoto(final Bitmap bitmap){
        final PersonalCenterPresenter.UserInfoUi ui = findUserInfoUi();
        if(ui != null){
            if(!NetworkUtils.isConnectNetwork()){
                // The early exits also dismiss the progress bar, so any progress shown before the
                // call is cleared.
                ui.showOrDismissProgressBar(false, "");
                ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
            }else if(bitmap == null){
                ui.showOrDismissProgressBar(false, "");
                ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_fail_upload));
            }else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The whole image is encoded as JPEG at quality 100 in memory, and the upload
                // stream reads from a copy of those bytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，把压缩后的数据存baos中
                InputStream isBitmap = new ByteArrayInputStream(baos.toByteArray());
                // The upload's file name is always the same fixed value, set on the shared
                // singleton that the request carries.
                IxtetoCommunityInfo.instance().setImageName("image.jpg");
                IxtetoCommunityManager.instance().doRequestUploadUserPhoto(IxtetoCommunityInfo.instance(), isBitmap, new IxtetoCommunityRequest.IIxtetoCommunityListener() {
                    @Override
                    public void onStart() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ui.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_saving));
                            }
                        });

                    }

                    @Override
                    public void onFailure(final IxtetoErrorReson errorReason) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ui.showOrDismissProgressBar(false, "");
                                // Only a network failure has its own message; every other reason
                                // is reported as a failed upload.
                                if(errorReason == IxtetoErrorReson.REQUEST_NETWORK_FAILED){
                                    ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_login_network_failed));
                                }else {
                                    ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_fail_upload));
                                }
                            }
                        });

                    }

                    @Override
                    public void onSuccess() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ui.showOrDismissProgressBar(false, "");
                                ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_succeed));
                                ui.notifyModifyPhotoSuccess(IxtetoCommunityInfo.instance(), bitmap);
                            }
                        });

                    }
                });
            }
        }
    }

    /**
     * Sends the full profile with a new gender. Unlike modifyUserName, the name taken from the
     * bean is neither checked for forbidden characters nor for emptiness.
     */
    public void modifyUserGender(ModifyUserInfoBean userInfoBean){
        final PersonalCenterPresenter.GenderSelectUi ui = findGenderSelectUi();
        if(ui != null){
            if(!NetworkUtils.isConnectNetwork()){
                ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
            }else {
                String actCode = userInfoBean.getActCode();
                String code = userInfoBean.getCode();
                String country = userInfoBean.getUserCountry();
                String gender = userInfoBean.getUserGender();
                String name = userInfoBean.getUserName();

                IxtetoCommunityInfo.instance().setUserFirstName(name);
                IxtetoCommunityInfo.instance().setCountry(TextUtils.isEmpty(country) ? "null" : country);
                IxtetoCommunityInfo.instance().setSex(gender);
                IxtetoCommunityInfo.instance().setActCode(actCode);
                IxtetoCommunityInfo.instance().setCode(code);
                IxtetoCommunityManager.instance().doIxtetoCommunityInfoModify(IxtetoCommunityInfo.instance(), new IxtetoCommunityRequest.IIxtetoCommunityListener() {
                    @Override
                    public void onStart() {
                        // Here, unlike in modifyUserName, the progress bar is raised from onStart
                        // through the main handler.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ui.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_profile_modifying));
                            }
                        });

                    }

                    @Override
                    public void onFailure(IxtetoErrorReson errorReason) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_failed));
                                ui.showOrDismissProgressBar(false, "");
                            }
                        });

                    }

                    @Override
                    public void onSuccess() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_succeed));
                                ui.showOrDismissProgressBar(false, "");
                                // The gender reported is read back from the shared singleton, not
                                // from the bean.
                                ui.notifyModifyUserGenderSuccess(IxtetoCommunityInfo.instance().getSex());
                            }
                        });

                    }
                });
            }
        }

    }

    /**
     * Sends the full profile with a new country. The country is sent exactly as given, so an empty
     * value is not replaced by "null".
     */
    public void modifyUserCountry(ModifyUserInfoBean userInfoBean){
        final PersonalCenterPresenter.CountrySelectUi ui = findCountrySelectUi();
        if(ui != null){
            if(!NetworkUtils.isConnectNetwork()){
                ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_not_intent));
            }else {
                String actCode = userInfoBean.getActCode();
                String code = userInfoBean.getCode();
                String country = userInfoBean.getUserCountry();
                String gender = userInfoBean.getUserGender();
                String name = userInfoBean.getUserName();

                IxtetoCommunityInfo.instance().setUserFirstName(name);
                IxtetoCommunityInfo.instance().setCountry(country);
                IxtetoCommunityInfo.instance().setSex(gender);
                IxtetoCommunityInfo.instance().setActCode(actCode);
                IxtetoCommunityInfo.instance().setCode(code);
                IxtetoCommunityManager.instance().doIxtetoCommunityInfoModify(IxtetoCommunityInfo.instance(), new IxtetoCommunityRequest.IIxtetoCommunityListener() {
                    @Override
                    public void onStart() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ui.showOrDismissProgressBar(true, ResourcesUtils.getString(R.string.personal_center_profile_modifying));
                            }
                        });

                    }

                    @Override
                    public void onFailure(IxtetoErrorReson errorReason) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_failed));
                                ui.showOrDismissProgressBar(false, "");
                            }
                        });

                    }

                    @Override
                    public void onSuccess() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ui.showToastSmallView(ResourcesUtils.getString(R.string.personal_center_profile_modify_succeed));
                                ui.showOrDismissProgressBar(false, "");
                                // The country reported is read back from the shared singleton when
                                // the Runnable runs.
                                ui.notifyModifyUserCountrySuccess(IxtetoCommunityInfo.instance().getCountry());
                            }
                        });

                    }
                });
            }
        }
    }

    /**
     * Runs synchronously on the calling thread: the database is read even when no country-select
     * UI is registered, and showCountryTable is called directly instead of being posted.
     */
    public void queryCountryTable(){
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<Country> countryList = DHCountry.instance().findAll();
        DHCountry.instance().close();
        PersonalCenterPresenter.CountrySelectUi ui = findCountrySelectUi();
        if(ui != null){
            for (int i = 0; i < countryList.size(); i++) {
                Country country = countryList.get(i);
                // The sort key comes from the pinyin field only when the device language is "zh";
                // otherwise it comes from the English name.
                String pinyin = TextUtils.equals(Locale.getDefault().getLanguage(),"zh") ? country.getPinyin() : country.getName_en();
                String sortString = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
                // Only a plain A to Z initial becomes a section letter: "France" gets "F", while a
                // name starting with a digit or an accented letter such as "Å" is grouped under
                // "#".
                if (sortString.matches("[A-Z]")) {
                    country.setSortLetters(sortString.toUpperCase(Locale.getDefault()));
                } else {
                    country.setSortLetters("#");
                }
                try {
                    String code2 = country.getCode_2();
                    // Same flag lookup as queryUserInfo. If it throws, for example on a null code,
                    // setFlag is skipped for that country and the loop continues.
                    int flag = context.getResources().getIdentifier("flag_" + code2.toLowerCase(), "mipmap", context.getPackageName());
                    country.setFlag(flag);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            ui.showCountryTable(countryList);
        }
    }

    /**
     * Both RecyclableReducer hooks are empty: there is nothing to set up from the product, and the
     * handler and UI set are not released here.
     */
    @Override
    public void init(BaseProduct product) {

    }

    @Override
    public void destroy() {

    }

}
