/*
 * Wraps a DspChannelCurveView in a RelativeLayout. Each constructor inflates
 * view_dsp_channel_chart into this layout and looks up the curve view by id. showCurve,
 * refreshCurve and clearCurve then pass their arguments straight through to that view.
 */
package com.ixteto.modelb.view.aircraft.widget.dsp;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ixteto.common.dsp.RFData;
import com.ixteto.modelb.R;

public class DspChannelChartView extends RelativeLayout {

    private DspChannelCurveView rc_dsp_channel_view ;
    private LinearLayoutManager linearLayoutManager;

    public void setOnDspChannelChartViewListener(OnDspChannelChartViewListener onDspChannelChartViewListener) {
    }


    private interface  OnDspChannelChartViewListener {
        void onChannelSelected(int symbol, int value);
    }


    public DspChannelChartView(Context context) {
        super(context);
        init(context);
    }

    public DspChannelChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DspChannelChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    private void init(Context context) {
        // Passing true attaches the inflated views as children of this layout, which is what lets
        // the findViewById call below find the curve view.
        LayoutInflater.from(context).inflate(R.layout.view_dsp_channel_chart, this, true);
        rc_dsp_channel_view = (DspChannelCurveView) findViewById(R.id.dsp_channel_view) ;
    }


    public void showCurve(int channel, float broadband, RFData currentValue  , RFData[] values){
        // The check turns the call into a no-op when the inflated layout has no view with id
        // dsp_channel_view.
        if (rc_dsp_channel_view != null) {
            rc_dsp_channel_view.showCurve(channel, broadband, currentValue, values);
        }
    }

    public void refreshCurve(int channel, float broadband){
        if (rc_dsp_channel_view != null) {
            rc_dsp_channel_view.refreshCurve(channel, broadband);
        }
    }

    public void clearCurve(){
        // Unlike the two calls above, this one has no null check, so it needs init to have found
        // the curve view.
        rc_dsp_channel_view.clearCurve();
    }

}
