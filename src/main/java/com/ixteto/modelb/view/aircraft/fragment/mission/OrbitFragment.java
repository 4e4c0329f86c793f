/*
 * Runs the orbit mission screen as a step flow inside one container: a guided path (center from
 * the drone, radius from the drone, start, execute) and an advanced path (pick the center from
 * aircraft, phone or map, then edit the orbit data). Each show method clears containerView and
 * adds one step view, while user actions go to the request manager and its results come back
 * through the OrbitMapUi callbacks. The first step is picked once, in getRemoteStickMode, from the
 * "Execute" argument and the guidance opt-out preference. The fields isExecuted, curPointSetWay
 * and isConnect are shared by these paths, and a listener built in startOrbitExitListener turns
 * aircraft orbit enter and exit events into the execute view or a teardown.
 */
package com.ixteto.modelb.view.aircraft.fragment.mission;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.CommandStickHelper;
import com.ixteto.modelb.view.aircraft.utils.HeaderBarAntiClick;
import com.ixteto.modelb.view.aircraft.utils.MissionGuidanceContentUtils;
import com.ixteto.modelb.view.aircraft.utils.MissionTypeEnum;
import com.ixteto.modelb.view.aircraft.widget.mission.MissionGuidanceView;
import com.ixteto.modelb.view.aircraft.widget.mission.MissionLearningCenterView;
import com.ixteto.modelb.view.aircraft.widget.mission.OrbitDataSetView;
import com.ixteto.modelb.view.aircraft.widget.mission.OrbitExecuteView;
import com.ixteto.modelb.view.aircraft.widget.mission.OrbitNoviceExecuteView;
import com.ixteto.modelb.view.aircraft.widget.mission.OrbitNoviceMissionStartView;
import com.ixteto.modelb.view.aircraft.widget.mission.OrbitNoviceSetCenterPointView;
import com.ixteto.modelb.view.aircraft.widget.mission.OrbitNoviceSetRadiusView;
import com.ixteto.modelb.view.aircraft.widget.mission.OrbitPositionSetView;
import com.ixteto.modelb.view.aircraft.widget.mission.RemoteControllerStickView;
import com.ixteto.modelb.view.aircraft.widget.mission.RemoteControllerView;
import com.ixteto.modelb.widget.MissionDropSelectView;
import com.ixteto.modelblib.lib.domain.model.intercept.InterceptState;
import com.ixteto.modelblib.lib.domain.model.intercept.WindowStatus;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.lib.domain.model.map.data.PhoneGPS;
import com.ixteto.modelblib.lib.domain.model.mission.bean.OrbitAdvanceDataBean;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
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
 * 环绕----热点环绕
 */
public class OrbitFragment extends MapBaseFragment<MapPresenter.OrbitMapRequest> implements MapPresenter.OrbitMapUi {
    public static final String TAG = OrbitFragment.class.getSimpleName();
    /**
     * These values equal the list positions that positionSetWayChoice receives, so position 0, 1
     * or 2 becomes the matching constant.
     */
    public static final int POINT_WAY_AIRCRAFT = 0;
    public static final int POINT_WAY_PHONE = 1;
    public static final int POINT_WAY_MAP = 2;

    /**
     * Holds exactly one step view at a time, because every show method calls removeAllViews first.
     * clickBtnA and clickBtnB rely on this when they test isShown.
     */
    private ViewGroup containerView;

    private FrameLayout titleContainer;

    private FrameLayout contentContainer;

    private FrameLayout bottomContainer;

    /**
     * Set in onAttach and cleared in onDetach. The guidance finish handler checks it to close the
     * guidance only while the fragment is attached.
     */
    private Activity mActivity;

    /**
     * Guards header actions. The guarded code runs only when check returns false for the tag
     * "OrbitFragment".
     */
    private HeaderBarAntiClick antiClick;

    private LayoutInflater inflater;

    private MissionDropSelectView missionDropSelectView;
    private MissionGuidanceView missionGuidanceView;

    private OrbitPositionSetView orbitPositionSetView;

    private OrbitDataSetView orbitDataSetView;

    private OrbitExecuteView orbitExecutedView;

    /**
     * Stays null until startOrbitExitListener runs, and exitFragment sets it back to null. While
     * it is null, orbit enter and exit notifications and disconnects are ignored.
     */
    private OrbitExitListener exitOrbitListener;

