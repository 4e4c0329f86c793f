/*
 * Hosts one sensitivity chart, built by IxtetoChartBuildUtil on the included chart layout, and
 * ties it to a FlyControlSettingRequest. A value the user commits on the chart is written to the
 * request through setExpNum. Values coming back are pushed in through updateCurrentRatio, and
 * stick positions through showExpControlNum. setFlyControlRequest must be called before the view
 * is attached, because attach, detach and the touch-up callback all dereference the request.
 */
package com.ixteto.modelb.view.aircraft.widget.flycontrol;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.presenter.setting.flycontrol.FlyControlSettingRequest;

public class FlyControlExpView extends ConstraintLayout implements IxtetoChartBuildUtil.IChartListener {

    private IxtetoChartBuildUtil chartBuild2;
    private FlyControlSettingRequest flyControlRequest;

    public FlyControlExpView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.flycontrol_exp_layout, this, false);
        //右旋
        chartBuild2 = new IxtetoChartBuildUtil(contentView.findViewById(R.id.ic_chart_2), getContext());
        chartBuild2.setTitleText(getResources().getString(R.string.flight_remote_feeling_turn_right));
        chartBuild2.setBottomText(getResources().getString(R.string.flight_remote_feeling_turn_left));
        chartBuild2.setIChartListener(this);

        addView(contentView);
    }


    @Override
    public void ChartFCRatioRealTime(int id, double DeviceRatio) {

    }

    @Override
    public void ChartFCRatioOnTouchUp(int id, double DeviceRatio) {
        // Called on touch release and on confirmed text input; the double is narrowed to float for
        // the request.
        flyControlRequest.setExpNum((float) DeviceRatio);
    }

    public void updateCurrentRatio(double ratio) {
        chartBuild2.updateCurrentData(ratio);
    }

    public void setFlyControlRequest(FlyControlSettingRequest flyControlRequest) {
        this.flyControlRequest = flyControlRequest;
        // Asks the request for the current value as soon as it is set, so the chart can be filled
        // once the request answers.
        flyControlRequest.fetchExpNum();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removeExpListener on detach, so the EXP listener is registered only while
        // this view is in a window.
        flyControlRequest.setExpListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        flyControlRequest.removeExpListener();
    }

    public void showExpControlNum(int x1, int x2) {
        chartBuild2.setRCParams(x1, x2);
    }
}
