/*
 * Connects MissionListEditActivity to its layout. The copy, export and delete images are stored in
 * their fields and given debouncing click listeners that call onCopyClick, onExportClick and
 * onDeleteClick. The recycler is stored, and the close image calls onCloseImgClick. Every view
 * that gets a listener is also kept in its own field so unbind can detach that listener later.
 */
package com.ixteto.modelb.view.newMission.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class MissionListEditActivity_ViewBinding implements Unbinder {
  private MissionListEditActivity target;

  private View view2131297172;

  private View view2131297174;

  private View view2131297173;

  private View view2131297171;

  @UiThread
  public MissionListEditActivity_ViewBinding(MissionListEditActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionListEditActivity_ViewBinding(final MissionListEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and castView fails when the
    // view is not an ImageView; the messages name the affected field and method.
    view = Utils.findRequiredView(source, R.id.mission_list_edit_copy, "field 'mCopyImg' and method 'onCopyClick'");
    target.mCopyImg = Utils.castView(view, R.id.mission_list_edit_copy, "field 'mCopyImg'", ImageView.class);
    view2131297172 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_list_edit_export, "field 'mExportImg' and method 'onExportClick'");
    target.mExportImg = Utils.castView(view, R.id.mission_list_edit_export, "field 'mExportImg'", ImageView.class);
    view2131297174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_list_edit_delete, "field 'mDeleteImg' and method 'onDeleteClick'");
    target.mDeleteImg = Utils.castView(view, R.id.mission_list_edit_delete, "field 'mDeleteImg'", ImageView.class);
    view2131297173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    // The recycler gets only a field and no listener, so no separate view field is kept for it.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mission_list_edit_recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mission_list_edit_close, "method 'onCloseImgClick'");
    view2131297171 = view;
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
    MissionListEditActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of reaching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Bound fields are nulled so the activity no longer refers to these views after unbinding.
    target.mCopyImg = null;
    target.mExportImg = null;
    target.mDeleteImg = null;
    target.mRecyclerView = null;

    // Each stored view loses its listener and is dropped, so the listeners' references to target
    // are released.
    view2131297172.setOnClickListener(null);
    view2131297172 = null;
    view2131297174.setOnClickListener(null);
    view2131297174 = null;
    view2131297173.setOnClickListener(null);
    view2131297173 = null;
    view2131297171.setOnClickListener(null);
    view2131297171 = null;
  }
}
