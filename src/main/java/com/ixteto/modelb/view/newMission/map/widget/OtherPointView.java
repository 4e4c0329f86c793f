/*
 * A touch layer for forced-landing points held in screen coordinates, which draws nothing beyond
 * the default View drawing. A press within 50 px of a point selects it and tells the listener. The
 * first pointer then drags that point in place once it has moved more than 20 px from the press on
 * either axis. Moves report the point as changing, and release reports it as changed. Selection
 * state made of selectIndex and selectPosition is shared by touch handling, adding, deleting and
 * clearing, so these calls decide which point later drags and deletes act on.
 */
package com.ixteto.modelb.view.newMission.map.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.map.data.MarkerConstant;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Package: com.ixteto.modelb.view.newMission.map.widget
 */
public class OtherPointView extends View {
    /**
     * Nulled on detach, so every call site checks it first.
     */
    private OnOtherPointViewListener mOnOtherPointViewListener;
    /**
     * Id of the pointer that pressed on a point. Only that pointer drags on move and up. clear
     * resets it to -1.
     */
    private int downPointerId = -1;
    /**
     * downX/downY are the origin for the 20 px threshold. lastX/lastY hold the previous event's
     * position, so each drag step applies only the movement since then.
     */
    private float downX, downY, lastX, lastY;
    private int dragPosition;
    private boolean isDragEnable = true;
    private boolean graphIsVisible;

    private List<PointF> forceLandingPoints = new ArrayList<>();

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Index into forceLandingPoints, or -1 when nothing is selected. getDragPosition,
     * addForceLandingPoint and deleteSelectPoint set it.
     */
    private int selectIndex = -1;
    private int selectPosition = MarkerConstant.NONE;

    public OtherPointView(Context context) {
        super(context);
        initView();
    }

