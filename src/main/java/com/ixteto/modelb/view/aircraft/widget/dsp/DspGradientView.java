/*
 * Fills the whole view with a three-colour linear gradient. Its colours and direction come from
 * the DspGradientView XML attributes, with built-in defaults used when they are absent and always
 * by the one-argument constructor. The gradient is cached: onDraw creates it when it is null, and
 * onSizeChanged clears it so the next draw matches the new size.
 */
package com.ixteto.modelb.view.aircraft.widget.dsp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.modelb.R;

/**
 * 这里我们实现绘制一个比较普通的渐变效果
 */
public class DspGradientView extends View {
    private int colorStart = 0xFF00FF00;
    private int colorMiddle = 0xFFFFFF00;
    private int colorEnd = 0xFFFF0000;

    private int direction = 0 ;
    private final Paint paint;
    private final int x = 0;
    private final int y = 0;
    private int x1 = 0;
    private int y1 = 0;

    private LinearGradient backGradient = null;

    public DspGradientView(Context context) {
        super(context);
        paint = new Paint();
    }

    public DspGradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initParams(context, attrs);
    }

    public DspGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        initParams(context, attrs);
    }

    private void initParams(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DspGradientView);
        if (typedArray != null) {
            // Only 90 is handled specially in onDraw; any other value, 45 included, gives a
            // left-to-right gradient.
            this.direction = typedArray.getInteger(R.styleable.DspGradientView_direction, 0);
            this.colorStart = typedArray.getColor(R.styleable.DspGradientView_colorStart, 0xFF00FF00);
            this.colorMiddle = typedArray.getColor(R.styleable.DspGradientView_colorMiddle, 0xFFFFFF00);
            this.colorEnd= typedArray.getColor(R.styleable.DspGradientView_colorEnd, 0xFFFF0000);
            typedArray.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the cached shader is what makes onDraw build one sized to the new w and h.
        backGradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() ;
        int height = getHeight();
        x1 = width ;
        // The gradient starts at the top-left corner, since x and y stay 0. Direction 90 ends it
        // at the bottom-left for a top-to-bottom fill; otherwise it ends at the top-right.
        if (direction == 45) {
            x1 = width ;
        } else if (direction == 90) {
            x1 = 0;
            y1 = height;
        }
        // The gradient is created on the first draw and again on the first draw after a resize.
        if (backGradient == null){
            // Null positions space the colours evenly, so colorMiddle sits halfway; CLAMP holds
            // the end colours beyond the endpoints.
            backGradient= new LinearGradient(x, y, x1, y1,
                    new int[]{colorStart,  colorMiddle,  colorEnd},
                    null,
                    Shader.TileMode.CLAMP);
        }

        paint.setShader(backGradient);

        canvas.drawRect(0, 0, width, height, paint);
    }
}
