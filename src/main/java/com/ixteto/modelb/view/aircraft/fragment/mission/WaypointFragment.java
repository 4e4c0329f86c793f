/*
 * Runs the waypoint-mission panel. onCreateView builds a fixed set of sub-views once, and each
 * show method puts one of them into containerView by calling removeAllViews and then addView.
 * Clicks in those views go to mRequestManager as map and aircraft requests. The presenter answers
 * through the WaypointMapUi callbacks, which push waypoint counts, file lists, flight limits,
 * fly-mode changes and notifications back into the views. The callbacks share isConnect,
 * waypointExecuted, isWaypointAdvancedEditing and the WaypointExitListener made by
 * startWaypointExitListener, which moves the panel into and out of execution. getRemoteStickMode
 * picks the first screen, while exitFragment and onStop turn off the map listeners that the
 * editing screens turned on.
 */
package com.ixteto.modelb.view.aircraft.fragment.mission;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.CommandStickHelper;
import com.ixteto.modelb.view.aircraft.utils.EditTextInhibitInputFilter;
import com.ixteto.modelb.view.aircraft.utils.HeaderBarAntiClick;
import com.ixteto.modelb.view.aircraft.utils.MissionGuidanceContentUtils;
import com.ixteto.modelb.view.aircraft.utils.MissionTypeEnum;
import com.ixteto.modelb.view.aircraft.widget.mission.MissionGuidanceView;
import com.ixteto.modelb.view.aircraft.widget.mission.MissionLearningCenterView;
import com.ixteto.modelb.view.aircraft.widget.mission.RemoteControllerStickView;
import com.ixteto.modelb.view.aircraft.widget.mission.RemoteControllerView;
import com.ixteto.modelb.view.aircraft.widget.mission.WaypointAllSelectView;
import com.ixteto.modelb.view.aircraft.widget.mission.WaypointCreateOrLoadView;
import com.ixteto.modelb.view.aircraft.widget.mission.WaypointExecuteView;
import com.ixteto.modelb.view.aircraft.widget.mission.WaypointLoadView;
import com.ixteto.modelb.view.aircraft.widget.mission.WaypointLoadingDialog;
import com.ixteto.modelb.view.aircraft.widget.mission.WaypointNoviceAddPointView;
import com.ixteto.modelb.view.aircraft.widget.mission.WaypointNoviceExecuteView;
import com.ixteto.modelb.view.aircraft.widget.mission.WaypointNoviceFirstPointView;
import com.ixteto.modelb.view.aircraft.widget.mission.WaypointSelectView;
import com.ixteto.modelb.view.aircraft.widget.mission.WaypointSetView;
import com.ixteto.modelb.view.aircraft.widget.mission.WaypointSingleSelectView;
import com.ixteto.modelb.widget.IxtetoDropDownSelectBox;
import com.ixteto.modelb.widget.MissionDropSelectView;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.intercept.InterceptState;
import com.ixteto.modelblib.lib.domain.model.intercept.WindowStatus;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionFileBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointAdvanceDataBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointFileBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointFileBeanV2;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.TransformUtils;
import com.ixteto.modelblib.view.map.MapBaseFragment;
import com.ixteto.modelblib.view.map.OnMissionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The mRequestManager used throughout is inherited from MapBaseFragment and is typed by the
 * WaypointMapRequest parameter. This class is the UI side that the presenter calls back.
 */
public class WaypointFragment extends MapBaseFragment<MapPresenter.WaypointMapRequest> implements MapPresenter.WaypointMapUi {

    /**
     * Also the key given to antiClick.check in the two guarded confirm handlers, the advance
     * confirm and the load-view back confirm.
     */
    public static final String TAG = "WaypointFragment";

    /**
     * The host for whichever sub-view is current. Every screen switch empties it first, so two
     * panels are never stacked in it.
     */
    private ViewGroup containerView;
    private WaypointCreateOrLoadView waypointCreateOrLoadView;
    private WaypointSetView waypointSetView;
    private WaypointExecuteView waypointExecuteView;
    private WaypointLoadView waypointLoadView;
    private WaypointSingleSelectView waypointSingleSelectView;
    private WaypointSelectView waypointSelectView;
    private WaypointAllSelectView waypointAllSelectView;
    private WaypointNoviceFirstPointView waypointNoviceFirstPointView;
    private WaypointNoviceAddPointView waypointNoviceAddPointView;
    private WaypointNoviceExecuteView waypointNoviceExecuteView;
    private WaypointLoadingDialog waypointLoadingDialog;

    private WaypointExitListener waypointExitListener;
    private OnMissionListener onMissionListener;
    /**
     * Holds the last list from showWaypointFileLists, so showWaypointSelectView can fill its view
     * without a new fetch. It stays null until the first result arrives.
     */
    private List<MissionFileBean> missionFileBeans;
    /**
     * Set true by showWaypointSetView and false by showWaypointNoviceFirstPointView. It decides
     * whether a map marker selection opens the single-select panel, and whether null waypoint data
     * sends the user back to the first-point screen.
     */
    private boolean isWaypointAdvancedEditing;
    private boolean isEnUnit = TransformUtils.isEnUnit();
    private ScrollView waypointSetContainer;

    private FrameLayout titleContainer;
    private FrameLayout contentContainer;
    private FrameLayout bottomContainer;
    /**
     * Makes sure onResume fetches the execute data from the "Execute" argument at most once per
     * fragment instance, even though onResume runs again after each pause.
     */
    private boolean isAlreadyDownload;
    /**
     * Set true when an execute view is shown, and false in exitFragment and in the exit listener.
     * onResume reads it through isWaypointExecuted to decide whether a lost link should end the
     * mission UI.
     */
    public boolean waypointExecuted;
    /**
     * Refreshed in onResume from fetchConnectState, and then kept current by connect and
     * disconnect. The create flow and showWaypointSetView read it to pick the camera or the map
     * window, and to set up the set view.
     */
    private boolean isConnect;
    /**
     * Set in onAttach and cleared in onDetach. The guidance finish handler only closes the
     * guidance view while it is non-null.
     */
    private Activity mActivity;
    private LayoutInflater inflater;
    private MissionDropSelectView headingDropView,creatChoiceDropView,avoidDropView,finishActionDropView;
    private AtomicBoolean disArmAtomic = new AtomicBoolean(false);
    /**
     * Set true on every onCreateView and cleared by the first getRemoteStickMode call after it.
     * This way the first screen is chosen once per view creation, not on every stick-mode report.
     */
    private boolean createViewFlag;
    /**
     * Holds the save dialog in a field, so waypointFileSaved can close it when the save result
     * comes back from the presenter.
     */
    NotificationDialog notificationDialog;
    private MissionGuidanceView missionGuidanceView;
    private HeaderBarAntiClick antiClick;

