/*
 * Draws an overlay on top of the video: an optional set of white guide lines and an optional
 * centre marker bitmap. A caller picks both through updateGridLineAndCenterPoint, which stores the
 * two type codes and decodes the marker. On every pass, onDraw reads that state, draws the lines
 * first and then draws the marker over them. The marker box is sized from the type-one image
 * decoded once at construction, so every marker type is drawn into a box of the same size.
 */
package com.ixteto.modelb.view.aircraft.widget.codec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.modelb.R;

public class CodecDecoderMaskLayout extends View
{


    private Paint         mLinePaint;
    /**
     * Marker for the current centre point type; null draws no marker, which is also the state
     * until a type from 1 to 5 is set.
     */
    private Bitmap mCenterPoint;
    private Rect  mCenterPointRect;
    /**
     * Decoded once in init and used only to size the marker box in onDraw; it is never drawn
     * itself.
     */
    private Bitmap defaultCenterPoint;
    private int centerPointSize;

    /**
     * 网格线类型
     */
    private int mGridLineType=0;

    /**
     * 中心点类型
     */
    private int mCenterPointType=0;

    public CodecDecoderMaskLayout(Context context) {
        super(context);
        init(context);
    }

    public CodecDecoderMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CodecDecoderMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        mCenterPointRect=new Rect();

        mLinePaint = new Paint();
        mLinePaint.setStrokeWidth(2f);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.FILL);

        //以默认中心点图片的高度作为中心点绘制尺寸
        defaultCenterPoint = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_center_point_type_one_normal);
        centerPointSize=defaultCenterPoint.getHeight();
    }


    public  void updateGridLineAndCenterPoint(  int lineType,  int pointType)
    {
        // Skips decoding and redrawing when neither type changed; since both start at 0, a first
        // call with (0, 0) does nothing. A point type outside 0 to 5 keeps the previously decoded
        // marker, although the new code is still stored.
        if(mGridLineType!=lineType||mCenterPointType!=pointType)
        {
            mGridLineType=lineType;
            mCenterPointType=pointType;
            switch (mCenterPointType)
            {
                case 0:
                    mCenterPoint=null;
                    break;
                case 1:
                    mCenterPoint = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_center_point_type_one_normal);
                    break;
                case 2:
                    mCenterPoint = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_center_point_type_two_normal);
                    break;
                case 3:
                    mCenterPoint = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_center_point_type_three_normal);
                    break;
                case 4:
                    mCenterPoint = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_center_point_type_four_normal);
                    break;
                case 5:
                    mCenterPoint = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_center_point_type_five_normal);
                    break;
            }
            // postInvalidate queues a redraw and may be called from a thread other than the UI
            // thread.
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Type 0 draws no lines, type 1 draws the thirds grid and type 2 adds both diagonals;
        // other values draw no lines.
        switch (mGridLineType)
        {
            case 0:
                break;

            case 1:
                drawGridLineType1(canvas);
                break;

            case 2:
                drawGridLineType2(canvas);
                break;
        }

        if(mCenterPoint!=null) {
            // The box is centerPointSize wide and centerPointSize times the default image's
            // height-to-width ratio tall, centred with integer division. For a 60 by 60 default
            // image the half-height is 60*60/(60*2) = 30, which gives a 60 by 60 box, and the
            // selected marker is stretched to fit it.
            mCenterPointRect.set(getWidth()/2-centerPointSize/2,
                    getHeight()/2-centerPointSize*defaultCenterPoint.getHeight()/(defaultCenterPoint.getWidth()*2),
                    getWidth()/2+centerPointSize/2,
                    getHeight()/2+centerPointSize*defaultCenterPoint.getHeight()/(defaultCenterPoint.getWidth()*2));
            // A null source rectangle draws the whole bitmap, scaled into the box.
            canvas.drawBitmap(mCenterPoint, null, mCenterPointRect, null);
        }
    }
    /**
     * 绘制网格线1
     * @param canvas
     */
    private void drawGridLineType1(Canvas canvas) {
        drawBaseGridLines(canvas);
    }

    /**
     * 绘制网格线2
     * @param canvas
     */
    private void drawGridLineType2(Canvas canvas) {
        drawBaseGridLines(canvas);
        drawDiagonal(canvas);
    }

    /**
     * 绘制标准的网格线
     * @param canvas
     */
    private void drawBaseGridLines(Canvas canvas) {
        // The loop runs for i = 1 and 2, drawing the horizontal and vertical lines at one third
        // and two thirds; with integer division a 1000 px tall view gets rows at 333 and 666.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(0, getHeight() * i / 3, getWidth(), getHeight() * i / 3, mLinePaint);
            canvas.drawLine(getWidth() * i / 3, 0, getWidth() * i / 3, getHeight(), mLinePaint);

        }
    }

    /**
     * 绘制对角线
     * @param canvas
     */
    private void drawDiagonal(Canvas canvas) {
        canvas.drawLine(0, 0, getWidth(), getHeight(), mLinePaint);
        canvas.drawLine(0, getHeight(), getWidth(), 0, mLinePaint);
    }

}
