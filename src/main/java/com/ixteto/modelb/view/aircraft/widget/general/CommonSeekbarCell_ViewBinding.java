/*
 * Connects CommonSeekbarCell to its children. Each of the five views is looked up by id in the
 * source view, cast to its field type and given a click listener that forwards to the cell's
 * handler; the title, subtitle and bar all go to onTitleClick. The views are also kept in this
 * class's own fields, so unbind can detach the listeners after the cell's fields have been nulled.
 * A missing view, or one of another type, makes binding fail.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class CommonSeekbarCell_ViewBinding implements Unbinder {
  private CommonSeekbarCell target;

  /**
   * These references exist only so unbind can remove the click listeners.
   */
  private View titleClickView;
  private View subTitleClickView;
  private View seekBarClickView;
  private View decreaseImgClickView;
  private View increaseImgClickView;

  @UiThread
  public CommonSeekbarCell_ViewBinding(CommonSeekbarCell target) {
    this(target, target);
  }

  @UiThread
  public CommonSeekbarCell_ViewBinding(CommonSeekbarCell target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cell_seekbar_title, "field 'mTitleTv' and method 'onTitleClick'");
    target.mTitleTv = Utils.castView(view, R.id.cell_seekbar_title, "field 'mTitleTv'", TextView.class);
    titleClickView = view;
    // ButterKnife's debouncing listener drops a click that arrives before its reset, which is
    // posted to the main thread after the previous click, has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.cell_seekbar_sub_title, "field 'mSubTitleTv' and method 'onTitleClick'");
    target.mSubTitleTv = Utils.castView(view, R.id.cell_seekbar_sub_title, "field 'mSubTitleTv'", TextView.class);
    subTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.cell_seekbar_seekbar, "field 'mSeekBar' and method 'onTitleClick'");
    target.mSeekBar = Utils.castView(view, R.id.cell_seekbar_seekbar, "field 'mSeekBar'", CustomSeekBar.class);
    seekBarClickView = view;
    // Setting a click listener also makes the bar clickable, and its clicks land in the empty
    // onTitleClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.decrease_img, "field 'mDecreaseImg' and method 'decreaseBtnClick'");
    target.mDecreaseImg = Utils.castView(view, R.id.decrease_img, "field 'mDecreaseImg'", ImageView.class);
    decreaseImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.decreaseBtnClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.increase_img, "field 'mIncreaseImg' and method 'increaseBtnClick'");
    target.mIncreaseImg = Utils.castView(view, R.id.increase_img, "field 'mIncreaseImg'", ImageView.class);
    increaseImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.increaseBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSeekbarCell target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mSeekBar = null;
    target.mDecreaseImg = null;
    target.mIncreaseImg = null;

    // Listeners are removed through the stored views, because the cell's own fields were already
    // nulled above.
    titleClickView.setOnClickListener(null);
    titleClickView = null;
    subTitleClickView.setOnClickListener(null);
    subTitleClickView = null;
    seekBarClickView.setOnClickListener(null);
    seekBarClickView = null;
    decreaseImgClickView.setOnClickListener(null);
    decreaseImgClickView = null;
    increaseImgClickView.setOnClickListener(null);
    increaseImgClickView = null;
  }
}
