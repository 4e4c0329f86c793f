/*
 * Lets the user edit a polygon of screen points, with a center icon drawn through a matrix.
 * Touch-down hit-tests vertices, then edge midpoints, then the icon. Moves past 20 pixels either
 * move one vertex or translate the whole shape. Release commits the drag; for a vertex drag whose
 * intersection check fails, it restores the vertices saved at touch-down. Every edit keeps
 * midPoints.get(i) halfway along the edge from vertex i to vertex i+1, wrapping to 0. Changes go
 * to mappingLayerListener, as changing during a move and changed otherwise, and the icon is
 * re-centered and rescaled from the vertices' bounding box.
 */
package com.ixteto.modelb.view.newMission.map.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixteto.modelb.view.newMission.map.utils.PolygonIntersectUtils;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PolygonMappingView extends MappingView {
    /**
     * Hit-test result for the center icon. getDirection returns it alongside the inherited VERTEX,
     * INSERT and NONE codes, and it is kept in dragDirection for the gesture.
     */
    private static final int DRAG_CENTER = 25;
    /**
     * Scales the center bitmap by mScale and shifts it so its middle lands on curPivot;
     * transformDraw and setCenterPoint rebuild it.
     */
    private Matrix matrix;
    /**
     * Last touch action seen. updateVertexPoint and updateInsertPoints read it to report
     * ACTION_MOVE as changing and anything else as changed.
     */
    private int action;
    /**
     * Center of the vertices' bounding box and of the icon; updateCenterIcon recomputes it and
     * translate shifts it.
     */
    private PointF curPivot = new PointF();
    /**
     * Position last applied during a drag, so each move translates by the distance since the
     * previous applied move rather than since touch-down.
     */
    private PointF lastPoint = new PointF();
    private PointF ltBorderPoint = new PointF(); //the top left turning point.
    private PointF rbBorderPoint = new PointF(); //the bottom right turning point.
    /**
     * Holds the index i of the hit midpoint, which lies on the edge from vertex i to vertex i+1;
     * the new vertex goes in at i+1.
     */
    protected int dragInsertIndex = -1; // click on the insert mark of edge, insert vertex.

    /**
     * -1 means none. getDirection, insertPointDrag, deleteSelectVertex and pointSelected set it,
     * and drags edit the vertex at this index.
     */
    protected int selectIndex = -1; // only one mark is in selected state , ingnore others.
    /**
     * Pointer that started the gesture; move and ACTION_UP events from any other pointer are
     * ignored by the drag code.
     */
    private int downPointerId = -1;
    /**
     * Vertex list copied at touch-down, put back when a vertex drag ends with a failed
     * intersection check.
     */
    private List<PointF> dragStartVertexes = new ArrayList<>();
    /**
     * Set true when a vertex or midpoint drag starts and false by updatePointPosition; read
     * through isChangedFromMission.
     */
    private boolean isChangedFromMission = true;

    public PolygonMappingView(Context context) {
        super(context);
        init(context);
    }

    public PolygonMappingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PolygonMappingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Starts with the unselected icon; its size times mScale gives the icon bounds used for
        // the center hit-test.
        centerBitmap = normalCenterBitmap;
        centerWidth = centerBitmap.getWidth() * mScale;
        centerHeight = centerBitmap.getHeight() * mScale;
        matrix = new Matrix();
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public int getDefaultWidth() {
        // Half the default rectangle width, which is the side length of the square setPosition
        // creates.
        return defaultRectWidth / 2;
    }

    @Override
    public void setPosition(float evx, float evy) {
        // Builds a square of side defaultRectWidth/2 centered on the touch point. With
        // defaultRectWidth 200 and a touch at (500,500), the vertices are (450,450), (550,450),
        // (550,550) and (450,550), clockwise on screen from top left. The points are appended to
        // whatever vertexes already holds.
        curPivot.x = evx;
        curPivot.y = evy;
        // calc the vertexes by curPivot
        vertexes.add(new PointF(curPivot.x - defaultRectWidth / 4, curPivot.y - defaultRectWidth / 4)); // LT
        vertexes.add(
                new PointF(curPivot.x + defaultRectWidth / 4, curPivot.y - defaultRectWidth / 4));       // RT
        vertexes.add(
                new PointF(curPivot.x + defaultRectWidth / 4, curPivot.y + defaultRectWidth / 4));       // RB
        vertexes.add(new PointF(curPivot.x - defaultRectWidth / 4, curPivot.y + defaultRectWidth / 4)); // LB
        //calc the mid points
        midPoints.add(new PointF(curPivot.x, curPivot.y - defaultRectWidth / 4));
        midPoints.add(new PointF(curPivot.x + defaultRectWidth / 4, curPivot.y));
        midPoints.add(new PointF(curPivot.x, curPivot.y + defaultRectWidth / 4));
        midPoints.add(new PointF(curPivot.x - defaultRectWidth / 4, curPivot.y));
        // Midpoints top, right, bottom and left match vertex edges 0-1, 1-2, 2-3 and 3-0, as
        // calcInserts would build them. The border points start as the LT and RB corners, i.e. the
        // bounding box.
        ltBorderPoint.x = vertexes.get(0).x;
        ltBorderPoint.y = vertexes.get(0).y;
        rbBorderPoint.x = vertexes.get(2).x;
        rbBorderPoint.y = vertexes.get(2).y;
        graphIsVisible = true;
        // Vertex 0 starts selected. The listener gets the new vertices with false, where drawSelf
        // passes true.
        selectIndex = 0;
        vertexLatLngChanged = true;
        if (mappingLayerListener != null) {
            mappingLayerListener.onVertexesCreated(vertexes, false);
            mappingLayerListener.selectMappingVertex(MarkerType.MAPPING_VERTEX, selectIndex, true);
        }
        // draw rect and set the center icon
        transformDraw();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the size from both specs whatever their mode, so the view uses all the space
        // offered to it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The only drawing added here is the icon, placed by matrix.
        if (graphIsVisible) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            canvas.drawBitmap(centerBitmap, matrix, null); // draw the center icon
        }
    }

    @Override
    protected void transformDraw() {
        // Icon size is recomputed from the current mScale before translating, so the icon stays
        // centered. For example, an 80-pixel bitmap at scale 0.5 is 40 wide and its left edge goes
        // to curPivot.x - 20.
        centerWidth = centerBitmap.getWidth() * mScale;
        centerHeight = centerBitmap.getHeight() * mScale;
        matrix.setScale(mScale, mScale);
        matrix.postTranslate(
                curPivot.x - centerWidth / 2, curPivot.y - centerHeight / 2); // draw rect at the position of curPivot
        invalidate();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        action = event.getAction();
        // On touch-down the target is hit-tested. Returning false on a miss means Android delivers
        // no further events of this gesture to the view, so no drag starts.
        if (action == MotionEvent.ACTION_DOWN) {
            dragDirection = getDirection((int) event.getX(), (int) event.getY());
            // get the touched area. This decides whether a drag can start.
            if (dragDirection == NONE) {
                setVertexLatLngChanged(false);
                return false;
            } else {
                setVertexLatLngChanged(true);
                // The pointer and position at touch-down anchor the 20-pixel threshold and the
                // first translate delta.
                downPointerId = event.getPointerId(event.getActionIndex());
                downX = event.getX();
                downY = event.getY();
                lastPoint.x = event.getX();
                lastPoint.y = event.getY();
            }
            // VERTEX only reports the selection getDirection made; INSERT first adds a vertex at
            // the touch point; DRAG_CENTER swaps in the selected icon. Afterwards the vertex list
            // is copied into dragStartVertexes. The copy holds the same PointF objects, which
            // still works because updateVertexPoint replaces points rather than editing them. For
            // INSERT the copy already includes the new vertex.
            switch (dragDirection) {
                case VERTEX:              // drag a vertex
                    setChangedFromMission(true);
                    if (mappingLayerListener != null) {
                        mappingLayerListener.selectMappingVertex(MarkerType.MAPPING_VERTEX, selectIndex, true);
                    }
                    break;
                case INSERT:              // drag an insert point
                    // At 50 or more vertices the whole gesture is refused; returning false on
                    // touch-down also drops its later events.
                    if (vertexes.size() >= 50) {
                        if (mappingLayerListener != null) {
                            mappingLayerListener.notifyVertexesNumExceedLimit();
                        }
                        return false;
                    }
                    setChangedFromMission(true);
                    insertPointDrag(dragInsertIndex, event.getX(), event.getY());
                    if (mappingLayerListener != null) {
                        mappingLayerListener.selectMappingVertex(MarkerType.MAPPING_VERTEX, selectIndex, true);
                    }
                    break;
                case DRAG_CENTER:
                    setCenterIconSelectStatus(true);
                    break;
                default:
                    break;
            }
            // save last position to recover for illegal drag
            dragStartVertexes = new CopyOnWriteArrayList<>(vertexes);
        }
        if (dragDirection != -1) {
            // get the real time position to update mapping and mark
            if (action == MotionEvent.ACTION_MOVE && graphIsVisible
                    && event.getPointerId(event.getActionIndex()) == downPointerId) {
                // dragging starts once dx or dy exceeds 20
                if (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20) {
                    setVertexLatLngChanged(true);
                    // On the first move past the threshold, lastPoint still holds the touch-down
                    // point, so that move translates by the whole distance. For example, down at
                    // (100,100) and a move to (125,100) translates by 25; later moves translate by
                    // their own step.
                    if (dragDirection == DRAG_CENTER) // drag center, translate the whole mapping
                    {
                        translate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                        // only update mark position, modify vertex lat/lng when action is up

                        if (mappingLayerListener != null) {
                            mappingLayerListener.onPointsChanging(vertexes, false);
                        }
                    } else if ((dragDirection == VERTEX || dragDirection == INSERT)
                            && selectIndex >= 0 && selectIndex < vertexes.size()) {
                        // The vertex index was fixed at touch-down; the point is replaced with the
                        // finger position and its two neighbouring midpoints follow.
                        updateVertexPoint(selectIndex, event.getX(), event.getY());
                        if (mappingLayerListener != null) {
                            // The check runs after this move is applied, so the colour reflects
                            // the current position.
                            boolean missionEnable = PolygonIntersectUtils.checkIntersect(vertexes, selectIndex);
                            mappingLayerListener.restorePolygonColor(missionEnable);
                        }
                    }
                    // recal history points
                    lastPoint.x = event.getX();
                    lastPoint.y = event.getY();
                }
            }
            // Release of the starting pointer ends the drag. dragStop commits only past the
            // threshold, so a short tap changes just the selection and icon state. performClick
            // fires either way.
            if (action == MotionEvent.ACTION_UP
                    && event.getPointerId(event.getActionIndex()) == downPointerId) {
                if (dragDirection == DRAG_CENTER) {
                    setCenterIconSelectStatus(false);
                }
                if (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20) {
                    dragStop(event);
                }
                dragDirection = 0;

                performClick();
            }

            // drag done
            if (action == MotionEvent.ACTION_POINTER_UP) {
                // A secondary pointer lifting also ends the drag, with no pointer-id check and no
                // performClick. getX() without an index reads pointer index 0 here.
                if (dragDirection == DRAG_CENTER) {
                    setCenterIconSelectStatus(false);
                }
                if (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20) {
                    dragStop(event);
                }
                dragDirection = 0;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setCenterIconSelectStatus(boolean isSelected) {
        // Only the bitmap is swapped; the matrix is not rebuilt here.
        if (isSelected) {
            centerBitmap = selectCenterBitmap;
        } else {
            centerBitmap = normalCenterBitmap;
        }
        invalidate();
    }

    /**
     * 拖动结束处理
     */
    private void dragStop(MotionEvent event) {
        // Applies the last step of the drag while action is ACTION_UP, so updateVertexPoint and
        // updateInsertPoints report changed instead of changing. A center drag is committed with
        // onPointsChanged. A vertex drag whose check returns false is rolled back to the
        // touch-down copy, and both vertex outcomes reset the polygon colour with true.
        if (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20) {
            if (dragDirection == DRAG_CENTER) {
                translate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                // modify vertex lat/lng when action is up

                if (mappingLayerListener != null) {
                    mappingLayerListener.onPointsChanged(vertexes);
                }
            } else if ((dragDirection == VERTEX || dragDirection == INSERT)
                    && selectIndex >= 0 && selectIndex < vertexes.size()) {
                updateVertexPoint(selectIndex, event.getX(), event.getY());
                boolean intersectVertexes = PolygonIntersectUtils.checkIntersect(vertexes, selectIndex);
                if (!intersectVertexes) // edges cross each other, restore the position before the drag
                {
                    restoreDragStartPosition();
                    updateCenterIcon();
                    transformDraw();
                }
                if (mappingLayerListener != null) {
                    mappingLayerListener.restorePolygonColor(true);
                }
            }
        }
    }

    private void restoreDragStartPosition() {
        // A fresh list from the copy replaces vertexes, and every midpoint is rebuilt from it,
        // because the dragged vertex's neighbouring midpoints were edited in place during the
        // drag.
        vertexes = new CopyOnWriteArrayList<>(dragStartVertexes);
        calcInserts(vertexes);
        if (mappingLayerListener != null) {
            mappingLayerListener.onPointsChanged(vertexes);
        }
    }

    /**
     * Splits the edge from vertex index to vertex index+1 at the touch point. The new vertex goes
     * in at index+1 and becomes selected, and the old midpoint is replaced by one midpoint on each
     * half-edge. For example, on a four-vertex square with index 3 (the edge from vertex 3 back to
     * 0), the vertex is appended at 4 and the next index 5 wraps to 0. Midpoints 3 and 4 then sit
     * halfway to vertex 3 and halfway to vertex 0.
     */
    @Override
    protected void insertPointDrag(int index, float evx, float evy) {
        // insert vertex into vertexes, by clicked on the mid point
        selectIndex = index + 1;
        //insert vertex into vertexes
        PointF insertPoint = new PointF(evx, evy);
        vertexes.add(selectIndex, insertPoint);
        int preVertexIndex = selectIndex - 1;
        int nextVertexIndex = selectIndex + 1;
        if (nextVertexIndex >= vertexes.size()) {
            nextVertexIndex = 0;
        }
        //calc the left mid point
        float selectX = vertexes.get(selectIndex).x;
        float addX1 = (vertexes.get(preVertexIndex).x + selectX) / 2;
        float selectY = vertexes.get(selectIndex).y;
        float addY1 = (vertexes.get(preVertexIndex).y + selectY) / 2;
        PointF addPoint1 = new PointF(addX1, addY1);
        //calc the right mid point
        float selectX1 = vertexes.get(selectIndex).x;
        float addX2 = (vertexes.get(nextVertexIndex).x + selectX1) / 2;
        float selectY1 = vertexes.get(selectIndex).y;
        float addY2 = (vertexes.get(nextVertexIndex).y + selectY1) / 2;
        PointF addPoint2 = new PointF(addX2, addY2);
        //split the old mid point and insert new left mid poiont, insert new mid of vertex
        midPoints.add(index, addPoint1);
        // After adding at index, the old midpoint has shifted to index+1; removing it there and
        // adding the second point leaves it replaced by the pair.
        midPoints.remove(index + 1);
        midPoints.add(index + 1, addPoint2);
        if (mappingLayerListener != null) {
            mappingLayerListener.onPointChanged(selectIndex, insertPoint, MarkerType.MAPPING_VERTEX,
                    MappingUpdateType.INSERT);
            mappingLayerListener.onPointChanged(index, addPoint1, MarkerType.MAPPING_INSERT, MappingUpdateType.INSERT);
            mappingLayerListener.onPointChanged(index + 1, midPoints.get(index + 1), MarkerType.MAPPING_INSERT,
                    MappingUpdateType.DELETE);
            mappingLayerListener.onPointChanged(index + 1, addPoint2, MarkerType.MAPPING_INSERT,
                    MappingUpdateType.INSERT);
        }
        updateCenterIcon();
        transformDraw();
    }

    @Override
    protected void updateVertexPoint(int index, float evx, float evy) {
        // update vertex mark popsition and changed vertex positon lat/lng by real time ev
        PointF point = new PointF(evx, evy);
        // A new PointF is stored rather than editing the old one, so the touch-down copy keeps the
        // earlier position.
        vertexes.set(index, point);
        if (mappingLayerListener != null) {
            if (action == MotionEvent.ACTION_MOVE) {
                mappingLayerListener.onPointChanging(index, point, MarkerType.MAPPING_VERTEX);
            } else {
                mappingLayerListener.onPointChanged(index, point, MarkerType.MAPPING_VERTEX, MappingUpdateType.MOVE);
            }
        }
        updateInsertPoints(index, point);
        updateCenterIcon();
        transformDraw();
    }

    /**
     * @param curVertexIndex index of operated(modified) vertex
     * @param point vertex position(x,y)
     */
    private void updateInsertPoints(int curVertexIndex, PointF point) {
        // Moves the two midpoints touching vertex curVertexIndex: midpoint pre on the edge into it
        // and midpoint cur on the edge out of it, both wrapping. With four vertices and index 0,
        // pre is 3 and next is 1, so midpoints 3 and 0 move. These midpoint objects are edited in
        // place.
        int preVertexIndex = curVertexIndex - 1;
        int nextVertexIndex = curVertexIndex + 1;
        if (preVertexIndex < 0) {
            preVertexIndex = vertexes.size() - 1;
        }
        if (nextVertexIndex >= vertexes.size()) {
            nextVertexIndex = 0;
        }
        midPoints.get(preVertexIndex).x = (vertexes.get(preVertexIndex).x + point.x) / 2;
        midPoints.get(preVertexIndex).y = (vertexes.get(preVertexIndex).y + point.y) / 2;

        midPoints.get(curVertexIndex).x = (vertexes.get(nextVertexIndex).x + point.x) / 2;
        midPoints.get(curVertexIndex).y = (vertexes.get(nextVertexIndex).y + point.y) / 2;
        if (mappingLayerListener != null)
        {
            if (action==MotionEvent.ACTION_MOVE)
            {
                mappingLayerListener.onPointChanging(preVertexIndex, midPoints.get(preVertexIndex), MarkerType.MAPPING_INSERT);
                mappingLayerListener.onPointChanging(curVertexIndex, midPoints.get(curVertexIndex), MarkerType.MAPPING_INSERT);
            }else
            {
                mappingLayerListener.onPointChanged(preVertexIndex, midPoints.get(preVertexIndex), MarkerType.MAPPING_INSERT,  MappingUpdateType.MOVE);
                mappingLayerListener.onPointChanged(curVertexIndex, midPoints.get(curVertexIndex), MarkerType.MAPPING_INSERT,  MappingUpdateType.MOVE);
            }
        }
        transformDraw();
    }

    /**
     * Computes the vertices' bounding box and puts curPivot at its center. The icon scale is 0.1
     * times the smaller of the two side distances over half the default width, clamped to 0.05 to
     * 1. With defaultRectWidth 200, a minDis of 100 gives 0.1*100/100 = 0.1, while a minDis of
     * 2000 gives 2, clamped to 1. With no vertices the bounds stay infinite and the pivot becomes
     * NaN.
     */
    private void updateCenterIcon() {
        // update position of center icon and scale of mapping by range and size of mark scope
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        //calc the rect scope by all the vertex
        for (PointF p : vertexes) {
            if (p.x < minX) {
                minX = p.x;
            }
            if (p.y < minY) {
                minY = p.y;
            }
            if (p.x > maxX) {
                maxX = p.x;
            }
            if (p.y > maxY) {
                maxY = p.y;
            }
        }
        // update ltBorderPoint&rbBorderPoint
        ltBorderPoint.x = minX;
        ltBorderPoint.y = minY;
        rbBorderPoint.x = maxX;
        rbBorderPoint.y = maxY;
        // calc scale for each events
        float dis1 = getDistanceOfTwoPoints(minX, minY, minX, maxY);
        float dis2 = getDistanceOfTwoPoints(minX, minY, maxX, minY);
        float minDis = Math.min(dis1, dis2);
        mScale = 0.1f * minDis / (defaultRectWidth / 2.0f);
        if (mScale > 1.0f) {
            mScale = 1.0f;
        }
        if (mScale < 0.05f) {
            mScale = 0.05f;
        }
        // calc position of center icon
        curPivot.x = (ltBorderPoint.x + rbBorderPoint.x) / 2;
        curPivot.y = (ltBorderPoint.y + rbBorderPoint.y) / 2;
    }

    @Override
    public void translate(float deltaX, float deltaY) {
        // Shifts vertices, midpoints, path points and pivot in place by the same delta, so shape
        // and icon move together without rescaling. Listener calls are left to the caller.
        for (PointF p : vertexes) {
            p.x += deltaX;
            p.y += deltaY;
        }
        for (PointF p : midPoints) {
            p.x += deltaX;
            p.y += deltaY;
        }
        for (PointF p : pathLine) {
            p.x += deltaX;
            p.y += deltaY;
        }
        curPivot.x += deltaX;
        curPivot.y += deltaY;
        transformDraw();
    }

    @Override
    public void setCenterPoint(PointF point) {
        // Keeps the caller's object as the pivot, so later translations move that object too. The
        // matrix reuses the current centerWidth and centerHeight rather than recomputing them.
        curPivot = point;
        matrix.setScale(mScale, mScale);
        matrix.postTranslate(curPivot.x - centerWidth / 2, curPivot.y - centerHeight / 2);
        invalidate();
    }

    @Override
    public int getDirection(float x, float y) {
        // Hit-tests in priority order: the first vertex within 50 pixels, then the first midpoint
        // within 50, then the icon within half its scaled width of curPivot. A vertex hit stores
        // its index in selectIndex. A midpoint hit i sets dragInsertIndex to i and selectIndex to
        // i+1, where insertPointDrag will place the new vertex. With dragging disabled the result
        // is always NONE.
        if (isDragEnable) {
            for (int i = 0; i < vertexes.size(); i++) {
                if (getDistanceOfTwoPoints(x, y, vertexes.get(i).x, vertexes.get(i).y) <= 50) {
                    selectIndex = i;
                    return VERTEX;
                }
            }
            for (int i = 0; i < midPoints.size(); i++) {
                if (getDistanceOfTwoPoints(x, y, midPoints.get(i).x, midPoints.get(i).y) <= 50) {
                    dragInsertIndex = i;
                    selectIndex = dragInsertIndex + 1;
                    return INSERT;
                }
            }

            if (getDistanceOfTwoPoints(x, y, curPivot.x, curPivot.y) <= centerWidth / 2) {
                return DRAG_CENTER;
            }
        }
        return NONE;
    }

    @Override
    public void updatePosition(List<PointF> vertexes, List<PointF> inserts) {
        // Adopts both lists as given and only re-derives the pivot and icon scale, so the passed
        // lists must already keep the midpoint rule.
        this.vertexes = vertexes;
        midPoints = inserts;
        updateCenterIcon();
        transformDraw();
    }

    @Override
    public float getDegree() {
        // The polygon is never rotated, so the angle is always 0.
        return 0;
    }

    @Override
    public void clear() {
        // Besides the superclass reset, drops both selections and zeroes the pivot, last point,
        // border points and icon matrix.
        super.clear();
        matrix.reset();
        selectIndex = -1;
        dragInsertIndex = -1;
        curPivot.set(0, 0);
        lastPoint.set(0, 0);
        ltBorderPoint.set(0, 0);
        rbBorderPoint.set(0, 0);
        invalidate();
    }

    @Override
    public void drawSelf(List<PointF> vertexes, float rotateDegree) {
        // Shows a given polygon: adopts the vertex list, ignores rotateDegree, rebuilds every
        // midpoint, sizes and centers the icon, reports creation with true and selects vertex 0.
        this.vertexes = vertexes;
        calcInserts(vertexes);
        updateCenterIcon();
        graphIsVisible = true;
        if (mappingLayerListener != null) {
            mappingLayerListener.onVertexesCreated(vertexes, true);
        }
        selectIndex = 0;
        setVertexLatLngChanged(true);
        transformDraw();
        if (mappingLayerListener != null) {
            mappingLayerListener.selectMappingVertex(MarkerType.MAPPING_VERTEX, selectIndex, true);
        }
    }

    @Override
    public PointF getCenterPivot() {
        // Returns the live pivot object, so the caller sees later moves and any edit to it shifts
        // the icon at the next redraw.
        return curPivot;
    }

    /**
     * Rebuilds every midpoint from scratch, midpoint i between vertex i and vertex i+1, with the
     * last edge wrapping to 0. Three vertices give three midpoints; an empty list leaves none.
     */
    private void calcInserts(List<PointF> vertexes) {
        midPoints.clear();
        for (int i = 0; i < vertexes.size(); i++) {
            int j = i + 1;
            if (j >= vertexes.size()) {
                j = 0;
            }
            PointF point = new PointF();
            point.x = (vertexes.get(i).x + vertexes.get(j).x) / 2;
            point.y = (vertexes.get(i).y + vertexes.get(j).y) / 2;
            midPoints.add(point);
        }
    }

    public void clearCurSelectPoint() {
        // Drops the selection, so isMappingVertexSelected returns false, then redraws the icon.
        selectIndex = -1;
        transformDraw();
    }

    public boolean isMappingVertexSelected() {
        return selectIndex != -1;
    }

    /**
     * delete the selected vertex and rebuild the insert points around it
     */
    public void deleteSelectVertex() {
        // Polygons of four or fewer vertices are left unchanged, so deletion never goes below four
        // points; an out-of-range selection also does nothing.
        if (vertexes.size() <= 4) {
            return;
        }
        if (selectIndex < 0 || selectIndex >= vertexes.size()) {
            return;
        }
        if (mappingLayerListener != null) {
            mappingLayerListener.onPointChanged(selectIndex, vertexes.get(selectIndex),
                    MarkerType.MAPPING_VERTEX, MappingUpdateType.DELETE);
        }
        //delete vertex from vertex list
        vertexes.remove(selectIndex);
        //update insert list
        //delete insert points
        int removeInsertIndex1;//delete two insert points on both sides of the deleted vertex
        int removeInsertIndex2;//index taken after the first removal
        int newInsertStartPoint;
        int newInsertEndPoint;
        int addIndex;
        // After the removal vertexes has n-1 points while midPoints still has n. Deleting vertex 0
        // drops midpoint 0 and then the old last midpoint, which sits at n-2 once the first is
        // gone. The joining midpoint is appended at n-2. For example, with n 5: remove 0, remove 3
        // (old 4), add at 3.
        if (selectIndex == 0) {
            removeInsertIndex1 = 0;
            removeInsertIndex2 = midPoints.size() - 2;
            newInsertStartPoint = 0;
            newInsertEndPoint = vertexes.size() - 1;
            addIndex = vertexes.size() - 1;
        } else if (selectIndex == vertexes.size()) {
            removeInsertIndex1 = midPoints.size() - 2;
            removeInsertIndex2 = midPoints.size() - 2;
            newInsertStartPoint = 0;
            newInsertEndPoint = vertexes.size() - 1;
            addIndex = vertexes.size() - 1;
        }
        else {
            // For a middle vertex s, removing index s-1 twice takes the old edges s-1 to s and s
            // to s+1. One midpoint, between vertex s-1 and the vertex that followed s, goes in at
            // s-1.
            removeInsertIndex1 = selectIndex - 1;
            removeInsertIndex2 = selectIndex - 1;
            newInsertStartPoint = selectIndex - 1;
            newInsertEndPoint = selectIndex;
            addIndex = selectIndex - 1;
        }

        // remove insert from insert list
        if (mappingLayerListener != null) {
            mappingLayerListener.onPointChanged(removeInsertIndex1, midPoints.get(removeInsertIndex1),
                    MarkerType.MAPPING_INSERT, MappingUpdateType.DELETE);
            mappingLayerListener.onPointChanged(removeInsertIndex2, midPoints.get(removeInsertIndex2),
                    MarkerType.MAPPING_INSERT, MappingUpdateType.DELETE);
        }
        midPoints.remove(removeInsertIndex1);
        midPoints.remove(removeInsertIndex2);
        //add new insert points
        float insertX = (vertexes.get(newInsertStartPoint).x + vertexes.get(newInsertEndPoint).x) / 2;
        float insertY = (vertexes.get(newInsertStartPoint).y + vertexes.get(newInsertEndPoint).y) / 2;
        PointF newInsertPoint = new PointF(insertX, insertY);
        midPoints.add(addIndex, newInsertPoint);
        if (mappingLayerListener != null)
        {
            mappingLayerListener.onPointChanged(addIndex, newInsertPoint, MarkerType.MAPPING_INSERT,
                    MappingUpdateType.INSERT);
        }
        // The selection moves to the last vertex when the first or last one was deleted; otherwise
        // it moves to the vertex that followed the deleted one.
        selectIndex = newInsertEndPoint;
        updateCenterIcon();
        transformDraw();
    }

    public boolean isChangedFromMission() {
        return isChangedFromMission;
    }

    public void setChangedFromMission(boolean changedFromMission) {
        isChangedFromMission = changedFromMission;
    }

    public void updatePointPosition(PointF point, int pointIndex) {
        // Moves one vertex outside the touch path and clears isChangedFromMission.
        // updateVertexPoint reports it as changing only if the last recorded touch action was
        // ACTION_MOVE.
        selectIndex = pointIndex;
        setChangedFromMission(false);
        updateVertexPoint(selectIndex, point.x, point.y);
    }

    public void pointSelected(int index) {
        // Only records the index; there is no listener call and no redraw.
        selectIndex = index;
    }
}
