/*
 * Finds the point switcher's label and delete image and connects the previous, next and delete
 * images to their click methods. unbind clears the two fields and all three click listeners, and
 * throws if called again.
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

public class MissionSwitchPointView_ViewBinding implements Unbinder {
  private MissionSwitchPointView target;

  private View view2131297268;

  private View view2131297207;

  private View view2131296487;

  @UiThread
  public MissionSwitchPointView_ViewBinding(MissionSwitchPointView target) {
    this(target, target);
  }

  @UiThread
  public MissionSwitchPointView_ViewBinding(final MissionSwitchPointView target, View source) {
    this.target = target;

    View view;
    target.mPointIndexTv = Utils.findRequiredViewAsType(source, R.id.point_index_text, "field 'mPointIndexTv'", TextView.class);
    // The delete image is both a field and a click target, so it is found once and then cast,
    // serving both with a single lookup.
    view = Utils.findRequiredView(source, R.id.delete_point_img, "field 'mDeleteImg' and method 'deletePoint'");
    target.mDeleteImg = Utils.castView(view, R.id.delete_point_img, "field 'mDeleteImg'", ImageView.class);
    view2131296487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deletePoint();
      }
    });
    // Previous and next have no fields, so the view is held here only to detach its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.previous_point_img, "method 'goPreviousPoint'");
    view2131297268 = view;
    // Each listener calls one method on the view, which forwards only if its own listener is set,
    // so the order these are wired in does not matter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPreviousPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_point_img, "method 'goNextPoint'");
    view2131297207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNextPoint();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionSwitchPointView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, a later updateTitle or showDeleteBtn call throws
    // NullPointerException.
    target.mPointIndexTv = null;
    target.mDeleteImg = null;

    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131297268.setOnClickListener(null);
    view2131297268 = null;
    view2131297207.setOnClickListener(null);
    view2131297207 = null;
  }
}
