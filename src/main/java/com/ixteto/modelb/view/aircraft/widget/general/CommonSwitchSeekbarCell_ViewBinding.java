/*
 * Wires a CommonSwitchSeekbarCell to its layout. The constructor finds five required views by id
 * and stores them in the cell's fields. It then links the decrease and increase images to the
 * cell's decreaseBtnClick and increaseBtnClick through debouncing click listeners. Both images are
 * kept in fields so that unbind can remove those listeners. unbind clears everything and works
 * only once.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;

public class CommonSwitchSeekbarCell_ViewBinding implements Unbinder {
  private CommonSwitchSeekbarCell target;

  private View view2131296482;

  private View view2131296837;

  @UiThread
  public CommonSwitchSeekbarCell_ViewBinding(CommonSwitchSeekbarCell target) {
    // Uses the cell itself as the search root, so the ids must belong to the cell's own inflated
    // children.
    this(target, target);
  }

  @UiThread
  public CommonSwitchSeekbarCell_ViewBinding(final CommonSwitchSeekbarCell target, View source) {
    this.target = target;

    View view;
    // A lookup throws if the id is missing or the view has another type; the quoted text names the
    // field in that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.cell_switch_seekbar_title, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.cell_switch_seekbar_sub_title, "field 'mSubTitleTv'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.cell_switch_seekbar_seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.cell_switch_seekbar_switch, "field 'mSwitch'", IxtetoSlidingSwitch.class);
    target.mSeekBarGroup = Utils.findRequiredViewAsType(source, R.id.course_angle_seekbar_group, "field 'mSeekBarGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.decrease_img, "method 'decreaseBtnClick'");
    view2131296482 = view;
    // The debouncing listener drops any click that arrives before its re-enable task runs on the
    // main thread, so a burst of taps inside that window calls decreaseBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decreaseBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.increase_img, "method 'increaseBtnClick'");
    view2131296837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increaseBtnClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CommonSwitchSeekbarCell target = this.target;
    // target is cleared first, so a second unbind fails here and does not touch the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mSeekBar = null;
    target.mSwitch = null;
    target.mSeekBarGroup = null;

    // Removing the listeners drops the anonymous classes' hold on the cell.
    view2131296482.setOnClickListener(null);
    view2131296482 = null;
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
  }
}
