/*
 * Binds eighteen views of CameraRightControllerFragment's layout to its fields by id and clears
 * them in unbind. The constructor expects source to contain every id. A missing view, or one of
 * another type, makes the lookup throw, so the layout must keep these ids and types in step with
 * the fields. unbind may run only once: it clears target first, so a second call hits the null
 * check and throws IllegalStateException.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.youtube.widget.YoutubeStatusButton;
import com.ixteto.modelb.widget.CircleImageView;

public class CameraRightControllerFragment_ViewBinding implements Unbinder {
  private CameraRightControllerFragment target;

  @UiThread
  public CameraRightControllerFragment_ViewBinding(CameraRightControllerFragment target, View source) {
    this.target = target;

    // Several field names differ from their ids, for example reL_top comes from rel_camera_top and
    // civEnterAlbum from civ_album_playback, so trace a view from the layout by its id.
    target.reL_top = Utils.findRequiredViewAsType(source, R.id.rel_camera_top, "field 'reL_top'", RelativeLayout.class);
    target.civEnterAlbum = Utils.findRequiredViewAsType(source, R.id.civ_album_playback, "field 'civEnterAlbum'", CircleImageView.class);
    target.iv_sdcard = Utils.findRequiredViewAsType(source, R.id.iv_sd_card_state, "field 'iv_sdcard'", ImageView.class);
    target.relTakePhotoController = Utils.findRequiredViewAsType(source, R.id.rel_camera_takephoto_controller, "field 'relTakePhotoController'", RelativeLayout.class);
    target.ivTakePhotoController = Utils.findRequiredViewAsType(source, R.id.iv_camera_takephoto_controller, "field 'ivTakePhotoController'", ImageView.class);
    target.ivRecordController = Utils.findRequiredViewAsType(source, R.id.iv_camera_record_controller, "field 'ivRecordController'", ImageView.class);
    target.ivSwitcher = Utils.findRequiredViewAsType(source, R.id.iv_mode_switcher, "field 'ivSwitcher'", ImageView.class);
    target.recordingStatusView = Utils.findRequiredViewAsType(source, R.id.lin_record_status, "field 'recordingStatusView'", LinearLayout.class);
    target.ivRecordingPoint = Utils.findRequiredViewAsType(source, R.id.iv_recording_point, "field 'ivRecordingPoint'", ImageView.class);
    target.tvRecordingTime = Utils.findRequiredViewAsType(source, R.id.tv_recording_time, "field 'tvRecordingTime'", TextView.class);
    target.ivCameraOuter = Utils.findRequiredViewAsType(source, R.id.iv_camera_outer, "field 'ivCameraOuter'", ImageView.class);
    target.relChildPhoto = Utils.findRequiredViewAsType(source, R.id.rel_photo_child, "field 'relChildPhoto'", RelativeLayout.class);
    target.ivChildPhotoOuter = Utils.findRequiredViewAsType(source, R.id.iv_child_take_photo_outer, "field 'ivChildPhotoOuter'", ImageView.class);
    // iv_piv and tv_piv come from the child piv photo ids, not from ids matching their names.
    target.iv_piv = Utils.findRequiredViewAsType(source, R.id.iv_child_piv_photo, "field 'iv_piv'", ImageView.class);
    target.tv_piv = Utils.findRequiredViewAsType(source, R.id.tv_child_piv_photo, "field 'tv_piv'", TextView.class);
    // linLeftTime and tvLeftTime come from the left record time ids, which are distinct from the
    // tv_recording_time id used for tvRecordingTime.
    target.linLeftTime = Utils.findRequiredViewAsType(source, R.id.lin_left_record_time_status, "field 'linLeftTime'", LinearLayout.class);
    target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_recording_left_time, "field 'tvLeftTime'", TextView.class);
    // youtube_status_view is found under the id liveBtn and must be a YoutubeStatusButton.
    target.youtube_status_view = Utils.findRequiredViewAsType(source, R.id.liveBtn, "field 'youtube_status_view'", YoutubeStatusButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraRightControllerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a view added above needs a matching
    // line in this list.
    target.reL_top = null;
    target.civEnterAlbum = null;
    target.iv_sdcard = null;
    target.relTakePhotoController = null;
    target.ivTakePhotoController = null;
    target.ivRecordController = null;
    target.ivSwitcher = null;
    target.recordingStatusView = null;
    target.ivRecordingPoint = null;
    target.tvRecordingTime = null;
    target.ivCameraOuter = null;
    target.relChildPhoto = null;
    target.ivChildPhotoOuter = null;
    target.iv_piv = null;
    target.tv_piv = null;
    target.linLeftTime = null;
    target.tvLeftTime = null;
    target.youtube_status_view = null;
  }
}
