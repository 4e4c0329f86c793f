/*
 * Shows obstacle-avoidance feedback over the aircraft view: two radar maps fed by front and rear
 * avoidance readings, a flickering warning banner, toasts, and warning dialogs driven by visual
 * warning states. The presenter pushes data in through the AvoidanceUi callbacks and
 * receiveNotification. The fragment drives the presenter back through mRequestManager to switch
 * the radar feed, start visual landing or close visual avoidance. The radar feed follows the
 * radar-map setting in onResume and is switched off in onPause and disconnect. A critical battery
 * warning sets a flag that silences every visual warning until a non-critical warning arrives.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.flycontroller.visual.AvoidanceRadarInfo;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.InterceptLayoutSizeUtils;
import com.ixteto.modelb.view.aircraft.widget.FlickeringTextView;
import com.ixteto.modelb.view.aircraft.widget.visual.TOFRadarMap;
import com.ixteto.modelb.view.aircraft.widget.visual.VisualAvoidanceRadarMap;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.codec.VisualWarningNotificationObject;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.codec.CodecPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;
import com.ixteto.modelblib.view.codec.CodecBaseFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public class AvoidanceFragment extends CodecBaseFragment<CodecPresenter.AvoidanceDataRequest>
    implements CodecPresenter.AvoidanceUi {
  @BindView(R.id.voa_radarmap)
  VisualAvoidanceRadarMap voaRadarMap;
  @BindView(R.id.tof_radarmap)
  TOFRadarMap tofRadarMap;
  @BindView(R.id.layout_warning)
  RelativeLayout layout_warning;
  @BindView(R.id.visual_warning)
  FlickeringTextView visual_warning;

  /**
   * Set only by onBatteryWarning: true after a CRITICAL warning, false after any other.
   * onVisualWarningUpdate returns at once while it is true, so even invalid states then leave open
   * dialogs in place.
   */
  private AtomicBoolean isCriticalBoolean = new AtomicBoolean(false);

  private Unbinder unbinder;

  /**
   * Two dialog slots. visualWarnDialog holds the landing, environment-safe-landing and blocked
   * dialogs, and notSafeDialog holds the move-to-safety dialog. Each show method closes the other
   * slot's open dialog before opening its own.
   */
  private NotificationDialog visualWarnDialog;
  private NotificationDialog notSafeDialog;
  private Handler handler = new Handler();

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_avoidance, container, false);
    // Binding must happen before initVisualWarningView, which reads the bound views' layout
    // params; the Unbinder is released in onDestroyView.
    unbinder = ButterKnife.bind(this, rootView);

    initVisualWarningView();

    return rootView;
  }

  private void initVisualWarningView() {
    // Caps the banner width at the real screen width minus four minimum margins and two
    // intercept-layout widths, e.g. 1920 - 4*16 - 2*300 = 1256 px.
    visual_warning.setMaxWidth(ScreenUtils.getScreenRealWidth() - getResources()
        .getDimensionPixelSize(R.dimen.intercept_margin_min) * 4
        - InterceptLayoutSizeUtils.getWidth() * 2);

    RelativeLayout.LayoutParams lp =
        (RelativeLayout.LayoutParams) layout_warning.getLayoutParams();
    // Pushes the banner down by 10% of the real screen height plus one minimum margin, e.g.
    // (int)(1080 * 0.1) + 16 = 124 px.
    lp.topMargin = (int) (ScreenUtils.getScreenRealHeight() * 0.1f) + getResources()
        .getDimensionPixelSize(R.dimen.intercept_margin_min);
    layout_warning.setLayoutParams(lp);

    RelativeLayout.LayoutParams lpTOFRadar =
        (RelativeLayout.LayoutParams) tofRadarMap.getLayoutParams();
    // The TOF radar takes half the screen width and 35% of its height, e.g. 960 x 378 on a 1920 x
    // 1080 screen. The visual radar below uses 70% of the width, giving 1344 x 378; the casts
    // truncate any fraction.
    lpTOFRadar.width = (int) (ScreenUtils.getScreenRealWidth() * 0.5f);
    lpTOFRadar.height = (int) (ScreenUtils.getScreenRealHeight() * 0.35f);
    tofRadarMap.setLayoutParams(lpTOFRadar);

    RelativeLayout.LayoutParams lpRadar =
        (RelativeLayout.LayoutParams) voaRadarMap.getLayoutParams();
    lpRadar.width = (int) (ScreenUtils.getScreenRealWidth() * 0.7f);
    lpRadar.height = (int) (ScreenUtils.getScreenRealHeight() * 0.35f);
    voaRadarMap.setLayoutParams(lpRadar);
  }

  private void setVisualWarningText(String text, int color) {
    visual_warning.setTextAndColor(text, color);
    // A null text hides the whole warning container; any non-null text shows it.
    layout_warning.setVisibility(text == null ? View.GONE : View.VISIBLE);
  }

  @Override public void receiveNotification(NotificationType type, Object obj) {
    switch (type) {
      case VISUAL_SETTING_INFO_UPDATED:
        // Re-applies the radar feed switch from the current radar-map setting whenever the visual
        // settings change.
        mRequestManager.setAvoidanceRadarEnable(mRequestManager.isRadarMapEnable());
        break;
      case VISUAL_WARNING_UPDATE:
        // Any payload that is not a VisualWarningNotificationObject, including null, hides the
        // banner.
        if (null != obj && obj instanceof VisualWarningNotificationObject) {
          VisualWarningNotificationObject object = (VisualWarningNotificationObject) obj;
          setVisualWarningText(object.message, object.color);
        } else {
          setVisualWarningText(null, 0);
        }
        break;
      default:
        break;
    }
  }

  @Override public void cameraConnect(CameraProduct type) {

  }

  @Override public void cameraDisconnect() {

  }

  @Override public void connect(IxtetoProductType type) {

  }

  @Override public void disconnect() {
    // Stops the radar feed, clears the banner and closes both dialogs, so no stale warning stays
    // on screen after disconnect.
    if (mRequestManager != null) {
      mRequestManager.setAvoidanceRadarEnable(false);
    }
    setVisualWarningText(null, 0);
    cancelDialog();
  }

  private void cancelDialog() {
    // Dismisses whichever of the two dialogs is showing; a null or hidden dialog is skipped.
    if (visualWarnDialog != null && visualWarnDialog.isShowing()) {
      visualWarnDialog.dismissDialog();
    }

    if (notSafeDialog != null && notSafeDialog.isShowing()) {
      notSafeDialog.dismissDialog();
    }
  }

  @Override
  public void onAvoidanceFrontRadarInfoUpdate(IxtetoProductType productType,
      AvoidanceRadarInfo frontRadar) {
    // A null frontRadar throws before either map changes. An empty rear array throws after the
    // visual map is updated, leaving the TOF map unchanged. Either exception is only printed.
    try {
      // Only the EVO product type feeds the maps: the visual radar gets the front readings and the
      // TOF radar only the first rear reading. Any other type, or null, clears both maps.
      if (productType != null && productType.equals(IxtetoProductType.EVO)) {
        voaRadarMap.updateNewValues(frontRadar.getFront());
        tofRadarMap.updateNewValues(frontRadar.getRear()[0]);
      } else {
        voaRadarMap.clearAllValues();
        tofRadarMap.clearAllValues();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onVisualWarningUpdate(VisualWarningInfo visualWarning) {
    if (isCriticalBoolean.get()) {
      //voa warning will not show while low battery
      return;
    }
    // Illumination states toast regardless of validity. The four dialog states show a dialog when
    // valid and dismiss both dialogs when invalid. The two sensor parameter states show or hide
    // red banner text, and the remaining states act only when valid. States not listed have no
    // effect.
    switch (visualWarning.getWarnState()) {
      case ILLUMINATION_DIM:
        showToast(getResources().getString(R.string.tracking_warning_22), ToastBeanIcon.ICON_WARN);
        break;
      case ILLUMINATION_DAZZLING:
        showToast(getResources().getString(R.string.tracking_warning_23), ToastBeanIcon.ICON_WARN);
        break;
      case AVOID_START_LADING:
        if (visualWarning.isValid()) {
          showToast(ResourcesUtils.getString(R.string.visual_warning_46), ToastBeanIcon.ICON_WARN);
          if (mRequestManager != null) {
            // Besides the toast, a valid landing-start warning switches visual avoidance off
            // through the presenter.
            mRequestManager.closeAvoidanceVisual();
          }
        }
        break;
      case AVOID_HAVE_BLOCK:
        if (visualWarning.isValid()) {
          // Does nothing if a visualWarnDialog is already showing, so a repeated valid state does
          // not stack dialogs or replace an open landing dialog.
          showNotSafeDialog(R.string.visual_warning_47);
        } else {
          cancelDialog();
        }
        break;
      case AVOID_NOT_SURE:
        if (visualWarning.isValid()) {
          showLandingDialog();
        } else {
          cancelDialog();
        }
        break;
      case AVOID_SAFE_LANDING:
        if (visualWarning.isValid()) {
          showToast(ResourcesUtils.getString(R.string.visual_warning_49), ToastBeanIcon.ICON_TIPS);
        }
        break;
      case ACCURATE_LANDING_REPAIRING:
        if (visualWarning.isValid()) {
          showToast(ResourcesUtils.getString(R.string.visual_warning_50), ToastBeanIcon.ICON_TIPS);
        }
        break;
      case ENVIRONMENT_SAFE_LANDING:
        if (visualWarning.isValid()) {
          showEnvironMentSafeLandingDialog();
        } else {
          cancelDialog();
        }
        break;
      case MOVE_TO_SAFE_LANDING:
        if (visualWarning.isValid()) {
          showMoveSafeDialog(R.string.visual_warning_52);
        } else {
          cancelDialog();
        }
        break;
      case BELOW_SENOR_PARAM_EXCEPTION:
        showVisualTips(visualWarning.isValid(),
            ResourcesUtils.getString(R.string.visual_warning_60));
        break;
      case FONT_SENOR_PARAM_EXCEPTION:
        showVisualTips(visualWarning.isValid(),
            ResourcesUtils.getString(R.string.visual_warning_61));
        break;
      case LANDING_CANCEL_BY_USER:
        if (visualWarning.isValid()) {
          showToast(ResourcesUtils.getString(R.string.visual_warning_cancel_landing),
              ToastBeanIcon.ICON_WARN);
        }
        break;
      case FONT_MODEL_EXCEPTION:
        if (visualWarning.isValid()) {
          showToast(ResourcesUtils.getString(R.string.visual_warning_62), ToastBeanIcon.ICON_WARN);
        }
        break;
      case BELOW_MODEL_EXCEPTION:
        if (visualWarning.isValid()) {
          showToast(ResourcesUtils.getString(R.string.visual_warning_63), ToastBeanIcon.ICON_WARN);
        }
        break;
      case FONT_BELOW_BOTH_MODEL_EXCEPTION:
        if (visualWarning.isValid()) {
          showToast(ResourcesUtils.getString(R.string.visual_warning_64), ToastBeanIcon.ICON_WARN);
        }
        break;
    }
  }

  @Override
  public void onBatteryWarning(BatteryWarning warning) {
    switch (warning) {
      case CRITICAL:
        // compareAndSet acts as a plain set here: the flag ends true after CRITICAL and false
        // after any other warning.
        isCriticalBoolean.compareAndSet(false, true);
        break;
      default:
        isCriticalBoolean.compareAndSet(true, false);
        break;
    }
  }

  private void showVisualTips(boolean validate, String toast) {
    // Sensor parameter tips go through the presenter as red text rather than straight to
    // setVisualWarningText; an invalid state asks the presenter to hide the text.
    if (validate) {
      mRequestManager.showVisualWarningInfoText(
          new VisualWarningNotificationObject(toast, Color.RED));
    } else {
      mRequestManager.hideVisualWarningInfoText();
    }
  }

  private void showLandingDialog() {
    // A new dialog is built each time unless one in this slot is already showing; an open
    // move-to-safety dialog is closed first.
    if (visualWarnDialog == null || !visualWarnDialog.isShowing()) {
      if (notSafeDialog != null && notSafeDialog.isShowing()) {
        notSafeDialog.dismissDialog();
      }

      visualWarnDialog = new NotificationDialog(getContext());
      visualWarnDialog.setTitleType(NotificationDialog.NotificationDialogType.Confirm);
      visualWarnDialog.setContent(ResourcesUtils.getString(R.string.visual_warning_48));
      // The button wired as the cancel listener carries the landing label and starts visual
      // landing. The button wired as ok carries the cancel label and only toasts that landing was
      // cancelled.
      visualWarnDialog.setCancelClickListener(R.string.visual_landing, new View.OnClickListener() {
        @Override public void onClick(View v) {
          mRequestManager.setVisualLanding(true);
          visualWarnDialog.dismissDialog();
        }
      });

      visualWarnDialog.setOkClickListener(R.string.cancel, new View.OnClickListener() {
        @Override public void onClick(View v) {
          visualWarnDialog.dismissDialog();
          showToast(ResourcesUtils.getString(R.string.visual_warning_cancel_landing),
              ToastBeanIcon.ICON_WARN);
        }
      });

      visualWarnDialog.show();
    }
  }

  private void showEnvironMentSafeLandingDialog() {
    if (visualWarnDialog == null || !visualWarnDialog.isShowing()) {
      if (notSafeDialog != null && notSafeDialog.isShowing()) {
        notSafeDialog.dismissDialog();
      }

      visualWarnDialog = new NotificationDialog(getContext());
      visualWarnDialog.setTitleType(NotificationDialog.NotificationDialogType.Confirm);
      visualWarnDialog.setContent(ResourcesUtils.getString(R.string.visual_warning_51));
      // Same wiring as the landing dialog, except that the button which starts visual landing
      // carries the plain ok label.
      visualWarnDialog.setCancelClickListener(R.string.button_ok, new View.OnClickListener() {
        @Override public void onClick(View v) {
          mRequestManager.setVisualLanding(true);
          visualWarnDialog.dismissDialog();
        }
      });

      visualWarnDialog.setOkClickListener(R.string.cancel, new View.OnClickListener() {
        @Override public void onClick(View v) {
          visualWarnDialog.dismissDialog();
          showToast(ResourcesUtils.getString(R.string.visual_warning_cancel_landing),
              ToastBeanIcon.ICON_WARN);
        }
      });

      visualWarnDialog.show();
    }
  }

  private void showNotSafeDialog(int toastContentId) {
    if (visualWarnDialog == null || !visualWarnDialog.isShowing()) {
      if (notSafeDialog != null && notSafeDialog.isShowing()) {
        notSafeDialog.dismissDialog();
      }

      // Uses the one-button layout, so only the ok listener is set, and it just closes the dialog.
      visualWarnDialog = new NotificationDialog(getContext(), R.layout.common_dialog_notification_one_button);
      visualWarnDialog.setTitleType(NotificationDialog.NotificationDialogType.Warn);
      visualWarnDialog.setContent(toastContentId);

      visualWarnDialog.setOkClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          visualWarnDialog.dismissDialog();
        }
      });

      visualWarnDialog.showDialog();
    }
  }

  private void showMoveSafeDialog(int toastContentId) {
    // Unlike the other dialogs, this one closes an open visualWarnDialog instead of deferring to
    // it, and it is not rebuilt while it is already showing.
    if (visualWarnDialog != null && visualWarnDialog.isShowing()) {
      visualWarnDialog.dismissDialog();
    }

    if (notSafeDialog == null || !notSafeDialog.isShowing()) {
      notSafeDialog = new NotificationDialog(getContext(), R.layout.common_dialog_notification_one_button);
      notSafeDialog.setTitleType(NotificationDialog.NotificationDialogType.Warn);
      notSafeDialog.setContent(toastContentId);

      notSafeDialog.setOkClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          notSafeDialog.dismissDialog();
        }
      });

      notSafeDialog.showDialog();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Clears the old readings when the radar-map setting is off, so the maps do not keep showing
    // values from before the pause.
    if (!mRequestManager.isRadarMapEnable()) {
      voaRadarMap.clearAllValues();
      tofRadarMap.clearAllValues();
    }
    mRequestManager.setAvoidanceRadarEnable(mRequestManager.isRadarMapEnable());
    // The null text hides the banner container when the fragment comes back.
    setVisualWarningText(null, Color.WHITE);
    visual_warning.onResume();
  }

  @Override
  public void onPause() {
    // The radar feed is switched off before the base pause runs; onResume switches it back on
    // according to the setting.
    mRequestManager.setAvoidanceRadarEnable(false);
    super.onPause();
    visual_warning.onPause();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // unbinder is nulled so that a later onDestroyView does not call unbind a second time, which
    // throws IllegalStateException.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Passing null drops every pending callback and message on this handler.
    handler.removeCallbacksAndMessages(null);
  }
}
