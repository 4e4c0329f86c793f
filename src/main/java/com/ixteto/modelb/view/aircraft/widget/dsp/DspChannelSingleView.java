/*
 * Fills the view from a computed top edge down to the bottom, so the bar's height and colour
 * follow the value given to showSingle.
 */
package com.ixteto.modelb.view.aircraft.widget.dsp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class DspChannelSingleView extends View {

    private Paint linePaint;
    private int singleValue = 0 ;

    public DspChannelSingleView(Context context) {
        super(context);
        init(context);
    }

    public DspChannelSingleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DspChannelSingleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        linePaint = new Paint() ;
        linePaint.setStrokeWidth(20);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, getStartY(), getWidth() , getHeight() , linePaint);

    }

    private int getStartY() {
        int valueRang = 130 ;
        // Maps value + 100 onto 130: with value -60 and height 200, ratio is about 0.31 and the
        // bar starts at y 138.
        int curValue = singleValue + 100 ;
        // A value of -50 or below gives green. The colour is set here, before drawRect runs,
        // because getStartY is evaluated as one of its arguments.
        linePaint.setColor(curValue <= 50 ? 0xFF00FF00 : 0xffff0000);
        float ratio = curValue / (float) valueRang  ;
        return (int) (getHeight() * (1-ratio)) ;
    }

    public void showSingle(int value){
        singleValue = value ;
        // postInvalidate lets the call come from threads other than the UI thread.
        postInvalidate();
    }
}