    /**
     * Sets the listener that receives the interception-window switches, onMissionStart and
     * onMissionExit from this fragment.
     */
    public void setOnMissionListener(OnMissionListener onMissionListener) {
        this.onMissionListener = onMissionListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflater is stored in a field. The sub-views below are built from the container's
        // context, not from this inflater.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_waypoint_content, container, false);
        containerView = (ViewGroup) view.findViewById(R.id.waypoint_view_container);

        // Setting a click listener makes containerView clickable, so taps on its empty area are
        // used up here and do not reach the views behind it. showWaypointNoviceExecuteView undoes
        // this with setClickable(false).
        containerView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

            }
        });

        // Every sub-view is built once per view creation from container's context, so container
        // must be non-null here. Reusing these instances keeps the values entered in a panel when
        // the user switches away and comes back.
        waypointCreateOrLoadView = new WaypointCreateOrLoadView(container.getContext());
        waypointSetView = new WaypointSetView(container.getContext());
        waypointExecuteView = new WaypointExecuteView(container.getContext());
        waypointLoadView = new WaypointLoadView(container.getContext());

        waypointNoviceFirstPointView = new WaypointNoviceFirstPointView(container.getContext());
        waypointNoviceAddPointView = new WaypointNoviceAddPointView(container.getContext());
        waypointNoviceExecuteView = new WaypointNoviceExecuteView(container.getContext());
        waypointSingleSelectView = new WaypointSingleSelectView(container.getContext());
        waypointSelectView = new WaypointSelectView(container.getContext());
        waypointAllSelectView = new WaypointAllSelectView(container.getContext());
        createViewFlag = true;
        //防快速点击
        antiClick = new HeaderBarAntiClick();

        waypointAllSelectView.setWaypointAllSelectViewListener(new WaypointAllSelectView.WaypointAllSelectViewListener() {
            @Override
            public void leftClick() {
                // The left action clears the projected-point selection on the map and goes back to
                // the set view. Tap-to-add on the map is turned back on, and the set view is put
                // in click-to-create mode.
                containerView.removeAllViews();
                containerView.addView(waypointSetView);
                mRequestManager.clearJustProjectWaypointSelect();
                mRequestManager.enableWaypointPointOnMap(true);
                waypointSetView.setCreateWaypointByClick();
            }

            @Override
            public void rightClick() {
                // The right action deletes the projected waypoint first. It then copies the set
                // view's current advance data into the all-select view, so the next projection
                // starts from those values, and returns to the set view as the left action does.
                mRequestManager.deleteJustProjectWaypoint();
                waypointAllSelectView.updateWaypointAdvanceBean(waypointSetView.getAdvacneData());
                containerView.removeAllViews();
                containerView.addView(waypointSetView);
                mRequestManager.enableWaypointPointOnMap(true);
                waypointSetView.setCreateWaypointByClick();
            }

            @Override
            public void waypointProjectMarkerDataChange(WaypointAdvanceDataBean advanceDataBean) {
                // Edits in the all-select panel go straight to the presenter, so the projected
                // markers on the map follow the values as they are typed.
                mRequestManager.setWaypointProjectDataChange(advanceDataBean);
            }

            @Override
            public void onCurWaypointDataChange(WaypointAdvanceDataBean advanceDataBean, int type) {
                mRequestManager.setCurWaypointDataChange(advanceDataBean, type);
            }

        });

        waypointSetView.setWaypointSetViewLisetener(new WaypointSetView.WaypointSetViewListener() {
            @Override
            public void backClick() {
                // When waypoints exist, the set view asks for confirmation, and its confirm
                // handler waypointClearConfirm does the teardown. With zero waypoints, the same
                // teardown runs here at once: clear points, disable tap and gesture input, then
                // open the load view.
                if (mRequestManager.getTotalWaypointNum() > 0) {
                    waypointSetView.showWaypointClearDialog();
                } else {
                    mRequestManager.clearWaypoints();
                    mRequestManager.enableWaypointPointOnMap(false);
                    mRequestManager.enableWaypointGestureView(false);
                    showWaypointLoadView();
                }
            }

            @Override
            public void saveClick() {
                showSaveWaypointDialog();
            }

            @Override
            public void waypointClearConfirm() {
                mRequestManager.clearWaypoints();
                mRequestManager.enableWaypointPointOnMap(false);
                mRequestManager.enableWaypointGestureView(false);
                showWaypointLoadView();
            }

            @Override
            public void waypointCreateWayConfirm(int type) {
                // Chooses how new points are made. Type 0 turns off both map inputs and shrinks
                // the camera window. Type 1 turns on tap-to-add with the map window. Type 2 turns
                // on the gesture view with the map window. Any other value changes nothing.
                switch (type) {
                    case 0:
                        mRequestManager.enableWaypointGestureView(false);
                        mRequestManager.enableWaypointPointOnMap(false);
                        if(onMissionListener != null){
                            onMissionListener.onSwitchInterceptState(InterceptState.CAMERA,WindowStatus.SHRINK);
                        }
                        break;
                    case 1:
                        mRequestManager.enableWaypointGestureView(false);
                        mRequestManager.enableWaypointPointOnMap(true);
                        if(onMissionListener != null){
                            onMissionListener.onSwitchInterceptState(InterceptState.MAP,WindowStatus.SHRINK);
                        }
                        break;
                    case 2:
                        mRequestManager.enableWaypointPointOnMap(false);
                        mRequestManager.enableWaypointGestureView(true);
                        if(onMissionListener != null){
                            onMissionListener.onSwitchInterceptState(InterceptState.MAP,WindowStatus.SHRINK);
                        }
                        break;
                }
            }

            @Override
            public void waypointAddConfirm() {
                mRequestManager.addWaypointUseDroneLocation();
            }

            @Override
            public void waypointDeleteConfirm() {
                mRequestManager.waypointDelete();
            }

            @Override
            public void waypointMissionStart() {
                // Nothing is sent unless checkStartWaypoint passes. When the camera action is 1,
                // the media mode is switched to timelapse with the chosen interval before the
                // start command, so the mode is already set when the mission begins.
                if (mRequestManager.checkStartWaypoint()) {
                    if(waypointSetView.getCameraAction() == 1){
                        mRequestManager.switchMediaModeToTimlapse(waypointSetView.getTimelapse());
                    }
                    mRequestManager.sendStartWaypointMissionCmd();
                }
            }

            @Override
            public void waypointCurDataChange(WaypointAdvanceDataBean waypointAdvanceDataBean, int index) {
                mRequestManager.setCurWaypointDataChange(waypointAdvanceDataBean, index);
            }

            @Override
            public void showLastWaypointData() {
                // This callback moves forward through showNextWaypointData, and the one below
                // moves back.
                mRequestManager.showNextWaypointData();
            }

            @Override
            public void showPrevWaypointData() {
                mRequestManager.showPrevWaypointData();
            }

            @Override
            public void onTimelapseIntervalChanged(PhotoTimelapseInterval interval) {
                mRequestManager.setWaypointTimelapseInterval(interval);
            }


        });

        waypointSingleSelectView.setListener(new WaypointSingleSelectView.WaypointSingleSelectListener() {
            @Override
            public void onCurSelectWaypointDelete() {
                // Each of these single-select handlers only forwards to the presenter. The
                // presenter then answers with showWaypointSingleSelectData for the newly current
                // point.
                mRequestManager.deleteCurSelectWaypoint();
            }

            @Override
            public void onPrevWaypointSelect() {
                mRequestManager.showPrevWaypointData();
            }

            @Override
            public void onNextWaypointSelect() {
                mRequestManager.showNextWaypointData();
            }

            @Override
            public void onCurWaypointDataChange(WaypointAdvanceDataBean waypointAdvanceDataBean, int i) {
                mRequestManager.setCurWaypointDataChange(waypointAdvanceDataBean, i);
            }

            @Override
            public void onOkClick() {
                // The icon is updated while the point is still selected, and the selection is
                // cleared afterwards. Then the set view is shown again, which also re-enables
                // marker click and drag.
                mRequestManager.updateCurWaypointIcon();
                mRequestManager.clearJustSelectWaypoint();
                showWaypointSetView();
            }

        });

        waypointNoviceFirstPointView.setListener(new WaypointNoviceFirstPointView.WaypointNoviceFirstPointListener() {
            @Override
            public void onPointSetConfirm() {
                // The next screen only appears when the drone-location add returns true. A failed
                // add leaves the first-point view as it was. After success, the check mark shows
                // for 100 ms before the add-point view replaces it. The handler comes from the
                // view on screen, so it is attached at this point.
                if (mRequestManager.addWaypointUseDroneLocation()) {
                    waypointNoviceFirstPointView.showSuccessView();
                    waypointNoviceFirstPointView.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showWaypointNoviceAddPointView();
                        }
                    }, 100);
                }
            }

            @Override
            public void onAdvanceConfirm() {
                // A click that antiClick.check rejects returns before the file list is fetched or
                // the view is switched.
                if(antiClick.check(TAG)){
                    return;
                }
                mRequestManager.fetchWaypointFileLists();
                onMissionListener.onSwitchInterceptState(InterceptState.CAMERA,WindowStatus.SHRINK);
                showWaypointLoadView();
            }
        });

        waypointNoviceAddPointView.setListener(new WaypointNoviceAddPointView.WaypointNoviceAddPointViewListener() {

            @Override
            public void onBackConfirm() {
                // Going back from the add-point screen drops every waypoint added so far. The
                // first-point screen then starts a new route, with fresh default advance data.
                mRequestManager.clearWaypoints();
                showWaypointNoviceFirstPointView();
            }

            @Override
            public void onAddWaypoint() {
                // Shows the success mark for 100 ms, and then resets it on the same view so the
                // next add can show it again. The screen does not change.
                if (mRequestManager.addWaypointUseDroneLocation()) {
                    waypointNoviceAddPointView.showSuccessView();
                    waypointNoviceAddPointView.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            waypointNoviceAddPointView.resetSuccessView();
                        }
                    }, 100);
                }
            }

            @Override
            public void onDeleteWaypoint() {
                mRequestManager.waypointDelete();
            }

            @Override
            public void onMissionStart() {
                // Unlike the set view's start handler, this one never switches the media mode. It
                // only checks and sends the start command.
                if (mRequestManager.checkStartWaypoint()) {
                    mRequestManager.sendStartWaypointMissionCmd();
                }
            }

            @Override
            public void onSave() {
                showSaveWaypointDialog();
            }

        });

        waypointLoadView.setWaypointLoadViewListener(new WaypointLoadView.WaypointLoadViewListener() {
            @Override
            public void exitClick() {
                // Leaving the load view clears any waypoints on the map before the create-or-load
                // choice is shown.
                mRequestManager.clearWaypoints();
                showWaypointCreateOrLoadView();
            }

            @Override
            public void editClick(View view) {
                showEditSelectDialog(view);
            }

            @Override
            public void onBackConfirm() {
                // Throttled the same way as onAdvanceConfirm. It goes back to the simple
                // first-point flow and hides the camera window.
                if(antiClick.check(TAG)){
                    return;
                }
                showWaypointNoviceFirstPointView();
                if(onMissionListener != null){
                    onMissionListener.onSwitchInterceptState(InterceptState.CAMERA,WindowStatus.HIDE);
                }
            }

            @Override
            public void onItemEditClick(String name) {
                // The set view is shown before the file is drawn. While the map still has zero
                // points, showWaypointSetView pushes the set view's own advance data first, and
                // showWaypointFileOnMap then loads the chosen file.
                showWaypointSetView();
                onMissionListener.onSwitchInterceptState(InterceptState.MAP,WindowStatus.SHRINK);
                mRequestManager.showWaypointFileOnMap(name);
                mRequestManager.enableWaypointPointOnMap(true);
            }

            @Override
            public void onItemLongClick() {
                showWaypointSelectView();
            }

            @Override
            public void onItemNameEditClick(String fileName) {
                showWaypointNameChangeDialog(fileName);
            }

            @Override
            public void onItemDeleteClick(String fileName) {
                mRequestManager.deleteWaypointFile(fileName);
            }

            @Override
            public void deleteSelectFile(List<String> deletes) {
                // Deletes the chosen files one call at a time. An empty list does nothing.
                for (String fileName : deletes) {
                    mRequestManager.deleteWaypointFile(fileName);
                }
            }

            @Override
            public void onCreateNewWaypointConfirm() {
                // The set view is reset before it is shown, so a new route does not inherit values
                // from a file loaded earlier. The camera window is shrunk when connected, and the
                // map window when not.
                waypointSetView.resetView();
                showWaypointSetView();
                if(onMissionListener != null && isConnect){
                    onMissionListener.onSwitchInterceptState(InterceptState.CAMERA,WindowStatus.SHRINK);
                }else if(onMissionListener != null){
                    onMissionListener.onSwitchInterceptState(InterceptState.MAP,WindowStatus.SHRINK);
                }
            }
        });

        waypointNoviceExecuteView.setListener(new WaypointNoviceExecuteView.WaypointNoviceExecuteViewListener() {

            @Override
            public void pauseClick() {
                // One button both pauses and resumes. In WAYPOINT_MODE it sends pause, in
                // WAYPOINT_MODE_HOLD it sends resume, and for any other or null fly mode it does
                // nothing.
                if (mRequestManager.getFlymode()!=null) {
                    if (mRequestManager.getFlymode().equals(FlyMode.WAYPOINT_MODE)) {
                        mRequestManager.sendPauseWaypointCmd();
                    } else if (mRequestManager.getFlymode().equals(FlyMode.WAYPOINT_MODE_HOLD)) {
                        mRequestManager.sendResumeWaypointMission();
                    }
                }
            }

            @Override
            public void exitClick() {
                if (mRequestManager != null) {
                    mRequestManager.sendExitWaypointCmd();
                }

            }
        });

        waypointCreateOrLoadView.setWaypointCreateOrLoadListener(new WaypointCreateOrLoadView.WaypointCreateOrLoadListener() {
            @Override
            public void exitClick() {

                // Only this exit path tears down the whole waypoint session and tells
                // onMissionListener.
                exitFragment();

            }

            @Override
            public void createClick() {
                showWaypointSetView();

            }

            @Override
            public void loadClick() {
                showWaypointLoadView();
            }
        });

        waypointSelectView.setWaypointSelectViewListener(new WaypointSelectView.WaypointSelectViewListener() {
            @Override
            public void leftClick(List<String> missionFileBeans) {
                // Deletes each selected file name in turn. The list refreshes through the
                // presenter's later showWaypointFileLists call.
                for (String fileName : missionFileBeans) {
                    mRequestManager.deleteWaypointFile(fileName);
                }
            }

            @Override
            public void rightClick() {
                showWaypointLoadView();

            }

            @Override
            public void backToWaypointLoadView() {
                showWaypointLoadView();
            }
        });

        return view;
    }

    private void showEditSelectDialog(final View v) {
        // Builds a drop-down with one option. Position 0 opens the multi-select view, and any
        // other position only closes the box.
        List<String> optionList = new ArrayList<>();

        optionList.add(ResourcesUtils.getString(R.string.waypoint_edit_txt));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, BitmapFactory fills only outWidth and outHeight and returns no
        // bitmap. The dialog artwork's size sets the drop-down size without loading its pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.mission_waypoint_edit_dialog, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        // The box is anchored to the parent of the clicked view, and v must be an ImageView
        // because of the casts that follow.
        final IxtetoDropDownSelectBox selectBox = new IxtetoDropDownSelectBox(getActivity(), (View) v.getParent(), optionList, -1, outWidth, outHeight);
        selectBox.showDialog();
        ((ImageView)v).setImageResource(R.mipmap.mission_waypoint_edit_on);
        selectBox.setOnItemSelectListener(new IxtetoDropDownSelectBox.OnSelectBoxItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {

                    case 0:
                        showWaypointSelectView();
                        break;
                    default:
                        break;
                }
                selectBox.dismiss();
            }

        });
        // Switches the edit icon back to its off image however the box closes, by item click or
        // otherwise.
        selectBox.setDialogDismissListener(new IxtetoDropDownSelectBox.OnDialogDismissListener() {
            @Override
            public void onDialogDismiss() {
                ((ImageView)v).setImageResource(R.mipmap.mission_waypoint_edit_off);
            }
        });
    }


    /**
     * 航点任务引导界面
     */
    private void showWaypointGuidanceView(Context context, RemoteControllerCommandStickMode stickMode){
        // Builds three guidance pages: learning center, controller overview and stick
        // instructions. The stick page's left and right texts and image depend on stickMode, so
        // the help matches the user's stick layout. The texts come from
        // MissionGuidanceContentUtils for MissionTypeEnum.WAYPOINT.
        Resources resources = getResources();
        missionGuidanceView = new MissionGuidanceView(context);
        List<View> viewList = new ArrayList<>();
        MissionLearningCenterView missionLearningCenterView = new MissionLearningCenterView(getContext());
        RemoteControllerView remoteControllerView = new RemoteControllerView(getContext());
        RemoteControllerStickView remoteControllerStickView = new RemoteControllerStickView(getContext());

        missionLearningCenterView.setImageDrawable(MissionGuidanceContentUtils.getLearningCenterImage(MissionTypeEnum.WAYPOINT,resources));
        missionLearningCenterView.setBottomText(MissionGuidanceContentUtils.getLearningCenterText(MissionTypeEnum.WAYPOINT,resources));

        remoteControllerView.setContent(MissionGuidanceContentUtils.getRcInstruction1(MissionTypeEnum.WAYPOINT,resources));

        remoteControllerStickView.setTopText(MissionGuidanceContentUtils.getTopList(MissionTypeEnum.WAYPOINT,resources));
        remoteControllerStickView.setLeftStickText(MissionGuidanceContentUtils.getLeftStickList(stickMode,MissionTypeEnum.WAYPOINT,resources));
        remoteControllerStickView.setRightStickText(MissionGuidanceContentUtils.getRightStickList(stickMode,MissionTypeEnum.WAYPOINT,resources));
        remoteControllerStickView.setStickImage(MissionGuidanceContentUtils.getRcStickImage(stickMode,MissionTypeEnum.WAYPOINT,resources));
        remoteControllerStickView.setBottomText(MissionGuidanceContentUtils.getBottomList(MissionTypeEnum.WAYPOINT,resources));

        viewList.add(missionLearningCenterView);
        viewList.add(remoteControllerView);
        viewList.add(remoteControllerStickView);

        missionGuidanceView.setPagerViewList(viewList);

        // Needs getView() to be non-null, since the guidance is attached to the root view of the
        // fragment's view.
        CommandStickHelper.showMissionGuidanceView(missionGuidanceView,getView().getRootView());

        // Finish, do-not-show and exit all end in onFinishClick. That closes the guidance while
        // attached and opens the first-point screen, so the simple flow starts right after the
        // help.
        missionGuidanceView.setOnMissionGuidanceListener(new MissionGuidanceView.OnMissionGuidanceListener() {
            @Override
            public void onNextClick() {

            }

            @Override
            public void onFinishClick() {
                if (mActivity != null){
                    CommandStickHelper.closeGuidanceView();
                }
                showWaypointNoviceFirstPointView();
            }

            @Override
            public void onDoNotShowClick() {
                // Stores the same key that getRemoteStickMode reads, so later entries skip the
                // guidance and go straight to the first-point screen.
                SharedPreferencesStore.saveBoolean("setting_config", "sp_mission_waypoint_guidance_do_not_show", true);
                onFinishClick();
            }

            @Override
            public void onExitClick() {
                onFinishClick();
            }
        });
    }

    /**
     * 航点正在飞行时界面
     */
    private void showWaypointNoviceExecuteView() {
        // The executed flag is set before the view swap. Making containerView non-clickable lets
        // touches outside the execute view pass through. Turning off the add and drag listeners
        // stops map edits while the aircraft flies the route.
        waypointExecuted = true;
        containerView.removeAllViews();
        containerView.setClickable(false);
        containerView.addView(waypointNoviceExecuteView);

        if (mRequestManager != null) {
            mRequestManager.enableWaypointAddListener(false);
            mRequestManager.enableWaypointDragListener(false);
            mRequestManager.setWaypointExecuteListener();

        }
    }

    /**
     * 航点添加第一个点时的界面
     */
    private void showWaypointNoviceFirstPointView() {

        containerView.removeAllViews();
        // The success mark is reset before the view is shown again, so a return from the add-point
        // screen does not show an old check mark.
        waypointNoviceFirstPointView.resetSuccessView();
        containerView.addView(waypointNoviceFirstPointView);
        // Sends a fresh WaypointAdvanceDataBean to the presenter as the current data for new
        // points. It has fixed avoidance, finish type and heading, and the default speed from
        // MissionConstant. The next drone-location add uses these values, not older edits.
        WaypointAdvanceDataBean advanceDataBean = new WaypointAdvanceDataBean();
        advanceDataBean.setAvoidance(0);
        advanceDataBean.setFinishType(1);
        advanceDataBean.setHeading(1);
        advanceDataBean.setSpeed(MissionConstant.getWaypointSpeedDefault());
        mRequestManager.setCurWaypointDataChange(advanceDataBean, 1);

        // Leaving advanced editing here stops marker selections from opening the single-select
        // panel while in the simple flow.
        isWaypointAdvancedEditing = false;
    }

    /**
     * 航点创建和加载界面
     */
    private void showWaypointCreateOrLoadView() {
        containerView.removeAllViews();
        containerView.addView(waypointCreateOrLoadView);
    }

    /**
     * 航点文件重命名弹窗
     */
    private void showWaypointNameChangeDialog(String name) {
        // The rename dialog opens with the old name filled in and the cursor at its end. OK is
        // dimmed to 0.3 alpha and disabled, and the same-name tip is visible until the first check
        // runs.
        NotificationDialog dialog = new NotificationDialog(getActivity(), R.layout.dialog_waypoint_save);
        final NotificationDialog finalDialog = dialog;
        final TextView infoTv = (TextView) dialog.getContentView(R.id.gs_fly_point_save_info_tv);
        final View okBtn = dialog.getContentView(R.id.tv_ok);
        okBtn.setAlpha(0.3f);
        okBtn.setEnabled(false);
        final TextView saveNameTip = (TextView) dialog.getContentView(R.id.file_name_same_tip_tv);
        saveNameTip.setVisibility(View.VISIBLE);

        infoTv.setText(R.string.re_name_waypoints);
        dialog.setNeedFocusable();
        final EditText editText = (EditText) dialog.getContentView(R.id.gs_fly_point_save_name);
        editText.setFilters(new InputFilter[]{new EditTextInhibitInputFilter()});
        editText.setText(name);
        dialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
        editText.setSelection(editText.getText().toString().length());
        // Any edit after a check disables OK again until the next editor action checks the name.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                okBtn.setAlpha(0.3f);
                okBtn.setEnabled(false);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Go, Send or an Enter key-down each run the check. Returning false marks
                // the action as not consumed, so the keyboard's default handling still happens.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    try {

                        final String text = v.getText().toString().trim();
                        // The trimmed text is checked. A non-empty name that
                        // checkWaypointFileSameName reports keeps OK disabled and shows the tip.
                        // An empty result, such as "   " trimmed to "", keeps OK disabled with the
                        // tip hidden. Any other name enables OK at full alpha.
                        if (mRequestManager.checkWaypointFileSameName(text) || text.equals("")) {
                            if (!text.isEmpty() && !text.equals("")) {
                                saveNameTip.setVisibility(View.VISIBLE);
                                okBtn.setAlpha(0.3f);
                                okBtn.setEnabled(false);
                            } else {
                                okBtn.setAlpha(0.3f);
                                okBtn.setEnabled(false);
                                saveNameTip.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            okBtn.setAlpha(1f);
                            okBtn.setEnabled(true);
                            saveNameTip.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        dialog.show();
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismissDialog();
                // hideBar runs again after each dialog closes, so the immersive full-screen flags
                // are applied again.
                hideBar();
            }
        });
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRequestManager != null) {
                    // The untrimmed field text is compared with the old name. An unchanged name
                    // only closes the dialog. A changed name is saved, a toast shows success or
                    // failure, and on success the file list is fetched again so the load view
                    // shows the new name.
                    if (!name.equals(editText.getText().toString())) {
                        if (mRequestManager.saveWaypointFileName(name, editText.getText().toString())) {
                            showCenterToast(ResourcesUtils.getString(R.string.re_name_waypoints_success), ToastBeanIcon.ICON_SUCCESS);
                            mRequestManager.fetchWaypointFileLists();
                        } else {
                            showCenterToast(ResourcesUtils.getString(R.string.re_name_waypoints_fail), ToastBeanIcon.ICON_FAIL);

                        }
                        finalDialog.dismissDialog();
                        hideBar();
                    } else {
                        finalDialog.dismissDialog();
                        hideBar();
                    }

                } else {
                    finalDialog.dismissDialog();
                    hideBar();
                }
            }
        });
    }

    /**
     * 航点飞行中创建界面
     */
    private void showWaypointNoviceAddPointView() {
        // Only swaps the panel. The route counters update through showOnWaypointsChange and
        // showWaypointData.
        containerView.removeAllViews();
        containerView.addView(waypointNoviceAddPointView);
    }

    /**
     * 航点界面
     */
    private void showWaypointLoadView() {
        containerView.removeAllViews();
        containerView.addView(waypointLoadView);
        // The list is requested each time the view is shown. It arrives later through
        // showWaypointFileLists, which also refreshes missionFileBeans.
        mRequestManager.fetchWaypointFileLists();
    }

    /**
     * 保存航点弹窗
     */

    private void showSaveWaypointDialog() {
        // Kept in a field, not a local, so waypointFileSaved can close this dialog when the
        // presenter reports the result.
        notificationDialog = new NotificationDialog(getActivity(), R.layout.dialog_waypoint_save);
        notificationDialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
        notificationDialog.show();
        notificationDialog.setNeedFocusable();
        final View okBtn = notificationDialog.getContentView(R.id.tv_ok);
        okBtn.setAlpha(0.3f);
        okBtn.setEnabled(false);

        final View saveNameTip=notificationDialog.getContentView(R.id.file_name_same_tip_tv);
        notificationDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationDialog.dismissDialog();
                hideBar();

            }
        });
        // Asks for a fresh file list as the save dialog opens, before any name is typed.
        mRequestManager.fetchWaypointFileLists();
        final EditText editText = (EditText) notificationDialog.getContentView(R.id.gs_fly_point_save_name);
        editText.setFilters(new InputFilter[]{new EditTextInhibitInputFilter()});

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit checks the trimmed name. Empty or already-used names keep OK disabled
                // and show the tip, and any other name enables OK.
                String string = editText.getText().toString().trim();
                try {
                    // OK is disabled first, so every change to the text is checked again and OK
                    // is enabled only while the current name is valid.
                    okBtn.setEnabled(false);
                    if (!okBtn.isEnabled()) {
                        if (mRequestManager.checkWaypointFileSameName(string) || string.equals("")) {
                            saveNameTip.setVisibility(View.VISIBLE);
                            okBtn.setAlpha(0.3f);
                            okBtn.setEnabled(false);
                        } else {
                            okBtn.setAlpha(1f);
                            okBtn.setEnabled(true);
                            saveNameTip.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Done, Go, Send or Enter repeat the same check on the trimmed text. This does the same
        // job as the text watcher for keyboards that fire only an editor action.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    try {
                        final String text = v.getText().toString().trim();
                        if (mRequestManager.checkWaypointFileSameName(text) || text.equals("")) {
                            saveNameTip.setVisibility(View.VISIBLE);
                            okBtn.setAlpha(0.3f);
                            okBtn.setEnabled(false);
                        } else {
                            okBtn.setAlpha(1f);
                            okBtn.setEnabled(true);
                            saveNameTip.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        notificationDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves under the field's raw text. The save result comes back through
                // waypointFileSaved, which shows a toast on success and closes this dialog again
                // if it is still showing.
                mRequestManager.saveWaypointFile(editText.getText().toString());
                notificationDialog.dismissDialog();
                hideBar();
            }
        });

    }

    /**
     * 开始航点飞行时界面
     */
    private void showWaypointExecuteView() {
        waypointExecuted = true;
        containerView.removeAllViews();
        containerView.addView(waypointExecuteView);
        if (mRequestManager != null) {
            mRequestManager.setWaypointExecuteListener();
        }
    }

    /**
     * 航点参数设置界面
     */

    @Override
    public void showWaypointSetView() {
        // Shows the set view. When the map has no points yet, it pushes the set view's advance
        // data as the starting values. It then turns on the limit circle, marker click and drag,
        // and marks advanced editing. When the camera action is 1, the timelapse media mode is
        // applied again.
        containerView.removeAllViews();
        containerView.addView(waypointSetView);

        if (mRequestManager.getTotalWaypointNum() == 0) {
            mRequestManager.setWaypointAdvanceData(waypointSetView.getAdvacneData());
        }
        mRequestManager.setWaypointLimiteCircle(true);
        mRequestManager.enableWaypointMarkerClick(true);
        mRequestManager.enableWaypointDragListener(true);
        isWaypointAdvancedEditing = true;
        waypointSetView.resetViewBaseConnectState(isConnect);
        int cameraAction = waypointSetView.getCameraAction();
        if(cameraAction == 1){
            mRequestManager.switchMediaModeToTimlapse(waypointSetView.getTimelapse());
        }

    }

    @Override
    public void getRemoteStickMode(RemoteControllerCommandStickMode stickMode) {
        // Runs only once per view creation. The "Execute" argument always opens the execute view
        // with the map shown. Without it, the first-point screen opens when the do-not-show
        // preference is true, and the guidance pages open otherwise.
        if (createViewFlag){
            if (!SharedPreferencesStore.getBoolean("setting_config", "sp_mission_waypoint_guidance_do_not_show", false)){
                if (getArguments() != null && getArguments().getBoolean("Execute")) {
                    showWaypointNoviceExecuteView();
                    onMissionListener.onSwitchInterceptState(InterceptState.MAP, WindowStatus.SHOW);
                }else {
                    showWaypointGuidanceView(getContext(),stickMode);
                }
            }else {
                if (getArguments() != null && getArguments().getBoolean("Execute")) {
                    showWaypointNoviceExecuteView();
                    onMissionListener.onSwitchInterceptState(InterceptState.MAP, WindowStatus.SHOW);
                } else {
                    showWaypointNoviceFirstPointView();
                }
            }
            createViewFlag = false;
        }
    }

    @Override
    public void clickBtnA() {
        // Hardware button A goes to whichever simple-flow view is on screen. Both are checked one
        // after the other, but only one is inside containerView at a time.
        if (waypointNoviceFirstPointView.isShown()) {
            waypointNoviceFirstPointView.clickBtnA();
        }

        if (waypointNoviceAddPointView.isShown()) {
            waypointNoviceAddPointView.clickBtnA();
        }
    }


    @Override
    public void clickBtnB() {
        // Button B only has a use on the add-point screen, and is ignored elsewhere.
        if (waypointNoviceAddPointView.isShown()) {
            waypointNoviceAddPointView.clickBtnB();
        }
    }

    @Override
    public void updateFlycontrolLimit(Float maxAltitude, Float maxRange, Float maxSpeed) {
        // Turns the limits into display units. Altitude becomes feet when English units are
        // active. Speed becomes km/h for unit flag 0 and mph for flag 2, and other flags keep it
        // unchanged. For example, 10 m/s under flag 0 becomes about 36 km/h before the cap below.
        if (TransformUtils.isEnUnit())
            maxAltitude = (float) TransformUtils.meter2feet(maxAltitude, 0);
        switch (TransformUtils.getUnitFlag()) {
            case 0:
                maxSpeed = (float) TransformUtils.mps2kmph(maxSpeed, 0);
                break;
            case 2:
                maxSpeed = (float) TransformUtils.mps2mph(maxSpeed, 0);
                break;
            default:
                break;
        }

        // Caps the limits at the waypoint maximums from MissionConstant. A flight-controller limit
        // above them is lowered, and a smaller limit is kept.
        if (maxSpeed > MissionConstant.getWaypointSpeedLimitMax()) {
            maxSpeed = (float) MissionConstant.getWaypointSpeedLimitMax();
        }
        if (maxAltitude > MissionConstant.getWaypointAltitudeLimitMax()) {
            maxAltitude = (float) MissionConstant.getWaypointAltitudeLimitMax();
        }

        if (waypointSingleSelectView != null) {

            // intValue cuts off the fraction, so a limit of 120.7 allows at most 120 in the edit
            // fields.
            waypointSingleSelectView.setEditTextFilter(maxAltitude.intValue(), maxSpeed.intValue());
        }
        if (waypointAllSelectView != null) {
            waypointAllSelectView.setEditTextFliter(maxAltitude.intValue(), maxSpeed.intValue());

        }
        if (waypointSetView != null) {
            // The default altitude is lowered only when the limit is below MissionConstant's
            // default. A larger limit leaves the default as it is.
            if (maxAltitude < MissionConstant.getWaypointDefaultAltitude()) {
                waypointSetView.setDefaultAltitudeValue(maxAltitude.intValue());
            }
        }
        if (waypointAllSelectView != null) {
            if (maxAltitude < MissionConstant.getWaypointDefaultAltitude()) {
                waypointAllSelectView.setDefaultAltitudeValue(maxAltitude.intValue());
            }
        }
        if (mRequestManager != null) {
            // Sends the converted and capped limits back to the presenter, so map-side checks use
            // the same numbers as the edit fields.
            mRequestManager.setWaypointLimit(maxAltitude, maxSpeed);
        }
    }

    @Override
    public void waypointFileSaved(boolean isSuccess) {
        // A toast appears only on success. The dialog is closed if it is still open, and the bars
        // are hidden in both cases.
        if(isSuccess){
            showCenterToast(ResourcesUtils.getString(R.string.waypoint_name_save_success), ToastBeanIcon.ICON_SUCCESS);
        }
        if (notificationDialog != null) {
            if (notificationDialog.isShowing()) {

                notificationDialog.dismissDialog();
            }
        }
         hideBar();
    }

    @Override
    public void showWaypointStartLoadingDialog(int waypointsState) {

        // A new dialog is made on every call, and the field keeps only the newest one for
        // hideWaypointStartLoadingDialog to close.
        waypointLoadingDialog = new WaypointLoadingDialog(getActivity(), waypointsState);
        waypointLoadingDialog.showDialog();
    }

    @Override
    public void hideWaypointStartLoadingDialog() {

        // Does nothing if no loading dialog was ever shown.
        if (waypointLoadingDialog != null) {
            waypointLoadingDialog.dismissDialog();
        }
    }

    @Override
    public void setCreateWaypointByClick() {
        waypointSetView.setCreateWaypointByClick();
    }

    @Override
    public void onEvoFlyControllerInfoUpdate(EvoFlyControllerInfo flyControllerInfo) {
    }

    @Override
    public void onVisualWarningUpdate(VisualWarningInfo visualWarning) {
    }

    public boolean isGoHome(FlyMode flyMode) {

        // True only for landing and for the five go-home modes listed. A null mode gives false.
        return (flyMode != null && (flyMode == FlyMode.LANDING
                || flyMode == FlyMode.NORMAL_GO_HOME
                || flyMode ==FlyMode.EXCEED_RANGE_GO_HOME
                || flyMode == FlyMode.LOW_BATTERY_GO_HOME
                || flyMode == FlyMode.MISSION_GO_HOME
                || flyMode == FlyMode.RC_LOST_GO_HOME));
    }

    @Override
    public void showWaypointSingleSelectView() {
        // Marker selections are ignored outside advanced editing, so the simple flow keeps its own
        // panels. The heading row follows the set view's current heading setting.
        if (isWaypointAdvancedEditing()) {

            containerView.removeAllViews();
            containerView.addView(waypointSingleSelectView);
            waypointSingleSelectView.setHeadViewVisbility(waypointSetView.isNeedShowHeading());
        }

    }

    @Override
    public void showWaypointSingleSelectData(WaypointAdvanceDataBean waypointAdvanceDataBean, int totalNum) {

        // The counter shows the point's own index against the total, for example "2 of 5", before
        // the point's values are filled in.
        waypointSingleSelectView.setCurWaypointNum(waypointAdvanceDataBean.getWaypointIndex(), totalNum);
        waypointSingleSelectView.showCurSelectWaypointData(waypointAdvanceDataBean);
    }

    private void showWaypointSelectView() {
        containerView.removeAllViews();
        containerView.addView(waypointSelectView);
        // With no file list cached yet, the select view is shown without loading any list into it.
        if (missionFileBeans != null) {

            waypointSelectView.showWaypointFileLists(missionFileBeans);
        }
    }

    @Override
    public void onResume() {

        // Each resume asks for the stick mode, which leads to getRemoteStickMode. The limits are
        // first reset to the presenter's defaults with nulls, and then the real flight-controller
        // limits are requested, which arrive through updateFlycontrolLimit.
        super.onResume();
        mRequestManager.fetchRemoteControlMode();
        mRequestManager.setWaypointLimit(null, null); //设置默认max值
        mRequestManager.fetchFlycontrolLimit();
        //执行历史航点
        if (getArguments() != null && getArguments().getBoolean("Execute") && !isAlreadyDownload) {
            if (onMissionListener != null) {
                onMissionListener.onSwitchInterceptState(InterceptState.MAP, WindowStatus.SHOW);
            }
            // Downloads the route already running on the aircraft, and only on the first resume of
            // this instance.
            mRequestManager.fetchExecuteWaypointData();
            isAlreadyDownload = true;
        }


        // Turns the map inputs back on that onStop turned off while the fragment was hidden.
        mRequestManager.setWaypointLimiteCircle(true);

        mRequestManager.enableWaypointAddListener(true);
        mRequestManager.setWaypointsListener();

        isConnect = mRequestManager.fetchConnectState();

        // A resume that finds the link down during execution asks the exit listener to leave the
        // mission. That listener acts only when it has seen the aircraft enter waypoint mode.
        if (!isConnect && isWaypointExecuted() && waypointExitListener != null) {

            waypointExitListener.exitWaypoint();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void showOnWaypointsChange(int num, int distance) {
        // The add-point view receives num as both values of its counter pair, the same pair
        // showWaypointData sends as index and total, so after a third point it reads as 3 of 3.
        waypointSetView.setWaypointNum(num);

        waypointSetView.setWaypointTotalDistance(distance);

        waypointNoviceAddPointView.showTotalWaypointInfo(num, num);
        waypointNoviceAddPointView.showTotalWaypointDistance(distance);

    }


    public boolean isWaypointExecuted() {
        return waypointExecuted;
    }

    /**
     * Lets the host ask the aircraft to leave waypoint mode, and does nothing when there is no
     * request manager.
     */
    public void sendExitWaypointCmd() {
        if (mRequestManager != null) {
            mRequestManager.sendExitWaypointCmd();
        }

    }

    private void exitFragment() {
        // Clears the executed flag and all map editing state: real-time info, limit circle,
        // points, tap, gesture, marker and add listeners, and the warning text.
        waypointExecuted = false;
        if (mRequestManager != null) {
            mRequestManager.removeRealTimeInfo();
            mRequestManager.setWaypointLimiteCircle(false); //移除限远圆
            mRequestManager.clearLimitCircle();
            mRequestManager.clearWaypoints();//清除航点地图数据
            mRequestManager.enableWaypointPointOnMap(false);//移除点击监听
            mRequestManager.enableWaypointGestureView(false);
            mRequestManager.enableWaypointMarkerClick(false);
            mRequestManager.enableWaypointAddListener(false); //移除地图监听航点添加
            mRequestManager.showOrHideWarnInfoText(false,"");
        }
        // Dropping the exit listener before onMissionExit makes later mode-enter, mode-exit or
        // disconnect callbacks do nothing until startWaypointExitListener runs again.
        waypointExitListener = null;
        if (onMissionListener != null) {
            onMissionListener.onMissionExit();
        }
    }

    @Override
    public void showWaypointAllSelectView(int num) {

        // With no points, the projected points use the all-select view's own bean. Otherwise they
        // copy the last waypoint's data: for 4 points that is index 3. If the presenter returns
        // null for it, the view's bean is used instead.
        waypointAllSelectView.setProjectMarkerNum(num);
        containerView.removeAllViews();
        containerView.addView(waypointAllSelectView);
        int totalNum = mRequestManager.getTotalWaypointNum();
        if (totalNum == 0) {
            mRequestManager.setWaypointProjectDataChange(waypointAllSelectView.getWaypointAdvanceDataBean());
        } else {
            WaypointAdvanceDataBean waypointAdvanceDataBean = mRequestManager.getSelectWaypointAdvanceDataBean(totalNum - 1);
            if (waypointAdvanceDataBean == null) {
                waypointAdvanceDataBean = waypointAllSelectView.getWaypointAdvanceDataBean();
            }
            if (waypointAllSelectView != null) {
                waypointAllSelectView.updateWaypointAdvanceBean(waypointAdvanceDataBean);
            }
            mRequestManager.setWaypointProjectDataChange(waypointAdvanceDataBean);
        }

        // Gesture drawing is turned off while the projected points are being edited. The heading
        // row follows the set view's setting.
        mRequestManager.enableWaypointGestureView(false);
        waypointAllSelectView.setHeadViewVisbility(waypointSetView.isNeedShowHeading());
    }

    /**
     * 展示全部的航点文件
     */
    @Override
    public void showWaypointFileLists(List<MissionFileBean> files) {
        // Caches the list for showWaypointSelectView as well as showing it in the load view.
        missionFileBeans = files;
        waypointLoadView.showWaypointFileLists(files);

    }

    @Override
    public void showExecuteWaypointData(int seq, int distance) {
        waypointExecuteView.showExecuteWaypointData(seq, distance);
    }

    @Override
    public void showWaypointData(WaypointAdvanceDataBean waypointAdvanceDataBean, int totalWaypointNum) {
        // With data and at least one point, only the add-point counter changes. Null data sends
        // the user back to the first-point screen in the simple flow, and changes nothing while
        // advanced editing.
        if(waypointAdvanceDataBean != null){
            if (totalWaypointNum > 0) {
                waypointNoviceAddPointView.showTotalWaypointInfo(waypointAdvanceDataBean.getWaypointIndex(), totalWaypointNum);

            }
        }else if (!isWaypointAdvancedEditing()){
            showWaypointNoviceFirstPointView();
        }
    }

    @Override
    public void showWaypointFileData(WaypointFileBean waypointFileBean) {
        if (waypointSetView != null) {
            waypointSetView.showWaypointFileData(waypointFileBean);
        }
    }

    @Override
    public void showWaypointFileData(WaypointFileBeanV2 waypointFileBeanV2) {
        if (waypointSetView != null) {
            waypointSetView.showWaypointFileData(waypointFileBeanV2);
            // Camera action 0 hides the timelapse drop-down. Action 1 shows it and selects the
            // file's interval, turned into text. Any other value leaves the set view as
            // showWaypointFileData left it.
            switch (waypointFileBeanV2.getData().getCameraAction()){
                case 0:
                    waypointSetView.setCameraAction(0);
                    waypointSetView.setTimelapseDropVisible(View.GONE);
                    break;
                case 1:
                    waypointSetView.setCameraAction(1);
                    String timelapse = waypointFileBeanV2.getData().getTimelapse() + "";
                    waypointSetView.setTimelapseDropVisible(View.VISIBLE);
                    waypointSetView.updateTimelapseDropView(timelapse);
                    break;
            }

        }
    }

    @Override
    public void receiveNotification(NotificationType type, Object data) {
        // These notifications reach the exit listener only while one exists. Before
        // startWaypointExitListener runs, or after exitFragment, mode changes are ignored.
        switch (type) {
            case AIRCRAFT_WAYPOINT_MODE_ENTER:
                if(waypointExitListener != null){
                    waypointExitListener.enterWaypoint();
                }
                break;
            case AIRCRAFT_WAYPOINT_MODE_EXIT:
                if (waypointExitListener != null) {
                    // The timelapse is stopped before the exit path, so photo capture does not go
                    // on after the route ends.
                    mRequestManager.stopTimelapsePhoto();
                    waypointExitListener.exitWaypoint();
                }
                break;
            case MEASUREMENT_UNIT_CHANGE:
                // Each view converts its stored values to the new unit. The markers are redrawn,
                // with false while the all-select panel is shown and true otherwise. The limits
                // are then requested again, so updateFlycontrolLimit sets new filters in the new
                // units.
                if(waypointNoviceAddPointView != null){
                    waypointNoviceAddPointView.restoreDataBaseUnitChange();
                }
                if(waypointSetView != null){
                    waypointSetView.restoreDataBaseUnitChange();
                }
                if(waypointSingleSelectView != null){
                    waypointSingleSelectView.restoreAltitudeDataBaseUnitChange();
                    waypointSingleSelectView.restoreSpeedDataBaseUnitChange();
                }
                if(waypointAllSelectView != null){
                    waypointAllSelectView.restoreAltitudeDataBaseUnitChange();
                    waypointAllSelectView.restoreSpeedDataBaseUnitChange();
                }
                if(mRequestManager != null){
                    if(waypointAllSelectView.isShown()){
                        mRequestManager.restoreWaypointMarkerBaseUnitChange(false);
                    }else{
                        mRequestManager.restoreWaypointMarkerBaseUnitChange(true);
                    }
                }
                if(mRequestManager != null){
                    mRequestManager.fetchFlycontrolLimit();
                }
                break;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Runs the same map teardown as exitFragment, but keeps the real-time info, warning text
        // and exit listener. onResume turns on the limit circle and add listener again when the
        // fragment comes back.
        mRequestManager.setWaypointLimiteCircle(false); //移除限远圆
        mRequestManager.clearLimitCircle();
        mRequestManager.clearWaypoints();//清除航点地图数据
        mRequestManager.enableWaypointPointOnMap(false);//移除点击监听
        mRequestManager.enableWaypointGestureView(false);
        mRequestManager.enableWaypointMarkerClick(false);
        mRequestManager.enableWaypointAddListener(false); //移除地图监听航点添加
    }

    @Override
    public void startWaypointExitListener() {
        // Each call replaces the listener with a new one whose isEnterWaypoint starts false.
        // exitWaypoint therefore does nothing until this instance has seen enterWaypoint.
        waypointExitListener = new WaypointExitListener() {
            public boolean isEnterWaypoint;

            @Override
            public void enterWaypoint() {
                // The entered flag is set before the execute check, so a later exitWaypoint can
                // still tear down even if the execute view was already open.
                isEnterWaypoint = true;

                if (!isWaypointExecuted()) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // The UI work is posted to the UI thread. waypointExecuted is checked
                        // again inside, so two quick enter callbacks open the execute view and
                        // turn off map editing only once.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isWaypointExecuted()) {

                                    if (onMissionListener != null) {
                                        onMissionListener.onMissionStart();
                                    }
                                        // The route on the aircraft is drawn after the execute
                                        // view is shown. Then every map editing input is turned
                                        // off, so the flying route cannot be changed.
                                        showWaypointNoviceExecuteView();
                                        mRequestManager.showExecuteWaypoints();
                                        mRequestManager.enableWaypointGestureView(false);
                                        mRequestManager.enableWaypointAddListener(false); //移除地图监听航点添加
                                        mRequestManager.enableWaypointMarkerClick(false);//移除地图点击事件
                                        mRequestManager.enableWaypointPointOnMap(false);//移除地图点击添加事件
                                        mRequestManager.enableWaypointDragListener(false);

                                }
                            }
                        });
                    }
                }

            }

            @Override
            public boolean isEnterWaypoint() {
                return isEnterWaypoint;
            }

            @Override
            public void exitWaypoint() {
                Activity activity = getActivity();
                if (activity != null) {
                    // Posted to the UI thread. The entered flag is cleared before the teardown, so
                    // when both disconnect and the mode-exit notification arrive, only the first
                    // one runs exitFragment.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isEnterWaypoint()) {
                                isEnterWaypoint = false;
                                //航线执行完，退出航线
                                //移除航点界面
                                //移除地图航点
                                waypointExecuted = false;
                                // Closes any start-loading dialog still open before exitFragment
                                // drops the listener and tells onMissionListener.
                                hideWaypointStartLoadingDialog();
                                exitFragment();
                            }

                        }
                    });
                }

            }
        };
    }

    public void hideBar() {
        if (getActivity() != null) {

            // Writes systemUiVisibility into the window attributes to hide the navigation and
            // status bars with sticky immersive mode. It does nothing when the fragment is
            // detached.
            WindowManager.LayoutParams attr = getActivity().getWindow()
                    .getAttributes();

            attr.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attr);
        }
    }


    /**
     * One instance is made by startWaypointExitListener. The fragment calls enterWaypoint and
     * exitWaypoint from mode notifications, from disconnect and from onResume.
     */
    public interface WaypointExitListener {
        /**
         * 无盘起飞后,航线执行时,改变状态标志
         */
        void enterWaypoint();

        /**
         * 航线执行时,飞机从航线模式跳走,此时执行监听的任务,用于退出航线时使用
         * 注意: 此方法仅当enterWaypoint方法被调用过后,才会被调用
         */
        void exitWaypoint();

        /**
         * 是否已进入航线模式
         */
        boolean isEnterWaypoint();
    }

    @Override
    public void onFlyModeUpdate(FlyMode flyMode) {
        // The execute view is updated first for every mode. Hold shows the pause tip and active
        // waypoint mode hides it. Landing, mission go-home and GPS flight stop the timelapse, and
        // any other mode does nothing more.
        waypointNoviceExecuteView.updateWaypointStatus(flyMode);
        switch (flyMode) {
            case WAYPOINT_MODE_HOLD:
                mRequestManager.showOrHideWarnInfoText(true, ResourcesUtils.getString(R.string.waypoint_pause_tips));
                break;
            case WAYPOINT_MODE:
                mRequestManager.showOrHideWarnInfoText(false, "");
                break;
            case LANDING:
            case MISSION_GO_HOME:
            case GPS_FLIGHT:
                mRequestManager.stopTimelapsePhoto();
                break;
        }
    }

    public boolean isWaypointAdvancedEditing() {
        return isWaypointAdvancedEditing;
    }

    @Override
    public void connect(IxtetoProductType productType) {
        // An UNKNOWN product type is ignored. The set view is updated only if it is on screen, and
        // otherwise showWaypointSetView uses isConnect when it next opens.
        if (productType != IxtetoProductType.UNKNOWN) {
            if (waypointSetView != null && waypointSetView.isShown()) {
                waypointSetView.resetViewBaseConnectState(true);
            }
            isConnect = true;
        }

    }

    @Override
    public void disconnect() {
        // Losing the link also calls the exit listener. That ends the mission UI only when
        // waypoint mode had been entered, and does nothing during plain editing.
        if (waypointSetView != null && waypointSetView.isShown()) {
            waypointSetView.resetViewBaseConnectState(false);
        }
        isConnect = false;

        if (waypointExitListener != null) {

            waypointExitListener.exitWaypoint();
        }
    }

}
