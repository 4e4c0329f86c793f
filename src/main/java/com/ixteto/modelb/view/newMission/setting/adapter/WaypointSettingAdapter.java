/*
 * Binds waypoint settings rows into a RecyclerView through BaseMultiItemQuickAdapter, using one
 * layout per row type and filling spinner, seekbar and coordinate cells from each row's list of
 * MultiOneRowModel. convert picks an update method by view type. Each update method reads the
 * models by fixed index, copies the bound value into an adapter field, and sets a listener that
 * calls WaypointSettingAdapterListener only when the new value differs from that copy. The fields
 * are shared by all rows. mMissionActionType, set by the point action row or by
 * setMissionActionType, decides which camera action choices later camera rows show. It must
 * therefore be set before camera rows bind.
 */
package com.ixteto.modelb.view.newMission.setting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.MaxHeightUtils;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSeekbarCell;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSpinnerCell;
import com.ixteto.modelb.view.newMission.setting.model.MultiOneRowModel;
import com.ixteto.modelb.view.newMission.setting.model.WaypointMultiItem;
import com.ixteto.modelb.view.newMission.setting.model.WaypointSettingItemType;
import com.ixteto.modelb.view.newMission.setting.view.MissionCoordinateView;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionCircleDirection;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WaypointSettingAdapter extends BaseMultiItemQuickAdapter<WaypointMultiItem, BaseViewHolder> {

    /**
     * May be null: every callback checks it at event time, so a listener set after binding still
     * receives later changes.
     */
    private WaypointSettingAdapterListener mAdapterListener;

    /**
     * These fields hold the value last bound or picked for their cell; -1 means no row has bound
     * them yet, while mTakePhotoSpace starts at 0.
     */
    private int mHeight = -1;
    private int mSpeed = -1;

    private int mGimbalPitch = -1;
    private int mDroneHeading = -1;

    private CameraActionType mCameraActionType = CameraActionType.UNKNOWN;
    private int mTakePhotoSpace;
    private int mPhotoLength = -1;

    /**
     * Written by the point action row, its spinner and setMissionActionType; read by
     * updateCameraContentCell and updateHoverCameraAction to choose the camera action list and
     * mapping.
     */
    private MissionActionType mMissionActionType = MissionActionType.UNKNOWN;
    private int mHoverTime = -1;
    private MissionCircleDirection mCircleDirection = MissionCircleDirection.CLOCKWISE;
    private int mCircleNumbers = -1;
    private int mCircleRadius = -1;

    /**
     * Each registered type maps the value from WaypointSettingItemType to a layout; the item's own
     * type picks which layout a row inflates.
     */
    public WaypointSettingAdapter(List<WaypointMultiItem> data) {
        super(data);
        addItemType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_POINT_ACTION.getValue(), R.layout.waypoint_setting_item_point_action);
        addItemType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_HEIGHT_SPEED.getValue(), R.layout.waypoint_setting_item_height_speed);
        addItemType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_CAMERA_ACTION.getValue(), R.layout.waypoint_setting_item_camera_action);
        addItemType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_ADD_CAMERA.getValue(), R.layout.waypoint_setting_item_add_camera);
        addItemType(WaypointSettingItemType.WAYPOINT_ITEM_TYPE_COORDINATE.getValue(), R.layout.waypoint_setting_item_coordinate);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaypointMultiItem item) {
        WaypointSettingItemType type = WaypointSettingItemType.find(helper.getItemViewType());
        List<MultiOneRowModel> modelList = item.getItemList();
        // With an empty model list the row is not bound at all, so a recycled view keeps whatever
        // it showed before.
        if (CollectionUtil.isEmpty(modelList)) {
            return;
        }
        switch (type) {
            case WAYPOINT_ITEM_TYPE_POINT_ACTION: {
                updatePointActionCell(helper, modelList);
                break;
            }
            case WAYPOINT_ITEM_TYPE_HEIGHT_SPEED: {
                updateHeightSpeedCell(helper, modelList);
                break;
            }
            case WAYPOINT_ITEM_TYPE_CAMERA_ACTION: {
                updateCameraContentCell(helper, modelList);
                break;
            }
            case WAYPOINT_ITEM_TYPE_COORDINATE: {
                updateCoordinateCell(helper, modelList);
                break;
            }
            // The add camera row falls here: its layout is shown as inflated, with nothing bound
            // from the models.
            default: {
            }
        }
    }

    /**
     * Model 0 is always the action spinner; the list size picks the extra cells: 1 shows none, 2
     * shows hover time, 4 shows direction, circle count and radius. Any other size leaves their
     * visibility as a recycled view had it.
     */
    private void updatePointActionCell(BaseViewHolder helper, List<MultiOneRowModel> itemList) {
        CommonSpinnerCell pointActionCell = helper.getView(R.id.point_action_item);
        pointActionCell.setTitle(itemList.get(0).getTitle());
        pointActionCell.updateSpinnerItemList(ResourcesUtils.getStringArrayAsList(R.array.waypoint_action_array));
        pointActionCell.selectIndex(itemList.get(0).getSpinnerSelectedIndex());
        // Caching the bound index makes the listener below skip a callback when the user picks the
        // already bound entry, e.g. bound 2 and picked 2 again.
        mMissionActionType = MissionActionType.find(itemList.get(0).getSpinnerSelectedIndex());

        pointActionCell.setCellSpinnerViewListener((int position) -> {
            if (mMissionActionType.getValue() != position) {
                mMissionActionType = MissionActionType.find(position);
                if (mAdapterListener != null) {
                    mAdapterListener.onSelectMissionAction(mMissionActionType);
                }
            }
        });

        CommonSpinnerCell circleDirectionCell = helper.getView(R.id.circle_direction_item);
        CommonSeekbarCell circleNumbersCell = helper.getView(R.id.circle_number_item);
        CommonSeekbarCell circleRadiusCell = helper.getView(R.id.circle_radius_item);
        if (itemList.size() == 1) {
            circleDirectionCell.setVisibility(View.GONE);
            circleNumbersCell.setVisibility(View.GONE);
            circleRadiusCell.setVisibility(View.GONE);
        } else if (itemList.size() == 2) {
            circleDirectionCell.setVisibility(View.GONE);
            circleNumbersCell.setVisibility(View.VISIBLE);
            circleRadiusCell.setVisibility(View.GONE);

            // Hover time reuses the circle number seekbar with unit "S" and range 1..60; the
            // four-model branch resets unit and range to 1..99, so one view can switch between
            // both roles.
            circleNumbersCell.setTitle(itemList.get(1).getTitle());
            circleNumbersCell.setUnit("S");
            circleNumbersCell.setSeekBarRange(1, 60);
            circleNumbersCell.setProgress(itemList.get(1).getProgress());
            // setHoverTime writes the same field, so an outside update changes what counts as a
            // new value until the next bind.
            mHoverTime = itemList.get(1).getProgress();

            circleNumbersCell.setCellSeekbarListener(value -> {
                if (mHoverTime != value) {
                    mHoverTime = value;
                    if (mAdapterListener != null) {
                        mAdapterListener.applyHoverTime(mHoverTime);
                    }
                }
            });
        } else if (itemList.size() == 4) {
            circleDirectionCell.setVisibility(View.VISIBLE);
            circleNumbersCell.setVisibility(View.VISIBLE);
            circleRadiusCell.setVisibility(View.VISIBLE);

            // Models 1, 2 and 3 hold direction, circle count and radius in that order.
            circleDirectionCell.setTitle(itemList.get(1).getTitle());
            circleDirectionCell.updateSpinnerItemList(ResourcesUtils.getStringArrayAsList(R.array.direction_array));
            circleDirectionCell.selectIndex(itemList.get(1).getSpinnerSelectedIndex());
            mCircleDirection = MissionCircleDirection.find(itemList.get(1).getSpinnerSelectedIndex());
            circleDirectionCell.setCellSpinnerViewListener((int position) -> {
                if (mCircleDirection.getValue() != position) {
                    mCircleDirection = MissionCircleDirection.find(position);
                    if (mAdapterListener != null) {
                        mAdapterListener.onSelectCircleDirection(mCircleDirection);
                    }
                }
            });

            circleNumbersCell.setTitle(itemList.get(2).getTitle());
            circleNumbersCell.setUnit("");
            circleNumbersCell.setSeekBarRange(1, 99);
            circleNumbersCell.setProgress(itemList.get(2).getProgress());
            mCircleNumbers = itemList.get(2).getProgress();
            circleNumbersCell.setCellSeekbarListener(value -> {
                if (mCircleNumbers != value) {
                    mCircleNumbers = value;
                    if (mAdapterListener != null) {
                        mAdapterListener.applyCircleNumbers(mCircleNumbers);
                    }
                }
            });

            circleRadiusCell.setTitle(itemList.get(3).getTitle());
            circleRadiusCell.setUnit("m");
            // Radius runs from 10 to 100 m; a bound progress outside that range is left to
            // CommonSeekbarCell to handle.
            circleRadiusCell.setSeekBarRange(10, 100);
            circleRadiusCell.setProgress(itemList.get(3).getProgress());
            mCircleRadius = itemList.get(3).getProgress();
            circleRadiusCell.setCellSeekbarListener(value -> {
                if (mCircleRadius != value) {
                    mCircleRadius = value;
                    if (mAdapterListener != null) {
                        mAdapterListener.applyCircleRadius(mCircleRadius);
                    }
                }
            });
        }
    }

    /**
     * Binds only when there are exactly two models, height at 0 and speed at 1; any other size
     * leaves both cells untouched.
     */
    private void updateHeightSpeedCell(BaseViewHolder helper, List<MultiOneRowModel> itemList) {
        if (itemList.size() == 2) {
            CommonSeekbarCell heightCell = helper.getView(R.id.height_item);
            heightCell.setOnClickListener(null);
            heightCell.setTitle(itemList.get(0).getTitle());
            // Height starts at 30 and its upper bound is read from MaxHeightUtils on every bind,
            // so a changed limit shows up the next time this row binds.
            heightCell.setSeekBarRange(30, MaxHeightUtils.getMaxHeight());
            heightCell.setProgress(itemList.get(0).getProgress());
            mHeight = itemList.get(0).getProgress();
            // The subtitle is set here and again in the listener so the formatted height follows
            // the slider as it moves.
            heightCell.setSubTitle(TransformUtils.getDistanceValueWithm(mHeight));
            heightCell.setCellSeekbarListener(value -> {
                if (mHeight != value) {
                    mHeight = value;
                    heightCell.setSubTitle(TransformUtils.getDistanceValueWithm(mHeight));
                    if (mAdapterListener != null) {
                        mAdapterListener.applyHeight(mHeight);
                    }
                }
            });

            CommonSeekbarCell speedCell = helper.getView(R.id.speed_item);
            speedCell.setOnClickListener(null);
            speedCell.setTitle(itemList.get(1).getTitle());
            speedCell.setSeekBarRange(1, 10);
            speedCell.setProgress(itemList.get(1).getProgress());
            mSpeed = itemList.get(1).getProgress();
            // The subtitle joins the value from TransformUtils.getSpeedInt with the speed unit
            // string; it is refreshed in the listener the same way as height.
            speedCell.setSubTitle(TransformUtils.getSpeedInt(mSpeed) + TransformUtils.getSpeedUnitStrEn());
            speedCell.setCellSeekbarListener(value -> {
                if (mSpeed != value) {
                    mSpeed = value;
                    speedCell.setSubTitle(TransformUtils.getSpeedInt(mSpeed) + TransformUtils.getSpeedUnitStrEn());
                    if (mAdapterListener != null) {
                        mAdapterListener.applySpeed(mSpeed);
                    }
                }
            });
        }
    }

    /**
     * Model order: 0 title and delete flag, 1 gimbal pitch, 2 drone heading, 3 camera action, 4
     * optional space, 5 optional length. Size 4 hides space and length, 5 shows space only, 6 or
     * more shows both.
     */
    private void updateCameraContentCell(BaseViewHolder helper, List<MultiOneRowModel> itemList) {
        if (itemList.size() == 0) {
            return;
        }

        TextView cameraActionTitleTv = helper.getView(R.id.camera_action_title_item);
        cameraActionTitleTv.setText(itemList.get(0).getTitle());
        ImageView cameraActionDeleteImg = helper.getView(R.id.camera_action_delete_item);
        cameraActionDeleteImg.setVisibility(itemList.get(0).isShowDeleteBtn() ? View.VISIBLE : View.GONE);
        // The position is read when the click happens, not at bind time, so it stays right after
        // rows above are added or deleted.
        cameraActionDeleteImg.setOnClickListener((View v) -> {
            if (mAdapterListener != null) {
                mAdapterListener.deleteCameraAction(helper.getAdapterPosition());
            }
        });

        CommonSeekbarCell gimbalPitchCell = helper.getView(R.id.gimbal_pitch_item);
        gimbalPitchCell.setTitle(itemList.get(1).getTitle());
        gimbalPitchCell.setUnit("\u00B0");
        gimbalPitchCell.setSeekBarRange(-90, 0);
        gimbalPitchCell.setProgress(itemList.get(1).getProgress());
        // The cached fields are shared by every camera action row, so each change check below
        // uses a per-row copy.
        mGimbalPitch = itemList.get(1).getProgress();
        // A one-element array is used because a lambda can only capture effectively final locals,
        // yet this copy must change with each new value.
        final int[] rowGimbalPitch = {mGimbalPitch};
        gimbalPitchCell.setCellSeekbarListener(value -> {
            if (rowGimbalPitch[0] != value) {
                rowGimbalPitch[0] = value;
                mGimbalPitch = value;
                if (mAdapterListener != null) {
                    // Callbacks for camera rows carry the adapter position at event time so the
                    // listener can tell which camera action changed.
                    mAdapterListener.applyGimbalPitch(helper.getAdapterPosition(), mGimbalPitch);
                }
            }
        });

        CommonSeekbarCell droneHeadingCell = helper.getView(R.id.drone_heading_item);
        droneHeadingCell.setTitle(itemList.get(2).getTitle());
        droneHeadingCell.setUnit("\u00B0");
        // Heading runs from 0 to 359 degrees, so 360 is not offered.
        droneHeadingCell.setSeekBarRange(0, 359);
        droneHeadingCell.setProgress(itemList.get(2).getProgress());
        mDroneHeading = itemList.get(2).getProgress();
        final int[] rowDroneHeading = {mDroneHeading};
        droneHeadingCell.setCellSeekbarListener(value -> {
            if (rowDroneHeading[0] != value) {
                rowDroneHeading[0] = value;
                mDroneHeading = value;
                if (mAdapterListener != null) {
                    mAdapterListener.applyDroneHeading(helper.getAdapterPosition(), mDroneHeading);
                }
            }
        });

        CommonSpinnerCell cameraActionCell = helper.getView(R.id.camera_action_item);
        cameraActionCell.setTitle(itemList.get(3).getTitle());
        // The choice list depends on the mission action known when this row binds. Changing the
        // mission action does not rebind camera rows by itself.
        if (mMissionActionType == MissionActionType.HOVER) {
            cameraActionCell.updateSpinnerItemList(ResourcesUtils.getStringArrayAsList(R.array.setting_camera_action_hover_array));
        } else {
            cameraActionCell.updateSpinnerItemList(ResourcesUtils.getStringArrayAsList(R.array.setting_camera_action_array));
        }
        cameraActionCell.selectIndex(itemList.get(3).getSpinnerSelectedIndex());
        mCameraActionType = CameraActionType.find(itemList.get(3).getSpinnerSelectedIndex());
        // In hover mode the spinner index is remapped after CameraActionType.find: e.g. index 2
        // becomes RECORD whatever find returned.
        updateHoverCameraAction(itemList.get(3).getSpinnerSelectedIndex());

        // Unlike the other listeners there is no change check, so picking the same entry still
        // calls onSelectCameraAction.
        cameraActionCell.setCellSpinnerViewListener((int position) -> {
            mCameraActionType = CameraActionType.find(position);
            updateHoverCameraAction(position);
            if (mAdapterListener != null) {
                mAdapterListener.onSelectCameraAction(helper.getAdapterPosition(), mCameraActionType);
            }
        });

        CommonSeekbarCell spaceCell = helper.getView(R.id.space_item);
        CommonSeekbarCell lengthCell = helper.getView(R.id.length_item);
        if (itemList.size() == 4) {
            spaceCell.setVisibility(View.GONE);
            lengthCell.setVisibility(View.GONE);
        } else {
            spaceCell.setVisibility(View.VISIBLE);
            spaceCell.setTitle(itemList.get(4).getTitle());
            // The space range follows the camera action: TIMELAPSE and RECORD use 1..60 s,
            // DISTANCE uses 20..1000 m. Any other type keeps the unit and range a recycled cell
            // already had.
            if (mCameraActionType == CameraActionType.TIMELAPSE) {
                spaceCell.setUnit("S");
                spaceCell.setSeekBarRange(1, 60);
            } else if (mCameraActionType == CameraActionType.DISTANCE) {
                spaceCell.setUnit("m");
                spaceCell.setSeekBarRange(20, 1000);
            } else if (mCameraActionType == CameraActionType.RECORD) {
                spaceCell.setUnit("S");
                spaceCell.setSeekBarRange(1, 60);
            }
            spaceCell.setProgress(itemList.get(4).getProgress());
            // Progress is set after the range, so the bound value is applied within the range just
            // chosen.
            mTakePhotoSpace = itemList.get(4).getProgress();
            final int[] rowTakePhotoSpace = {mTakePhotoSpace};
            spaceCell.setCellSeekbarListener(value -> {
                if (rowTakePhotoSpace[0] != value) {
                    rowTakePhotoSpace[0] = value;
                    mTakePhotoSpace = value;
                    if (mAdapterListener != null) {
                        // The camera action type goes along with the value so the listener can
                        // read it as seconds or metres.
                        mAdapterListener.applyTakePhotoSpace(helper.getAdapterPosition(), mTakePhotoSpace, mCameraActionType);
                    }
                }
            });

            if (itemList.size() == 5) {
                lengthCell.setVisibility(View.GONE);
            } else {
                lengthCell.setVisibility(View.VISIBLE);
                lengthCell.setTitle(itemList.get(5).getTitle());
                lengthCell.setUnit("S");
                // Length always uses seconds, 1..60, whatever the camera action.
                lengthCell.setSeekBarRange(1, 60);
                lengthCell.setProgress(itemList.get(5).getProgress());
                mPhotoLength = itemList.get(5).getProgress();
                final int[] rowPhotoLength = {mPhotoLength};
                lengthCell.setCellSeekbarListener(value -> {
                    if (rowPhotoLength[0] != value) {
                        rowPhotoLength[0] = value;
                        mPhotoLength = value;
                        if (mAdapterListener != null) {
                            mAdapterListener.applyPhotoLength(helper.getAdapterPosition(), mPhotoLength);
                        }
                    }
                });
            }
        }
    }

    /**
     * Latitude and longitude both come from model 0. Edits are forwarded without a position, since
     * this callback has no row index.
     */
    private void updateCoordinateCell(BaseViewHolder helper, List<MultiOneRowModel> itemList) {
        MissionCoordinateView coordinateView = helper.getView(R.id.coordinate_item);
        coordinateView.setLatitude(itemList.get(0).getLatitude());
        coordinateView.setLongitude(itemList.get(0).getLongitude());
        coordinateView.setOnValueChangedListener((latitude, longitude) -> {
            if (mAdapterListener != null) {
                mAdapterListener.onCoordinateChanged(latitude, longitude);
            }
        });
    }

    /**
     * Only in HOVER mode: index 1 becomes TIMELAPSE and 2 becomes RECORD. Other indices, and every
     * index outside hover mode, leave mCameraActionType as it was.
     */
    private void updateHoverCameraAction(int position) {
        if (mMissionActionType == MissionActionType.HOVER) {
            switch (position) {
                case 1:
                    mCameraActionType = CameraActionType.TIMELAPSE;
                    break;
                case 2:
                    mCameraActionType = CameraActionType.RECORD;
                    break;
                default:
            }
        }
    }

    public void setAdapterListener(WaypointSettingAdapterListener adapterListener) {
        mAdapterListener = adapterListener;
    }

    /**
     * Only updates the cached type. Camera rows show the matching choices once they are bound
     * again.
     */
    public void setMissionActionType(MissionActionType missionActionType) {
        mMissionActionType = missionActionType;
    }

    /**
     * Changes only the cached value the hover seekbar compares against; the seekbar keeps its
     * shown progress until the row binds again.
     */
    public void setHoverTime(int hoverTime) {
        mHoverTime = hoverTime;
    }

    /**
     * Methods with a position refer to camera action rows and get the adapter position at event
     * time. The others concern the single point action, height, speed or coordinate rows.
     */
    public interface WaypointSettingAdapterListener {
        void deleteCameraAction(int position);

        void onCoordinateChanged(double latitude, double longitude);

        void onSelectMissionAction(MissionActionType missionActionType);

        void onSelectCircleDirection(MissionCircleDirection circleDirection);

        void applyHoverTime(int hoverTime);

        void applyCircleNumbers(int circleNumbers);

        void applyCircleRadius(int circleRadius);

        void applyHeight(int height);

        void applySpeed(int speed);

        void applyGimbalPitch(int position, int value);

        void applyDroneHeading(int position, int value);

        void onSelectCameraAction(int position, CameraActionType cameraActionType);

        void applyTakePhotoSpace(int position, int takePhotoSpace, CameraActionType actionType);

        void applyPhotoLength(int position, int photoLength);
    }
}
