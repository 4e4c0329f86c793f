/*
 * Shows the signed-in user's profile (photo, name, gender, country) and lets the user edit it,
 * with every value kept in the "setting_config" shared-preferences store. initViews builds a
 * UserInfoView and fills it from getUserInfoList. Tapping a row opens an editor activity for a
 * result, onActivityResult writes the returned value to the store, and onResume re-reads the store
 * so the list shows the change. The photo path runs through a permission check, then camera or
 * gallery, then a 1:1 crop into a fixed file; the crop result only sets isResultRequest, and the
 * next onResume uploads the compressed bitmap through mRequestManager. Logout asks for
 * confirmation, blanks the stored profile keys and closes the screen.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.BitmapUtils;
import com.ixteto.modelb.util.FileUtils;
import com.ixteto.modelb.view.personalcenter.PersonalCenterBaseActivity;
import com.ixteto.modelb.view.personalcenter.userinfo.bean.UserInfoBean;
import com.ixteto.modelb.view.personalcenter.userinfo.enums.UserInfoType;
import com.ixteto.modelb.view.personalcenter.userinfo.utils.PhotoUtils;
import com.ixteto.modelb.view.personalcenter.userinfo.widget.UserInfoView;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements UserInfoUi so that a successful photo change reaches notifyModifyPhotoSuccess, which
 * stores the new URL and redraws the list.
 */
public class UserInfoActivity extends PersonalCenterBaseActivity<PersonalCenterPresenter.UserInfoRequest> implements PersonalCenterPresenter.UserInfoUi {

    /**
     * Created in initViews; onResume checks it for null in case it runs before the view exists.
     */
    private UserInfoView userInfoView;

    /**
     * 拍照相关
     */
    /* 请求识别码 */
    private static final int CODE_ALBUM_REQUEST = 160;
    /**
     * Request codes for the camera and crop activities started through PhotoUtils;
     * onActivityResult matches on them.
     */
    private static final int CODE_TAKE_PHOTO_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;

    /* 裁剪头像的绝对路径 */
    private Uri imageUri;
    /**
     * Target of every crop and source of the bitmap in modifyUserPhoto; it is reset to the file
     * Uri of fileCropUri before each crop starts.
     */
    private Uri cropImageUri;
    /**
     * Set when a crop returns RESULT_OK and cleared in onResume right after the upload, so each
     * crop is uploaded once.
     */
    private boolean isResultRequest;
    /**
     * Fixed path for the camera output, so each new capture overwrites the previous one.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    /**
     * Only deleted here, in notifyModifyPhotoSuccess; nothing in this class writes to it.
     */
    private static final String OUTPUT_PATH = Environment.getExternalStorageDirectory().getPath() + "/image_tmp.jpg";

    /* 输出 */
    private static final int OUTPUT_X = 480;
    /**
     * Crop output size, passed with aspect 1:1 to PhotoUtils.cropImageUri, giving a 480 by 480
     * square.
     */
    private static final int OUTPUT_Y = 480;

