/*
 * Fragment that shows the header bar of a flight record playback: distance, height, speed,
 * remaining time, battery, journey, satellite count and strength, fly mode, an attitude indicator
 * and a plane icon placed relative to home. updateView is the entry point: it reads one
 * FlightRecordData according to its data type, derives speed and time values, and hands everything
 * to setData, which calls one setter per value. Each setter keeps the last shown value in a field
 * and only rewrites its views when the new value differs. The views are looked up in onCreateView,
 * so initData and updateView must not run before it. Record types that lack a value pass the
 * cached field back in, so that value stays as shown.
 */
package com.ixteto.modelb.view.flightlog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.MainFlyState;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.utils.MapUtils;
import com.ixteto.modelb.view.flightlog.widget.AttitudeIndicator;
import com.ixteto.modelb.view.flightlog.widget.RoundProgressBar;
import com.ixteto.modelb.view.personalcenter.userinfo.interfaces.OnNoContinuousClickListener;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordData;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FormatUtil;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

public class FlightRecordHeaderFragment extends IxtetoBaseFragment {
  private final static String TAG = "FlightRecordHeaderFragment";
  private TextView distanceTv;
  private TextView distanceTv_unit;
  private TextView heightTv;
  private TextView heightTv_unit;

  private TextView speedTv;
  private TextView speedTv_unit;
  private TextView leftTimeTv;
  private TextView leftTimeTv_unit;

  private TextView powerLeftTv;
  private TextView powerLeftTv_unit;

  private TextView journeyTv;
  private TextView journeyTv_unit;
  private TextView tv_satellite_num;
  private ImageView iv_satellite_strength;
  private TextView tv_flightrecord_header_bar_fly_mode;
  private AttitudeIndicator attitudeIndicator;
  private ImageView iv_plane;
  private RelativeLayout rl_plane;
  private RoundProgressBar roundProgressBar;
  /**
   * Attitude caches that setAttitudeIndicator compares against to decide whether the indicator
   * needs redrawing.
   */
  private float dronePitch;
  private float droneRoll;
  private float droneYaw;
  /** Last rotation given to the plane icon, in degrees; the icon starts unrotated. */
  private float planeYaw;
  /**
   * Last values shown by the matching setters. They start at 0 while initData displays N/A, so a
   * first update that formats to 0 leaves the N/A text in place.
   */
  private float distance;
  private float height;
  private float speed;
  private float leftTime;
  private float powerLeft;
  private float journey;
  private int satelliteNum;
  private int satelliteStrength;
  /**
   * Last fly mode handled by setFlyMode. initData sets it to -1, so a first mode other than -1 is
   * always drawn.
   */
  private int flyMode;
  /**
   * Main state that setFlyMode reads to tell star-point flight apart from ordinary GPS flight.
   */
  private int mainMode;
  /**
   * Starts at -1 so that a first warning value other than -1, even 0, applies a color.
   */
  private int warnMode = -1;
  /**
   * Set by setOnBackClickerListener and called from the back area's click handler.
   */
  private View.OnClickListener onBackClickerListener;

  private View back_iv_rl;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated without attaching, since the fragment machinery adds the returned view to container
    // itself.
    View view = inflater.inflate(R.layout.flight_record_fragment_header_bar, container, false);
    getScreenAdapter(1920, 1080)
        .adapterViewNormalW(view);

    // Resets the caches on every view creation so a recreated view starts from the same state.
    // droneYaw 180 is used once in initView to turn the battery ring around its vertical axis with
    // setRotationY.
    dronePitch = 0;
    droneRoll = 0;
    journey = 0;
    powerLeft = 0;
    leftTime  = 0;
    speed     = 0;
    height    = 0;
    distance  = 0;
    satelliteNum = 0;
    droneYaw = 180.0f;
    // initView must run before setListeners, because the listener is attached to back_iv_rl, which
    // initView looks up.
    initView(view);
    setListeners();

