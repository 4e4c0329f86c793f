/*
 * Drives a pre-flight check panel: it shows one row per aircraft subsystem and forwards its close
 * and start-flight taps to a listener. The constructor inflates the layout into this view and
 * binds the row fields, so the update methods only work after construction. Each update method
 * writes the row text, then picks a green or red status drawable by comparing the value with a
 * threshold or a localized string. Two values are stored rather than shown: the low-battery
 * threshold is used by later battery updates, and the SD card capacity by later SD card state
 * updates. refreshAllValues puts six rows back to a not-applicable text and a green status.
 */
package com.ixteto.modelb.view.newMission.home.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionFinishActionType;
import com.ixteto.modelblib.util.ResourcesUtils;

public class MissionCheckView extends FrameLayout {

    /**
     * Row views filled by the generated binding during the constructor; they stay null before that
     * and after unbind.
     */
    @BindView(R.id.battery_item)
    MissionCheckItemView mBatteryItem;
    @BindView(R.id.compass_item)
    MissionCheckItemView mCompassItem;
    @BindView(R.id.image_transmission_item)
    MissionCheckItemView mDspItem;
    @BindView(R.id.finish_action_item)
    MissionCheckItemView mFinishActionItem;
    @BindView(R.id.sdcard_item)
    MissionCheckItemView mSdcardItem;
    @BindView(R.id.imu_item)
    MissionCheckItemView mImuItem;
    @BindView(R.id.gps_item)
    MissionCheckItemView mGpsItem;

    private MissionCheckInterface mMissionCheckInterface;
    /**
     * Capacity text saved by updateSDCardCapacity and shown only when updateSDCardState reports a
     * usable card.
     */
    private String mSDCardCapacity;

    /**
     * Threshold for the battery row, starting at 0 until updateLowBatteryPercent is called, so a
     * 0% reading is red and any positive reading is green until then.
     */
    private int mLowBatteryPercent;

    public MissionCheckView(@NonNull Context context) {
        this(context, null);
    }