    private OnMissionListener onMissionListener;

    private OrbitNoviceSetCenterPointView orbitNoviceSetCenterPointView;
    private OrbitNoviceSetRadiusView orbitNoviceSetRadiusView;
    private OrbitNoviceMissionStartView orbitNoviceMissionStartView;
    private OrbitNoviceExecuteView orbitNoviceExecuteView;
    private TextView directionBtn;
    /**
     * Refreshed in onResume. It decides whether the advanced setup shrinks the camera window or
     * the map window, and it sets the starting state of the point set view.
     */
    private boolean isConnect;
    /**
     * Set to true when the execute view is shown and back to false on a confirmed orbit exit.
     * While true, updateOrbitCircle stops following the drone, and a resume without a connection
     * forces an exit.
     */
    private boolean isExecuted = false;
    /**
     * Set in onCreateView, so the first getRemoteStickMode callback after each view creation picks
     * the starting step once and then clears the flag.
     */
    private boolean createViewFlag;
    //是否在设置环绕高级参数中
    private boolean isOrbitAdvancedEditing;
    /**
     * A snapshot of the unit setting. receiveNotification compares it with the current setting so
     * that only a real unit change redraws anything.
     */
    private boolean isEnUnit = TransformUtils.isEnUnit();

    /**
     * 当前点设置方式，默认飞机点设置
     */
    private int curPointSetWay = POINT_WAY_AIRCRAFT;

    /**
     * Null until getRemoteStickMode delivers a mode. It is passed unchanged to the stick help
     * dialogs.
     */
    private RemoteControllerCommandStickMode remoteStickMode;

    private AtomicBoolean disArmAtomic = new AtomicBoolean(false);

    /**
     * The listener is cleared in onDestroy. Most calls on it are null-checked.
     */
    public void setOnMissionListener(OnMissionListener listener) {
        this.onMissionListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_orbit_content, container, false);
        containerView = (ViewGroup) view.findViewById(R.id.orbit_view_container);

        // container must be non-null here, because its context builds every step view below.
        orbitPositionSetView = new OrbitPositionSetView(container.getContext());

        orbitDataSetView = new OrbitDataSetView(container.getContext());

        orbitExecutedView = new OrbitExecuteView(container.getContext());

        orbitNoviceSetCenterPointView = new OrbitNoviceSetCenterPointView(container.getContext());

        orbitNoviceSetRadiusView = new OrbitNoviceSetRadiusView(container.getContext());

        orbitNoviceMissionStartView = new OrbitNoviceMissionStartView(container.getContext());

        orbitNoviceExecuteView = new OrbitNoviceExecuteView(container.getContext());

