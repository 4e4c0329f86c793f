/*
 * Looks up the guide view's title, image and summary in its layout and sends clicks on the
 * new-mission button to newMissionClick; unbind undoes both, and only once.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class MissionGuideView_ViewBinding implements Unbinder {
  private MissionGuideView target;

  private View view2131297159;

  @UiThread
  public MissionGuideView_ViewBinding(MissionGuideView target) {
    this(target, target);
  }

  @UiThread
  public MissionGuideView_ViewBinding(final MissionGuideView target, View source) {
    this.target = target;

    View view;
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.mission_guide_type, "field 'mTypeTv'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.mission_guide_img, "field 'mImage'", ImageView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.mission_guide_content, "field 'mContentTv'", TextView.class);
    // The button has no field in the view, so this reference exists only to remove its click
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.mission_guide_new_mission, "method 'newMissionClick'");
    view2131297159 = view;
    // Debounced, so rapid repeat taps are filtered before they reach newMissionClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newMissionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionGuideView target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the bound fields are null, so a later setMissionType call would throw
    // NullPointerException.
    target.mTypeTv = null;
    target.mImage = null;
    target.mContentTv = null;

    view2131297159.setOnClickListener(null);
    view2131297159 = null;
  }
}
