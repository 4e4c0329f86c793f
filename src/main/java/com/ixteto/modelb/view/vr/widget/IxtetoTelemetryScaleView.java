package com.ixteto.modelb.view.vr.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical ruler for speed or altitude in the VR telemetry: one tick per unit, a label every
 * five.
 */
public class IxtetoTelemetryScaleView extends DegreeScaleView {

    public IxtetoTelemetryScaleView(Context context) {
        super(context);
    }

    public IxtetoTelemetryScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }

    @Override
    protected float getValuePerTick() {
        return 1f;
    }

    @Override
    protected int getLabelEvery() {
        return 5;
    }
}
