/*
 * Plays a tracking hint on a transparent surface placed on top of other views. A square outline
 * grows diagonally from a fixed corner while a finger image rides its moving corner, restarting
 * after a pause until the pass limit is reached, after which the view hides itself. The surface
 * callbacks size the finger from the width, startDraw runs the animation on a new thread, and
 * stopDraw or surfaceDestroyed end it by clearing running. A thread that is no longer drawThread
 * exits without touching the view.
 */
package com.ixteto.modelb.view.aircraft.widget.visual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixteto.modelb.R;

public class TrackingGuideView extends SurfaceView implements SurfaceHolder.Callback {
    private Paint linePaint;
    private Bitmap mFingerBitmap;
    private int mFingerLength;
    private int coordinate;
    private int redrawCount;
    /**
     * Number of passes drawn before stopping; 1 or less ends after the first pass.
     */
    private int DRAWCOUNT = 10;
    private final Rect mFingerRect = new Rect();
    private volatile boolean running = false;
    private volatile Thread drawThread;
    private SurfaceHolder mHolder;

    public TrackingGuideView(Context context) {
        super(context);
        initGraphics();
    }

    public TrackingGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGraphics();
    }

    private void initGraphics() {
        linePaint = new Paint();
        linePaint.setStrokeWidth(5);
        linePaint.setColor(Color.parseColor("#5dd7ff"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        mFingerBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_finger);
        mHolder = getHolder();
        mHolder.addCallback(this);
        setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Finger size and the square's fixed corner are 30% of the width; coordinate starts there
        // so the first square is nearly empty.
        mFingerLength = getWidth() * 3 / 10;
        coordinate = mFingerLength;
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mFingerLength = getWidth() * 3 / 10;
        coordinate = mFingerLength;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //界面销毁，结束线程
        stopDraw();
    }

    public void setMaxDrawCount(int count) {
        this.DRAWCOUNT = count;
    }

    /**
     * Replacing drawThread makes any earlier thread leave its loop and skip hiding the view.
     */
    public void startDraw(long delay) {
        running = true;
        redrawCount = 0;
        drawThread = new Thread() {
            @Override
            public void run() {
                if (delay > 0) {
                    SystemClock.sleep(delay);
                }
                Canvas canvas = null;
                while (running && drawThread == this) {
                    coordinate += 5; //逐渐变长
                    int startX;
                    int startY;
                    int stopX;
                    int stopY;
                    // Example: width 1000 gives a 300 px finger, and a pass ends once coordinate
                    // exceeds 710, after about 82 steps of 5 px.
                    if (coordinate > getWidth() - mFingerLength + 10) {
                        redrawCount++;
                        if (redrawCount >= DRAWCOUNT) {
                            running = false;
                            break;
                        }
                        //从头画
                        SystemClock.sleep(500);
                        if (drawThread != this) {
                            break;
                        }
                        coordinate = mFingerLength;
                        coordinate += 5;
                    }
                    try {
                        canvas = mHolder.lockCanvas(null);//获取画布
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); //清除上一次绘画
                        canvas.drawRect(mFingerLength, mFingerLength, coordinate, coordinate, linePaint); //绘制矩形

                        // The finger image, mFingerLength square, starts a tenth of its size up
                        // and left of the moving corner.
                        startX = coordinate - mFingerLength / 10;//绘制图片
                        startY = startX;
                        stopX = startX + mFingerLength;
                        stopY = stopX;
                        mFingerRect.set(startX, startY, stopX, stopY);
                        canvas.drawBitmap(mFingerBitmap, null, mFingerRect, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (canvas != null) {
                            mHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
                // Visibility is changed on the main thread. stopDraw leaves drawThread unchanged,
                // so stopping also hides the view.
                if (drawThread == this) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                        }
                    });
                }
            }
        };
        drawThread.start();
    }

    public void stopDraw() {
        running = false;
        if (drawThread != null) {
            drawThread.interrupt();
        }
    }
}
