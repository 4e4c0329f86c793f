/*
 * Shows the aircraft self-check list and can swap it for a compass-calibration or stick-mode
 * sub-view in the same container. onCreateView binds the views, builds ten module rows that each
 * start with an N/A state, and then attaches click handling. Requests go out through
 * mRequestManager. Results come back through the SelfCheckingUi callbacks: row states are compared
 * with preList and redrawn when they change, the warn state recolors the flight-state text, and
 * the SD-card and compass callbacks open a dialog, a toast or the calibration view. preList must
 * be filled by initView before any self-check result arrives, because results are matched to it by
 * row index.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.util.SelfCheckingStringUtil;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.aircraft.activity.AircraftSettingActivity;
import com.ixteto.modelb.view.aircraft.adpater.SelfCheckingAdapter;
import com.ixteto.modelb.view.aircraft.engine.SelfCheckingModule;
import com.ixteto.modelb.view.aircraft.engine.SelfCheckingModuleType;
import com.ixteto.modelb.view.aircraft.widget.HorizontalDividerItemDecoration;
import com.ixteto.modelb.view.aircraft.widget.remote.RCStickModeView;
import com.ixteto.modelb.view.aircraft.widget.selfchecking.AircraftCompassCalibrateView;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.warn.data.SelfCheckingBean;
import com.ixteto.modelblib.lib.domain.model.warn.data.WarnBean;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.warn.WarnPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.warn.AircraftWarnBaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Describe:<p>自检结果显示界面</p>
 */

