/*
 * Draws a signal-level chart with nine grid lines labelled -140 to -60, one or two frequency
 * curves for the 902–928 and 2400–2483.5 bands, and a shaded box with a text label marking a
 * centre frequency. showCurve splits RFData samples into the two bands, sorts each by frequency
 * and requests a redraw. refreshCurve and clearCurve change the hidden band, the box width or the
 * data and also request a redraw. onLayout derives the grid spacing, left margin, pixel scales and
 * a vertical gradient from the view size. onDraw uses these values and splits the width between
 * the bands when both have data; both curves share one Path and one gradient-shaded paint.
 */
package com.ixteto.modelb.view.aircraft.widget.dsp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.common.dsp.RFData;
import com.ixteto.modelb.R;

import java.util.ArrayList;
import java.util.List;

public class DspChannelCurveView extends View {
    /**
     * One grid step, a tenth of the view height. The nine lines span 8 steps, leaving half a step
     * above the top line and a step and a half below the bottom line, where the centre-frequency
     * label sits.
     */
    private float lineSpace  ;
    /**
     * x and y are the plot's left edge and the top grid line (-60), and x1 and y1 locate the
     * bottom grid line (-140). These are the gradient endpoints, and x is also the left limit for
     * the band layout and the span box.
     */
    private float x  ;
    private float y ;
    private float x1;
    private float y1 ;
    private int height ;
    private int width ;
    private Paint  linePaint ;
    private Paint  mTextPaint ;
    private float  mTxtWidth ;
    private float  mTextStartX = 0 ;
    /**
     * xPoint is the left limit for the span label; yPoint is the top grid line, the pixel that toY
     * maps -60 to.
     */
    private float  xPoint ;
    private float  yPoint ;
    /**
     * Samples below 2400 are kept as parallel frequency and level lists, and the lists ending in 2
     * hold the 2400 band. showCurve keeps each pair index-aligned and sorted by frequency.
     */
    private List<Float>   dataListX  ;
    private List<Integer> dataListY ;
    private List<Float>   dataListX2  ;
    private List<Integer> dataListY2 ;

    private Paint curvePaint;
    private LinearGradient backGradient;
    private Path path;
    private Paint betweenPaint;
    private Paint betweenBottomPaint;
    private Paint bottomTextPaint;
    private float halfLineSpace ;

    private final  int LINE_COUNT = 9 ;
    private final int MIN_UNIT = -140;
    private final int MAX_UNIT = -60;
    private final int SPACE_UNIT = 10;

    private float lineStartX  ;
    private float lineStartX2 ;

    private final float M900MAX = 928.0f  ;
    private final float M900MIN = 902.0f   ;
    private final float M2400MAX= 2483.5f  ;
    private final float M2400MIN= 2400.0f  ;

    /**
     * Pixels per frequency unit for each band, and pixels per level unit vertically. They stay 1
     * until onLayout and onDraw compute them.
     */
    private float xValueRang = 1 ;
    private float x2ValueRang =1 ;
    private float yValueRang = 1 ;

    /**
     * Channel 0 hides the 900 curve and 1 hides the 2400 curve; -1 or any other value shows both.
     */
    private int currentChannel = -1 ;
    /**
     * Width of the span box in frequency units, and also the padding drawCurve adds at each end of
     * a curve.
     */
    private float broadband = 10 ;
    private float currentValue = 0 ;

    private final int colorUnstable ;
    private final int colorMiddle;
    private final int colorStable ;

    /**
     * lineEndX is the right end of the 900 plot; middleXLeft and middleXRight leave a 10 pixel gap
     * at the plot centre when both bands are shown.
     */
    private float lineEndX ;
    private float middleXLeft;
    private float middleXRight ;


    public DspChannelCurveView(Context context) {
        super(context);
        // The colours are read before init because init gives bottomTextPaint colorUnstable.
        colorUnstable = getResources().getColor(R.color.dsp_unstable_color);
        colorMiddle = getResources().getColor(R.color.dsp_middle_color);
        colorStable = getResources().getColor(R.color.dsp_stable_color);
        init();
    }

