/*
 * Builds the row models shown in the waypoint settings list. Each static method creates a new
 * WaypointMultiItem, appends MultiOneRowModel rows with localized titles from ResourcesUtils, sets
 * either a spinner index or a progress value on each row, and tags the item with a
 * WaypointSettingItemType. Point-action items hold an action spinner followed by that action's
 * parameter rows. Camera-action items share a four-row prefix (group title, gimbal pitch, heading,
 * camera-action spinner) plus rows specific to the action. getCameraContentItem picks the camera
 * builder from a CameraActionType, and no state is kept between calls.
 */
package com.ixteto.modelb.view.newMission.setting.adapter;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.setting.model.MultiOneRowModel;
import com.ixteto.modelb.view.newMission.setting.model.WaypointMultiItem;
import com.ixteto.modelb.view.newMission.setting.model.WaypointSettingItemType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionCircleDirection;
import com.ixteto.modelblib.util.ResourcesUtils;

public class MissionSettingItemUtils {

    /**
     * Single-row point action: only the action spinner, set to FLY_OVER's value, with no parameter
     * rows, unlike the circle and hover variants.
     */
    public static WaypointMultiItem getFlyOverActionItem(){
        WaypointMultiItem pointActionItem=new WaypointMultiItem();
        MultiOneRowModel pointActionModel=new MultiOneRowModel();
        pointActionModel.setTitle(ResourcesUtils.getString(R.string.mission_waypoint_action));
        // The enum's getValue() is used directly as the spinner position, so the spinner entries
        // have to follow those enum values.
        pointActionModel.setSpinnerSelectedIndex(MissionActionType.FLY_OVER.getValue());
        pointActionItem.getItemList().add(pointActionModel);
        pointActionItem.setType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_POINT_ACTION);
        return pointActionItem;
    }

    /**
     * Four rows in order: the action spinner at CIRCLE, a direction spinner from
     * direction.getValue(), then the circle count and radius as progress values. direction must be
     * non-null because getValue() is called on it.
     */
    public static WaypointMultiItem getCircleActionItem(MissionCircleDirection direction, int circleNumbers, int circleRadius){
        WaypointMultiItem pointActionItem=new WaypointMultiItem();
        MultiOneRowModel pointActionModel=new MultiOneRowModel();
        pointActionModel.setTitle(ResourcesUtils.getString(R.string.mission_waypoint_action));
        pointActionModel.setSpinnerSelectedIndex(MissionActionType.CIRCLE.getValue());

        MultiOneRowModel hoverDirectionModel=new MultiOneRowModel();
        hoverDirectionModel.setTitle( ResourcesUtils.getString(R.string.mission_waypoint_circle));
        hoverDirectionModel.setSpinnerSelectedIndex(direction.getValue());

        MultiOneRowModel circleNumbersModel=new MultiOneRowModel();
        circleNumbersModel.setTitle(ResourcesUtils.getString(R.string.circle_circle_count));
        // Count and radius are stored as given; no range check or clamping happens here.
        circleNumbersModel.setProgress(circleNumbers);

        MultiOneRowModel circleRadiusModel=new MultiOneRowModel();
        circleRadiusModel.setTitle(ResourcesUtils.getString(R.string.circle_radius));
        circleRadiusModel.setProgress(circleRadius);

        pointActionItem.getItemList().add(pointActionModel);
        pointActionItem.getItemList().add(hoverDirectionModel);
        pointActionItem.getItemList().add(circleNumbersModel);
        pointActionItem.getItemList().add(circleRadiusModel);
        // Fly-over, circle and hover items all get this same type, so only the first row's spinner
        // index tells the actions apart.
        pointActionItem.setType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_POINT_ACTION);
        return pointActionItem;
    }

    /**
     * Two rows: the action spinner at HOVER, then the hover time stored as a progress value.
     */
    public static WaypointMultiItem getHoverActionItem(int hoverTime){
        WaypointMultiItem pointActionItem=new WaypointMultiItem();
        MultiOneRowModel pointActionModel=new MultiOneRowModel();
        pointActionModel.setTitle(ResourcesUtils.getString(R.string.mission_waypoint_action));
        pointActionModel.setSpinnerSelectedIndex(MissionActionType.HOVER.getValue());

        MultiOneRowModel hoverTimeModel=new MultiOneRowModel();
        hoverTimeModel.setTitle(ResourcesUtils.getString(R.string.hover_time));
        hoverTimeModel.setProgress(hoverTime);
        pointActionItem.getItemList().add(pointActionModel);
        pointActionItem.getItemList().add(hoverTimeModel);
        pointActionItem.setType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_POINT_ACTION);
        return pointActionItem;
    }

    /**
     * Builds exactly two rows, height then speed, each stored as a progress value; no pitch row is
     * created.
     */
    public static WaypointMultiItem getHeightSpeedPitchItem(int height, int speed){
        WaypointMultiItem heightCellItem=new WaypointMultiItem();
        MultiOneRowModel heightModel=new MultiOneRowModel();
        heightModel.setTitle(ResourcesUtils.getString(R.string.mission_fly_height));
        heightModel.setProgress(height);

        MultiOneRowModel speedModel=new MultiOneRowModel();
        speedModel.setTitle(ResourcesUtils.getString(R.string.mission_fly_speed));
        speedModel.setProgress(speed);

        heightCellItem.getItemList().add(heightModel);
        heightCellItem.getItemList().add(speedModel);
        heightCellItem.setType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_HEIGHT_SPEED);
        return heightCellItem;
    }

    /**
     * One row with only a title and no spinner or progress value set; the ADD_CAMERA type marks
     * it.
     */
    public static WaypointMultiItem getAddCameraItem(){
        WaypointMultiItem addCameraItem=new WaypointMultiItem();
        MultiOneRowModel addCameraModel=new MultiOneRowModel();
        addCameraModel.setTitle(ResourcesUtils.getString(R.string.mission_add_action));
        addCameraItem.getItemList().add(addCameraModel);
        addCameraItem.setType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_ADD_CAMERA);
        return addCameraItem;
    }


    /**
     * Shared camera prefix with no extra rows: the group title, pitch and heading progress rows,
     * and the camera-action spinner at NONE's value.
     */
    public static WaypointMultiItem getNoCameraActionItem(int actionGroupIndex, int pitch, int droneYaw){
        WaypointMultiItem cameraContentItem = new WaypointMultiItem();
        MultiOneRowModel cameraActionTitleType = new MultiOneRowModel();
        // actionGroupIndex is passed as a format argument to the mission_actions string, so the
        // number appears in the group title.
        cameraActionTitleType.setTitle(ResourcesUtils.getString(R.string.mission_actions, actionGroupIndex));
        cameraContentItem.getItemList().add(cameraActionTitleType);

        MultiOneRowModel gimbalPitchModel=new MultiOneRowModel();
        gimbalPitchModel.setTitle(ResourcesUtils.getString(R.string.gimbal_pitch));
        gimbalPitchModel.setProgress(pitch);
        cameraContentItem.getItemList().add(gimbalPitchModel);

        MultiOneRowModel droneYawModel=new MultiOneRowModel();
        droneYawModel.setTitle(ResourcesUtils.getString(R.string.drone_heading));
        droneYawModel.setProgress(droneYaw);
        cameraContentItem.getItemList().add(droneYawModel);

        MultiOneRowModel cameraActionType=new MultiOneRowModel();
        cameraActionType.setTitle(ResourcesUtils.getString(R.string.mission_camera_action));
        cameraActionType.setSpinnerSelectedIndex(CameraActionType.NONE.getValue());
        cameraContentItem.getItemList().add(cameraActionType);

        cameraContentItem.setType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_CAMERA_ACTION);
        return cameraContentItem;
    }

    /**
     * Same four rows as getNoCameraActionItem; only the spinner index differs, set to TAKE_PHOTO's
     * value.
     */
    public static WaypointMultiItem getTakePhotoItem(int actionGroupIndex, int pitch, int droneYaw){
        WaypointMultiItem cameraContentItem = new WaypointMultiItem();
        MultiOneRowModel cameraActionTitleType = new MultiOneRowModel();
        cameraActionTitleType.setTitle(ResourcesUtils.getString(R.string.mission_actions, actionGroupIndex));
        cameraContentItem.getItemList().add(cameraActionTitleType);

        MultiOneRowModel gimbalPitchModel=new MultiOneRowModel();
        gimbalPitchModel.setTitle(ResourcesUtils.getString(R.string.gimbal_pitch));
        gimbalPitchModel.setProgress(pitch);
        cameraContentItem.getItemList().add(gimbalPitchModel);

        MultiOneRowModel droneYawModel=new MultiOneRowModel();
        droneYawModel.setTitle(ResourcesUtils.getString(R.string.drone_heading));
        droneYawModel.setProgress(droneYaw);
        cameraContentItem.getItemList().add(droneYawModel);

        MultiOneRowModel cameraActionType=new MultiOneRowModel();
        cameraActionType.setTitle(ResourcesUtils.getString(R.string.mission_camera_action));
        cameraActionType.setSpinnerSelectedIndex(CameraActionType.TAKE_PHOTO.getValue());
        cameraContentItem.getItemList().add(cameraActionType);

        cameraContentItem.setType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_CAMERA_ACTION);
        return cameraContentItem;
    }

    /**
     * Shared four-row prefix for recording. When isHover is true, a fifth row holds timeLength as
     * the recording duration. When it is false, timeLength is not used.
     */
    public static WaypointMultiItem getRecordModel(int actionGroupIndex, int pitch, int droneYaw, boolean isHover, int timeLength){
        WaypointMultiItem cameraContentItem = new WaypointMultiItem();
        MultiOneRowModel cameraActionTitleType = new MultiOneRowModel();
        cameraActionTitleType.setTitle(ResourcesUtils.getString(R.string.mission_actions, actionGroupIndex));
        cameraContentItem.getItemList().add(cameraActionTitleType);

        MultiOneRowModel gimbalPitchModel=new MultiOneRowModel();
        gimbalPitchModel.setTitle(ResourcesUtils.getString(R.string.gimbal_pitch));
        gimbalPitchModel.setProgress(pitch);
        cameraContentItem.getItemList().add(gimbalPitchModel);

        MultiOneRowModel droneYawModel=new MultiOneRowModel();
        droneYawModel.setTitle(ResourcesUtils.getString(R.string.drone_heading));
        droneYawModel.setProgress(droneYaw);
        cameraContentItem.getItemList().add(droneYawModel);

        MultiOneRowModel cameraActionType=new MultiOneRowModel();
        cameraActionType.setTitle(ResourcesUtils.getString(R.string.mission_camera_action));
        // The index depends on isHover. For example, isHover=false gives
        // CameraActionType.RECORD.getValue(), while isHover=true gives the literal 2 whatever that
        // enum value is.
        cameraActionType.setSpinnerSelectedIndex(isHover?2: CameraActionType.RECORD.getValue());
        cameraContentItem.getItemList().add(cameraActionType);

        // The duration row exists only in the hover case, so the item has 5 rows with hover and 4
        // without.
        if(isHover){
            MultiOneRowModel recordTimeModel=new MultiOneRowModel();
            recordTimeModel.setTitle(ResourcesUtils.getString(R.string.record_video_times));
            recordTimeModel.setProgress(timeLength);
            cameraContentItem.getItemList().add(recordTimeModel);
        }

        cameraContentItem.setType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_CAMERA_ACTION);
        return cameraContentItem;
    }

    /**
     * Shared prefix plus an interval row holding space, always. With isHover the spinner gets the
     * literal index 1 and a duration row from timeLength is added, for 6 rows; without it the item
     * has 5 rows and timeLength is ignored.
     */
    public static WaypointMultiItem getTimeLapsedModel(int actionGroupIndex, int pitch, int droneYaw, boolean isHover, int space , int timeLength){
        WaypointMultiItem cameraContentItem = new WaypointMultiItem();
        MultiOneRowModel cameraActionTitleType = new MultiOneRowModel();
        cameraActionTitleType.setTitle(ResourcesUtils.getString(R.string.mission_actions, actionGroupIndex));
        cameraContentItem.getItemList().add(cameraActionTitleType);

        MultiOneRowModel gimbalPitchModel=new MultiOneRowModel();
        gimbalPitchModel.setTitle(ResourcesUtils.getString(R.string.gimbal_pitch));
        gimbalPitchModel.setProgress(pitch);
        cameraContentItem.getItemList().add(gimbalPitchModel);

        MultiOneRowModel droneYawModel=new MultiOneRowModel();
        droneYawModel.setTitle(ResourcesUtils.getString(R.string.drone_heading));
        droneYawModel.setProgress(droneYaw);
        cameraContentItem.getItemList().add(droneYawModel);

        MultiOneRowModel cameraActionType=new MultiOneRowModel();
        cameraActionType.setTitle(ResourcesUtils.getString(R.string.mission_camera_action));
        // For example, isHover=true sets index 1 regardless of
        // CameraActionType.TIMELAPSE.getValue(); isHover=false uses that enum value.
        cameraActionType.setSpinnerSelectedIndex(isHover?1: CameraActionType.TIMELAPSE.getValue());
        cameraContentItem.getItemList().add(cameraActionType);

        // The interval row is added in both cases and before the optional duration row. Zero-based
        // positions are title 0, pitch 1, heading 2, spinner 3, interval 4 and duration 5.
        MultiOneRowModel takePhotoSpace=new MultiOneRowModel();
        takePhotoSpace.setTitle(ResourcesUtils.getString(R.string.take_photo_lapse));
        takePhotoSpace.setProgress(space);
        cameraContentItem.getItemList().add(takePhotoSpace);

        if(isHover){
            MultiOneRowModel photoTimeModel=new MultiOneRowModel();
            photoTimeModel.setTitle(ResourcesUtils.getString(R.string.take_photo_video_times));
            photoTimeModel.setProgress(timeLength);
            cameraContentItem.getItemList().add(photoTimeModel);
        }

        cameraContentItem.setType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_CAMERA_ACTION);
        return cameraContentItem;
    }

    /**
     * Takes no isHover flag: the spinner is always DISTANCE's value and the item always has five
     * rows, with the interval last.
     */
    public static WaypointMultiItem getDistanceLapsedModel(int actionGroupIndex, int pitch, int droneYaw, int space){
        WaypointMultiItem cameraContentItem = new WaypointMultiItem();
        MultiOneRowModel cameraActionTitleType = new MultiOneRowModel();
        cameraActionTitleType.setTitle(ResourcesUtils.getString(R.string.mission_actions, actionGroupIndex));
        cameraContentItem.getItemList().add(cameraActionTitleType);

        MultiOneRowModel gimbalPitchModel=new MultiOneRowModel();
        gimbalPitchModel.setTitle(ResourcesUtils.getString(R.string.gimbal_pitch));
        gimbalPitchModel.setProgress(pitch);
        cameraContentItem.getItemList().add(gimbalPitchModel);

        MultiOneRowModel droneYawModel=new MultiOneRowModel();
        droneYawModel.setTitle(ResourcesUtils.getString(R.string.drone_heading));
        droneYawModel.setProgress(droneYaw);
        cameraContentItem.getItemList().add(droneYawModel);

        MultiOneRowModel cameraActionType=new MultiOneRowModel();
        cameraActionType.setTitle(ResourcesUtils.getString(R.string.mission_camera_action));
        cameraActionType.setSpinnerSelectedIndex(CameraActionType.DISTANCE.getValue());
        cameraContentItem.getItemList().add(cameraActionType);


        // Reuses the take_photo_lapse title that the timelapse interval row also uses, so the two
        // rows share a label.
        MultiOneRowModel takePhotoSpace=new MultiOneRowModel();
        takePhotoSpace.setTitle(ResourcesUtils.getString(R.string.take_photo_lapse));
        takePhotoSpace.setProgress(space);
        cameraContentItem.getItemList().add(takePhotoSpace);


        cameraContentItem.setType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_CAMERA_ACTION);
        return cameraContentItem;
    }

    /**
     * Dispatches on cameraType. NONE and TAKE_PHOTO ignore isHover, space and length; DISTANCE
     * uses only space; TIMELAPSE uses all three; RECORD uses isHover and length. pitch, droneYaw
     * and actionGroupIndex go to every builder. A null cameraType throws NullPointerException at
     * the switch.
     */
    public static WaypointMultiItem getCameraContentItem(CameraActionType cameraType, boolean isHover, int space, int length, int actionGroupIndex, int pitch, int droneYaw){

        // Starts as null and the switch has no default, so any constant not listed below returns
        // null and callers must handle that.
        WaypointMultiItem cameraContentItem = null;
        switch (cameraType){
            case NONE:
                cameraContentItem = getNoCameraActionItem(actionGroupIndex, pitch, droneYaw);
                break;
            case TAKE_PHOTO:
                cameraContentItem = getTakePhotoItem(actionGroupIndex, pitch, droneYaw);
                break;
            case TIMELAPSE:
                cameraContentItem = getTimeLapsedModel(actionGroupIndex, pitch, droneYaw, isHover, space, length);
                break;
            case DISTANCE:
                cameraContentItem = getDistanceLapsedModel(actionGroupIndex, pitch, droneYaw, space);
                break;
            case RECORD:
                cameraContentItem = getRecordModel(actionGroupIndex, pitch, droneYaw, isHover, length);
                break;
        }
        return cameraContentItem;
    }

    /**
     * One untitled row carrying latitude and longitude, tagged COORDINATE; the values are stored
     * unchecked, with no range test on either coordinate.
     */
    public static WaypointMultiItem getCoordinateItem(double latitude, double longitude){
        WaypointMultiItem coordinateItem=new WaypointMultiItem();

        MultiOneRowModel coorModel=new MultiOneRowModel();
        coorModel.setLatitude(latitude);
        coorModel.setLongitude(longitude);
        coordinateItem.getItemList().add(coorModel);
        coordinateItem.setType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_COORDINATE);
        return coordinateItem;
    }

}