public class SelfCheckingFragment extends AircraftWarnBaseFragment<WarnPresenter.SelfCheckingRequest> implements
    WarnPresenter.SelfCheckingUi {

  /**
   * The self-check list, visible by default and hidden while a sub-view is shown in rel_container.
   */
  @BindView(R.id.rv_list_self_checking)
  RecyclerView list_self_checking;
  /**
   * Hosts one sub-view at a time, either the compass calibration or the stick-mode selector; its
   * contents are replaced on each switch.
   */
  @BindView(R.id.rel_self_checking_container)
  RelativeLayout rel_container;

  @BindView(R.id.tv_flight_state)
  TextView tv_flight_state;

  /**
   * Created when the calibration screen is entered and then reused, so later status callbacks
   * update the same view.
   */
  private AircraftCompassCalibrateView calibrateView;

  /**
   * Rebuilt on every stick-mode switch; it stays null until the first switch, which
   * onGetRCModeResult checks for.
   */
  private RCStickModeView rcStickModeView;

  /**
   * Released in onDestroyView, which also clears the bound views.
   */
  private Unbinder unbinder;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_selfchecking, container, false);
    // Binding must come before initView and setListeners, because both use list_self_checking.
    unbinder = ButterKnife.bind(this, view);
    initView();
    // Runs after initView, because it casts the adapter that initView installs.
    setListeners();
    return view;
  }

  /**
   * 初始化自检列表
   */
  private void initView() {
    List<SelfCheckingModule> moduleList = new ArrayList<>();
    List<SelfCheckingBean> stateList = new ArrayList<>();

    // Only the compass and SD-card rows carry an action text; the other rows pass an empty string.
    moduleList.add(new SelfCheckingModule(
        SelfCheckingModuleType.COMPASS, R.mipmap.icon_self_checking_compass,
        R.string.aircraft_self_checking_compass,
        ResourcesUtils.getString(R.string.aircraft_self_checking_compass_calibrate)));
    moduleList.add(new SelfCheckingModule(
        SelfCheckingModuleType.FLIGHT_MODE, R.mipmap.icon_self_checking_flight_mode,
        R.string.aircraft_self_checking_flight_mode, ""));
    moduleList.add(new SelfCheckingModule(
        SelfCheckingModuleType.IMU, R.mipmap.icon_self_checking_imu,
        R.string.aircraft_self_checking_imu, ""));
    moduleList.add(new SelfCheckingModule(
        SelfCheckingModuleType.RC_MODE, R.mipmap.icon_self_checking_rc_mode,
        R.string.aircraft_self_checking_rc_mode, ""));
    moduleList.add(new SelfCheckingModule(
        SelfCheckingModuleType.RC_BATTERY, R.mipmap.icon_self_checking_rc_tem,
        R.string.aircraft_self_checking_rc_battery, ""));
    moduleList.add(new SelfCheckingModule(
        SelfCheckingModuleType.AIRCRAFT_BATTERY, R.mipmap.icon_self_checking_aircraft_battery,
        R.string.aircraft_self_checking_aircraft_battery, ""));
    moduleList.add(new SelfCheckingModule(
        SelfCheckingModuleType.AB_TEM, R.mipmap.icon_self_checking_ab_tem,
        R.string.aircraft_self_checking_ab_temperature, ""));
    moduleList.add(new SelfCheckingModule(
        SelfCheckingModuleType.DSP, R.mipmap.icon_self_checking_dsp,
        R.string.aircraft_self_checking_radio_signal_strength, ""));
    moduleList.add(new SelfCheckingModule(SelfCheckingModuleType.GIMBAL_STATUS,
        R.mipmap.icon_self_checking_gimbal,
        R.string.aircraft_self_checking_gimbal_status, ""));
    moduleList.add(new SelfCheckingModule(SelfCheckingModuleType.REMAINING_CAPACITY,
        R.mipmap.icon_self_checking_sd_card,
        R.string.aircraft_self_checking_sd_remaining, ResourcesUtils.getString(
        R.string.aircraft_self_checking_sd_card_format)));
    // One placeholder instance fills every slot of both lists, so each row shows N/A until the
    // first real result arrives.
    SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
    selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_na));
    selfCheckingBean.setColor(2);

    // Cleared so a recreated view does not append to old entries; afterwards preList holds exactly
    // one entry per module, ten in all.
    preList.clear();
    for (int i = 0; i < moduleList.size(); i++) {
      stateList.add(selfCheckingBean);
      preList.add(selfCheckingBean);
    }

    // The adapter also serves as the margin provider for the divider decoration below.
    SelfCheckingAdapter adapter = new SelfCheckingAdapter(moduleList, stateList);
    list_self_checking.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    list_self_checking.setAdapter(adapter);

    list_self_checking.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
        .marginProvider(adapter).size(1).color(ResourcesUtils.getColor(R.color.aircraft_setting_divider))
        .build());
    OverScrollDecoratorHelper.setUpOverScroll(list_self_checking,
        OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
  }

  /**
   * 控件监听
   */
  private void setListeners() {
    ((SelfCheckingAdapter) list_self_checking.getAdapter())
        .setOnItemClickListener(new SelfCheckingAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(View view, SelfCheckingModule module) {
            //点击模块
            switch (module.type) {
              case COMPASS:
                //罗盘校准
                mRequestManager.startCalibrateCompass();
                break;
              case RC_MODE:
                //遥控器杆量模式切换
                switchStickModeView();
                break;
              case REMAINING_CAPACITY:
                //SD卡格式化
                mRequestManager.goToStartFormatSDCard();
                break;
              default:
                break;
            }
          }
        });
  }

  /**
   * Kept so that a repeat request while the dialog is open does not stack a second dialog.
   */
  private NotificationDialog formatSdCardDialog;

  /**
   * 显示SD卡格式化判断弹窗
   */
  private void showFormatSDCardDialog() {
    // When a dialog is already showing, the whole call does nothing.
    if (formatSdCardDialog == null || !formatSdCardDialog.isShowing()) {
      formatSdCardDialog = new NotificationDialog(getActivity());
      formatSdCardDialog.setTitle(R.string.question);
      formatSdCardDialog
          .setTitleType(NotificationDialog.NotificationDialogType.Warn);
      formatSdCardDialog.setContent(R.string.camera_sure_to_format);
      formatSdCardDialog.setOkClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The result of the format arrives through showSdCardFormatState.
          mRequestManager.startFormatSdCard();
          formatSdCardDialog.dismissDialog();
        }
      });
      formatSdCardDialog.setCancelClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          formatSdCardDialog.dismissDialog();
        }
      });
      if (!formatSdCardDialog.isShowing()) {
        formatSdCardDialog.showDialog();
      }
    }
  }

  /**
   * 进入罗盘校准界面
   */
  private void switchCompassCalibrateView(CalibrateCompassStatus status) {
    // The calibration view is built only when the container is not on screen; repeated status
    // callbacks skip this block and only update the existing view below.
    if (!rel_container.isShown()) {
      ((AircraftSettingActivity) getActivity()).setBackIconVisibility(
          R.string.aircraft_compass_calibration_title);
      list_self_checking.setVisibility(View.GONE);
      rel_container.setVisibility(View.VISIBLE);

      // Removes whatever sub-view was left there before, such as a stick-mode selector.
      rel_container.removeAllViews();
      calibrateView = new AircraftCompassCalibrateView(getActivity());
      rel_container.addView(calibrateView);

      calibrateView
          .setCompassBackListener(new AircraftCompassCalibrateView.OnCompassCalibrateViewListener() {
            @Override
            public void onBackSelfCheckingView() {
              backToFragment();
            }

            @Override
            public void onRecalibrateListener() {
              mRequestManager.startCalibrateCompass();
            }
          });
    }
    // Null only if the container was already visible before any calibration view was ever created,
    // for example while it still holds the stick-mode selector.
    if (calibrateView != null) {
      calibrateView.setCompassCalibrateState(status);
    }
  }

  /**
   * 进入杆量模式设置界面
   */
  private void switchStickModeView() {
    ((AircraftSettingActivity) getActivity()).setBackIconVisibility(R.string.rc_setting_stick_mode);
    list_self_checking.setVisibility(View.GONE);
    rel_container.setVisibility(View.VISIBLE);

    rel_container.removeAllViews();
    rcStickModeView = new RCStickModeView(getActivity());
    rel_container.addView(rcStickModeView);

    // Asked after the new view exists, so onGetRCModeResult has a view to update.
    mRequestManager.getSelfCheckingRcMode();

    rcStickModeView
        .setOnRCStickModeViewListener(new RCStickModeView.OnRCStickModeViewListener() {
          @Override
          public void onStickModeSelect(
              RemoteControllerCommandStickMode mode) {
            // Each selection is sent to the remote controller right away.
            mRequestManager.setCommandStickMode(mode);
          }
        });
  }

  /**
   * Only toggles visibility; the sub-view stays in the container until the next switch removes it.
   */
  public void backToFragment() {
    list_self_checking.setVisibility(View.VISIBLE);
    rel_container.setVisibility(View.GONE);
  }

  /**
   * Deliberately ignores notifications.
   */
  @Override
  public void receiveNotification(NotificationType notificationType, Object object) {
  }

  /**
   * 展示自检结果，及飞机状态
   */
  @Override
  public void showWarnState(WarnBean warnBean) {
    // Color codes: 1 is red, 2 is green, 3 is orange; any other value keeps the previous text
    // color but still updates the text.
    switch (warnBean.getColor()) {
      case 2:
        //绿色
        tv_flight_state.setTextColor(ResourcesUtils.getColor(R.color.warn_bean_green));
        break;
      case 3:
        //橙色
        tv_flight_state.setTextColor(ResourcesUtils.getColor(R.color.warn_bean_orange));
        break;
      case 1:
        //红色
        tv_flight_state.setTextColor(ResourcesUtils.getColor(R.color.warn_bean_red));
        break;
      default:
        break;
    }
    tv_flight_state.setText(SelfCheckingStringUtil.getWarnString(warnBean.getWarnBeanMsgID()));
  }

  /**
   * The last state shown for each row, by index in the same order as moduleList.
   */
  private final List<SelfCheckingBean> preList = new ArrayList<>();

  /**
   * 获取自检结果回调
   */
  @Override
  public void showSelfCheckingState(List<SelfCheckingBean> list) {
    // list must be no longer than preList. Changes that arrive while the list is scrolling are not
    // recorded, so they are applied on a later callback once it is idle. Example: if rows 0 and 3
    // differ while idle, notifyStateData runs twice with the whole list and both preList slots are
    // replaced.
    for (int i = 0; i < list.size(); i++) {
      //对比每次回调是否有变化，有变化的才更新
      if (!Objects.equals(list.get(i).getState(), preList.get(i).getState())
          && list_self_checking.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
        ((SelfCheckingAdapter) list_self_checking.getAdapter()).notifyStateData(list);
        preList.set(i, list.get(i));
      }
    }
  }

  /**
   * 判断SD卡格式化前提条件，提示异常信息，正常情况下弹窗
   */
  @Override
  public void showSDCardFormatUi(boolean isStart) {
    if (isStart) {
      showFormatSDCardDialog();
    } else {
      // false means the camera is not idle, so only a toast is shown.
      ToastUtils.showToast(ResourcesUtils.getString(R.string.camera_no_idle_format_toast));
    }
  }

  /**
   * SD卡格式化完成之后的反馈提示文字
   */
  @Override
  public void showSdCardFormatState(boolean isSucceed) {
    if (isSucceed) {
      ToastUtils.showToast(ResourcesUtils.getString(R.string.camera_format_succeed));
      // Re-reads the SD-card info so the remaining-capacity row reflects the freshly formatted
      // card.
      mRequestManager.getSelfCheckingSDCardInfo();
    } else {
      ToastUtils.showToast(ResourcesUtils.getString(R.string.camera_format_failed));
    }
  }

  /**
   * 遥控器当前杆量模式回调
   */
  @Override
  public void onGetRCModeResult(RemoteControllerCommandStickMode mode) {
    // Null until the stick-mode screen has been opened at least once.
    if (rcStickModeView != null) {
      rcStickModeView.setCurStickMode(mode);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshes the connection state each time the fragment comes back to the foreground.
    mRequestManager.fetchConnectState();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void showCompassCalibrateState(CalibrateCompassStatus status) {
    // NO_GPS, UNKNOWN and NORMAL neither open the calibration view nor update one that is already
    // open; every other status does.
    if (status != CalibrateCompassStatus.NO_GPS && status != CalibrateCompassStatus.UNKNOWN &&
        status != CalibrateCompassStatus.NORMAL) {
      switchCompassCalibrateView(status);
    }
  }

  @Override
  public void showCompassCalibrateError(IxtetoError ixtetoError) {
    // The disarm and no-GPS failures get their own messages; every other error shows the generic
    // command-failed text.
    if (ixtetoError == IxtetoError.FLY_CALIBRATE_COMPASS_FAILED_AS_NOT_IN_DISARM_MODE) {
      ToastUtils.showToast(ResourcesUtils.getString(R.string.disarm_cannot_cab_compass));
    } else if (ixtetoError == IxtetoError.FLY_CALIBRATE_COMPASS_FAILED_AS_GPS_UNAVAILABLE) {
      ToastUtils.showToast(ResourcesUtils.getString(R.string.aircraft_compass_calibration_no_gps));
    } else {
      ToastUtils.showToast(
          ResourcesUtils.getString(R.string.aircraft_compass_calibrate_command_failed));
    }
  }

  @Override
  public void showSDCardState(SDCardState sdCardState) {
    // SD info is requested only when a card is present and its state is known.
    if(sdCardState!=SDCardState.NO_CARD&&sdCardState!=SDCardState.UNKNOWN
        &&mRequestManager!=null){
      mRequestManager.getSelfCheckingSDCardInfo();
    }
  }

  @Override
  public void onDestroyView() {
    // The adapter is cleaned up before unbind nulls list_self_checking.
    super.onDestroyView();
    ((SelfCheckingAdapter) list_self_checking.getAdapter()).onAdapterDestroy();
    unbinder.unbind();
  }

  @Override
  public void connect(IxtetoProductType type) {
    // Warn-state checking starts only once a known product type is connected.
    if (type != IxtetoProductType.UNKNOWN && mRequestManager != null) {
      mRequestManager.enableCheckWarnState(true);
    }
  }

  @Override
  public void disconnect() {
    if (mRequestManager != null) {
      // A synthetic red state (color 1) is shown for the disconnect before warn checking is turned
      // off.
      WarnBean warnBean = new WarnBean();
      warnBean.setLevel(10);
      warnBean.setColor(1);
      warnBean.setMsg(2);
      showWarnState(warnBean);
      mRequestManager.enableCheckWarnState(false);
    }
  }
}
