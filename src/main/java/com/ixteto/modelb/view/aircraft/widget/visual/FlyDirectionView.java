/*
 * Draws an animated direction arrow as a perspective-warped strip running from a point below the
 * bottom centre of the view to a settable end point. Twelve frame bitmaps are mapped through a
 * polygon-to-polygon matrix onto a quad that narrows toward the end point. A background
 * HandlerThread advances the frame counter at the current period and requests redraws. A
 * main-thread handler can show a blank frame for a set delay. Nothing is drawn until
 * setReceiveData is called, and detaching recycles the frames while reattaching rebuilds them.
 */
package com.ixteto.modelb.view.aircraft.widget.visual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixteto.modelb.R;

public class FlyDirectionView extends View {
    /**
     * Only WHAT_REPEAT goes to the background handler; the two restart codes go to the main-thread
     * handler.
     */
    private final int WHAT_REPEAT = 291;
    private final int WHAT_RESTART_NO_DELAY = 0;
    private final int WHAT_RESTART = 1;
    private Paint mPaint;
    private Path path;
    private PointF start;
    private PointF end;
    private Bitmap mBitmap1, mBitmap2, mBitmap3, mBitmap4, mBitmap5, mBitmap6, mBitmap7, mBitmap8, mBitmap9, mBitmap10, mBitmap11, mBitmap12, mBitmapNull;
    /**
     * Both hold four x,y pairs in the order top-left, top-right, bottom-right, bottom-left: src
     * for the bitmap's corners and dst for the on-screen quad they are mapped onto.
     */
    private float[] dst, src;
    private Matrix mMatrix;
    private int centerX, centerY;
    private float mBitmapWidth;
    private int mBitmapHeight;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private Bitmap[] bitmaps;
    /**
     * Frame index, written on the background thread and read in onDraw on the UI thread.
     */
    private int count;
    /**
     * Milliseconds between frames; setSpeedRatio keeps it between 40 and 80.
     */
    private int period = 120;
    private boolean isReceiveData = false;
    private boolean paused = false;
    private Handler mainHandler;
    /**
     * True while a restart delay is running; onDraw then shows the blank bitmap instead of a
     * frame.
     */
    private boolean isWaitingToStart;


    public FlyDirectionView(Context context) {
        super(context);
        init();
    }

