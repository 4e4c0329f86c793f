/*
 * Connects MissionListActivity to its layout. It stores the recycler in mRecyclerView and wires
 * the close image so a click calls onCloseImgClick through a debouncing listener. unbind reverses
 * both steps and throws if called a second time.
 */
package com.ixteto.modelb.view.newMission.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class MissionListActivity_ViewBinding implements Unbinder {
  private MissionListActivity target;

  private View view2131297170;

  @UiThread
  public MissionListActivity_ViewBinding(MissionListActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionListActivity_ViewBinding(final MissionListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mission_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mission_list_close_img, "method 'onCloseImgClick'");
    view2131297170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseImgClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionListActivity target = this.target;
    // target is nulled before anything else, so a repeated unbind fails fast with
    // IllegalStateException instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    view2131297170.setOnClickListener(null);
    view2131297170 = null;
  }
}