    public OtherPointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OtherPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Paint mPaint = new Paint();
        mPaint.setColor(ResourcesUtils.getColor(R.color.white));
        mPaint.setStrokeWidth(ResourcesUtils.getDimension(R.dimen.common_1dp));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = getDragPosition(event.getX(), event.getY());
                // Not consuming the press means this view gets no more events from the gesture, so
                // touches away from any point reach other views.
                if (dragPosition == MarkerConstant.NONE) {
                    return false;
                } else {
                    downPointerId = event.getPointerId(event.getActionIndex());
                    downX = event.getX();
                    downY = event.getY();
                    lastX = event.getX();
                    lastY = event.getY();
                    selectPosition = dragPosition;
                    if (mOnOtherPointViewListener != null) {
                        mOnOtherPointViewListener.selectPoint(dragPosition, selectIndex);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerId(event.getActionIndex()) == downPointerId) {
                    // For a press at (100,100), a move to (110,105) stays under the threshold but
                    // still updates lastX to 110. A later move to (130,105) gives dX = 30, so the
                    // point moves by 130 − 110 = 20 px.
                    if (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20) {
                        dragEvent(dragPosition, event);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (event.getPointerId(event.getActionIndex()) == downPointerId) {
                    if (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20) {
                        dragEvent(dragPosition, event);
                    }
                }
                // Release is announced as a click through performClick for accessibility handling.
                performClick();
                lastX = event.getX();
                lastY = event.getY();
                break;
            // Finishes a drag when a secondary pointer lifts, without checking the pointer id.
            case MotionEvent.ACTION_POINTER_UP:
                if (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20) {
                    dragEvent(dragPosition, event);
                }
                break;
        }

        // Once a press has hit a point, every later event of the gesture is consumed.
        return true;
    }


    /**
     * Appends the point and marks forced landing as the selected type. The new point is selected
     * by index and reported to the listener only when a listener is set.
     */
    public void addForceLandingPoint(PointF point){
        forceLandingPoints.add(point);
        selectPosition = MarkerConstant.FORCE_LANDING;
        if (mOnOtherPointViewListener != null) {
            mOnOtherPointViewListener.addForceLandingPoint(point);
            selectIndex = forceLandingPoints.size() -1;
            mOnOtherPointViewListener.selectPoint(MarkerConstant.FORCE_LANDING, selectIndex);

        }
    }
    /**
     * Forced landing is the only draggable type, so other values do nothing.
     */
    private void dragEvent(int dragPosition, MotionEvent event) {
        switch (dragPosition) {

            case MarkerConstant.FORCE_LANDING:
                dragForceLanding(event);
                break;
        }
    }


    /**
     * Moves the stored PointF object itself, so the object handed to the listener is the live
     * point. A move reports onPointLatLngChanging, and an up or a secondary pointer up reports
     * onPointLatLngChanged.
     */
    private void dragForceLanding(MotionEvent event) {
        forceLandingPoints.get(selectIndex).x = forceLandingPoints.get(selectIndex).x + (event.getX() - lastX);
        forceLandingPoints.get(selectIndex).y = forceLandingPoints.get(selectIndex).y + (event.getY() - lastY);

        if (mOnOtherPointViewListener != null) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mOnOtherPointViewListener.onPointLatLngChanging(MarkerConstant.FORCE_LANDING, forceLandingPoints.get(selectIndex), selectIndex);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                mOnOtherPointViewListener.onPointLatLngChanged(MarkerConstant.FORCE_LANDING, forceLandingPoints.get(selectIndex), selectIndex);
            }
        }
    }


    //判断当前触摸坐标是否落在某个迫降点上，是则返回8，否则返回-1
    private int getDragPosition(float evx, float evy) {

        // Returns FORCE_LANDING for the first point in list order whose distance is at most
        // defaultRadius, and records that point as the selection. Later points that are also in
        // range are ignored.
        if (isDragEnable) {
            for (PointF point : forceLandingPoints) {
                if (getDistanceOfTwoPoints(evx, evy, point.x, point.y) <= defaultRadius) {
                    selectPosition = MarkerConstant.FORCE_LANDING;
                    selectIndex = forceLandingPoints.indexOf(point);
                    return MarkerConstant.FORCE_LANDING;
                }
            }
        } else {
            return MarkerConstant.NONE;
        }
        return MarkerConstant.NONE;
    }

    /**
     * Hit radius in screen pixels around each forced-landing point.
     */
    private float defaultRadius = 50;

    private float getDistanceOfTwoPoints(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }


    /**
     * True whenever any type is selected, even if selectIndex no longer points at an existing
     * entry.
     */
    public boolean deleteEnable() {
        return selectPosition != MarkerConstant.NONE;
    }

    public boolean isGraphIsVisible() {
        return graphIsVisible;
    }


    /**
     * Empties the points, re-enables dragging and clears the selected type and pointer id.
     * selectIndex keeps its old value.
     */
    public void clear() {
        graphIsVisible = false;
        isDragEnable = true;
        selectPosition = MarkerConstant.NONE;
        downPointerId = -1;
        forceLandingPoints.clear();
    }

    public void setDragEnable(boolean dragEnable) {
        isDragEnable = dragEnable;
    }

    public void pointSelected(int type) {
        selectPosition = type;
    }

    /**
     * Copies the coordinates into the existing PointF at index. An index out of range makes
     * List.get throw.
     */
    public void updatePoint(int markerConstant, PointF point, int index) {
        switch (markerConstant) {
            case MarkerConstant.FORCE_LANDING:
                forceLandingPoints.get(index).set(point.x,point.y);
                break;
        }
    }

    /**
     * 设置迫降点，addPoint为true时逐个通知监听
     */
    public void setForceLandingPoints(List<PointF> forceLandingPoints,boolean addPoint) {
        // The field becomes a new CopyOnWriteArrayList, so later changes to the caller's list are
        // not seen here, though the PointF objects are shared. The notify loop walks the parameter
        // list, not the field. Selection state is not changed.
        this.forceLandingPoints = new CopyOnWriteArrayList<>(forceLandingPoints);
        if(addPoint){
            if (mOnOtherPointViewListener != null) {
                for (PointF point : forceLandingPoints){
                    mOnOtherPointViewListener.addForceLandingPoint(point);
                }
            }
        }
    }

    /**
     * Removes the selected point and reports its old index. When points remain and a listener is
     * set, selection moves to index 0. With no listener, selectIndex keeps the deleted index.
     */
    public void deleteSelectPoint() {
        if (selectPosition == MarkerConstant.FORCE_LANDING) {

            if (selectIndex < 0 || selectIndex >= forceLandingPoints.size()) return;
            forceLandingPoints.remove(selectIndex);

            if (mOnOtherPointViewListener != null) {
                mOnOtherPointViewListener.deleteForceLandingPoint(selectIndex);
                if(forceLandingPoints.size() > 0){
                    selectIndex = 0;
                    mOnOtherPointViewListener.selectPoint(MarkerConstant.FORCE_LANDING, 0);
                }
            }

            return;
        }


    }

    /**
     * Returns the live list, so edits made by the caller change the stored points.
     */
    public List<PointF> getForceLandingPoints(){
        return forceLandingPoints;
    }


    public void clearSelectStatus() {
        selectIndex = -1;
        selectPosition = MarkerConstant.NONE;
    }

    public void setOnOtherPointViewListener(OnOtherPointViewListener onOtherPointViewListener) {
        mOnOtherPointViewListener = onOtherPointViewListener;
    }

    /**
     * Dropping the listener on detach stops callbacks to a listener the detached view no longer
     * serves.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mOnOtherPointViewListener = null;
    }

    public interface OnOtherPointViewListener {
        void onPointLatLngChanged(Integer markerConstant, PointF point, int index);

        void onPointLatLngChanging(Integer markerConstant, PointF point, int index);

        void selectPoint(int markerType, int index);

        void deleteForceLandingPoint(int index);

        void addForceLandingPoint(PointF point);
    }
}
