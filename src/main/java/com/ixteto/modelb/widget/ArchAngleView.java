/*
 * Draws an aerial angle indicator on top of an inflated layout that holds an angle label. The
 * angle comes from the archAngle XML attribute during construction, or later from setIvArch, which
 * updates the label and asks for a redraw. dispatchDraw draws the child views first, then draws an
 * indicator bitmap rotated by the current angle. The bitmap is decoded and scaled only when the
 * field is null. onDetachedFromWindow recycles it and clears the field, so the next draw decodes
 * it again.
 */
package com.ixteto.modelb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.util.log.IxtetoLog;

/**
 * @Description: 航拍弧度视图
 */

public class ArchAngleView extends RelativeLayout{
    private static final String TAG="ArchAngleView";
    private Matrix matrix;
    private Bitmap bitmap;
    private Paint paint;

    private int arch;//当前航拍角度

    private TextView tv_arch_indicator;//航拍角度文字

    public ArchAngleView(Context context) {
        super(context);
        // initView has to run before initAttrs, because initAttrs writes to tv_arch_indicator and
        // initView is what finds it; with null attrs initAttrs does nothing.
        initView(context);
        initAttrs(context,null);
    }

    public ArchAngleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(context,attrs);
    }

    public ArchAngleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context,attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the indicator bitmap is painted over the inflated
        // layout.
        super.dispatchDraw(canvas);

        IxtetoLog.d(TAG,"dispatchDraw");

        //画笔
        if(paint==null)
            paint = new Paint();
        paint.setAntiAlias(true);

        //矩阵
        if(matrix==null)
            matrix = new Matrix();
        // The reset drops the previous frame's transform; without it, each redraw would add
        // another translation and rotation on top of the old ones.
        matrix.reset();

        //航拍弧度视图的一半宽高
        float px=getResources().getDimension(R.dimen.ixteto_arch_angle_width)/2;
        float py=getResources().getDimension(R.dimen.ixteto_arch_angle_height)/2;

        //航拍弧度指示器的旋转平移的x,y位置
        float translate_height= getResources().getDimension(R.dimen.ixteto_arch_angle_rotate_translate_height);
        float translate_width= getResources().getDimension(R.dimen.ixteto_arch_angle_rotate_translate_width);

        // The bitmap's top-left corner is moved to (translate_width, py - translate_height), and
        // that same y is the pivot y in the rotation below, so the bitmap swings about the point
        // (px, py - translate_height).
        matrix.postTranslate(translate_width,py-translate_height);
        // The angle is negated because Android's positive rotation is clockwise; for example, arch
        // 30 turns the indicator 30° counterclockwise about the pivot.
        matrix.postRotate(-arch,px,py-translate_height);

        canvas.save();

        //如果bitmap为null，则创建bitmap
        if (bitmap==null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.arc_indicator);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The factor maps the decoded width onto the indicator-width dimension; for example, a
            // 200 px wide image and a 100 px dimension give 0.5.
            float scale=getResources().getDimension(R.dimen.ixteto_arch_angle_indicator_width) / width;
            IxtetoLog.d(TAG,"ArchAngleView scale:"+scale);
            Matrix matrixScale=new Matrix();
            // The same factor is used on both axes, which keeps the image's aspect ratio.
            matrixScale.postScale(scale,
                    scale);
            // The scaled, filtered copy replaces the field, so this view no longer holds the
            // full-size decode.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrixScale, true);
        }

        try{
            canvas.drawBitmap(bitmap,matrix,paint);
        }catch (Exception e){
            e.printStackTrace();
        }
        canvas.restore();
    }

    private void initView(Context context) {
        View view=inflate(context, R.layout.layout_arch_angle_view,this);
        tv_arch_indicator=(TextView) view.findViewById(R.id.tv_arch_indicator);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.ArchAngleView,
                    0, 0);

            try {
                // The angle defaults to 0 when it is not set.
                arch = a.getInteger(R.styleable.ArchAngleView_archAngle,0);
            } finally {
                a.recycle();
            }
            // The label is only set here when attributes exist; a view built in code keeps the
            // layout's own text until setIvArch changes the angle.
            tv_arch_indicator.setText(arch+"°");
        }
    }

    /**
     * 设置当前航拍角度
     * @param arch 当前角度
     */
    public void setIvArch(int arch){
        // An unchanged angle is ignored. Because arch starts at 0, calling setIvArch(0) on a view
        // built in code neither redraws nor sets the label.
        if(this.arch!=arch){
            this.arch=arch;
            // invalidate leads to dispatchDraw, which reads arch to rebuild the rotation.
            invalidate();
            tv_arch_indicator.setText(arch+"°");
        }
    }

    public void setTvArchColor(int color){
        tv_arch_indicator.setTextColor(color);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Recycling frees the pixel memory, and setting the field to null makes dispatchDraw
        // decode the bitmap again if the view is drawn after being reattached.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