    //调用系统相机权限
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    //调用系统相册权限
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    //修改昵称
    private static final int USER_NAME_REQUEST_CODE = 0x65;
    //选择性别
    private static final int USER_GENDER_REQUEST_CODE = 0x66;
    //选择国家
    private static final int USER_COUNTRY_REQUEST_CODE = 0x67;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        userInfoView = new UserInfoView(this);
        // Clears whatever the container held, so the profile view is its only child.
        contentContainer.removeAllViews();
        contentContainer.addView(userInfoView);
        // Sets the saving text on the inherited progress dialog and stops the user from cancelling
        // it.
        mDialogProgressBar.setText(ResourcesUtils.getString(com.ixteto.modelb.R.string.personal_center_saving));
        mDialogProgressBar.setBarCanCancel(false);
        loadDatas();
    }

    /**
     * Fills the list from the store and turns the title-bar text view into a visible logout
     * button.
     */
    private void loadDatas() {
        userInfoView.notifyUpdateDatas(getUserInfoList());
        tvLogout.setVisibility(View.VISIBLE);
        tvTitle.setText(ResourcesUtils.getString(R.string.personal_center_user_information));
        tvLogout.setText(ResourcesUtils.getString(R.string.personal_center_logout));
    }

    @Override
    protected void setListener() {
        super.setListener();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the view's bottom panel is open, back closes the panel instead of leaving
                // the screen.
                if (userInfoView.isBottomViewIsShow()) {
                    userInfoView.hideBottomView();
                } else {
                    finish();
                }
            }
        });

        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout also closes an open bottom panel first; the confirmation dialog only
                // appears when no panel is showing.
                if (userInfoView.isBottomViewIsShow()) {
                    userInfoView.hideBottomView();
                } else {
                    clearLoginInfo();
                }
            }
        });

        userInfoView.setOnUserInfoViewListener(new UserInfoView.OnUserInfoViewListener() {

            @Override
            public void onTakeAlbumClick() {
                autoObtainStoragePermission();
            }

            @Override
            public void onTakePhotoClick() {
                autoObtainCameraPermission();
            }

            @Override
            public void onRvListClick(View view) {
                // Rows whose tag is not a UserInfoType are ignored here.
                if (view.getTag() instanceof UserInfoType) {
                    switch ((UserInfoType) view.getTag()) {
                        case NAME:
                            // Each editor receives the value currently stored, and each uses its
                            // own request code so onActivityResult knows which key to write back.
                            Intent nameModifyIntent = new Intent(UserInfoActivity.this, NameModifyActivity.class);
                            String userName = SharedPreferencesStore.getString("setting_config", "sp_personal_center_first_name");
                            nameModifyIntent.putExtra("userName", userName);
                            startActivityForResult(nameModifyIntent, USER_NAME_REQUEST_CODE);
                            break;
                        case GENDER:
                            Intent genderIntent = new Intent(UserInfoActivity.this, GenderSelectActivity.class);
                            String userGender = SharedPreferencesStore.getString("setting_config", "sp_personal_center_gender");
                            genderIntent.putExtra("userGender", userGender);
                            startActivityForResult(genderIntent, USER_GENDER_REQUEST_CODE);
                            break;
                        case COUNTRY:
                            Intent countryIntent = new Intent(UserInfoActivity.this, CountrySelectActivity.class);
                            String userCountry = SharedPreferencesStore.getString("setting_config", "sp_personal_center_country");
                            countryIntent.putExtra("userCountry", userCountry);
                            startActivityForResult(countryIntent, USER_COUNTRY_REQUEST_CODE);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Builds the list in a fixed order: a header row at index 0 with photo URL, name, country and
     * flag, then label/value rows for name, gender and country. The flag defaults to 0 when it was
     * never saved, for example right after logout.
     */
    private List<UserInfoBean> getUserInfoList() {
        /*
            国旗图标、用户昵称、国家、性别;
         */
        String userPhotoUrl = SharedPreferencesStore.getString("setting_config", "sp_personal_center_image_url");
        String userCountryUrl = SharedPreferencesStore.getString("setting_config", "sp_personal_center_country");
        String userName = SharedPreferencesStore.getString("setting_config", "sp_personal_center_first_name");
        String userGender = SharedPreferencesStore.getString("setting_config", "sp_personal_center_gender");
        int userCountryFlag = SharedPreferencesStore.getInt("setting_config", "sp_personal_center_country_flag", 0);

        List<UserInfoBean> dataList = new ArrayList<>();
        dataList.clear();
        dataList.add(new UserInfoBean(userPhotoUrl, userName, userCountryUrl, userCountryFlag));
        dataList.add(new UserInfoBean(ResourcesUtils.getString(R.string.user_name), userName));
        dataList.add(new UserInfoBean(ResourcesUtils.getString(R.string.user_gender), userGender));
        dataList.add(new UserInfoBean(ResourcesUtils.getString(R.string.user_country), userCountryUrl));
        return dataList;
    }

    /**
     * 退出登录
     * <p>
     * 清除sharedPrefrence中登录信息相关值
     */
    private void clearLoginInfo() {
        // Nothing is cleared unless the user confirms; cancel only closes the dialog.
        NotificationDialog notificationDialog = new NotificationDialog(UserInfoActivity.this, com.ixteto.modelb.R.layout.common_dialog_notification_no_title);
        notificationDialog.setContent(ResourcesUtils.getString(com.ixteto.modelb.R.string.personal_center_logout_dialog_tip_content));

        notificationDialog.setOkClickListener(com.ixteto.modelb.R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismissDialog();
                // Blanks eleven string keys and resets the country flag to 0, so any later
                // getUserInfoList call reads empty values.
                SharedPreferencesStore.saveString("setting_config", "sp_personal_center_ixteto_id", "");
                SharedPreferencesStore.saveString("setting_config", "sp_personal_center_name", "");
                SharedPreferencesStore.saveString("setting_config", "sp_personal_center_first_name", "");
                SharedPreferencesStore.saveString("setting_config", "sp_personal_center_city", "");
                SharedPreferencesStore.saveString("setting_config", "sp_personal_center_country", "");
                SharedPreferencesStore.saveString("setting_config", "sp_personal_center_province", "");
                SharedPreferencesStore.saveString("setting_config", "sp_personal_center_address", "");
                SharedPreferencesStore.saveString("setting_config", "sp_personal_center_actcode", "");
                SharedPreferencesStore.saveString("setting_config", "sp_personal_center_code", "");
                SharedPreferencesStore.saveString("setting_config", "sp_personal_center_gender", "");
                SharedPreferencesStore.saveString("setting_config", "sp_personal_center_image_url", "");
                SharedPreferencesStore.saveInt("setting_config", "sp_personal_center_country_flag", 0);

                // Closes the screen once the stored login data has been cleared.
                finish();
            }
        }).setCancelClickListener(com.ixteto.modelb.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismissDialog();
            }
        });
        notificationDialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled editor, camera or crop leaves the store and the
        // photo state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case USER_NAME_REQUEST_CODE:
                    // Only the store is updated here; the list is redrawn by onResume, which
                    // Android calls after onActivityResult when this activity returns to the
                    // front.
                    String userName = data.getStringExtra("userName");
                    SharedPreferencesStore.saveString("setting_config", "sp_personal_center_first_name", userName);
                    break;
                case USER_GENDER_REQUEST_CODE:
                    String userGender = data.getStringExtra("userGender");
                    SharedPreferencesStore.saveString("setting_config", "sp_personal_center_gender", userGender);
                    break;
                case USER_COUNTRY_REQUEST_CODE:
                    String userCountry = data.getStringExtra("userCountry");
                    // A missing countryFlag extra is saved as 0.
                    int countryFlag = data.getIntExtra("countryFlag", 0);
                    SharedPreferencesStore.saveString("setting_config", "sp_personal_center_country", userCountry);
                    SharedPreferencesStore.saveInt("setting_config", "sp_personal_center_country_flag", countryFlag);
                    break;
                case CODE_ALBUM_REQUEST:
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));

                        //适配android7.0
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                            newUri = FileProvider.getUriForFile(this, "com.ixteto.modelb.fileprovider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    }
                    break;
                case CODE_TAKE_PHOTO_REQUEST:
                    // imageUri was set when the camera was launched; the full photo in fileUri is
                    // cropped the same way as an album pick.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // Only records that a crop is ready; the upload waits for onResume.
                    isResultRequest = true;
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Decodes the cropped file, compresses it with the 200 by 200 arguments and sends it through
     * mRequestManager. Exceptions are printed and swallowed, so a failure here leads to no success
     * callback and shows no message.
     */
    private void modifyUserPhoto() {
        Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
        try {
            mRequestManager.modifyUserPhoto(BitmapUtils.compressBitmap(bitmap, 200.0F, 200.0F));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //自动获取相机权限
    private void autoObtainCameraPermission() {

        // The camera path needs both CAMERA and READ_EXTERNAL_STORAGE; if either one is missing,
        // both are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {//有调起相机拍照。
            // Without mounted external storage nothing happens and no message is shown.
            if (hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                    imageUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.ixteto.modelb.fileprovider", fileUri);
                }
                PhotoUtils.takePicture(UserInfoActivity.this, imageUri, CODE_TAKE_PHOTO_REQUEST);
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result is checked, which is CAMERA because of the order of the
                // request array; on a grant the camera is launched the same way as in
                // autoObtainCameraPermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                            imageUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.ixteto.modelb.fileprovider", fileUri);
                        }
                        PhotoUtils.takePicture(UserInfoActivity.this, imageUri, CODE_TAKE_PHOTO_REQUEST);
                    }
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // A storage grant opens the gallery; a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(UserInfoActivity.this, CODE_ALBUM_REQUEST);
                }
                break;
            default:
                break;
        }
    }

    //自动获取存储权限
    private void autoObtainStoragePermission() {

        // The gallery path needs only READ_EXTERNAL_STORAGE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {//有调起gallery的权限。
            PhotoUtils.openPic(this, CODE_ALBUM_REQUEST);
        }
    }

    /*
    * 判断sdcard是否被挂载
    */
    private static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED, so storage mounted read-only counts as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list from the store so that values saved by the editor screens or by
        // onActivityResult are shown.
        if (userInfoView != null) {
            userInfoView.notifyUpdateDatas(getUserInfoList());
        }

        // Performs the upload deferred by the crop result, then clears the flag so later resumes
        // do not upload the same file again.
        if (isResultRequest) {
            modifyUserPhoto();
            isResultRequest = false;
        }
    }

    @Override
    protected void onProgressBarDismiss() {
        super.onProgressBarDismiss();
        // Redraws the list from the store once the saving dialog has closed.
        userInfoView.notifyUpdateDatas(getUserInfoList());
    }

    @Override
    public void notifyModifyPhotoSuccess(IxtetoCommunityInfo ixtetoCommunityInfo, Bitmap bitmap) {
        // The URL is read from the IxtetoCommunityInfo singleton, not from the parameter. The list
        // is then rebuilt and the temp file at OUTPUT_PATH is deleted.
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_image_url", IxtetoCommunityInfo.instance().getImageUrl());
        userInfoView.notifyUpdateDatas(getUserInfoList());
        FileUtils.deleteFile(new File(OUTPUT_PATH));
    }
}
