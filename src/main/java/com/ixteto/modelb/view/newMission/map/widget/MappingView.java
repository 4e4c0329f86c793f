/*
 * Abstract base View for an editable mapping shape, whose subclasses draw it, hit-test touches and
 * drag its parts. It holds the shape's screen-space state: vertices, edge midpoints, a path line,
 * forced-landing points, the current drag part and a scale. It also holds the centre marker
 * bitmaps. Subclasses call init to decode the bitmaps and size the default rectangle, because no
 * constructor does. Detaching from the window recycles the bitmaps and drops the listener, so
 * after a re-attach the bitmaps stay null until init runs again. Changes to the shape are reported
 * through MappingLayerListener.
 */
package com.ixteto.modelb.view.newMission.map.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.ixteto.modelb.view.newMission.map.widget
 */
abstract public class MappingView extends View {

    /**
     * Values for dragDirection, which tell which part of the shape a drag moves. NONE is the
     * initial value and the value that clear restores.
     */
    protected static final int NONE = -1;   //默认不移动任何图形位置参考点
    protected static final int VERTEX = 4;  //移动顶点位置参考点
    protected static final int INSERT = 5;  //移动中点位置参考点
    /**
     * mScale starts at DEFAULT_SCALE and clear resets it to that value. MIN_SCALE and MAX_SCALE
     * are kept for subclasses to bound it.
     */
    protected static final float MAX_SCALE = 1.0f;
    protected static final float DEFAULT_SCALE = 0.1f;
    protected static final float MIN_SCALE = 0.05f;
    protected static final int offset = 30;

    /**
     * Set by setMappingLayerListener and nulled in releaseRes, so subclasses must check it for
     * null before calling it.
     */
    protected MappingLayerListener mappingLayerListener;

    //标记BITMAP的一半宽和一半高
    protected float centerWidth, centerHeight;

    protected boolean graphIsVisible;
    /**
     * Stays 400 px until init sets it to a third of the screen width. On a 1080 px wide screen
     * that gives 360, and getDefaultHeight returns 180.
     */
    protected int defaultRectWidth = 400;

    /**
     * The getters return these list objects directly, so callers that edit the returned lists
     * change the view's state.
     */
    protected List<PointF> vertexes = new ArrayList<>();
    protected List<PointF> midPoints = new ArrayList<>();
    protected List<PointF> pathLine = new ArrayList<>();
    protected List<PointF> forceLandPoints = new ArrayList<>();

    /**
     * Recycled and nulled in releaseRes whenever it is set.
     */
    protected Bitmap centerBitmap;    //中心点位图
    protected Bitmap selectCenterBitmap;    //被选中后中心点位图
    protected Bitmap normalCenterBitmap;    //正常状态下的 中心点位图

    protected float mScale = DEFAULT_SCALE;
    protected int dragDirection = NONE;

    protected float downX, downY;
    /**
     * Starts true and clear sets it back to true. Outside code reads and writes it through the
     * accessor pair.
     */
    protected boolean vertexLatLngChanged = true;
    protected boolean isDragEnable = true;
    protected boolean missionEidtEnable = true;

    public MappingView(Context context) {
        super(context);
    }

    public MappingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MappingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVertexLatLngChanged(boolean vertexLatLngChanged) {
        this.vertexLatLngChanged = vertexLatLngChanged;
    }

    public boolean isVertexLatLngChanged() {
        return vertexLatLngChanged;
    }

