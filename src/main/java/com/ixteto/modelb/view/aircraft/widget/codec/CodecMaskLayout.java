/*
 * Turns raw touches on a transparent view into higher-level callbacks: flings by direction, single
 * taps with screen and view coordinates, double taps, long-press start, move and end, and stepped
 * two-finger pinch events. A touch listener tracks pointer counts and pinch state itself, then
 * forwards single-pointer events to a GestureDetector, which reports taps, flings and long
 * presses. The two share state. flagZoomFactor marks an active pinch and blocks the detector's
 * gestures. isOnLongPressState is set by the detector, sends moves to the long-press callbacks and
 * blocks pinch handling until the last finger lifts.
 */
package com.ixteto.modelb.view.aircraft.widget.codec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CodecMaskLayout extends View {

    /**
     * Last zoom stage sent to the listener, a whole number held as a float; it is reset to 0 when
     * a pinch starts.
     */
    private float ratio = 0;
    //是否是多点触控
    private boolean flagZoomFactor = false;

    private OnCodecMaskLayoutListener onCodecMaskLayoutListener;

    /**
     * Set by onLongPress and cleared only on ACTION_UP, so once a long press starts, every later
     * move in the gesture goes to onLongPressMove.
     */
    private boolean isOnLongPressState;


    public void setOnCodecMaskLayoutListener(OnCodecMaskLayoutListener onCodecMaskLayoutListener) {
        this.onCodecMaskLayoutListener = onCodecMaskLayoutListener;
    }

    //滑动方向
    public enum Direction {
        UP, DOWN, LEFT, RIGHT;
    }

    //双指移动
    public enum EventType {START, ZOOM, END;}


    public CodecMaskLayout(Context context) {
        super(context);
        init(context);
    }

    public CodecMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CodecMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        initGestures();
    }


    /**
     * Built in a field initializer, which runs after the View constructor, so getContext() already
     * returns the context; every callback returns false.
     */
    private final GestureDetector mGestureDetector = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {

                //双击
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (!flagZoomFactor && onCodecMaskLayoutListener != null) {
                        onCodecMaskLayoutListener.onDoubleTap();
                    }
                    return false;
                }

                //滑动
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (!flagZoomFactor) {
                        // Vertical swipes are tested first: more than 300 px of vertical travel
                        // with under 500 px sideways counts as down or up. Only after that is more
                        // than 300 px sideways with under 200 px vertical counted as left or
                        // right. For e1 at (100, 100) and e2 at (150, 450) the drop is 350 and the
                        // drift is 50, so DOWN is reported.
                        if (e2.getY() - e1.getY() > 300 && e2.getX() - e1.getX() < 500
                                && e1.getX() - e2.getX() < 500) {
                            if (onCodecMaskLayoutListener != null) {
                                onCodecMaskLayoutListener.onFling(Direction.DOWN);
                            }

                        } else if (e1.getY() - e2.getY() > 300 && e2.getX() - e1.getX() < 500
                                && e1.getX() - e2.getX() < 500) {
                            if (onCodecMaskLayoutListener != null) {
                                onCodecMaskLayoutListener.onFling(Direction.UP);
                            }

                        } else if (e1.getX() - e2.getX() > 300 && e2.getY() - e1.getY() < 200
                                && e1.getY() - e2.getY() < 200) {
                            if (onCodecMaskLayoutListener != null) {
                                onCodecMaskLayoutListener.onFling(Direction.LEFT);
                            }

                        } else if (e2.getX() - e1.getX() > 300 && e2.getY() - e1.getY() < 200
                                && e1.getY() - e2.getY() < 200) {
                            if (onCodecMaskLayoutListener != null) {
                                onCodecMaskLayoutListener.onFling(Direction.RIGHT);
                            }

                        } else {

                            //滑动距离不足时按起止点的中点作为单击处理
                            CodecMaskTapPoint tapPoint = new CodecMaskTapPoint();
                            // A fling too short or too diagonal for any direction becomes a tap at
                            // the midpoint of its start and end; a start x of 100 and an end x of
                            // 200 give 150.
                            tapPoint.screen_x = Math.abs(e2.getRawX() + e1.getRawX()) / 2;
                            tapPoint.screen_y = Math.abs(e2.getRawY() + e1.getRawY()) / 2;
                            tapPoint.container_x = Math.abs(e2.getX() + e1.getX()) / 2;
                            tapPoint.container_y = Math.abs(e2.getY() + e1.getY()) / 2;
                            onSingleUp(tapPoint);

                        }
                    }
                    return false;
                }

                //单击
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (!flagZoomFactor) {
                        CodecMaskTapPoint tapPoint = new CodecMaskTapPoint();
                        tapPoint.screen_x = e.getRawX();
                        tapPoint.screen_y = e.getRawY();
                        tapPoint.container_x = e.getX();
                        tapPoint.container_y = e.getY();
                        onSingleUp(tapPoint);
                    }
                    return false;
                }


                @Override
                public void onLongPress(MotionEvent e) {
                    if (!flagZoomFactor && onCodecMaskLayoutListener != null) {
                        // This point is reached only when a listener is present, so without one,
                        // moves keep driving the pinch logic.
                        isOnLongPressState = true;
                        onCodecMaskLayoutListener.onLongPressStart(e);
                    }
                }
            });

    private void initGestures() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // getPointerCount includes the finger just going down, so a count of 2
                        // means the second finger arrived. The pinch then starts from the current
                        // spacing with a START event at ratio 0.
                        if (!isOnLongPressState) {
                            ratio = 0f;
                            if (event.getPointerCount() == 2) {
                                flagZoomFactor = true;
                                mStartDistance = distanceBetweenFingers(event);
                                //开始
                                if (onCodecMaskLayoutListener != null) {
                                    onCodecMaskLayoutListener.onTwoPointerMotionEvent(EventType.START, ratio);
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        if (!isOnLongPressState) {
                            // Here the count still includes the lifting finger, so 2 means one of
                            // two fingers is leaving; END carries the last reported stage.
                            if (event.getPointerCount() == 2) {
                                mStartDistance = 0;
                                flagZoomFactor = false;
                                //结束
                                if (onCodecMaskLayoutListener != null) {
                                    onCodecMaskLayoutListener.onTwoPointerMotionEvent(EventType.END, ratio);
                                }

                            }
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (isOnLongPressState) {
                            if (onCodecMaskLayoutListener != null) {
                                onCodecMaskLayoutListener.onLongPressMove(event);
                            }
                        } else {
                            if (event.getPointerCount() == 2) {
                                double currentDistance = distanceBetweenFingers(event);
                                double distanceDelta = currentDistance - mStartDistance;
                                // The cast applies to distanceDelta before the integer division,
                                // which truncates toward zero. Spreading needs 120 px per step and
                                // pinching in needs 80 px, so spreading 250 px gives 250/120 = 2,
                                // pinching in 170 px gives -170/80 = -2, and anything under one
                                // step stays 0.
                                int threshold = distanceDelta > 0 ? 120 : 80;
                                int transitStage = (int) distanceDelta / threshold;

                                // ZOOM fires only when the stage changes, and the assignment
                                // inside the call stores the new stage in ratio.
                                if (onCodecMaskLayoutListener != null && ratio != transitStage * 1.0f) {
                                    onCodecMaskLayoutListener.onTwoPointerMotionEvent(EventType.ZOOM, ratio = transitStage * 1.0f);
                                }

                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // Runs for every final lift, so onLongPressCancel is called even when no
                        // long press began.
                        isOnLongPressState = false;
                        if (onCodecMaskLayoutListener != null) {
                            onCodecMaskLayoutListener.onLongPressCancel(event);
                        }
                        break;

                }
                // Only single-pointer events reach the detector, so pinch moves never produce taps
                // or flings. The pinch's second-finger down is also passed so the detector drops
                // the pending tap.
                if (event.getPointerCount() == 1
                        || (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && flagZoomFactor)) {
                    mGestureDetector.onTouchEvent(event);
                }
                // Consuming every event keeps the rest of the gesture coming to this listener.
                return true;
            }
        });
    }

    private double mStartDistance;

    /**
     * Uses pointer indices 0 and 1, so it needs two pointers; both callers check the count first.
     * Fingers 30 px apart across and 40 px apart down give 50.
     */
    private double distanceBetweenFingers(MotionEvent event) {
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(disX * disX + disY * disY);
    }

    private void onSingleUp(CodecMaskTapPoint ispTapPoint) {
        if (onCodecMaskLayoutListener != null) {
            onCodecMaskLayoutListener.onSingleTapUp(ispTapPoint);
        }
    }



    /**
     * Callbacks come from the touch listener and the gesture detector. In onTwoPointerMotionEvent,
     * ratio is the signed whole-number stage: positive when the fingers spread and negative when
     * they close.
     */
    public interface OnCodecMaskLayoutListener {

        void onFling(Direction direction);

        void onSingleTapUp(CodecMaskTapPoint point);

        void onLongPressStart(MotionEvent e);

        void onLongPressMove(MotionEvent e);

        void onLongPressCancel(MotionEvent e);

        void onDoubleTap();

        void onTwoPointerMotionEvent(EventType eventType, float ratio);

    }
}