    public MissionCheckView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionCheckView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation attaches the layout to this FrameLayout, so the returned view is this view and
        // binding searches its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_mission_check, this, true);
        ButterKnife.bind(this, view);

    }

    @OnClick(R.id.close_icon)
    void onCloseBtnClick() {
        // Taps are dropped while no listener is set.
        if (mMissionCheckInterface != null) {
            mMissionCheckInterface.onCloseBtnClick();
        }
    }

    @OnClick(R.id.start_fly_tv)
    void onFlyBtnClick() {
        if (mMissionCheckInterface != null) {
            mMissionCheckInterface.onFlyBtnClick();
        }
    }

    /**
     * Only stores the threshold; the battery row changes colour on the next updateBattery call,
     * not now.
     */
    public void updateLowBatteryPercent(int percent) {
        this.mLowBatteryPercent = percent;
    }

    public void updateBattery(int percent) {
        mBatteryItem.updateContent(String.valueOf(percent) + "%");
        // The comparison is strict, so a reading equal to the threshold counts as low: with
        // threshold 20, 20% shows red and 21% shows green.
        if (percent > mLowBatteryPercent) {
            mBatteryItem.updateStatus(R.drawable.mission_check_status_green);
        } else {
            mBatteryItem.updateStatus(R.drawable.mission_check_status_red);
        }
    }

    public void updateCompass(String compass) {
        // A null value leaves the row's text and status as they were.
        if (null != compass) {
            mCompassItem.updateContent(compass);
            // Status comes from comparing the text with the localized "normal" string, so callers
            // must pass that exact resource text for the row to turn green.
            if (compass.equals(ResourcesUtils.getString(R.string.normal))) {
                mCompassItem.updateStatus(R.drawable.mission_check_status_green);
            } else {
                mCompassItem.updateStatus(R.drawable.mission_check_status_red);
            }
        }
    }

    public void updateImageTransmission(String image) {
        if (null != image) {
            mDspItem.updateContent(image);
            // Green only when the text exactly matches the localized strong-signal string; any
            // other text, including other signal levels, is red.
            if (image.equals(ResourcesUtils.getString(R.string.aircraft_self_check_dsp_strong))) {
                mDspItem.updateStatus(R.drawable.mission_check_status_green);
            } else {
                mDspItem.updateStatus(R.drawable.mission_check_status_red);
            }
        }
    }


    public void updateFinishAction(MissionFinishActionType finishActionType) {
        String finishAction;
        // Any value other than GO_HOME, including null, shows the hover text; this row has no
        // status drawable.
        if (finishActionType == MissionFinishActionType.GO_HOME) {
            finishAction = ResourcesUtils.getString(R.string.mission_action_gohome);
        } else {
            finishAction = ResourcesUtils.getString(R.string.mission_action_hover);
        }
        mFinishActionItem.updateContent(finishAction);
    }

    /**
     * A null capacity keeps the previous one; the text reaches the screen only on the next
     * updateSDCardState call, so the capacity should be set first.
     */
    public void updateSDCardCapacity(String capacity) {
        if (null != capacity) {
            this.mSDCardCapacity = capacity;
        }
    }

    public void updateIMU(String imu) {
        if (null != imu) {
            mImuItem.updateContent(imu);
            if (imu.equals(ResourcesUtils.getString(R.string.normal))) {
                mImuItem.updateStatus(R.drawable.mission_check_status_green);
            } else {
                mImuItem.updateStatus(R.drawable.mission_check_status_red);
            }
        }
    }

    public void updateGPS(String gps) {
        if (null != gps) {
            mGpsItem.updateContent(gps);
            // The GPS text is compared with the same strong-signal string as the
            // image-transmission row, so only that exact text turns it green.
            if (gps.equals(ResourcesUtils.getString(R.string.aircraft_self_check_dsp_strong))) {
                mGpsItem.updateStatus(R.drawable.mission_check_status_green);
            } else {
                mGpsItem.updateStatus(R.drawable.mission_check_status_red);
            }
        }
    }

    public void updateSDCardState(SDCardState sdCardState) {

        // A null state changes nothing on the SD card row.
        if (sdCardState != null) {

            String sdcardStatus;
            int status;

            switch (sdCardState) {
                // Both usable states show the saved capacity, which is null if
                // updateSDCardCapacity never received a value.
                case CARD_READY:
                case LOW_SPEED_CARD:
                    sdcardStatus = mSDCardCapacity;
                    status = R.drawable.mission_check_status_green;
                    break;

                case CARD_FULL:
                    sdcardStatus = ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_full);
                    status = R.drawable.mission_check_status_red;
                    break;
                case CARD_PROTECT:
                    sdcardStatus = ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_protect);
                    status = R.drawable.mission_check_status_red;
                    break;
                case CARD_ERROR:
                    sdcardStatus = ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_error);
                    status = R.drawable.mission_check_status_red;
                    break;
                case CARD_NOT_SUPPORT:
                    sdcardStatus = ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_no_support);
                    status = R.drawable.mission_check_status_red;
                    break;
                case UNKNOWN_FILE_SYSTEM_FAT:
                    sdcardStatus = ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_unknown);
                    status = R.drawable.mission_check_status_red;
                    break;
                case NO_CARD:
                    sdcardStatus = ResourcesUtils.getString(R.string.aircraft_self_check_no_sdcard);
                    status = R.drawable.mission_check_status_red;
                    break;
                // States with no case of their own fall back to the localized unknown text with a
                // red status.
                default:
                    sdcardStatus = ResourcesUtils.getString(R.string.unknown);
                    status = R.drawable.mission_check_status_red;
                    break;
            }

            mSdcardItem.updateContent(sdcardStatus);
            mSdcardItem.updateStatus(status);

        }
    }

    /**
     * Resets six rows to not-applicable and green; the finish-action row and the saved capacity
     * and threshold are left unchanged.
     */
    public void refreshAllValues() {
        mBatteryItem.updateContent(R.string.not_applicable);
        mCompassItem.updateContent(R.string.not_applicable);
        mDspItem.updateContent(R.string.not_applicable);
        mSdcardItem.updateContent(R.string.not_applicable);
        mImuItem.updateContent(R.string.not_applicable);
        mGpsItem.updateContent(R.string.not_applicable);

        mBatteryItem.updateStatus(R.drawable.mission_check_status_green);
        mCompassItem.updateStatus(R.drawable.mission_check_status_green);
        mDspItem.updateStatus(R.drawable.mission_check_status_green);
        mSdcardItem.updateStatus(R.drawable.mission_check_status_green);
        mImuItem.updateStatus(R.drawable.mission_check_status_green);
        mGpsItem.updateStatus(R.drawable.mission_check_status_green);
    }

    public void setMissionCheckInterface(MissionCheckInterface listener) {
        this.mMissionCheckInterface = listener;
    }

    public interface MissionCheckInterface {
        void onCloseBtnClick();

        void onFlyBtnClick();
    }
}