    /**
     * Decodes both centre bitmaps again on every call and replaces the default width with one
     * third of the screen width in pixels.
     */
    protected void init(Context context) {
        normalCenterBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_drag_center_normal);
        selectCenterBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_drag_center_select);
        defaultRectWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public List<PointF> getPathLine() {

        return pathLine;
    }

    /**
     * Keeps the caller's list object, not a copy made here.
     */
    public void setPathLine(List<PointF> pathLine) {
        this.pathLine = pathLine;
    }

    public abstract int getDefaultWidth();

    public int getDefaultHeight() {
        return defaultRectWidth / 2;
    }

    public List<PointF> getMidPoints() {

        return midPoints;
    }

    public void setDragEnable(boolean dragEnable) {
        isDragEnable = dragEnable;
    }


    public List<PointF> getVertexes() {
        return vertexes;
    }


    /**
     * Plain Euclidean distance. distance4PointF computes the same value from two PointF arguments.
     */
    protected float getDistanceOfTwoPoints(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2)
                * (x1 - x2) + (y1 - y2)
                * (y1 - y2));
    }

    protected float distance4PointF(PointF pf1, PointF pf2) {
        float disX = pf2.x - pf1.x;
        float disY = pf2.y - pf1.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * 图形是否可见
     */
    public boolean graphIsVisible() {
        return graphIsVisible;
    }

    /**
     * Resets scale, drag part, the lat/lng flag, visibility, vertices and midpoints. pathLine and
     * forceLandPoints are left as they are.
     */
    public void clear() {
        mScale = DEFAULT_SCALE;
        dragDirection = NONE;
        setVertexLatLngChanged(true);
        graphIsVisible = false;
        vertexes.clear();
        midPoints.clear();
    }

    public void setMappingLayerListener(MappingLayerListener mappingLayerListener) {
        this.mappingLayerListener = mappingLayerListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseRes();
    }

    // 回收位图并解除监听
    protected void releaseRes() {
        // The isRecycled check keeps a bitmap from being recycled twice. Nulling the field lets a
        // later call skip it.
        if (centerBitmap != null && !centerBitmap.isRecycled()) {
            centerBitmap.recycle();
            centerBitmap = null;
        }
        if (selectCenterBitmap != null && !selectCenterBitmap.isRecycled()) {
            selectCenterBitmap.recycle();
            selectCenterBitmap = null;
        }
        if (normalCenterBitmap != null && !normalCenterBitmap.isRecycled()) {
            normalCenterBitmap.recycle();
            normalCenterBitmap = null;
        }
        mappingLayerListener = null;
    }

    /**
     * 根据画图event，绘制内容并控制显示
     *
     * @param degree    旋转角度为正，则为顺时针旋转矩形，为负，则逆时针旋转矩
     */
    abstract public void drawSelf(List<PointF> pivotList, float degree);

    /************************
     * 根据手指移动，协助旋转变换变化图形的顶点的坐标，并更新图形
     ***********************/
    abstract public void translate(float x, float y);

    /**************************
     * 判断坐标点落在矩形的位置（顶点、边中线、中心点、其它位置（方向为-1）
     *
     * @return graphic direction
     **************************/
    abstract public int getDirection(float x, float y);

    /*************************
     * 获取当前任务标志CenterPivot
     *
     * @return CenterPivot
     ***********************/
    abstract public PointF getCenterPivot();

    /**
     * 更新当前任务标志中心点坐标
     */
    abstract public void setCenterPoint(PointF point);

    /****************************
     * 返回图形主方向
     ***************************/
    abstract public float getDegree();

    /**
     * direction is a part value such as VERTEX or INSERT, and dx and dy give the drag movement in
     * screen pixels.
     */
    abstract protected void insertPointDrag(int direction, float dx, float dy);

    abstract protected void updateVertexPoint(int direction, float dx, float dy);

    abstract public void setPosition(float x, float y);

    abstract protected void transformDraw();

    abstract public void updatePosition(List<PointF> vertexPoints, List<PointF> midPoints);


    /**
     * Appends without checking for duplicates. clear does not empty this list.
     */
    public void addForceLandPoint(PointF point) {
        forceLandPoints.add(point);
    }

    public void setMissionEidtEnable(boolean firstPointerEnable) {
        missionEidtEnable = firstPointerEnable;
    }

    /**
     * Callbacks from the shape views. pivots and vertexes are screen-space points, and the update
     * or updata flags say whether the change should be applied as an update.
     */
    public interface MappingLayerListener {


        void onVertexesCreated(List<PointF> vertexes, boolean update);

        /**
         * 当测绘图形改变时，重绘图形
         */
        void onPointsChanging(List<PointF> pivots, boolean updata);

        void onPointsChanged(List<PointF> newVertexes);


        void onPointChanged(int currType, PointF point, MarkerType markerType,
                            MappingUpdateType type);

        void onPointChanging(int currType, PointF point, MarkerType markerType);

        void selectMappingVertex(MarkerType markerType, int pivotIndex,boolean updatePoint);

        void restorePolygonColor(boolean updating);

        void notifyVertexesNumExceedLimit();

        void onCourseAngleChanged(float courseAngle);
    }
}
