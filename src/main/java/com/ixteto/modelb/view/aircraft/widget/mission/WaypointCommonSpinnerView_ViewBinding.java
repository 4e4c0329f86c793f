/*
 * ButterKnife binding for the spinner. The constructor looks up the title and its container in the
 * source view, stores them in the spinner's fields and routes debounced title taps to
 * onTitleClick. unbind reverses all of this and may run only once.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class WaypointCommonSpinnerView_ViewBinding implements Unbinder {
	private WaypointCommonSpinnerView target;

	private View commonSpinnerTitleView;

	@UiThread
	public WaypointCommonSpinnerView_ViewBinding(WaypointCommonSpinnerView target) {
		this(target, target);
	}

	@UiThread
	public WaypointCommonSpinnerView_ViewBinding(final WaypointCommonSpinnerView target, View source) {
		this.target = target;

		View view;
		// Throws if the layout has no view with this id; the description text names the field and
		// method in that error.
		view = Utils.findRequiredView(source, R.id.common_spinner_title, "field 'mTitleTv' and method 'onTitleClick'");
		target.mTitleTv = Utils.castView(view, R.id.common_spinner_title, "field 'mTitleTv'", TextView.class);
		commonSpinnerTitleView = view;
		// A debouncing listener filters repeated taps that arrive in quick succession.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTitleClick();
			}
		});
		target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.spinner_view_layout, "field 'mMainLayout'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WaypointCommonSpinnerView target = this.target;
		// A second call to unbind throws, since target was cleared by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitleTv = null;
		target.mMainLayout = null;

		// Removes the click listener so the released view no longer calls back into the spinner.
		commonSpinnerTitleView.setOnClickListener(null);
		commonSpinnerTitleView = null;
	}
}
