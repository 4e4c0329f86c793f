/*
 * Hosts a header panel inflated from a layout and exposes some of its bound child views through
 * getters, so callers can update them. ButterKnife fills the annotated fields when the panel is
 * inflated. The panel is built in each constructor, removed with its bindings on detach, and
 * rebuilt on the next attach.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.modelb.R;

public class HeaderMoreInfoView extends RelativeLayout {

    public final String TAG = "HeaderMoreInfoView";

    @BindView(R.id.bpq_remote_battery)
    RemoteBatteryQuantityView bpqRemoteBatteryView;

    @BindView(R.id.rl_remote_voltage)
    RelativeLayout rlRemoteVoltage;

    @BindView(R.id.tv_remote_voltage)
    TextView tvRemoteVoltage;

    @BindView(R.id.rl_remote_battery)
    RelativeLayout rlRemoteBattery;

    @BindView(R.id.rl_dsp)
    RelativeLayout rlDsp;

    @BindView(R.id.iv_dsp_signal)
    ImageView ivDsp;

    @BindView(R.id.rl_remote_signal)
    RelativeLayout rlRemoteSignal;

    @BindView(R.id.iv_remote_signal)
    ImageView ivRemoteSignal;

    @BindView(R.id.rl_gps)
    RelativeLayout rlGPS;

    @BindView(R.id.tv_gps)
    TextView tvGPS;

    @BindView(R.id.rl_obstacle_avoid)
    RelativeLayout rlObstacleAvoid;

    @BindView(R.id.iv_obstacle_avoid)
    ImageView ivObstacleAvoid;

    private Unbinder unbinder;

    public HeaderMoreInfoView(Context context) {
        super(context);
        initView(context);
    }

    public HeaderMoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeaderMoreInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null unbinder means an earlier detach removed the panel; the views bound in a
        // constructor are kept on the first attach.
        if (unbinder == null) {
            initView(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this every bound field is null, so the getters return null. Re-attaching inflates
        // and binds again in onAttachedToWindow. unbind runs at most once per binding.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Removing the old panel keeps the rebuild on the next attach from stacking a second copy.
        removeAllViews();
    }

    private void initView(Context context) {
        // Inflated with no parent, so the root's own layout params are dropped and MATCH_PARENT
        // params are supplied when it is added.
        View view = LayoutInflater.from(context).inflate(R.layout.view_header_more_info, null);

        // Fills every @BindView field from the inflated tree; the returned Unbinder clears them
        // again.
        unbinder = ButterKnife.bind(this, view);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(view, lp);
    }


    public RemoteBatteryQuantityView getRemoteBatteryView() {
        return bpqRemoteBatteryView;
    }

    public TextView getTvRemoteVoltage() {
        return tvRemoteVoltage;
    }

    public ImageView getIvDsp() {
        return ivDsp;
    }

    public ImageView getIvRemoteSignal() {
        return ivRemoteSignal;
    }

    public TextView getTvGPS() {
        return tvGPS;
    }

    public ImageView getIvObstacleAvoid() {
        return ivObstacleAvoid;
    }

}
