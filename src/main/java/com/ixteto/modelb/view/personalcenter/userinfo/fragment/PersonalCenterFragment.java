/*
 * Drives the personal center screen from values kept in the "setting_config" preferences. On each
 * resume it asks the presenter, through mRequestManager, to fetch the profile and flight totals,
 * then paints the name, photo and country flag from preferences. The presenter reports back
 * through notifyQuerySuccess, which writes the profile into the same preference keys and repaints,
 * and notifyUserRecordInfo, which formats distance, time and flight count with units. One click
 * listener sends tagged entries and the photo, name and settings views to other activities, and
 * some of them require a stored ixteto id. mActivity is held only between onAttach and onDetach,
 * and Glide loads are skipped while it is null.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteto.modelb.GlideApp;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.activity.IxtetoFlightRecordListActivity;
import com.ixteto.modelb.view.personalcenter.mydevice.activity.MyDeviceActivity;
import com.ixteto.modelb.view.personalcenter.setting.activity.SettingActivity;
import com.ixteto.modelb.view.personalcenter.userinfo.IxtetoPersonalCenterView;
import com.ixteto.modelb.view.personalcenter.userinfo.activity.LoginRegisterActivity;
import com.ixteto.modelb.view.personalcenter.userinfo.activity.UserInfoActivity;
import com.ixteto.modelb.view.personalcenter.userinfo.enums.PersonalCenterType;
import com.ixteto.modelb.view.personalcenter.userinfo.utils.PersonalCenterToastUtils;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.view.personalcenter.PersonalCenterBaseFragment;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityInfo;
import com.ixteto.sdk10.IxtetoCommunity.engine.UserRecordInfo;

public class PersonalCenterFragment extends PersonalCenterBaseFragment<PersonalCenterPresenter.PersonalCenterDataRequest> implements PersonalCenterPresenter.PersonalCenterUi {

    private final String TAG = "CommonBaseFragment";
    /**
     * Set in onAttach and cleared in onDetach; refreshUserInfo returns early while it is null, so
     * no image loads start without an activity.
     */
    private Activity mActivity;
    /**
     * Assigned in onCreateView. refreshDatas and the presenter callbacks use it without a null
     * check, so they rely on onCreateView having run first.
     */
    private IxtetoPersonalCenterView personalCenterView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mInflaterView = inflater.inflate(R.layout.fragment_personal_center_layout,container,false);
        personalCenterView= (IxtetoPersonalCenterView) mInflaterView.findViewById(R.id.view_personal_center);
        // Must come after personalCenterView is found, because the listener is registered on that
        // view.
        setListener();
        return mInflaterView;
    }

    /**
     * A query needs both code and ixtetoId; without them the counters fall back to zeros. Record
     * totals also need actCode, so with it empty only the profile is fetched and the counters keep
     * their current text.
     */
    private void refreshDatas() {
        String code = SharedPreferencesStore.getString("setting_config", "sp_personal_center_code");
        String ixtetoId = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
        String actCode = SharedPreferencesStore.getString("setting_config", "sp_personal_center_actcode");
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(ixtetoId)) {
            // These zeros use the same units the record formatter picks for small values, metres
            // and seconds.
            personalCenterView.setTravelDistance("0.0");
            personalCenterView.setTravelDistanceUnit("m");
            personalCenterView.setFlightTotalTime("0.0");
            personalCenterView.setFlightTotalTimeUnit("s");
            personalCenterView.setFlightTimes("0");
            return;
        }
        mRequestManager.fetchUserInfo(code,ixtetoId);//数据主动加载
        if (!TextUtils.isEmpty(actCode)) {
            mRequestManager.fetchUserRecordInfo(actCode, code, ixtetoId);
        }
    }

    /**
     * Routes every click on the screen. Views whose tag is a PersonalCenterType are handled by
     * that tag; all others are handled by view id.
     */
    private void setListener() {
        personalCenterView.setOnPersonalCenterViewListener(new IxtetoPersonalCenterView.OnPersonalCenterViewListener() {
            @Override
            public void onPersonalCenterClick(View v) {
                Intent intent;
                // instanceof is also false for a null tag, so untagged views fall through to the
                // id switch.
                if (v.getTag() instanceof  PersonalCenterType) {
                    String email = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
                    // MEDIA, COLLECTIONS, COLLEGE, BACKUP and UNKNOWN reach the default branch and
                    // do nothing here.
                    switch ((PersonalCenterType)v.getTag()) {
                        case DEVICE:
                            // Device list and flight log need a stored ixteto id. Otherwise only a
                            // login prompt is shown.
                            if (TextUtils.isEmpty(email) || TextUtils.equals(email, "")) {
                                PersonalCenterToastUtils.showToastSmallView(getActivity(),ResourcesUtils.getString(R.string.personal_center_please_login));
                            }
                            else {
                                intent = new Intent(getActivity(), MyDeviceActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case FLIGHT_LOG:
                            if (TextUtils.isEmpty(email) || TextUtils.equals(email, "")) {
                                PersonalCenterToastUtils.showToastSmallView(getActivity(),ResourcesUtils.getString(R.string.personal_center_please_login));
                            }
                            else {
                                intent = new Intent(getActivity(), IxtetoFlightRecordListActivity.class);
                                startActivity(intent);
                            }
                            break;
                        default:
                            break;
                    }
                }else{
                    Intent toIntent;
                    switch (v.getId()) {
                        case R.id.iv_user_photo:
                        case R.id.iv_user_country:
                        case R.id.tv_user_name:
                            // Photo, flag or name opens login when no ixteto id is stored,
                            // otherwise the profile screen. The login result comes back under
                            // request code 113.
                            if (TextUtils.isEmpty(SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id"))) {
                                //跳到登录界面
                                toIntent = new Intent(getActivity(), LoginRegisterActivity.class);
                                startActivityForResult(toIntent, 113);
                            } else {
                                toIntent = new Intent(getActivity(), UserInfoActivity.class);
                                startActivity(toIntent);
                            }
                        break;
                        // Settings opens with no login check.
                        case R.id.iv_user_setting:
                            toIntent = new Intent(getActivity(), SettingActivity.class);
                            startActivity(toIntent);
                        break;
                        default:
                        break;
                    }
                }
            }
        });
    }


    /**
     * Reads all four preference values before the guards, then paints only when both the view and
     * the activity are present.
     */
    private void refreshUserInfo() {
        String userName = SharedPreferencesStore.getString("setting_config", "sp_personal_center_name");
        String firstName = SharedPreferencesStore.getString("setting_config", "sp_personal_center_first_name");
        String userImageUrl = SharedPreferencesStore.getString("setting_config", "sp_personal_center_image_url");
        // Falls back to 0 when no flag has been stored.
        int userCountryFlag = SharedPreferencesStore.getInt("setting_config", "sp_personal_center_country_flag",0);

        if (null == personalCenterView) {
            return;
        }
        if (null == mActivity) {
            return;
        }
        // The flag is loaded whether or not a user name is stored.
        GlideApp.with(mActivity).load(userCountryFlag).into(personalCenterView.getIvUserCountry());

        // The user counts as logged out when the stored user name is empty; the name field then
        // shows the login prompt and the photo shows the bundled default, cropped to a circle.
        if (TextUtils.isEmpty(userName) || "".equals(userName)) {//未登录
            personalCenterView.getTvUserName().setText(ResourcesUtils.getString(R.string.personal_center_click_to_login));
            GlideApp.with(mActivity).load(R.mipmap.icon_personal_center_user_photo).circleCrop().into(personalCenterView.getIvUserPhoto());
        } else {//登录用户
            // With no first name, the stored user name is shown and the photo is not reloaded in
            // this branch, so it keeps whatever it showed before.
            if (TextUtils.isEmpty(firstName) || "".equals(firstName)) {//没有设置用户名
                personalCenterView.getTvUserName().setText(userName);
            } else {//设置用户名
                // Long first names are cut to 30 characters; for example a 35-character name shows
                // only its first 30.
                if (!TextUtils.isEmpty(firstName) && firstName.length() > 30) {//名字大于30位的经过截取显示
                    personalCenterView.getTvUserName().setText(firstName.substring(0, 30));
                } else {
                    personalCenterView.getTvUserName().setText(firstName);
                }

                // The photo comes from the stored URL, with the default image as placeholder and
                // no circle crop, unlike the logged-out branch.
                GlideApp.with(mActivity).load(userImageUrl)
                .placeholder(R.mipmap.icon_personal_center_user_photo)
                                .into(personalCenterView.getIvUserPhoto());
            }
        }
    }


    /**
     * Saves every profile field from the query result into preferences, then repaints from those
     * same keys, so the preferences hold the displayed state.
     */
    @Override
    public void notifyQuerySuccess(IxtetoCommunityInfo ixtetoCommunityInfo,int userCountryFlag) {
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_ixteto_id", ixtetoCommunityInfo.getIxtetoId());
        // The display user name is the ixteto id with every ".com" removed; for example
        // "pilot.com" becomes "pilot", and "a.com.b.com" becomes "a.b".
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_name", ixtetoCommunityInfo.getIxtetoId().replace(".com", ""));
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_first_name", ixtetoCommunityInfo.getUserFirstName());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_city", ixtetoCommunityInfo.getCity());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_country", ixtetoCommunityInfo.getCountry());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_province", ixtetoCommunityInfo.getProvince());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_address", ixtetoCommunityInfo.getAddress());
        // Saving actCode and code here lets the next refreshDatas also request record totals.
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_actcode", ixtetoCommunityInfo.getActCode());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_code", ixtetoCommunityInfo.getCode());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_gender", ixtetoCommunityInfo.getSex());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_image_url", ixtetoCommunityInfo.getImageUrl());
        SharedPreferencesStore.saveInt("setting_config", "sp_personal_center_country_flag", userCountryFlag);
        // Reads back the values just saved, including the country flag passed in.
        refreshUserInfo();
    }

    /**
     * A null record leaves the counters as they are.
     */
    @Override
    public void notifyUserRecordInfo(UserRecordInfo mUserRecordInfo) {
        if (null != mUserRecordInfo) {
            // The distance is rounded to whole metres before the unit is chosen; for example 999.6
            // rounds to 1000, which shows as "1.0" km, and 1234 shows as "1.2" km.
            int totalDistance = Math.round(mUserRecordInfo.getTotal_flyDistance());
            int totalTime = mUserRecordInfo.getTotal_flyTimeDuration();
            if (totalDistance < 1000){
                personalCenterView.setTravelDistance(""+totalDistance);
                personalCenterView.setTravelDistanceUnit("m");
            }else{
                // String.format uses the default locale, so the decimal separator can be a comma
                // on some devices.
                personalCenterView.setTravelDistance(""+String.format("%.1f", totalDistance/1000.f));
                personalCenterView.setTravelDistanceUnit("km");
            }
            // Time is in whole seconds: 45 shows "45" s, 90 shows "1.5" min, and 5400 shows "1.5"
            // hour(s).
            if (totalTime < 60) {
                personalCenterView.setFlightTotalTime(""+totalTime);
                personalCenterView.setFlightTotalTimeUnit("s");
            }else if (totalTime < 3600) {//x分钟
                personalCenterView.setFlightTotalTime(String.format("%.1f", totalTime/60.0f));
                personalCenterView.setFlightTotalTimeUnit("min");
            }else{//x小时
                personalCenterView.setFlightTotalTime(String.format("%.1f", totalTime/3600.0f));
                personalCenterView.setFlightTotalTimeUnit("hour(s)");
            }

            personalCenterView.setFlightTimes(""+mUserRecordInfo.getTotal_flights());
        }
    }

    @Override
    public void showNotNetworkDatas() {
        personalCenterView.setDefaultDatas();
    }

    @Override
    public void showOrDismissProgressBar(boolean show, String message) {

    }

    @Override
    public void showToastSmallView(String str) {

    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {

    }

    /**
     * Both refreshes run on every resume: refreshUserInfo shows what is stored at that moment, and
     * the presenter callbacks repaint once results arrive.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshDatas();
        refreshUserInfo();
    }

    /**
     * Request code 113 from the login screen gets no handling here beyond super; the screen is
     * redrawn from preferences in onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken after super.onAttach, so it holds the activity the fragment has just been attached
        // to.
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that refreshUserInfo stops loading images once the fragment has left its
        // activity.
        mActivity = null;
    }

}