    public FlyDirectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlyDirectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStrokeWidth(2f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        path = new Path();
        start = new PointF(0, 0);
        end = new PointF(0, 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        mBitmapNull = BitmapFactory.decodeResource(getResources(), R.mipmap.nothing, options);
        mBitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.fly_direction_icon1, options);
        mBitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.fly_direction_icon2, options);
        mBitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.fly_direction_icon3, options);
        mBitmap4 = BitmapFactory.decodeResource(getResources(), R.mipmap.fly_direction_icon4, options);
        mBitmap5 = BitmapFactory.decodeResource(getResources(), R.mipmap.fly_direction_icon5, options);
        mBitmap6 = BitmapFactory.decodeResource(getResources(), R.mipmap.fly_direction_icon6, options);
        mBitmap7 = BitmapFactory.decodeResource(getResources(), R.mipmap.fly_direction_icon7, options);
        mBitmap8 = BitmapFactory.decodeResource(getResources(), R.mipmap.fly_direction_icon8, options);
        mBitmap9 = BitmapFactory.decodeResource(getResources(), R.mipmap.fly_direction_icon9, options);
        mBitmap10 = BitmapFactory.decodeResource(getResources(), R.mipmap.fly_direction_icon10, options);
        mBitmap11 = BitmapFactory.decodeResource(getResources(), R.mipmap.fly_direction_icon11, options);
        mBitmap12 = BitmapFactory.decodeResource(getResources(), R.mipmap.fly_direction_icon12, options);
        bitmaps = new Bitmap[]{mBitmap1, mBitmap2, mBitmap3, mBitmap4, mBitmap5, mBitmap6, mBitmap7, mBitmap8, mBitmap9, mBitmap10, mBitmap11, mBitmap12};
        mMatrix = new Matrix();
        // The first frame's size serves as the source rectangle for every frame.
        mBitmapWidth = mBitmap1.getWidth();
        mBitmapHeight = mBitmap1.getHeight();
        mHandlerThread = new HandlerThread("handler_thread");
        mHandlerThread.start();
        // Runs on the background thread, so redraws are requested with postInvalidate rather than
        // invalidate.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WHAT_REPEAT:
                        count += 1;
                        postInvalidate();
                        break;

                    default:
                        break;
                }
                // Wraps after the last frame: after the twelfth increment count is 12 and goes
                // back to 0.
                if (count == bitmaps.length) {
                    count = 0;
                }
                // Every handled message queues the next one, so one send starts an endless loop
                // until its messages are removed or the thread quits. Each call of setReceiveData
                // replaces any running loop.
                FlyDirectionView.this.mHandler.sendEmptyMessageDelayed(WHAT_REPEAT, period);
            }
        };
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WHAT_RESTART_NO_DELAY:
                        isWaitingToStart = true;
                        // msg.obj is the boxed long from restart. WHAT_RESTART is scheduled after
                        // that many milliseconds and clears the flag.
                        mainHandler.sendEmptyMessageDelayed(WHAT_RESTART, (Long) msg.obj);
                        break;
                    case WHAT_RESTART:
                        isWaitingToStart = false;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * @param speedRatio 移动速度百分比
     */
    public void setSpeedRatio(float speedRatio) {
        // The period rises with the ratio. For example, 0.5 gives 40 + 20 = 60 ms, a negative
        // ratio gives 40 and anything above 1 gives 80. The new value applies from the next
        // message queued.
        if (speedRatio < 0) {
            period = 40;
        } else if (speedRatio > 1) {
            period = 80;
        } else {
            period = (int) (40 + 40 * speedRatio);
        }
    }

    /**
     * @return 是否收到数据
     */
    public boolean isReceiveData() {
        return isReceiveData;
    }

    /**
     * @param endX 终点x的坐标
     * @param endY 终点y的坐标
     */
    public void setEndCoordinate(float endX, float endY) {
        // dst is recomputed at once, but no invalidate is requested; the new quad shows on the
        // next redraw.
        end.x = endX;
        end.y = endY;
        dst = getDST(start, end);
    }

    /**
     * 数据已接收
     */
    public void setReceiveData() {
        // Removing pending repeats before sending keeps repeated calls from starting parallel
        // loops.
        isReceiveData = true;
        mHandler.removeMessages(WHAT_REPEAT);
        mHandler.sendEmptyMessageDelayed(WHAT_REPEAT, period);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The start point sits at the horizontal centre and mBitmapWidth below the bottom edge.
        // For example, h = 400 and a 60 px bitmap give start (w/2, 460).
        centerX = w / 2;
        centerY = h / 2;
        start.x = centerX;
        start.y = centerY * 2 + mBitmapWidth;

        src = new float[]{0, 0, mBitmapWidth, 0, mBitmapWidth, mBitmapHeight, 0, mBitmapHeight};
        dst = getDST(start, end);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * @param start 起点
     * @param end   终点
     * @return 绘制区域的四个顶点坐标
     */
    private float[] getDST(PointF start, PointF end) {
        // The slope is negated because screen y grows downward. If end.x equals start.x, the float
        // division gives an infinity and atan returns ±π/2.
        double tanA = -(start.y - end.y) / (start.x - end.x);//取相反数
        double A = Math.atan(tanA);
        // This parses as ((2·centerY − end.y) / centerY) · 2. For example, centerY = 200 and end.y
        // = 100 give 3, so topWidth is half the bitmap width.
        float ratio = (centerY * 2 - end.y) / centerY * 2;
        float topWidth = mBitmapWidth * ratio / 6;
        float bottomWidth = mBitmapWidth;
        // Each end of the quad is offset perpendicular to the start–end line: by topWidth/2 either
        // side of the end point, and by the full bitmap width either side of the start point.
        dst = new float[]{
                (float) ((end.x - topWidth / 2 * Math.sin(A))),
                (float) ((end.y - topWidth / 2 * Math.cos(A))),
                (float) ((end.x + topWidth / 2 * Math.sin(A))),
                (float) ((end.y + topWidth / 2 * Math.cos(A))),
                (float) (bottomWidth * Math.sin(A)) + start.x,
                start.y + (float) (bottomWidth * Math.cos(A)),
                (float) (-bottomWidth * Math.sin(A)) + start.x,
                start.y + (float) ((-bottomWidth) * Math.cos(A)),
        };

        return dst;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.lineTo(end.x, end.y);
        mMatrix.reset();
        mMatrix.preRotate(-90f, (mBitmapHeight / 2), mBitmapWidth / 2);
        mMatrix.preTranslate((mBitmapHeight / 2), -centerY * 2 + mBitmapWidth);//平移
        // setPolyToPoly sets the whole matrix to map the four src corners onto dst, which produces
        // the perspective warp.
        mMatrix.setPolyToPoly(src, 0, dst, 0, 4);

        // Drawing order of cases: nothing before data arrives, the blank bitmap during a restart
        // delay, the first frame while paused, and otherwise the current frame.
        if (isReceiveData) {
            if (!isWaitingToStart) {
                if (paused) {
                    canvas.drawBitmap(mBitmap1, mMatrix, mPaint);
                } else {
                    // For example, count 5 draws the sixth frame; the modulo keeps the index in
                    // range.
                    int index = count % bitmaps.length;
                    canvas.drawBitmap(bitmaps[index], mMatrix, mPaint);
                }
            } else {
                canvas.drawBitmap(mBitmapNull, mMatrix, mPaint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the twelve frames are recycled, and the loop thread quits here. init reruns on
        // reattach.
        for (Bitmap b : bitmaps) {
            if (!b.isRecycled()) {
                b.recycle();
            }
        }
        mHandlerThread.quit();
        // The new thread and handler come from init in onAttachedToWindow.
        mHandler.removeMessages(WHAT_REPEAT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A recycled first frame shows that a detach happened. init replaces start and end with
        // fresh points, so the old ones are kept and put back. The loop is resumed only if data
        // had already been received.
        if (mBitmap1.isRecycled()) {
            PointF oldStart = start;
            PointF oldEnd = end;
            init();
            start = oldStart;
            end = oldEnd;
            if (isReceiveData) {
                mHandler.sendEmptyMessageDelayed(WHAT_REPEAT, period);
            }
        }
    }

    /**
     * Stops the frame loop and redraws; with isReceiveData false, onDraw draws nothing until
     * setReceiveData is called again.
     */
    public void resetState() {
        isReceiveData = false;
        mHandler.removeMessages(WHAT_REPEAT);
        invalidate();
    }

    /**
     * Posted to the main-thread handler, so isWaitingToStart is set and cleared on the UI thread.
     * startDelay is autoboxed to the Long that handler reads.
     */
    public void restart(long startDelay) {
        Message msg = new Message();
        msg.what = WHAT_RESTART_NO_DELAY;
        msg.obj = startDelay;
        mainHandler.sendMessage(msg);
    }

    /**
     * Only changes what onDraw shows; the frame loop keeps running while paused.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