        antiClick = new HeaderBarAntiClick();
        // Arms getRemoteStickMode to choose the initial step for this new view.
        createViewFlag = true;
        //添加初始化设置
        orbitNoviceSetCenterPointView.setListener(new OrbitNoviceSetCenterPointView.OrbitNoviceSetCenterPointListener() {
            @Override
            public void onCenterConfirm() {
                // The guided path passes true, while positionSetConfirm passes false. Only a true
                // result shows the success state, and the radius step follows 100 ms later.
                if (mRequestManager.addOrbitFromDrone(true)) {
                    orbitNoviceSetCenterPointView.showSuccessView();
                    orbitNoviceSetCenterPointView.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showOrbitNoviceRadiusSetView();
                        }
                    }, 100);
                }


            }

            @Override
            public void onAdvanceBtn() {
                // Switches to the advanced point selection. A connected aircraft shrinks the
                // camera window, and otherwise the map window shrinks.
                if (!antiClick.check("OrbitFragment")) {
                    showOrbitPointSetView();

                    if (onMissionListener != null && isConnect) {
                        onMissionListener.onSwitchInterceptState(InterceptState.CAMERA, WindowStatus.SHRINK);
                    } else if (onMissionListener != null) {
                        onMissionListener.onSwitchInterceptState(InterceptState.MAP, WindowStatus.SHRINK);
                    }
                }
            }
        });

        orbitNoviceSetRadiusView.setListener(new OrbitNoviceSetRadiusView.OrbitNoviceSetRadiusListener() {
            @Override
            public void onRadiusConfirm() {
                // Only when the radius circle could be taken from the drone does the success state
                // show, with the start step following 100 ms later.
                if (mRequestManager.addOrbitRadiusCircleFromDrone()) {
                    orbitNoviceSetRadiusView.setSuccessView();
                    orbitNoviceSetRadiusView.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showOrbitNoviceMissionStartView();
                        }
                    }, 100);

                }


            }

            @Override
            public void onBackConfirm() {
                // Returning to the center step also resets its success state and clears the
                // advanced editing flag.
                showOrbitNoviceCenterView();
            }
        });

        orbitNoviceMissionStartView.setListener(new OrbitNoviceMissionStartView.OrbitNoviceMissionStartListener() {
            @Override
            public void onStartConfirm() {
                // The start step's bean is pushed with type code 0. The mission starts with finish
                // type 0 only if checkCanStartOrbit allows it.
                mRequestManager.setOrbitBeanData(orbitNoviceMissionStartView.getAdvaceDataBean(), 0);
                if (mRequestManager.checkCanStartOrbit()) {
                    mRequestManager.startOrbitMission(0);
                }

            }

            @Override
            public void onHowToCommandClick() {
                CommandStickHelper.showHowToCommandStick(getContext(), remoteStickMode);
            }


            @Override
            public void onBackConfirm() {
                // Removes the drawn circle before the radius step opens again, so a new radius can
                // be taken from the drone.
                mRequestManager.removeOrbitRadiusCircle();
                showOrbitNoviceRadiusSetView();

            }

            @Override
            public void onClockWiseChange(int type) {
                // Sends a bean that carries only the flight direction, with type code 8, so no
                // other field is taken from this step.
                OrbitAdvanceDataBean advanceDataBean = new OrbitAdvanceDataBean();
                advanceDataBean.setFlightDirection(type);
                mRequestManager.setOrbitBeanData(advanceDataBean, 8);
            }
        });

        orbitNoviceExecuteView.setListener(new OrbitNoviceExecuteView.OrbitNoviceExecuteViewListener() {
            @Override
            public void pauseClick() {


                // Acts as a toggle: ORBIT_ORBIT pauses and ORBIT_HOLD resumes. A null fly mode or
                // any other mode does nothing.
                if(mRequestManager.getFlymode()!=null){
                    if(mRequestManager.getFlymode().equals(FlyMode.ORBIT_ORBIT)){
                        mRequestManager.pauseOrbitMission();
                    }else if(mRequestManager.getFlymode().equals(FlyMode.ORBIT_HOLD)){
                        mRequestManager.resumeOrbitMission();
                    }
                }

            }

            @Override
            public void exitClick() {
                // Only sends the exit command. The screen is torn down later, when
                // AIRCRAFT_ORBIT_MODE_EXIT reaches the exit listener.
                if (mRequestManager != null) {
                    mRequestManager.exitOrbitMission();
                }
            }
        });

        orbitPositionSetView.setOrbitPositionSetViewListener(new OrbitPositionSetView.OrbitPositionSetViewListener() {
            @Override
            public void exitClick() {
                // Leaving from point selection tears everything down at once, because no mission
                // is running yet.
                exitFragment();
            }

            @Override
            public void onBackClick() {
                // Goes back to the guided center step and hides the camera window.
                if (!antiClick.check("OrbitFragment")) {
                    showOrbitNoviceCenterView();
                    if (onMissionListener != null) {
                        onMissionListener.onSwitchInterceptState(InterceptState.CAMERA, WindowStatus.HIDE);
                    }
                }
            }

            @Override
            public void positionSetWayItemClick(int position) {
                positionSetWayChoice(position);
            }

            @Override
            public void positionSetConfirmClick() {
                positionSetConfirm();
            }
        });

        orbitDataSetView.setOrbitSetViewListener(new OrbitDataSetView.OrbitSetViewListener() {
            @Override
            public void exitClick() {

                // Going back to point selection removes the chosen point and its circle so that a
                // new center can be set.
                showOrbitPointSetView();
                mRequestManager.removeOrbitPoint();//退出需要移除一下点
                mRequestManager.removeOrbitRadiusCircle();

            }

            @Override
            public void executeClick(int finishType, int curRadius) {
                // The current advanced data is pushed with type code 3 before the start check. The
                // finish type chosen in the view is passed through to startOrbitMission.
                mRequestManager.setOrbitBeanData(orbitDataSetView.getAdvanceData(), 3);
                if (mRequestManager.checkCanStartOrbit()) {
                    mRequestManager.startOrbitMission(finishType);
                }


            }

            @Override
            public void advanceDataChange(OrbitAdvanceDataBean advanceDataBean, int type) {

                // For type 5 the circle is redrawn with the new radius before the bean is updated.
                // Every type is still forwarded to setOrbitBeanData.
                if (type == 5) {
                    mRequestManager.addOrbitRadiusCircle(advanceDataBean.getRadius(), ResourcesUtils.getColor(R.color.orbit_radius_circle));//设置的轨迹半径改变后，同时改变范围圆
                }

                mRequestManager.setOrbitBeanData(advanceDataBean, type);

            }

            @Override
            public void onHowToCommandClick() {
                CommandStickHelper.showHowToCommandStick(getContext(), remoteStickMode);
            }
        });

        return view;
    }

    /**
     * Builds three guidance pages: the learning center, the remote controller instructions, and
     * stick labels and an image that depend on rcStickMode. Finish, exit and "do not show" all
     * close the guidance and open the guided center step.
     */
    private void showOrbitGuidanceView(Context context, RemoteControllerCommandStickMode rcStickMode) {
        final Resources resources = getResources();
        missionGuidanceView = new MissionGuidanceView(context);
        List<View> viewList = new ArrayList<>();
        MissionLearningCenterView missionLearningCenterView = new MissionLearningCenterView(getContext());
        RemoteControllerView remoteControllerView = new RemoteControllerView(getContext());
        RemoteControllerStickView remoteControllerStickView = new RemoteControllerStickView(getContext());

        missionLearningCenterView.setImageDrawable(MissionGuidanceContentUtils.getLearningCenterImage(MissionTypeEnum.ORBIT, resources));
        missionLearningCenterView.setBottomText(MissionGuidanceContentUtils.getLearningCenterText(MissionTypeEnum.ORBIT,
                resources));

        remoteControllerView.setContent(MissionGuidanceContentUtils.getRcInstruction1(MissionTypeEnum.ORBIT, resources));

        remoteControllerStickView.setTopText(MissionGuidanceContentUtils.getTopList(MissionTypeEnum.ORBIT, resources));
        remoteControllerStickView.setLeftStickText(MissionGuidanceContentUtils.getLeftStickList(rcStickMode, MissionTypeEnum.ORBIT, resources));
        remoteControllerStickView.setRightStickText(MissionGuidanceContentUtils.getRightStickList(rcStickMode, MissionTypeEnum.ORBIT, resources));
        remoteControllerStickView.setBottomText(MissionGuidanceContentUtils.getBottomList(MissionTypeEnum.ORBIT, resources));
        remoteControllerStickView.setStickImage(MissionGuidanceContentUtils.getRcStickImage(rcStickMode, MissionTypeEnum.ORBIT, resources));


        viewList.add(missionLearningCenterView);
        viewList.add(remoteControllerView);
        viewList.add(remoteControllerStickView);

        missionGuidanceView.setPagerViewList(viewList);
        // getView must be non-null here, because the guidance is attached to the fragment view's
        // root.
        CommandStickHelper.showMissionGuidanceView(missionGuidanceView, getView().getRootView());

        missionGuidanceView.setOnMissionGuidanceListener(new MissionGuidanceView.OnMissionGuidanceListener() {
            @Override
            public void onNextClick() {

            }

            @Override
            public void onFinishClick() {
                if (mActivity != null) {
                    CommandStickHelper.closeGuidanceView();
                }
                showOrbitNoviceCenterView();
            }

            @Override
            public void onExitClick() {
                onFinishClick();
            }

            @Override
            public void onDoNotShowClick() {
                // Stores the opt-out that getRemoteStickMode reads, so later entries skip the
                // guidance and go straight to the center step.
                SharedPreferencesStore.saveBoolean("setting_config", "sp_mission_orbit_guidance_do_not_show", true);
                onFinishClick();

            }
        });
    }

    /**
     * Each step view except the data set view turns live center updates off.
     */
    private void showOrbitNoviceMissionStartView() {
        containerView.removeAllViews();
        containerView.addView(orbitNoviceMissionStartView);
        mRequestManager.enableUpdateOrbitCircleCenter(false);
    }

    private void showOrbitNoviceRadiusSetView() {
        containerView.removeAllViews();
        // Clears the previous success state so that a repeated radius attempt starts fresh, then
        // enables radius capture from the drone.
        orbitNoviceSetRadiusView.resetSuccessView();
        containerView.addView(orbitNoviceSetRadiusView);
        mRequestManager.enableRadiusSetFromDrone(true);
        mRequestManager.enableUpdateOrbitCircleCenter(false);
    }

    private void showOrbitNoviceCenterView() {
        containerView.removeAllViews();
        orbitNoviceSetCenterPointView.resetSuccessView();

        containerView.addView(orbitNoviceSetCenterPointView);
        // Leaving the advanced path clears the editing flag that isOrbitAdvancedEditing reports.
        isOrbitAdvancedEditing = false;
        mRequestManager.enableUpdateOrbitCircleCenter(false);
    }

    private void showOrbitNoviceExecuteView() {
        // Set before the view swap so that updateOrbitCircle stops following the drone at once.
        // The container is made non-clickable while the mission runs.
        isExecuted = true;
        containerView.removeAllViews();
        containerView.setClickable(false);
        containerView.addView(orbitNoviceExecuteView);
        if (mRequestManager != null) {
            mRequestManager.setRealTimeInfo();
            mRequestManager.enableUpdateOrbitCircleCenter(false);
        }

    }

    private void showOrbitPointSetView() {
        containerView.removeAllViews();
        containerView.addView(orbitPositionSetView);
        //在显示设置中心点/设置环绕高数据 界面时，需要加载一次当前飞控连接状态进入的
        orbitPositionSetView.resetViewBaseConnectState(isConnect);
        isOrbitAdvancedEditing = true;
        mRequestManager.enableUpdateOrbitCircleCenter(false);
    }

    private void showOrbitExecuteView() {
        isExecuted = true;
        containerView.removeAllViews();
        containerView.addView(orbitExecutedView);
        mRequestManager.enableUpdateOrbitCircleCenter(false);
    }


    /**
     * 确定中心点
     */
    private void positionSetConfirm() {
        // Each branch opens the data set view only when its add call returns true. The phone
        // branch also needs valid phone GPS and a location, or it shows a weak-GPS toast. The map
        // branch needs a point already placed, or it shows a toast and stops.
        switch (curPointSetWay) {
            case POINT_WAY_AIRCRAFT:
                if (mRequestManager.addOrbitFromDrone(false)) {
                    showOrbitDataSetView();
                }

                break;
            case POINT_WAY_PHONE:
                if (PhoneGPS.checkPhoneGpsIsValid(getActivity()) && PhoneGPS.getLocation() != null) {
                    if (mRequestManager.addOrbitFromPhone()) {
                        showOrbitDataSetView();
                    }

                } else {
                    PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.orbit_center_can_not_set_because_weak_gps), ToastBeanIcon.ICON_WARN);
                }
                break;
            case POINT_WAY_MAP:
                if (!mRequestManager.isOrbitAdd()) {
                    showCenterToast(ResourcesUtils.getString(R.string.orbit_please_add_a_poi), ToastBeanIcon.ICON_WARN);
                    break;
                }
                if (mRequestManager.addOrbitFromMap()) {
                    // Turns off map picking once the map point is accepted, so further taps do not
                    // move the center.
                    mRequestManager.enableGetPointFromMap(0);
                    showOrbitDataSetView();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 显示数据设置界面并给个默认值
     */
    private void showOrbitDataSetView() {
        // Applies the default radius, pushes the resulting bean with type code 3, draws the circle
        // from that radius, and then enables live center updates. This is the only call in the
        // fragment that passes true to enableUpdateOrbitCircleCenter.
        containerView.removeAllViews();
        containerView.addView(orbitDataSetView);
        orbitDataSetView.setDefaultRadiusValue(MissionConstant.getOrbitRadiusDefault());
        mRequestManager.setOrbitBeanData(orbitDataSetView.getAdvanceData(), 3);
        mRequestManager.addOrbitRadiusCircle(orbitDataSetView.getAdvanceData().getRadius(), ResourcesUtils.getColor(R.color.orbit_radius_circle));
        mRequestManager.enableUpdateOrbitCircleCenter(true);//显示设置界面，允许实时更新中心点
    }

    /**
     * POINT_WAY_AIRCRAFT=0x00,
     * POINT_WAY_PHONE=0x01,
     * POINT_WAY_MAP=0x02,
     */
    private void positionSetWayChoice(int position) {
        // Aircraft (0) and phone (1) turn off map picking and remove any placed point. Map (2)
        // turns picking on with 1 and keeps the point. The camera window shrinks only for
        // aircraft. Any other position leaves the state unchanged.
        switch (position) {
            case 0:
                curPointSetWay = POINT_WAY_AIRCRAFT;
                mRequestManager.enableGetPointFromMap(0);
                mRequestManager.removeOrbitPoint();
                if (onMissionListener != null) {
                    onMissionListener.onSwitchInterceptState(InterceptState.CAMERA, WindowStatus.SHRINK);
                }
                break;
            case 1:
                curPointSetWay = POINT_WAY_PHONE;
                mRequestManager.enableGetPointFromMap(0);
                mRequestManager.removeOrbitPoint();
                if (onMissionListener != null) {
                    onMissionListener.onSwitchInterceptState(InterceptState.MAP, WindowStatus.SHRINK);
                }
                break;
            case 2:
                curPointSetWay = POINT_WAY_MAP;
                mRequestManager.enableGetPointFromMap(1);
                if (onMissionListener != null) {
                    onMissionListener.onSwitchInterceptState(InterceptState.MAP, WindowStatus.SHRINK);
                }
                break;

            default:

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the mission limit circle on and requests the stick mode and flight limits. When
        // the "Execute" argument is set, it also fetches the running orbit's data and reports the
        // mission start.
        mRequestManager.setMissionLimitCircle(true);
        mRequestManager.fetchRemoteControlMode();
        mRequestManager.fetchFlycontrolLimit();
        if (getArguments() != null && getArguments().getBoolean("Execute")) {
            mRequestManager.fetchExecuteOrbitData();
            if (onMissionListener != null) {
                onMissionListener.onMissionStart();
            }
        }
        // The connection state is read after those requests. A lost connection after execution
        // started forces an exit through the listener, if one exists.
        isConnect = mRequestManager.fetchConnectState();

        if (!isConnect && isExecuted) {
            if (null != exitOrbitListener) {
                exitOrbitListener.exitOrbit();
            }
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


    /**
     * Resets the request manager's orbit state and drops the exit listener so that later enter or
     * exit events are ignored. It then reports the exit to the mission listener.
     */
    private void exitFragment() {
        if (mRequestManager != null) {
            mRequestManager.removeRealTimeInfo();
            mRequestManager.setMissionLimitCircle(false);
            mRequestManager.enableGetPointFromMap(0);
            mRequestManager.clearOrbitMode();
            mRequestManager.showOrHideWarnInfoText(false, "");
        }
        exitOrbitListener = null;
        if (onMissionListener != null) {
            onMissionListener.onMissionExit();
        }

    }

    /**
     * Only sends the exit command, leaving teardown to the exit notification path.
     */
    public void sendExitOrbitCmd() {
        if(mRequestManager!=null){
            mRequestManager.exitOrbitMission();
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the setup from onResume and the map picking state so that nothing stays active
        // while the fragment is stopped.
        mRequestManager.setMissionLimitCircle(false);
        mRequestManager.clearOrbitMode();
        //状态转换时需要改变标志位
        mRequestManager.enableGetPointFromMap(0);
    }

    private void clearView() {
        titleContainer.removeAllViews();
        contentContainer.removeAllViews();
        bottomContainer.removeAllViews();
    }


    @Override
    public void receiveNotification(NotificationType type, Object obj) {
        switch (type) {
            case MEASUREMENT_UNIT_CHANGE:
                // A unit notification acts only on a real change. For example, a snapshot of false
                // with the setting now true updates the snapshot, restores the data view, requests
                // the limits again and redraws the markers. A repeated notification then does
                // nothing.
                if (isEnUnit != TransformUtils.isEnUnit()) {
                    isEnUnit = TransformUtils.isEnUnit();
                    if (orbitDataSetView != null) {
                        orbitDataSetView.restoreDataBaseUnitChange();
                        mRequestManager.fetchFlycontrolLimit();
                    }
                    mRequestManager.restoreOrbitMarkerBaseUnitChange();
                }
                break;
            // Enter and exit events are forwarded only after startOrbitExitListener has installed
            // a listener.
            case AIRCRAFT_ORBIT_MODE_EXIT:
                if (null != exitOrbitListener) {
                    exitOrbitListener.exitOrbit();
                }
                break;
            case AIRCRAFT_ORBIT_MODE_ENTER:
                if (null != exitOrbitListener) {
                    exitOrbitListener.enterOrbit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getRemoteStickMode(RemoteControllerCommandStickMode rcStickMode) {
        // The mode is stored on every call, but the starting step is chosen only on the first call
        // after onCreateView. With the "Execute" argument it opens the execute view and shows the
        // camera, which requires onMissionListener to be set. Otherwise it shows the guidance, or
        // the center step if the user opted out.
        remoteStickMode = rcStickMode;
        if (createViewFlag) {
            if (!SharedPreferencesStore.getBoolean("setting_config", "sp_mission_orbit_guidance_do_not_show", false)) {
                if (getArguments() != null && getArguments().getBoolean("Execute")) {
                    showOrbitNoviceExecuteView();
                    onMissionListener.onSwitchInterceptState(InterceptState.CAMERA, WindowStatus.SHOW);
                } else {
                    showOrbitGuidanceView(getContext(), rcStickMode);
                }

            } else {
                if (getArguments() != null && getArguments().getBoolean("Execute")) {
                    showOrbitNoviceExecuteView();
                    onMissionListener.onSwitchInterceptState(InterceptState.CAMERA, WindowStatus.SHOW);
                } else {
                    containerView.removeAllViews();
                    containerView.addView(orbitNoviceSetCenterPointView);
                }

            }
            createViewFlag = false;
        }


    }

    @Override
    public void clickBtnA() {
        // Every shown step view gets the A press. Since the container holds one view, normally
        // only one receives it.
        if (orbitNoviceSetCenterPointView.isShown()) {
            orbitNoviceSetCenterPointView.clickBtnA();
        }
        if (orbitNoviceSetRadiusView.isShown()) {
            orbitNoviceSetRadiusView.clickBtnA();
        }
        if (orbitNoviceMissionStartView.isShown()) {
            orbitNoviceMissionStartView.clickBtnA();
        }
        if (orbitPositionSetView.isShown()) {
            orbitPositionSetView.clickBtnA();
        }
        if (orbitDataSetView.isShown()) {
            orbitDataSetView.clickBtnA();
        }
    }

    @Override
    public void clickBtnB() {
        // Only the radius and start steps handle the B button.
        if (orbitNoviceSetRadiusView.isShown()) {
            orbitNoviceSetRadiusView.clickBtnB();
        }
        if (orbitNoviceMissionStartView.isShown()) {
            orbitNoviceMissionStartView.clickBtnB();
        }


    }

    @Override
    public void updateFlycontrolLimit(Float maxHeight, Float maxRange) {
        if (orbitDataSetView != null) {
            Float currentMax = TransformUtils.isEnUnit() == true ? (float) TransformUtils.meter2feet(maxHeight, 0) : maxHeight;
            if (currentMax < MissionConstant.getOrbitAltitudeLimitMax()) {
                orbitDataSetView.setEditTextFliter(currentMax.intValue());
            }
            if(currentMax< MissionConstant.getOrbitAltitudeDefault()){

                orbitDataSetView.setDefaultAltitudeValue(currentMax.intValue());
            }else{
                orbitDataSetView.setDefaultAltitudeValue(MissionConstant.getOrbitAltitudeDefault());
            }
        }
    }

    @Override
    public void updateOrbitRealTimeRadius(final float radius) {
        if(mRequestManager!=null){
            Activity activity = getActivity();
            if(activity!=null){

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        double newRadius = radius;
                        if (TransformUtils.isEnUnit()) {
                            newRadius = TransformUtils.meter2feet(radius,0);
                        }
                        mRequestManager.addOrbitRadiusCircle((int)newRadius,ResourcesUtils.getColor(R.color.orbit_radius_circle));
                    }
                });


            }


        }
    }




    @Override
    public void onFlyModeUpdate(FlyMode flyMode) {
        orbitNoviceExecuteView.updateOrbitStatus(flyMode);
        // ORBIT_HOLD shows the pause tip and ORBIT_ORBIT hides it. Other modes leave the warning
        // text as it is.
        if(flyMode==FlyMode.ORBIT_HOLD){
            mRequestManager.showOrHideWarnInfoText(true, ResourcesUtils.getString(R.string.orbit_pause_tips));
        }else if(flyMode==FlyMode.ORBIT_ORBIT){
            mRequestManager.showOrHideWarnInfoText(false,"");
        }
    }

    @Override
    public void onEvoFlyControllerInfoUpdate(EvoFlyControllerInfo info) {

    }

    @Override
    public void onVisualWarningUpdate(VisualWarningInfo visualWarning) {

    }

    @Override
    public void updateOrbitCircle(IxtetoGPSLatLng droneLocation) {
        // The circle follows the drone only while the center comes from the aircraft and no
        // mission is running.
        if (curPointSetWay == POINT_WAY_AIRCRAFT && !isExecuted) {
            mRequestManager.updateOrbitCircle(droneLocation);
        }
    }


    @Override
    public void showOrbitRadius(String radiusValue, int textColor, String unit) {
        // Passes the radius text to the guided radius step.
        orbitNoviceSetRadiusView.showOrbitRadius(radiusValue, textColor, unit);
    }

    @Override
    public void onOrbitAdd() {

    }

    @Override
    public void showRemoteControlView(RemoteControllerCommandStickMode remoteControllerCommandStickMode) {
        // Only the advanced execute view displays the stick mode.
        orbitExecutedView.showRemoteControllerCommandStickMode(remoteControllerCommandStickMode);
    }

    @Override
    public void startOrbitExitListener() {
        // Each call replaces the listener with a fresh one whose entered flag starts false, so an
        // exit that arrives before any enter is ignored.
        exitOrbitListener = new OrbitExitListener() {
            public boolean isEnterOribt;

            @Override
            public void enterOrbit() {
                isEnterOribt = true;
                // isExecuted is checked again inside the runnable, because the execute view may
                // already be shown by the time the UI thread runs it.
                if (!isExecuted) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isExecuted) {
                                    if (onMissionListener != null) {
                                        onMissionListener.onMissionStart();
                                    }
                                    //返回航点设置界面 进入飞行环绕界面
                                    showOrbitNoviceExecuteView();
                                }
                            }
                        });
                    }
                }

            }

            @Override
            public boolean isEnterOrbit() {
                return isEnterOribt;
            }

            @Override
            public void exitOrbit() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Teardown runs only if this listener saw the orbit entered. It clears
                            // isExecuted first so that a later resume does not force another exit.
                            if (isEnterOrbit()) {
                                isExecuted = false;
                                exitFragment();
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Lets outside code know whether an execute view has been shown and not yet cleared by an
     * exit.
     */
    public boolean isOrbitExecuted() {
        return isExecuted;
    }

    /**
     * Bridges aircraft orbit mode events to the fragment. isEnterOrbit reports whether an enter
     * event has arrived.
     */
    public interface OrbitExitListener {
        void enterOrbit();

        void exitOrbit();

        boolean isEnterOrbit();
    }

    public boolean isGoHome(FlyMode isGoHome) {
        // A null mode returns false. Only landing and the five listed go-home modes return true.
        return isGoHome != null && (isGoHome == FlyMode.LANDING
                || isGoHome == FlyMode.NORMAL_GO_HOME
                || isGoHome == FlyMode.EXCEED_RANGE_GO_HOME
                || isGoHome == FlyMode.LOW_BATTERY_GO_HOME
                || isGoHome == FlyMode.MISSION_GO_HOME
                || isGoHome == FlyMode.RC_LOST_GO_HOME);
    }

    public boolean isOrbitAdvancedEditing() {
        // True only while the advanced point selection is the active step.
        return isOrbitAdvancedEditing;
    }

    @Override
    public void connect(IxtetoProductType ixtetoProductType) {

    }


    @Override
    public void disconnect() {
        // A disconnect tears the screen down only if the orbit was entered, through the same
        // listener path as an exit event.
        if (exitOrbitListener != null) {
            exitOrbitListener.exitOrbit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener makes the null-checked calls after destruction do nothing.
        onMissionListener = null;
    }
}