    return view;
  }

  private void setListeners() {
    back_iv_rl.setOnClickListener(new OnNoContinuousClickListener() {
      // The outer listener is read at click time, so setOnBackClickerListener may be called before
      // or after the view is created. A null listener makes the click do nothing.
      @Override public void onNoContinuousClick(View v) {
        if (onBackClickerListener != null) {
          onBackClickerListener.onClick(v);
        }
      }
    });
  }

  private void initView(View parentView) {
    back_iv_rl = parentView.findViewById(R.id.back_iv_rl);
    tv_satellite_num =
        (TextView) parentView.findViewById(R.id.tv_satellite_num);

    iv_satellite_strength =
        (ImageView) parentView.findViewById(R.id.iv_satellite_strength);
    tv_flightrecord_header_bar_fly_mode =
        (TextView) parentView.findViewById(R.id.tv_flightrecord_header_bar_fly_mode);
    distanceTv = (TextView) parentView.findViewById(R.id.text_home);
    heightTv = (TextView) parentView.findViewById(R.id.text_height);
    speedTv = (TextView) parentView.findViewById(R.id.text_velocity);
    leftTimeTv = (TextView) parentView.findViewById(R.id.text_time);
    powerLeftTv = (TextView) parentView.findViewById(R.id.text_battery);
    journeyTv = (TextView) parentView.findViewById(R.id.text_range);

    distanceTv_unit =
        (TextView) parentView.findViewById(R.id.text_home_unit);
    heightTv_unit = (TextView) parentView.findViewById(R.id.text_height_unit);
    speedTv_unit = (TextView) parentView.findViewById(R.id.text_velocity_unit);
    journeyTv_unit =
        (TextView) parentView.findViewById(R.id.text_range_unit);
    leftTimeTv_unit =
        (TextView) parentView.findViewById(R.id.tv_time_unit);
    powerLeftTv_unit =
        (TextView) parentView.findViewById(R.id.tv_battery_unit);
    attitudeIndicator = (AttitudeIndicator) parentView.findViewById(R.id.aiView);
    iv_plane = (ImageView) parentView.findViewById(R.id.img_plan_derection);
    rl_plane = (RelativeLayout) parentView.findViewById(R.id.rl_plane);
    roundProgressBar =
        (RoundProgressBar) parentView.findViewById(R.id.img_power_mProgressbar);
    // These texts show the zeroed caches, but initData at the end of this method replaces them
    // with N/A. Only the ring rotation set here lasts.
    distanceTv.setText(TransformUtils.getLittleDistanceNoChangeUnit(distance, 2));
    heightTv.setText(TransformUtils.getLittleDistanceNoChangeUnit(height, 2));
    leftTimeTv.setText(((int)leftTime)+"");
    powerLeftTv.setText(((int)powerLeft)+"");
    journeyTv.setText(TransformUtils.getLittleDistanceNoChangeUnit(journey , 2));
    roundProgressBar.setRotationY(droneYaw);
    initData();
  }

  /**
   * Resets all header values to their placeholder state.
   */
  public void initData() {

    // Puts N/A in every value and clears the units without changing the numeric caches, so a
    // setter only replaces N/A once its value differs from the cached one.
    distanceTv.setText("N/A");
    heightTv.setText("N/A");
    speedTv.setText("N/A");
    leftTimeTv.setText("N/A");
    powerLeftTv.setText("N/A");
    journeyTv.setText("N/A");
    tv_satellite_num.setText("0");
    tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_unknown);

    // Resetting flyMode to -1 makes setFlyMode redraw the label for the next mode, even if it
    // equals the mode shown before the reset.
    flyMode=-1;
    distanceTv_unit.setText("");
    heightTv_unit.setText("");
    speedTv_unit.setText("");
    journeyTv_unit.setText("");
    leftTimeTv_unit.setText("");
    powerLeftTv_unit.setText("");

  }

  private void setSatelliteNum(int num) {
    // Skips the write when the count is unchanged. The null check covers calls made before
    // initView.
    if (tv_satellite_num != null   && num != satelliteNum) {
      tv_satellite_num.setText("" + num);
      this.satelliteNum = num;
    }
  }

  private void setSatelliteStrength(int satelliteStrength) {
    // Values 0 to 5 pick the matching signal icon, and any other value is cached but keeps the
    // previous icon. Example: 3 shows the strength3 icon, then 7 leaves that icon and caches 7.
    if (iv_satellite_strength != null  && this.satelliteStrength != satelliteStrength) {
      this.satelliteStrength = satelliteStrength;
      switch (satelliteStrength) {
        case 0:
          iv_satellite_strength.setImageResource(
              R.mipmap.icon_camera_bottom_satellite_signal_strength0);
          break;
        case 1:
          iv_satellite_strength.setImageResource(
              R.mipmap.icon_camera_bottom_satellite_signal_strength1);
          break;
        case 2:
          iv_satellite_strength.setImageResource(
              R.mipmap.icon_camera_bottom_satellite_signal_strength2);
          break;
        case 3:
          iv_satellite_strength.setImageResource(
              R.mipmap.icon_camera_bottom_satellite_signal_strength3);
          break;
        case 4:
          iv_satellite_strength.setImageResource(
              R.mipmap.icon_camera_bottom_satellite_signal_strength4);
          break;
        case 5:
          iv_satellite_strength.setImageResource(
              R.mipmap.icon_camera_bottom_satellite_signal_strength5);
          break;
        default:
          break;

      }
    }
  }

  private void setFlyMode(int flyMode) {
    // A value with no branch below is cached but keeps the previous label, so an unknown mode
    // shows whatever was drawn last.
    if (tv_flightrecord_header_bar_fly_mode != null  && this.flyMode != flyMode) {
      this.flyMode = flyMode;
      if (flyMode == FlyMode.DISARM.getValue()) {
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_standby);
      } else if (flyMode == FlyMode.MOTOR_SPINNING.getValue()) {
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_landed);
      } else if (flyMode == FlyMode.LANDING.getValue()) {
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_landing);
      } else if (flyMode == FlyMode.TAKEOFF.getValue()) {
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_take_off);
      } else if (flyMode == FlyMode.ATTI_FLIGHT.getValue()) { //attitude mode
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_atti);
      } else if (flyMode == FlyMode.GPS_FLIGHT.getValue()) { //GPS mode
        // GPS flight splits on mainMode, which setData sets first. A change of mainMode alone,
        // with flyMode unchanged, never reaches this branch because of the check above.
        if (mainMode == MainFlyState.STAR_POINT.getValue()) {
          tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_starpoint);
        } else {
          tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_gps);
        }
      } else if (flyMode == FlyMode.IOC.getValue()) {
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_ioc);
      } else if (flyMode == FlyMode.NORMAL_GO_HOME.getValue()
          || flyMode == FlyMode.LOW_BATTERY_GO_HOME.getValue()
          || flyMode == FlyMode.EXCEED_RANGE_GO_HOME.getValue()
          || flyMode == FlyMode.RC_LOST_GO_HOME.getValue()
          || flyMode == FlyMode.MISSION_GO_HOME.getValue()) {
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_go_home);
      } else if (flyMode == FlyMode.FOLLOW_HOLD.getValue()
          || flyMode == FlyMode.ORBIT_HOLD.getValue()
          || flyMode == FlyMode.RC_LOST_HOVER.getValue()) {
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_hover);
      } else if (flyMode == FlyMode.WAYPOINT_MODE.getValue()) {
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_waypoint);
      } else if (flyMode
          == FlyMode.WAYPOINT_MODE_HOLD.getValue()) {
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_waypoint_pause);
      } else if (flyMode == FlyMode.FOLLOW_FOLLOW.getValue()) {
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_follow);
      } else if (flyMode == FlyMode.ORBIT_ORBIT.getValue()) {
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_orbit);
      } else if (flyMode == FlyMode.TRACK_COMMON_MODE.getValue() || flyMode
          == FlyMode.TRACK_PARALLEL_MODE.getValue()
          || flyMode == FlyMode.TRACK_LOCKED_MODE.getValue()) {
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_track);
      } else if (flyMode == FlyMode.POINT_FLY_INSIDE.getValue()
          || flyMode == FlyMode.POINT_FLY_OUTSIDE.getValue()) {
        tv_flightrecord_header_bar_fly_mode.setText(R.string.fly_mode_point_fly);
      }
    }
  }

  private void setMainMode(int mainMode) {
    // Only stores the value. setFlyMode reads it, which is why setData calls this first.
    if (this.mainMode != mainMode) {
      this.mainMode = mainMode;
    }
  }

  private void setHeight(float height) {
    // Compares the formatted value with the cache, so inputs that format the same leave the views
    // untouched. The number and its unit are both derived from that same formatted value.
    float height1 = FormatUtil.formatFloat(height, 1);
    if (Float.compare(this.height, height1) != 0) {
      heightTv.setText(TransformUtils.getLittleDistanceNoChangeUnit(height1, 2));
      heightTv_unit.setText(TransformUtils.changeRangeUnitForUnitFlag(height1));
      this.height = height1;
    }
  }

  private void setSpeed(float XySpeed) {
    // The unit text is rewritten with each changed speed, although it does not depend on the
    // value.
    float speed1 = FormatUtil.formatFloat(XySpeed, 1);
    if (Float.compare(this.speed, speed1) != 0) {
      speedTv.setText(TransformUtils.getSpeed(speed1));
      speedTv_unit.setText(TransformUtils.getSpeedUnitStrEn());
      this.speed = speed1;
    }
  }

  private void setDistance(float distance) {
    float distance1 = FormatUtil.formatFloat(distance, 1);
    if (Float.compare(this.distance, distance1) != 0) {
      distanceTv.setText(TransformUtils.getLittleDistanceNoChangeUnit(distance1, 2));
      distanceTv_unit.setText(TransformUtils.changeRangeUnitForUnitFlag(distance1));
      this.distance = distance1;
    }
  }

  private void setJourney(float flightJourney) {
    float journey1 = FormatUtil.formatFloat(flightJourney, 1);
    if (Float.compare(this.journey, journey1) != 0) {
      journeyTv.setText(TransformUtils.getLittleDistanceNoChangeUnit(journey1, 2));
      journeyTv_unit.setText(TransformUtils.changeRangeUnitForUnitFlag(journey1));
      journey = journey1;
    }
  }

  private void setLeftTime(float batteryLifetime) {
    // The minutes text truncates the formatted value with an int cast, so 12.9 shows as 12.
    float leftTime1 = FormatUtil.formatFloat(batteryLifetime, 1);
    if (Float.compare(this.leftTime, leftTime1) != 0) {
      leftTimeTv.setText(((int)leftTime1)+"");
      leftTimeTv_unit.setText("min");
      leftTime = leftTime1;
    }
  }

  private void setPowerLeft(float powerLeft) {
    // The ring progress uses the same truncated integer as the text: 87.6 shows 87 and sets
    // progress 87.
    float powerLeft1 = FormatUtil.formatFloat(powerLeft, 1);
    if (Float.compare(this.powerLeft, powerLeft1) != 0) {
      powerLeftTv.setText(((int)powerLeft1)+"");
      powerLeftTv_unit.setText("%");
      roundProgressBar.setProgress((int) powerLeft1);
      this.powerLeft = powerLeft1;
    }
  }

  /**
   * Colors the remaining time and battery texts by the warning level held in the low two bits.
   *
   * @param batteryWarningMode
   */
  private void setBatteryWarning(int batteryWarningMode) {
    // The cache holds the full value while the switch only uses the low two bits, so 4 arriving
    // after 0 recolors to the same green. Level 3 has no case and keeps the current colors.
    if (warnMode != batteryWarningMode) {
      warnMode = batteryWarningMode;
      switch (batteryWarningMode & 0x03) {
        case 0:
          leftTimeTv.setTextColor(ResourcesUtils.getColor(R.color.green_light));
          powerLeftTv.setTextColor(ResourcesUtils.getColor(R.color.green_light));
          break;
        case 1:
          leftTimeTv.setTextColor(ResourcesUtils.getColor(R.color.color_yellow));
          powerLeftTv.setTextColor(ResourcesUtils.getColor(R.color.color_yellow));
          break;
        case 2:
          leftTimeTv.setTextColor(ResourcesUtils.getColor(R.color.fly_warn_red));
          powerLeftTv.setTextColor(ResourcesUtils.getColor(R.color.fly_warn_red));
          break;
        default:
          break;
      }
    }
  }

  /**
   * Updates the attitude indicator; the angles are given in radians.
   */
  private void setAttitudeIndicator(float droneRoll, float droneYaw, float dronePitch) {
    // Each angle is converted to degrees and formatted before comparing, so the indicator receives
    // degrees, not radians.
    double droneRollDou = FormatUtil.radianToAngle(droneRoll);
    double droneYawDou = FormatUtil.radianToAngle(droneYaw);
    double dronePitchDou = FormatUtil.radianToAngle(dronePitch);

    float droneRoll1 = FormatUtil.formatFloat((float) droneRollDou, 1);
    float droneYaw1 = FormatUtil.formatFloat((float) droneYawDou, 1);
    float dronePitch1 = FormatUtil.formatFloat((float) dronePitchDou, 1);
    // Redraws when any one of the three angles differs from its cache. setAttitude takes roll,
    // pitch, yaw in that order, unlike this method's parameters.
    if ((Float.compare(this.droneRoll, droneRoll1) != 0 || Float.compare(this.droneYaw, droneYaw1) != 0 || Float.compare(
        this.dronePitch, dronePitch1) != 0)) {
      attitudeIndicator.setAttitude(droneRoll1, dronePitch1, droneYaw1);
      this.droneRoll = droneRoll;
      this.droneYaw = droneYaw;
      this.dronePitch = dronePitch;
    }
  }

  /**
   * Rotates the plane icon by the yaw (in radians) and moves it relative to home.
   */
  private void setRlPlane(float droneYaw, IxtetoLatLng homeLatLng, IxtetoLatLng droneLatLng) {
    // The icon rotation is applied in degrees, positive clockwise as View.setRotation defines.
    double yawDegrees = FormatUtil.radianToAngle(droneYaw);
    float roundedYaw = FormatUtil.formatFloat((float) yawDegrees, 1);
    // The icon keeps its own cache, apart from the attitude indicator's droneYaw.
    if (Float.compare(this.planeYaw,roundedYaw) != 0){
      iv_plane.setRotation(roundedYaw);
      this.planeYaw = roundedYaw;
    }
    // The position is recomputed on every call, even when the rotation did not change.
    clLocation(homeLatLng, droneLatLng);

  }

  private void setData(float distance,float height,float XYSpeed,float leftTime,float powerLeft,float journey,
                      float droneRoll,float dronePitch,float droneYaw,int satelliteNum,int satelliteStrength,int flyMode,int mainMode,int batteryWarningMode) {
    // Only the order of setMainMode before setFlyMode matters. The other setters are independent
    // of each other.
    setDistance(distance);
    setHeight(height);
    setSpeed(XYSpeed);
    setLeftTime(leftTime);
    setPowerLeft(powerLeft);
    setJourney(journey);
    setAttitudeIndicator(droneRoll,droneYaw,dronePitch);
    setSatelliteNum(satelliteNum);
    setSatelliteStrength(satelliteStrength);
    setMainMode(mainMode);
    setFlyMode(flyMode);
    setBatteryWarning(batteryWarningMode);


  }



  /**
   * Updates the header from one flight record entry.
   *
   * @param f
   */
  public void updateView(FlightRecordData f) {
    // Full models carry their own power, time and mode values. Base models carry only altitude,
    // attitude and velocity, so they pass the cached fields back and those setters see no change.
    switch (f.getDataType()) {
      case FlightRecordOutSideFullModel.DATA_TYPE: {
        FlightRecordOutSideFullModel fof = (FlightRecordOutSideFullModel) f;
        IxtetoLatLng homeLatLng = new IxtetoLatLng(fof.getHomeLatitude() , fof.getHomeLongitude());
        IxtetoLatLng droneLatLng = new IxtetoLatLng(fof.getDroneLatitude() , fof.getDroneLongitude());
        float fobF_height = fof.getAltitude();
        float fof_powerLeft = fof.getRemainPowerPercent();
        // timeLeft is divided by 60 before display, and setLeftTime labels the result with min.
        float fof_backTime = fof.getTimeLeft() / 60;
        // Roll is negated in every branch: here, and at the setData call in the outside base case.
        float fobF_dRoll = -fof.getDroneRoll();
        float fobF_dPitch = fof.getDronePitch();
        float fobF_dYaw = fof.getDroneYaw();
        float fobF_xSpeed = fof.getxSpeed();
        float fobF_ySpeed = fof.getySpeed();
        float fobF_zSpeed = fof.getzSpeed();
        // Speed is the full 3D magnitude of the velocity, vertical part included. For example,
        // components 3, 4 and 0 give 5.
        double fobF_speed = Math.sqrt(fobF_xSpeed*fobF_xSpeed + fobF_ySpeed*fobF_ySpeed + fobF_zSpeed*fobF_zSpeed);

        int satNum = fof.getSatelliteCount();
        int satStrength = fof.getGpsSignalLevel();
        int mModeOut = fof.getmMode();
        int fModeOut = fof.getFlightMode();
        int warnModeOut = fof.getDronewarning();
        setData(fof.getDistance() , fobF_height ,(float)fobF_speed , fof_backTime , fof_powerLeft , fof.getJourney() ,
            fobF_dRoll ,fobF_dPitch ,fobF_dYaw , satNum , satStrength , fModeOut ,mModeOut ,warnModeOut);
        // setRlPlane runs after setData and takes the record's yaw in radians.
        setRlPlane( fobF_dYaw , homeLatLng , droneLatLng);
        break;
      }
      case FlightRecordOutSideBaseModel.DATA_TYPE:{
        FlightRecordOutSideBaseModel fob= (FlightRecordOutSideBaseModel) f;
        float fob_height = fob.getAltitude();
        float fob_dRoll = fob.getDroneRoll();
        float fob_dPitch = fob.getDronePitch();
        float fob_dYaw = fob.getDroneYaw();
        float fob_xSpeed = fob.getxSpeed();
        float fob_ySpeed = fob.getySpeed();
        float fob_zSpeed = fob.getzSpeed();
        double fob_speed = Math.sqrt(fob_xSpeed*fob_xSpeed + fob_ySpeed*fob_ySpeed + fob_zSpeed*fob_zSpeed);
        // Only height, speed and attitude come from this record. Everything else is the cached
        // value, which the setters find equal and skip.
        setData(distance, fob_height,(float)fob_speed, leftTime, powerLeft, journey ,
            -fob_dRoll,fob_dPitch,fob_dYaw, satelliteNum, satelliteStrength, flyMode ,mainMode ,warnMode);
        break;
      }
      case FlightRecordInSideFullModel.DATA_TYPE:
      {
        FlightRecordInSideFullModel fif = (FlightRecordInSideFullModel) f;
        float fibF_height = fif.getAltitude();
        float fif_powerLeft = fif.getRemainPowerPercent();
        float fif_backTime = fif.getTimeLeft() / 60;
        float fibF_dRoll = -fif.getDroneRoll();
        float fibF_dPitch = fif.getDronePitch();
        float fibF_dYaw = fif.getDroneYaw();
        float fibF_xSpeed = fif.getxSpeed();
        float fibF_ySpeed = fif.getySpeed();
        float fibF_zSpeed = fif.getzSpeed();
        double fibF_speed = Math.sqrt(fibF_xSpeed*fibF_xSpeed + fibF_ySpeed*fibF_ySpeed + fibF_zSpeed*fibF_zSpeed);

        int mModeIn = fif.getmMode();
        int fModeIn = fif.getFlightMode();
        int warnModeIn = fif.getDronewarning();
        // Inside records carry no distance, journey or satellite data, so those stay as last shown
        // by an outside full record. The plane icon is not moved here.
        setData(distance , fibF_height ,(float)fibF_speed , fif_backTime , fif_powerLeft , journey ,
            fibF_dRoll ,fibF_dPitch ,fibF_dYaw , satelliteNum , satelliteStrength , fModeIn ,mModeIn ,warnModeIn);
        break;
      }
      case FlightRecordInSideBaseModel.DATA_TYPE:{
        FlightRecordInSideBaseModel fib= (FlightRecordInSideBaseModel) f;


        float fib_height = fib.getAltitude();
        float fib_xSpeed = fib.getxSpeed();
        float fib_ySpeed = fib.getySpeed();
        float fib_zSpeed = fib.getzSpeed();
        float fib_dRoll = -fib.getDroneRoll();
        float fib_dPitch = fib.getDronePitch();
        float fib_dYaw = fib.getDroneYaw();
        double fib_speed = Math.sqrt(fib_xSpeed*fib_xSpeed + fib_ySpeed*fib_ySpeed + fib_zSpeed*fib_zSpeed);
        setData(distance, fib_height,(float)fib_speed, leftTime, powerLeft, journey ,
            fib_dRoll,fib_dPitch,fib_dYaw, satelliteNum, satelliteStrength, flyMode ,mainMode ,warnMode);
        break;
      }
      // Unknown data types are ignored and leave the header unchanged.
      default:
        break;
    }
  }


  /**
   * Places the plane icon inside rl_plane at the drone's offset from home.
   *
   * @param homeLatLng
   * @param droneLatLng
   */
  private void clLocation(IxtetoLatLng homeLatLng, IxtetoLatLng droneLatLng) {
    // Without both positions the icon keeps its last place.
    if (homeLatLng == null || droneLatLng == null) {
      return;
    }
    // Two helper points split the offset. xAxle has home's latitude and the drone's longitude, and
    // yAxle the reverse, so dX and dY are the unsigned east-west and north-south legs and dHD is
    // the straight distance.
    IxtetoLatLng xAxleLatLng = new IxtetoLatLng(homeLatLng.getLatitude(), droneLatLng.getLongitude());
    IxtetoLatLng yAxleLatLng = new IxtetoLatLng(droneLatLng.getLatitude(), homeLatLng.getLongitude());
    float dY = MapUtils.distanceBetweenPoints(homeLatLng.getLatitude(), homeLatLng.getLongitude(), yAxleLatLng.getLatitude(),
        yAxleLatLng.getLongitude());
    float dX = MapUtils.distanceBetweenPoints(homeLatLng.getLatitude(), homeLatLng.getLongitude(), xAxleLatLng.getLatitude(),
        xAxleLatLng.getLongitude());
    float dHD = MapUtils.distanceBetweenPoints(homeLatLng.getLatitude(), homeLatLng.getLongitude(), droneLatLng.getLatitude(),
        droneLatLng.getLongitude());
    // dLine keeps the unsigned east-west leg before the signs below are applied.
    float dLine = dX;
    // south of home
    if (droneLatLng.latitude < homeLatLng.latitude) {
      dY = -dY;
    }
    // home and drone on different sides of the prime or 180th meridian
    if (droneLatLng.longitude * homeLatLng.longitude < 0) {
      if (Math.abs(homeLatLng.longitude) > 170) {
        if (homeLatLng.longitude < droneLatLng.longitude) {
          dX = -dX;
        }
      } else {
        if (homeLatLng.longitude > droneLatLng.longitude) {
          dX = -dX;
        }
      }
    }
    else {
      if (homeLatLng.longitude > droneLatLng.longitude) {
        dX = -dX;
      }
    }
    double radian;
    // almost no east-west offset: point straight up or down
    if (dLine < 1) {
      if (dY > 0) {
        radian = 0;
      } else {
        radian = Math.PI;
      }
    } else {
      // The heading is measured clockwise from north. With dX 100 and dY 100, atan gives pi/4 and
      // the heading is pi/4 (northeast). With dX -100 and dY 100, atan gives -pi/4 and the heading
      // is -pi/4 (northwest).
      double a = Math.atan(dY / dX);
      if (dX > 0) {
        radian = Math.PI / 2 - a;
      } else {
        radian = 0 - (Math.PI / 2 + a);
      }
    }

    // northShare equals cos(heading) and eastShare equals sin(heading). The distance is capped at
    // 180 and divided by 600, so the icon moves at most 0.3 of the container's size from its
    // center. Example: dHD 141, heading pi/4 and a 600 by 600 container give deltaX about 99.7 and
    // deltaY about -99.7. Y is negated because screen Y grows downward.
    double northShare = Math.sin(Math.PI / 2 - radian);
    float deltaY = (float) ((dHD > 180 ? 180 : dHD) * (rl_plane.getHeight() * northShare) / 600) * -1;
    double eastShare = Math.cos(Math.PI / 2 - radian);
    float deltaX = (float) ((dHD > 180 ? 180 : dHD) * (rl_plane.getWidth() * eastShare) / 600);
    // Places the icon's center at the container's center plus the offset. Before layout all sizes
    // read 0, so the icon goes to the origin.
    iv_plane.setX(rl_plane.getWidth() / 2 + deltaX - iv_plane.getWidth() / 2);
    iv_plane.setY(rl_plane.getHeight() / 2 + deltaY - iv_plane.getHeight() / 2);
  }

  /**
   * May be called at any time, since the click handler reads the field only when a click happens.
   */
  public void setOnBackClickerListener(View.OnClickListener onBackClickerListener) {
    this.onBackClickerListener = onBackClickerListener;
  }

}
