/*
 * Generated ButterKnife binding that fills the three view fields of a WarnHistoryViewHolder from
 * its item view and clears them again on unbind.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class AircraftWarnHistoryAdapter$WarnHistoryViewHolder_ViewBinding implements Unbinder {
  private AircraftWarnHistoryAdapter.WarnHistoryViewHolder target;

  @UiThread
  public AircraftWarnHistoryAdapter$WarnHistoryViewHolder_ViewBinding(
      AircraftWarnHistoryAdapter.WarnHistoryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // names the field in the message.
    target.toastMsgTv = Utils.findRequiredViewAsType(source, R.id.toast_msg_tv, "field 'toastMsgTv'", TextView.class);
    target.toastTitleTv = Utils.findRequiredViewAsType(source, R.id.toast_title_tv, "field 'toastTitleTv'", TextView.class);
    target.toastIconIv = Utils.findRequiredViewAsType(source, R.id.toast_icon_iv, "field 'toastIconIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AircraftWarnHistoryAdapter.WarnHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail with the exception above.
    this.target = null;

    target.toastMsgTv = null;
    target.toastTitleTv = null;
    target.toastIconIv = null;
  }
}