    public DspChannelCurveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        colorUnstable = getResources().getColor(R.color.dsp_unstable_color);
        colorMiddle = getResources().getColor(R.color.dsp_middle_color);
        colorStable = getResources().getColor(R.color.dsp_stable_color);
        init();
    }

    public DspChannelCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorUnstable = getResources().getColor(R.color.dsp_unstable_color);
        colorMiddle = getResources().getColor(R.color.dsp_middle_color);
        colorStable = getResources().getColor(R.color.dsp_stable_color);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // With a height of 500, lineSpace is 50 and halfLineSpace 25, so the grid runs from y 25
        // (-60) down to y 425 (-140).
        lineSpace = getHeight() / 10.0f ;
        halfLineSpace = lineSpace / 2 ;

        // Text sizes are set before the measurement below, because the left margin depends on how
        // wide "-140" is at this size.
        mTextPaint.setTextSize(lineSpace *13/25 );
        bottomTextPaint.setTextSize(lineSpace *18/25 );

        // The margin is one and a half label widths, and mTextStartX right-aligns the labels at
        // two thirds of it, leaving half a label width of gap before the grid.
        lineStartX = 3*mTextPaint.measureText(MIN_UNIT + "", 0 , (MIN_UNIT+"").length()) / 2;

        lineStartX2 = lineStartX ;
        width = getWidth() ;
        height = getHeight() ;
        x = lineStartX  ;
        y = height - LINE_COUNT * lineSpace - lineSpace /2   ;
        x1 = lineStartX ;
        y1 = height - 1 * lineSpace  - lineSpace /2 ;
        // The gradient is built on the first layout and again when the layout changes, so its
        // endpoints follow the current size.
        if (backGradient == null || changed){
            // Null positions spread the five colours evenly from the top grid line to the bottom
            // one. The upper quarter is pure colorUnstable, the middle blends through colorMiddle
            // and the lower quarter is pure colorStable.
            backGradient= new LinearGradient(lineStartX, y, x1, y1,
                    new int[]{colorUnstable, colorUnstable,
                            colorMiddle, colorStable , colorStable},
                    null,
                    Shader.TileMode.CLAMP);
        }


        xPoint =  lineStartX ;
        yPoint = getHeight() - LINE_COUNT * lineSpace - lineSpace /2 ;
        lineEndX = width ;
        // Eight steps cover the 80 units from -140 to -60, so with lineSpace 50 this gives 400 /
        // 80 = 5 pixels per unit.
        yValueRang = lineSpace * 8 / (MAX_UNIT - MIN_UNIT) ;
        mTextStartX = lineStartX * 2/ 3 ;
        // With width 1000 and x 50 the centre is 525, giving 520 and 530.
        middleXLeft = x + (width- x)/2 -  5 ;
        middleXRight = x + (width- x)/2 +  5 ;

        invalidate();
    }

    private void init() {
        linePaint = new Paint() ;
        linePaint.setStrokeWidth(2);
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.gray_d7_alpha));
        linePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint() ;
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(0xff000000);

        curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setDither(true);
        curvePaint.setAntiAlias(true);
        curvePaint.setStrokeWidth(8);
        PathEffect pathEffect = new CornerPathEffect(25);
        curvePaint.setPathEffect(pathEffect); //设置路径效果
        path = new Path();

        betweenBottomPaint = new Paint();
        betweenBottomPaint.setAntiAlias(true);
        betweenBottomPaint.setStyle(Paint.Style.FILL);
        betweenBottomPaint.setColor(getResources().getColor(R.color.blue));

        betweenPaint = new Paint();
        betweenPaint.setAntiAlias(true);
        betweenPaint.setStyle(Paint.Style.FILL);
        betweenPaint.setColor(getResources().getColor(R.color.gray_f7_alpha));

        bottomTextPaint = new Paint() ;
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setStyle(Paint.Style.FILL);
        bottomTextPaint.setColor(colorUnstable);

        initCurveData();
    }

    private void initCurveData() {
        dataListX = new ArrayList<>() ;
        dataListY = new ArrayList<>() ;
        dataListX2 = new ArrayList<>() ;
        dataListY2 = new ArrayList<>() ;
    }



    @Override
    protected void onDraw(Canvas canvas) {

        // Line i carries the label -140 + 10 * (i - 1), so the bottom line reads -140 and the top
        // line -60.
        for( int i=1 ; i<= 9 ;i++){
            canvas.drawLine(lineStartX, height - i * lineSpace -halfLineSpace ,
                    getWidth(), height - i * lineSpace - halfLineSpace, linePaint);
            String txt = MIN_UNIT + SPACE_UNIT* (i-1) + "" ;
            mTxtWidth = mTextPaint.measureText(txt, 0, txt.length()) ;
            canvas.drawText(txt, mTextStartX - mTxtWidth ,
                    height - i * lineSpace - halfLineSpace , mTextPaint);
        }
        synchronized (this) {
            if (path != null) {
                path.reset();
            }

            // Channel 0 hides the 900 frequencies for this draw, so that curve is skipped below.
            // Channel 1 does the same for 2400.
            List<Float> dataListX = this.dataListX;
            List<Float> dataListX2 = this.dataListX2;
            switch (currentChannel) {
                case 0:
                    dataListX = new ArrayList<>();
                    break;
                case 1:
                    dataListX2 = new ArrayList<>();
                    break;
            }

            // A band needs at least two samples to count as shown. With width 1000, x 50 and both
            // bands shown, the 2400 plot spans 530 to 1000, so x2ValueRang is 470 / 83.5, about
            // 5.63.
            if ( dataListX2 != null && dataListX2.size() > 1) {
                if (dataListX != null && dataListX.size() > 1 ) {
                    // 两个频段都有数据时左右分开显示
                    lineStartX2 = middleXRight;
                    lineEndX =  middleXLeft;
                } else {
                    lineStartX2 = x ;
                }
                x2ValueRang = (width - lineStartX2) / (M2400MAX - M2400MIN);
            }

            if (dataListX != null && dataListX.size() > 1) {
                // On its own, the 900 band gets (1000 - 50) / 26, about 36.5 pixels per unit;
                // sharing the width it gets (520 - 50) / 26, about 18.1.
                if (dataListX2.size() < 2) lineEndX = width;
                xValueRang = (lineEndX - x) / (M900MAX - M900MIN);
            }

            // 更新着色器
            curvePaint.setShader(backGradient);
            // 当前中心频段底部箭头框
            if (currentValue >= M2400MIN) {
                // A centre at or above 2400 uses the 2400 band's start and scale, and anything
                // lower uses the 900 band's.
                drawSpanRect(canvas, lineStartX2, x2ValueRang, M2400MIN, width, y, y1);
            } else {
                drawSpanRect(canvas, lineStartX, xValueRang, M900MIN, width, y, y1);
            }

            // 900频段 dataListX
            if (dataListX.size() > 0 && dataListY.size() > 1) {
                // Testing the X list lets the emptied local list hide a band. The Y list needs two
                // entries because drawCurve reads the first two and the last two levels.
                drawCurve(canvas, curvePaint, dataListX, dataListY, lineStartX, xValueRang, M900MIN);
            }
            // 2400频段 dataListX2
            if (dataListX2.size() > 0 && dataListY2.size() > 1) {
                drawCurve(canvas, curvePaint, dataListX2, dataListY2, lineStartX2, x2ValueRang, M2400MIN);
            }
        }
    }

    /**
     * Pads the curve half a broadband past each end, clamped to the band edge. Each padded level
     * is 2 dB further from its neighbour than the end point. With broadband 10, a first point at
     * 915 gets 910, and one at 905 gets 902. The padding goes into copies of the passed lists.
     */
    private void drawCurve(Canvas canvas, Paint curvePaint, List<Float> dataX, List<Integer> dataY, float startX, float xRang, float valueStartValue) {
        dataX = new ArrayList<>(dataX);
        dataY = new ArrayList<>(dataY);
        float paddedStartX = dataX.get(0) - broadband /2 ;
        if (paddedStartX < M900MIN && valueStartValue < M2400MIN) {
            paddedStartX = M900MIN ;
        } else if (paddedStartX < M2400MIN && valueStartValue >= M2400MIN) {
            paddedStartX = M2400MIN ;
        }
        Integer paddedStartY = dataY.get(0) + (dataY.get(0)  > dataY.get(1) ? 1 : -1 ) * 2;
        dataX.add(0, paddedStartX);
        dataY.add(0, paddedStartY);

        float paddedEndX = dataX.get(dataX.size()-1) + broadband / 2 ;
        if (paddedEndX > M900MAX && valueStartValue < M2400MIN) {
            paddedEndX = M900MAX ;
        } else if (paddedEndX > M2400MAX && valueStartValue >= M2400MIN) {
            paddedEndX = M2400MAX ;
        }
        Integer paddedEndY = dataY.get(dataY.size()-1) + (dataY.get(dataY.size()-1)  >dataY.get(dataY.size()-2) ? 1 : -1 ) * 2 ;
        dataX.add(  paddedEndX );
        dataY.add(  paddedEndY);

        // Each call starts a new subpath with moveTo, so the two bands stay unconnected in the
        // shared path. The CornerPathEffect rounds every vertex.
        for (int i = 0; i <= dataX.size() - 1; i++) {
            // 该点x,y坐标
            if (i == 0) {
                path.moveTo(toX(dataX.get(0), startX , xRang, valueStartValue), toY(dataY.get(i)));
            } else {
                path.lineTo(toX(dataX.get(i), startX , xRang, valueStartValue), toY(dataY.get(i)));
            }
        }
        // 绘制
        canvas.drawPath(path, curvePaint);
    }

    private void drawSpanRect(Canvas canvas, float startX, float xRang, float valueStartValue, float width, float y, float y1) {
        // After clearCurve, currentValue is 0, which is below both band starts, so nothing is
        // drawn.
        if (currentValue < valueStartValue) {
            // 不在当前频段范围
            return;
        }

        // The box is broadband units wide and centred on currentValue. With xRang 18.08, broadband
        // 10, startX 50 and 903, the centre is 68.08 and left is -22.3, which the next check
        // shifts to 50..230.8.
        float left = toX(currentValue, startX , xRang, valueStartValue) - broadband * xRang/ 2 ;
        float right = toX(currentValue,startX , xRang, valueStartValue) + broadband * xRang/ 2 ;

        // Here x is still the field holding the plot's left edge; the local x declared further
        // down shadows it only from there. Either shift keeps the box width.
        if (left < x) {
            left = x ;
            right = x + broadband * xRang ;
        }
        if ( right > width){
            left = width - broadband * xRang ;
            right = width ;
        }
        canvas.drawRect(left , y, right, y1, betweenPaint);
        // A 10 pixel strip marks the box's lower edge on the -140 line.
        canvas.drawRect(left , y1 - 10, right, y1, betweenBottomPaint);
        String bottomTxt = (Float.toString(currentValue) + getResources().getString(R.string.dsp_channel_unit_x)) ;
        float bottomTxtWidth = bottomTextPaint.measureText(bottomTxt, 0, bottomTxt.length());
        // The label is centred under currentValue, then pushed back inside xPoint and width, with
        // its baseline one grid step below the bottom line.
        float x = toX(currentValue, startX, xRang, valueStartValue) - bottomTxtWidth / 2;

        if (x < xPoint) {
            x = xPoint ;
        }
        if ( x + bottomTxtWidth > width) {
            x = width - bottomTxtWidth ;
        }
        canvas.drawText(bottomTxt, x, lineSpace + y1, bottomTextPaint);
    }

    private float toX(float num, float x, float xRang, float valueStartValue) {
        // With x 50, xRang 18.08 and band start 902, the value 915 lands at 50 + 13 * 18.08, about
        // 285.
        return x + (num - valueStartValue) * xRang;
    }
    private float toY(float num) {
        //  根据具体取值范围计算
        float startV = -60 ;
        float endV= -140 ;

        float top, ends;
        // The level is clamped into -140..-60 and then placed below the top line. With yPoint 25
        // and 5 pixels per unit, -100 maps to 25 + 40 * 5 = 225.
        if (num > startV) {
            top = startV ;
        } else {
            top = num ;
        }

        if (top < endV) {
            ends = endV ;
        } else {
            ends = top ;
        }

        float baseV=0 ;
        try{
            baseV =   yPoint- yValueRang * (ends - startV);
        }catch(Exception E){

        }
        return baseV;
    }

    public void showCurve(int channel, float broadband, RFData currentValue, RFData[] values) {
        this.broadband  = broadband ;
        currentChannel = channel ;
        // currentValue must be non-null. When values is null the new channel, broadband and centre
        // are stored, but the lists are left as they were and no redraw is requested.
        this.currentValue = currentValue.hz ;
        if (values != null) {
            dataListX.clear();
            dataListY.clear();
            dataListX2.clear();
            dataListY2.clear();
            for (RFData rfData : values) {
                // Frequencies of 0 or less are dropped, values under 2400 go to the 900 lists, and
                // all the rest go to the 2400 lists.
                if (rfData.hz > 0) {
                    if (rfData.hz < M2400MIN) {
                        dataListX.add(rfData.hz);
                        dataListY.add(rfData.value);
                    } else {
                        dataListX2.add(rfData.hz);
                        dataListY2.add(rfData.value);
                    }
                }
            }
            sortList(dataListX, dataListY);
            sortList(dataListX2, dataListY2);
            invalidate();
        }
    }

    public void refreshCurve(int channel, float broadband) {
        // Keeps the stored samples and centre, and changes only the hidden band and the box width.
        currentChannel = channel ;
        this.broadband = broadband ;
        invalidate();
    }

    public void clearCurve() {
        dataListX.clear();
        dataListY.clear();
        dataListX2.clear();
        dataListY2.clear();
        currentValue = 0 ;
        invalidate();
    }

    /**
     * Bubble sort on listX that mirrors each swap in listY. Each pass carries the smallest
     * remaining frequency down to index i and returns after a pass with no swaps. For 905, 903,
     * 910, one swap happens and the sort returns on the second pass.
     */
    private void sortList(List<Float> listX,  List<Integer> listY) {
        int len ; float tempX ; int tempY ;
        if (listX.size() >= 2) {
            len = listX.size();
            for (int i = 0; i < len; i++) {
                boolean flag = false;
                for (int j = len - 1; j > i; j--)
                    if (listX.get(j) < listX.get(j - 1)) {
                        tempX  = listX.get(j-1);

                        listX.set(j-1, listX.get(j) );
                        listX.set(j, tempX);
                        tempY  = listY.get(j-1) ;
                        listY.set(j-1, listY.get(j)) ;
                        listY.set(j, tempY) ;
                        flag = true;

                    }
                if (!flag) return;
            }
        }
    }
}
