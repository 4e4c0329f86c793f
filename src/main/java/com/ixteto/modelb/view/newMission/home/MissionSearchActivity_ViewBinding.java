/*
 * Connects MissionSearchActivity's search field, result list and no-result label to views in the
 * layout, and routes clicks on the cancel label to onCancelTvClick. The one-argument constructor
 * looks the views up in the activity's window decor view, and the two-argument constructor does
 * the actual lookups. unbind reverses the wiring. It can run only once: a second call finds target
 * already null and throws IllegalStateException.
 */
package com.ixteto.modelb.view.newMission.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class MissionSearchActivity_ViewBinding implements Unbinder {
  private MissionSearchActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View cancelTextView;

  @UiThread
  public MissionSearchActivity_ViewBinding(MissionSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionSearchActivity_ViewBinding(final MissionSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has another type; the quoted string names
    // the field in that error.
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEditText'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mission_search_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoResultTv = Utils.findRequiredViewAsType(source, R.id.mission_search_no_result_tv, "field 'mNoResultTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mission_search_cancel_tv, "method 'onCancelTvClick'");
    cancelTextView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding one to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelTvClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind hits the null check above.
    this.target = null;

    target.mSearchEditText = null;
    target.mRecyclerView = null;
    target.mNoResultTv = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    cancelTextView.setOnClickListener(null);
    cancelTextView = null;
  }
}
