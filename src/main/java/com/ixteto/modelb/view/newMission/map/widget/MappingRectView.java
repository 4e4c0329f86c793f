/*
 * Lets the user edit a rectangular area on a map: it draws a centre handle and two rotate buttons,
 * and reshapes the rectangle whose four corners, four edge midpoints and track points are kept in
 * the inherited lists vertexes, midPoints and pathLine. On each touch, getDirection decides what
 * was hit. Move events past a 20 px threshold then call updateVertexPoint, insertPointDrag,
 * translate or rotate, which change the shared points, store an offset in deltaX/deltaY and call
 * transformDraw and updateIconPosition to rebuild the three bitmap matrices and place the handles.
 * The listener hears onPointsChanging while the finger moves and onPointsChanged when it lifts.
 * setPosition, drawSelf and updatePosition build or refresh the shape from outside; updatePosition
 * sets fromMapMoveView so that transformDraw stops adding the offset.
 */
package com.ixteto.modelb.view.newMission.map.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;

import java.util.List;

//矩形背景View
public class MappingRectView extends MappingView {
    /**
     * Values that getDirection returns and onTouchEvent/setSelectStatus switch on; they must
     * differ from the inherited VERTEX, INSERT and NONE, which the same switches use.
     */
    private static final int DRAG_CENTER = 25;//中心点拖动标识
    private static final int LEFT_ROTATE = 32;//左旋转按钮拖动标识
    private static final int RIGHT_ROTATE = 33;//右旋转按钮拖动标识
    /**
     * Centre of the rectangle and anchor for the centre bitmap and for rotation;
     * updateIconPosition shifts it by deltaX/deltaY after a touch edit, while updatePosition and
     * drawSelf recompute it from the diagonal.
     */
    private PointF curPivot = new PointF();//中心点当前位置
    /**
     * Position of the last move event that passed the drag threshold; a centre drag moves the
     * shape by the difference from this point.
     */
    private PointF lastPoint = new PointF();//上次触摸点
    private PointF lastPivot = new PointF();//上次中心点
    private PointF leftPivot = new PointF();//左按钮点位置
    private PointF rightPivot = new PointF();//右按钮点位置
    /**
     * Touch positions used by rotate: the angle between centre→previous and centre→current gives
     * each rotation step, and the current one becomes the previous one after every step.
     */
    private PointF mPreMovePoint = new PointF();//上次旋转触摸点位置
    private PointF mCurMovePoint = new PointF();//当前旋转触摸点位置
    /**
     * Last drag position that checkDragEnable accepted; it is only updated when a move is allowed,
     * so rejected moves are compared against the last good point.
     */
    private PointF prePoint = new PointF();//上次拖动顶点或插入点

    /*******************************************************************************
     * Variables                                                                *
     *******************************************************************************/
    // 图片相关
    private Bitmap leftBitmap;// 左旋转图片
    private Bitmap selectLeftBitmap;// 左旋转图片被选中
    private Bitmap normalLeftBitmap;// 左旋转图片未被选中
    private Bitmap rightBitmap;// 右旋转图片
    private Bitmap selectRightBitmap;// 右旋转图片被选中
    private Bitmap normalRightBitmap;// 右旋转图片未被选中
    /**
     * Scaled size of the rotate button bitmap; used both to pivot its matrix and as the hit radius
     * in getDirection.
     */
    private float rotateWidth;//宽
    private float rotateHeight;//高
    private Matrix matrix;
    private Matrix matrixLeft;
    private Matrix matrixRight;
    /**
     * Rotation step from the latest rotate call; the next rotate call first turns all points by
     * this stored value and then overwrites it.
     */
    private float matrixDegree = 0;//当前触摸点与触摸点的偏移角
    /**
     * Angle the three bitmaps are drawn at; it grows with rotate steps and also changes by ±90
     * when updateIconPosition moves the buttons to the other axis.
     */
    private float mDegree = 0;//当前旋转角度
    /**
     * Sum of the user's rotate steps only (no ±90 swaps); getDegree turns it into the reported
     * course angle.
     */
    private float userAdjustDegree = 0;//当前调整角度 【x轴正方向顺时针转过度数】

    //贴图绘制参数
    private float mScale = 0.1F;//所画贴图的缩放比例
    /**
     * Offset from the latest edit: transformDraw adds it to every bitmap position, and
     * updateIconPosition adds it to curPivot.
     */
    private float deltaX = 0;//x偏移量
    private float deltaY = 0;//y偏移量

    //缩放旋转拖动标识
    private boolean rotateDirectionIs13 = true;
    /**
     * Set by updatePosition and cleared by the next move that passes the threshold; while it is
     * true, curPivot is not shifted and transformDraw ignores deltaX/deltaY.
     */
    private boolean fromMapMoveView = false;//是否从mapmoveview传入的触摸事件
    /**
     * Corner or midpoint index that getDirection chose on touch-down; -1 means none. Both are
     * reset on ACTION_UP and by clear.
     */
    private int dragVertexIndex = -1;//拖动的顶点索引
    private int dragInsertIndex = -1;//拖动的插入点索引
    private int downPointerId = -1;//按下的指针id

    /**
     * Each constructor runs init after the parent constructor; init calls super.init first, so the
     * inherited centre bitmaps exist before they are read.
     */
    public MappingRectView(Context context) {
        super(context);
        init(context);
    }

    public MappingRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MappingRectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        //获取中心点选中、未选中图片
        centerBitmap = normalCenterBitmap;

        //获取左按钮图片
        selectLeftBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_left_rotate_select);
        normalLeftBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_left_rotate_normal);
        leftBitmap = normalLeftBitmap;

        //获取右按钮图片
        selectRightBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_right_rotate_select);
        normalRightBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_right_rotate_normal);
        rightBitmap = normalRightBitmap;

        centerWidth = centerBitmap.getWidth() * mScale;
        centerHeight = centerBitmap.getHeight() * mScale;
        rotateWidth = leftBitmap.getWidth() * mScale;
        rotateHeight = leftBitmap.getHeight() * mScale;
        matrix = new Matrix();
        matrixLeft = new Matrix();
        matrixRight = new Matrix();
        setClickable(true);
    }

    @Override
    public int getDefaultWidth() {
        return defaultRectWidth;
    }

    @Override
    public void setPosition(float evx, float evy) {
        //设置中心点位置
        curPivot.x = evx;
        curPivot.y = evy;
        lastPivot.x = evx;
        lastPivot.y = evy;
        //设置矩形四个定点位置
        vertexes.add(new PointF(curPivot.x - defaultRectWidth / 2, curPivot.y - defaultRectWidth / 4));//左上角顶点
        vertexes.add(new PointF(curPivot.x + defaultRectWidth / 2, curPivot.y - defaultRectWidth / 4));//右上角顶点
        vertexes.add(new PointF(curPivot.x + defaultRectWidth / 2, curPivot.y + defaultRectWidth / 4));//右下角顶点
        vertexes.add(new PointF(curPivot.x - defaultRectWidth / 2, curPivot.y + defaultRectWidth / 4));//左下角顶点
        //设置矩形四个插入点位置
        midPoints.add(new PointF(curPivot.x, curPivot.y - defaultRectWidth / 4));//上中点
        midPoints.add(new PointF(curPivot.x + defaultRectWidth / 2, curPivot.y));//右中点
        midPoints.add(new PointF(curPivot.x, curPivot.y + defaultRectWidth / 4));//下中点
        midPoints.add(new PointF(curPivot.x - defaultRectWidth / 2, curPivot.y));//左中点
        //设置旋转按钮位置
        leftPivot.x = midPoints.get(3).x + defaultRectWidth / 6;
        leftPivot.y = midPoints.get(3).y;
        rightPivot.x = midPoints.get(1).x - defaultRectWidth / 6;
        rightPivot.y = midPoints.get(1).y;
        this.graphIsVisible = true;
        //设置默认比例
        mScale = 0.1F;
        // Marks the shape as changed and reports creation with false; drawSelf reports the same
        // event with true.
        setVertexLatLngChanged(true);
        if (mappingLayerListener != null) {
            mappingLayerListener.onVertexesCreated(vertexes, false);
        }
        transformDraw();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size straight from both specs, whatever the measure mode, so the view fills
        // the space its parent offers.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    /**
     * 绘制中心点及左右旋转按钮
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (graphIsVisible) {
            // Draws the centre handle first and then the two buttons, each through the matrix that
            // transformDraw built; nothing is drawn while graphIsVisible is false.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            canvas.drawBitmap(centerBitmap, matrix, null);
            canvas.drawBitmap(leftBitmap, matrixLeft, null);
            canvas.drawBitmap(rightBitmap, matrixRight, null);
        }

    }

    /**
     * 根据缩放、旋转、偏移量绘制贴图
     */
    @Override
    protected void transformDraw() {
        // Sizes are recomputed on every call because mScale or the selected button image may have
        // changed since the last draw.
        centerWidth = centerBitmap.getWidth() * mScale;
        centerHeight = centerBitmap.getHeight() * mScale;
        rotateWidth = leftBitmap.getWidth() * mScale;
        rotateHeight = leftBitmap.getHeight() * mScale;
        // Each matrix scales the image, rotates it about the centre of the scaled image, and then
        // moves that centre onto its pivot plus the offset. Example: a 200 px image at scale 0.1
        // is 20 px wide, rotates about (10,10) and is moved by pivot.x−10+deltaX.
        matrix.setScale(mScale, mScale);
        matrixLeft.setScale(mScale, mScale);
        matrixRight.setScale(mScale, mScale);
        matrix.postRotate(mDegree % 360, centerWidth / 2, centerHeight / 2);
        matrixLeft.postRotate(mDegree % 360, rotateWidth/2 , rotateHeight/2);
        matrixRight.postRotate(mDegree % 360, rotateWidth/2 , rotateHeight/2);
        float temdeltaX = deltaX;
        float temdeltaY = deltaY;
        if (fromMapMoveView) {//若来自mapMoveView更新，偏移量已经生效，故设为0
            temdeltaX = 0;
            temdeltaY = 0;
        }
        matrix.postTranslate(curPivot.x - centerWidth / 2 + temdeltaX, curPivot.y - centerHeight / 2 + temdeltaY);
        matrixLeft.postTranslate(leftPivot.x - rotateWidth / 2 + temdeltaX, leftPivot.y - rotateHeight / 2 + temdeltaY);
        matrixRight.postTranslate(rightPivot.x - rotateWidth / 2 + temdeltaX, rightPivot.y - rotateHeight / 2 + temdeltaY);
        // Only triggers a redraw; onDraw uses the matrices set above.
        invalidate();
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A result of false on ACTION_DOWN means this view receives no later events of that
        // gesture, so touches that miss every handle pass on to what lies below.
        boolean rst = false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {//按下前判断触摸点位置是否OK
            // getDirection also records dragVertexIndex or dragInsertIndex as a side effect, and
            // setSelectStatus and the move handlers read them later.
            dragDirection = getDirection(event.getX(), event.getY());
            if (dragDirection == NONE) {
                missionEidtEnable = false;
                setVertexLatLngChanged(false);
                return rst;
            } else {
                setVertexLatLngChanged(true);
                // Even when a handle is hit, the gesture is not taken while missionEidtEnable is
                // false.
                if (missionEidtEnable == false) {
                    return rst;
                }
            }

            // Stores the id of the first finger; move and up events from other fingers do not
            // drive the drag.
            downPointerId = event.getPointerId(event.getActionIndex());
            downX = event.getX();
            downY = event.getY();
            prePoint.x = event.getX();
            prePoint.y = event.getY();
            lastPoint.x = event.getX();
            lastPoint.y = event.getY();
            mPreMovePoint.x = event.getX();
            mPreMovePoint.y = event.getY();
            setSelectStatus(dragDirection, true);
        }

        //按下后移动过程中是否要根据坐标指针id判断是否第一个按下的指针
        if (action == MotionEvent.ACTION_MOVE && event.getPointerId(event.getActionIndex()) == downPointerId) {
            // The threshold is measured on each axis from the down point, not from the last event,
            // so once the finger is more than 20 px away every later move is applied. Until then
            // nothing changes, and lastPoint still holds the down position.
            if (Math.abs(event.getX() - downX) > 20.0F || Math.abs(event.getY() - downY) > 20.0F) {//超过拖动门限值
                setVertexLatLngChanged(true);
                missionEidtEnable = true;
                fromMapMoveView = false;
                switch (dragDirection) {
                    case VERTEX://顶点拖动
                        updateVertexPoint(dragVertexIndex, event.getX(), event.getY());//同步更新其他顶点、插入点位置
                        if (mappingLayerListener != null) {
                            mappingLayerListener.onPointsChanging(vertexes, true);
                        }
                        break;
                    case INSERT://插入点拖动
                        insertPointDrag(dragInsertIndex, event.getX(), event.getY());//同步更新两顶点位置
                        if (mappingLayerListener != null) {
                            mappingLayerListener.onPointsChanging(vertexes, true);
                        }
                        break;
                    case DRAG_CENTER://中心点拖动
                        // Because lastPoint only moves after applied events, the first centre
                        // translation covers the whole way from the down point. Example: down at
                        // (100,100), first applied move at (125,100) → translate(25,0).
                        translate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);//平移整个区域【顶点、插入点、中心点、按钮点】
                        if (mappingLayerListener != null) {
                            mappingLayerListener.onPointsChanging(vertexes, false);
                            // A centre drag and a rotation also report the course angle; corner
                            // and midpoint drags report only the points, with true as the second
                            // argument.
                            mappingLayerListener.onCourseAngleChanged(getDegree());
                        }
                        break;
                    case LEFT_ROTATE:
                    case RIGHT_ROTATE:
                        rotate(event.getX(), event.getY());
                        if (mappingLayerListener != null) {
                            mappingLayerListener.onPointsChanging(vertexes, false);
                            mappingLayerListener.onCourseAngleChanged(getDegree());
                        }
                        break;
                }
                lastPoint.x = event.getX();
                lastPoint.y = event.getY();
            }
        }
        if (action == MotionEvent.ACTION_UP && event.getPointerId(event.getActionIndex()) == downPointerId) {

            // Releasing the first finger restores the normal images, applies the final position
            // once more through dragStop and clears the drag state before the click is triggered.
            setSelectStatus(dragDirection, false);
            if (Math.abs(event.getX() - downX) > 20.0F || Math.abs(event.getY() - downY) > 20.0F) {//超过拖动门限值
                dragStop(event);
            }
            dragDirection = NONE;
            dragVertexIndex = -1;
            dragInsertIndex = -1;
            //按下松开动作完成后，触发一次onClick事件
            performClick();
        }
        if (action == MotionEvent.ACTION_POINTER_UP) {//多点触控抬起时停止拖动

            // When a second finger lifts, the drag stops in the same way as on release, but the
            // corner and midpoint indices are not reset here.
            setSelectStatus(dragDirection, false);
            if (Math.abs(event.getX() - downX) > 20.0F || Math.abs(event.getY() - downY) > 20.0F) {//超过拖动门限值
                dragStop(event);
            }
            dragDirection = 0;
        }
        //为了按钮事件生效
        rst = super.onTouchEvent(event);
        return rst;
    }

    /**
     * Final step of a drag: it repeats the last move at the release point and reports
     * onPointsChanged instead of onPointsChanging. Unlike the move path, a centre drag or rotation
     * reports no course angle here.
     */
    private void dragStop(MotionEvent event) {
        if (Math.abs(event.getX() - downX) > 20.0F || Math.abs(event.getY() - downY) > 20.0F) {//超过拖动门限值
            switch (dragDirection) {
                case VERTEX://顶点拖动
                    updateVertexPoint(dragVertexIndex, event.getX(), event.getY());//同步更新其他顶点、插入点位置
                    if (mappingLayerListener != null) {
                        mappingLayerListener.onPointsChanged(vertexes);
                    }
                    break;
                case INSERT://插入点拖动
                    insertPointDrag(dragInsertIndex, event.getX(), event.getY());//同步更新两顶点位置
                    if (mappingLayerListener != null) {
                        mappingLayerListener.onPointsChanged(vertexes);
                    }
                    break;
                case DRAG_CENTER://中心点拖动
                    translate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);//平移整个区域【顶点、插入点、中心点、按钮点】
                    if (mappingLayerListener != null) {
                        mappingLayerListener.onPointsChanged(vertexes);
                    }
                    break;
                case LEFT_ROTATE:
                case RIGHT_ROTATE:
                    rotate(event.getX(), event.getY());
                    if (mappingLayerListener != null) {
                        mappingLayerListener.onPointsChanged(vertexes);
                    }
                    break;
            }
        }
    }

    /**
     * 选中按钮、选中顶点点、插入点图片切换
     *
     * @param dragDirection 拖动方向
     * @param selected      是否选中
     */
    private void setSelectStatus(int dragDirection, boolean selected) {
        // Only the centre and the rotate buttons swap images here; changing a button image also
        // resizes the button and redraws through transformDraw.
        switch (dragDirection) {
            case DRAG_CENTER://选择中心点
                if (selected) {
                    //选中图片
                    centerBitmap = selectCenterBitmap;
                } else {
                    //未选中图片
                    centerBitmap = normalCenterBitmap;
                }
                break;
            case LEFT_ROTATE://选择左旋转
                if (selected) {
                    setLeftRotateBitmapSelectStatus(true);
                } else {
                    setLeftRotateBitmapSelectStatus(false);
                }
                break;
            case RIGHT_ROTATE://选择右旋转
                if (selected) {
                    setRightRotateBitmapSelectStatus(true);
                } else {
                    setRightRotateBitmapSelectStatus(false);
                }
                break;
        }
        invalidate();
        // Selection of corners and midpoints is passed to the listener, which marks them, rather
        // than drawn by this view.
        if (dragVertexIndex != -1) {//顶点点选中
            mappingLayerListener.selectMappingVertex(MarkerType.MAPPING_VERTEX, dragVertexIndex, selected);
        }
        if (dragInsertIndex != -1) {//插入点选中
            mappingLayerListener.selectMappingVertex(MarkerType.MAPPING_INSERT, dragInsertIndex, selected);
        }
    }


    @Override
    protected void updateVertexPoint(int index, float evx, float evy) {
        boolean checkDragEnable = checkDragEnable(true, index, evx, evy);
        if (checkDragEnable == false) {
            return;
        }

        //根据拖动记录对角线中点拖动量
        deltaX = (evx - vertexes.get(index).x) / 2;
        deltaY = (evy - vertexes.get(index).y) / 2;

        double disAC, disBC, disAB;
        //相邻顶点索引、另一个相邻顶点索引、对角顶点索引
        int adjust1, adjust2, oppositeR;
        // Indices wrap around the four corners; for example, index 3 gives opposite 1, adjust1 0
        // and adjust2 2.
        oppositeR = index + 2;
        adjust1 = index + 1;
        adjust2 = index - 1;

        //计算相邻顶点索引、另一个相邻顶点索引、对角顶点索引
        if (oppositeR >= vertexes.size()) {
            oppositeR = oppositeR - vertexes.size();
        }
        if (adjust1 >= vertexes.size()) {
            adjust1 = 0;
        }
        if (adjust2 < 0) {
            adjust2 = 3;
        }

        // The law of cosines gives the angle A at the opposite corner C between the new diagonal
        // and the side C→adjust1. The diagonal's parts along the two unit side directions are then
        // R=|CA|·sin A and L=|CA|·cos A. Example for the 400×200 rectangle with corner 0 unmoved:
        // |CA|=447.2, A=63.4°, R=400, L=200, so corner 3 lands at (700,600)+400·(−1,0)=(300,600).
        disAC = distance4PointF(new PointF(evx, evy), vertexes.get(oppositeR));
        disAB = distance4PointF(new PointF(evx, evy), vertexes.get(adjust1));
        disBC = distance4PointF(vertexes.get(oppositeR), vertexes.get(adjust1));
        float angleA = (float) Math.acos(((disAC * disAC + disBC * disBC) - disAB * disAB) / (2 * disAC * disBC));
        PointF vectorR = vectorOf(vertexes.get(oppositeR), vertexes.get(adjust2));
        PointF vectorL = vectorOf(vertexes.get(oppositeR), vertexes.get(adjust1));
        float R = (float) (disAC * Math.sin(angleA));
        float L = (float) (disAC * Math.cos(angleA));

        //相邻顶点正交化【根据运动向量】
        vertexes.get(index).x = evx;
        vertexes.get(index).y = evy;
        vertexes.get(adjust2).x = vertexes.get(oppositeR).x + R * vectorR.x;
        vertexes.get(adjust2).y = vertexes.get(oppositeR).y + R * vectorR.y;
        vertexes.get(adjust1).x = vertexes.get(oppositeR).x + L * vectorL.x;
        vertexes.get(adjust1).y = vertexes.get(oppositeR).y + L * vectorL.y;
        //重新计算插入点
        midPoints.get(0).x = (vertexes.get(0).x + vertexes.get(1).x) / 2;
        midPoints.get(0).y = (vertexes.get(0).y + vertexes.get(1).y) / 2;
        midPoints.get(1).x = (vertexes.get(1).x + vertexes.get(2).x) / 2;
        midPoints.get(1).y = (vertexes.get(1).y + vertexes.get(2).y) / 2;
        midPoints.get(2).x = (vertexes.get(2).x + vertexes.get(3).x) / 2;
        midPoints.get(2).y = (vertexes.get(2).y + vertexes.get(3).y) / 2;
        midPoints.get(3).x = (vertexes.get(3).x + vertexes.get(0).x) / 2;
        midPoints.get(3).y = (vertexes.get(3).y + vertexes.get(0).y) / 2;

        //更新缩放比例
        mScale = getScale();
        transformDraw();
        updateIconPosition();

    }

    /**
     * Scale follows the shorter span between opposite midpoints, so the starting height of
     * defaultRectWidth/2 maps back to 0.1. Example with width 400: spans 400 and 200 →
     * 0.1·200/200=0.1; doubling both spans gives 0.2. The result is held between 0.05 and 1.
     */
    private float getScale() {
        float scale;
        //根据插入点间距更新缩放比例
        float dis1 = distance4PointF(midPoints.get(0), midPoints.get(2));
        float dis2 = distance4PointF(midPoints.get(1), midPoints.get(3));
        float disMin = Math.min(dis1, dis2);
        scale = (0.1F * disMin) / (defaultRectWidth / 2);//根据实际与默认距离计算放大缩小比
        if (scale > 1) {
            scale = 1;
        } else if (scale < 0.05F) {
            scale = 0.05F;
        }
        return scale;
    }

    private boolean checkDragEnable(boolean forVertex, int index, float evx, float evy) {
        // For a corner, the law of cosines at each neighbouring corner projects the new point onto
        // that neighbour's side. If either projection is shorter than a quarter of
        // defaultRectWidth (100 for a width of 400), the move is refused, so no side can collapse.
        if (forVertex) {
            //根据预计移动点位置计算在相邻两边上的投影距离，若过小则忽略此次运动
            int adjust1 = index + 1;
            int adjust2 = index - 1;
            if (adjust1 == vertexes.size()) {
                adjust1 = 0;
            }
            if (adjust2 < 0) {
                adjust2 = vertexes.size() - 1;
            }
            //判断邻近夹角
            float disA2 = distance4PointF(new PointF(evx, evy), vertexes.get(adjust2));
            float disB2 = distance4PointF(new PointF(evx, evy), vertexes.get(index));
            float disC2 = distance4PointF(vertexes.get(adjust2), vertexes.get(index));
            float disA1 = distance4PointF(new PointF(evx, evy), vertexes.get(adjust1));
            float disB1 = distance4PointF(new PointF(evx, evy), vertexes.get(index));
            float disC1 = distance4PointF(vertexes.get(adjust1), vertexes.get(index));
            float cosAngle2 = (disA2 * disA2 + disC2 * disC2 - disB2 * disB2) / (2 * disA2 * disC2);
            float cosAngle1 = (disA1 * disA1 + disC1 * disC1 - disB1 * disB1) / (2 * disA1 * disC1);
            float disB1X = disA2 * Math.abs(cosAngle2);
            float disB2X = disA1 * Math.abs(cosAngle1);
            if (disB1X < defaultRectWidth / 4 || disB2X < defaultRectWidth / 4) {
                return false;
            }

            //若当前点至两角的旧向量与至两角计算点的夹角大于90°，则认为角度凹陷太过
            PointF v1 = new PointF(evx, evy);
            PointF vectorA2B2 = vectorOf(vertexes.get(adjust2), v1);
            PointF vectorA2N2 = vectorOf(vertexes.get(adjust2), prePoint);
            float dotProduct = vectorA2B2.x * vectorA2N2.x + vectorA2N2.y * vectorA2B2.y;
            if (dotProduct < 0) {
                return false;
            }

            vectorA2B2 = vectorOf(vertexes.get(adjust1), v1);
            vectorA2N2 = vectorOf(vertexes.get(adjust1), prePoint);
            dotProduct = vectorA2B2.x * vectorA2N2.x + vectorA2N2.y * vectorA2B2.y;
            if (dotProduct < 0) {
                return false;
            }
        } else {
            // For a midpoint, the opposite midpoint (index+2, wrapped) is the fixed end. The
            // projection of the new point onto the line from that end through the centre must be
            // at least a sixth of defaultRectWidth.
            int adjust = index + 2;
            if (adjust >= midPoints.size()) {
                adjust = adjust - midPoints.size();
            }

            //根据预计移动点位置计算与当前伸缩区域中心点连线与当前区域边的夹角，若角度过小【表示将要凹陷过度】，则忽略此次运动
            float beforDis;
            float DY2 = distance4PointF(new PointF(evx, evy), midPoints.get(adjust));//对边插入点至当前点距离
            float DX2 = distance4PointF(new PointF(evx, evy), curPivot);//中心点至当前点距离
            float DC2 = distance4PointF(curPivot, midPoints.get(adjust));//对边插入点至中心点距离
            float angle = (DY2 * DY2 + DC2 * DC2 - DX2 * DX2) / (2 * DY2 * DC2);
            beforDis = DY2 * Math.abs(angle);//对边插入点至预计新点在中心点连线上的投影的距离
            if (beforDis < defaultRectWidth / 6) {
                return false;//禁止伸缩
            }

            //旧点、新点的运动向量分别投影到对边插入点与中心点的连线上，若两投影方向相反，则认为凹陷太过
            PointF BA1 = vectorOf(midPoints.get(adjust), prePoint);//对边插入点与旧点运动向量
            PointF BA2 = vectorOf(midPoints.get(adjust), new PointF(evx, evy));//对边插入点与新点运动向量
            PointF BO1 = vectorOf(midPoints.get(adjust), curPivot);//对边插入点至中心点向量
            PointF AB = vectorOf(curPivot, midPoints.get(adjust));//中心点至对边插入点向量
            // BO1 and AB point in opposite directions, but each projection is scaled by its own
            // axis, so both come out as multiples of the same axis. A negative dot product
            // therefore means the old and new points lie on opposite sides of the fixed midpoint.
            PointF touYin1 = new PointF((BA1.x * BO1.x + BA1.y * BO1.y) * BO1.x, (BA1.x * BO1.x + BA1.y * BO1.y) * BO1.y);//旧向量的投影
            PointF touYin2 = new PointF((BA2.x * AB.x + BA2.y * AB.y) * AB.x, (BA2.x * AB.x + BA2.y * AB.y) * AB.y);//新向量的投影
            float dotProduct = touYin1.x * touYin2.x + touYin1.y * touYin2.y;
            if (dotProduct < 0) {
                return false;
            }

        }

        // Only accepted moves become the new reference point.
        prePoint.x = evx;
        prePoint.y = evy;

        return true;
    }

    /**
     * 插入点拖动
     *
     * @param index 插入点索引
     * @param evx   拖动至的X位置
     * @param evy   拖动至的Y位置
     */
    @Override
    protected void insertPointDrag(int index, float evx, float evy) {
        boolean checkDragEnable = checkDragEnable(false, index, evx, evy);
        if (checkDragEnable) {
            float angle;
            //计算转换参数
            float DY = distance4PointF(new PointF(evx, evy), curPivot);//中心点至新插入点距离
            float DX = distance4PointF(new PointF(evx, evy), midPoints.get(index));//原插入点至新插入点距离
            float DC = distance4PointF(curPivot, midPoints.get(index));//原插入点至中点距离
            double angleA = Math.acos((DY * DY + DC * DC - DX * DX) / (2 * DY * DC));
            float sideB = (float) Math.abs(DY * Math.cos(angleA));
            //计算原点、新点与坐标轴夹角
            float a1, a2, a;
            // a is the angle between the drag direction and the axis, taken from getAngle's values
            // in 0..π; the branches below fold it to an acute angle, so dis·cos(angle) is the
            // length of the drag along the axis.
            a1 = getAngle(midPoints.get(index).x, midPoints.get(index).y, evx, evy);
            a2 = getAngle(curPivot.x, curPivot.y, midPoints.get(index).x, midPoints.get(index).y);
            float dis = getDistanceOfTwoPoints(midPoints.get(index).x, midPoints.get(index).y, evx, evy);
            a = Math.abs(a1 - a2);
            //新向量在伸缩方向上的长度，及其X、Y方向分量，坐标系方向
            float DXreal, D, deltaX, deltaY;
            float zbX2, zbY2;
            if (((a > (Math.PI / 2 * 3)) && (a < (Math.PI * 2))) //3/2π-2π
                    || ((a > (Math.PI / 2)) && (a < (Math.PI)))) {//1/2π-π
                angle = (float) (Math.PI / 2 - a % (Math.PI / 2));
            } else if (a >= (Math.PI) && a <= (3 * Math.PI / 2)) {
                angle = (float) (a - Math.PI);
            } else {
                angle = a;
            }
            DXreal = (float) (dis * Math.cos(angle));
            // getAngle drops the sign of direction, so only magnitudes are split off the axis
            // angle a2 here; the signs come from the quadrant table below.
            D = (float) Math.abs(DXreal * Math.cos(a2));
            deltaX = D;
            D = (float) Math.abs(DXreal * Math.sin(a2));
            deltaY = D;
            // Screen y grows downward, so "quadrant 1" here means the midpoint is right of and
            // above the centre. Extending pushes it further that way (+x, −y); shortening flips
            // both signs.
            if (sideB > DC) {//新向量大于中点至当前两点距离,需要延长线段
                if ((midPoints.get(index).x >= curPivot.x) && (midPoints.get(index).y <= curPivot.y)) {//在1象限
                    zbX2 = 1;
                    zbY2 = -1;
                } else if ((midPoints.get(index).x > curPivot.x) && (midPoints.get(index).y > curPivot.y)) {//在2象限
                    zbX2 = 1;
                    zbY2 = 1;
                } else if ((midPoints.get(index).x < curPivot.x) && (midPoints.get(index).y < curPivot.y)) {//在3象限
                    zbX2 = -1;
                    zbY2 = -1;
                } else {//在4象限
                    zbX2 = -1;
                    zbY2 = 1;
                }
            } else {//缩短线段
                if ((midPoints.get(index).x >= curPivot.x) && (midPoints.get(index).y <= curPivot.y)) {//在1象限
                    zbX2 = -1;
                    zbY2 = 1;
                } else if ((midPoints.get(index).x > curPivot.x) && (midPoints.get(index).y > curPivot.y)) {//在2象限
                    zbX2 = -1;
                    zbY2 = -1;
                } else if ((midPoints.get(index).x < curPivot.x) && (midPoints.get(index).y < curPivot.y)) {//在3象限
                    zbX2 = 1;
                    zbY2 = 1;
                } else {//在4象限
                    zbX2 = 1;
                    zbY2 = -1;
                }
            }

            //计算最终结果
            deltaX = deltaX * zbX2;
            deltaY = deltaY * zbY2;
            midPoints.get(index).x += deltaX;
            midPoints.get(index).y += deltaY;
            // The dragged edge's two corners move by the full step; the two neighbouring midpoints
            // move half as far because only one end of their side moves. The opposite midpoint
            // stays in place.
            switch (index) {
                case 0:
                    midPoints.get(1).x += deltaX / 2;
                    midPoints.get(1).y += deltaY / 2;
                    midPoints.get(3).x += deltaX / 2;
                    midPoints.get(3).y += deltaY / 2;
                    vertexes.get(0).x += deltaX;
                    vertexes.get(0).y += deltaY;
                    vertexes.get(1).x += deltaX;
                    vertexes.get(1).y += deltaY;
                    break;
                case 1:
                    midPoints.get(0).x += deltaX / 2;
                    midPoints.get(0).y += deltaY / 2;
                    midPoints.get(2).x += deltaX / 2;
                    midPoints.get(2).y += deltaY / 2;
                    vertexes.get(1).x += deltaX;
                    vertexes.get(1).y += deltaY;
                    vertexes.get(2).x += deltaX;
                    vertexes.get(2).y += deltaY;
                    break;
                case 2:
                    midPoints.get(1).x += deltaX / 2;
                    midPoints.get(1).y += deltaY / 2;
                    midPoints.get(3).x += deltaX / 2;
                    midPoints.get(3).y += deltaY / 2;
                    vertexes.get(2).x += deltaX;
                    vertexes.get(2).y += deltaY;
                    vertexes.get(3).x += deltaX;
                    vertexes.get(3).y += deltaY;
                    break;
                case 3:
                    midPoints.get(0).x += deltaX / 2;
                    midPoints.get(0).y += deltaY / 2;
                    midPoints.get(2).x += deltaX / 2;
                    midPoints.get(2).y += deltaY / 2;
                    vertexes.get(0).x += deltaX;
                    vertexes.get(0).y += deltaY;
                    vertexes.get(3).x += deltaX;
                    vertexes.get(3).y += deltaY;
                    break;
            }
            //更新缩放比例
            mScale = getScale();
            // The field keeps half of the edge step, because the centre of a rectangle with one
            // fixed edge moves half as far as the moving edge.
            this.deltaX = deltaX / 2;
            this.deltaY = deltaY / 2;
            transformDraw();
            updateIconPosition();
        }
    }

    private float getAngle(float fX, float fY, float sX, float sY) {
        // Maps the atan2 angle of the vector into 0..π: a positive angle θ becomes π−θ and a
        // negative one becomes −θ. So (0,−10) and (0,10) both give π/2, and callers must get the
        // direction from elsewhere.
        float angle;
        float x = sX - fX;
        float y = sY - fY;
        angle = (float) Math.atan2(y, x);
        if (angle > 0) {
            angle = (float) (Math.PI - angle);
        }
        if (angle < 0) {
            angle = angle * (-1);
        }
        return angle;
    }

    /**
     * 旋转
     *
     * @param evX 触摸点X
     * @param evY 触摸点Y
     */
    private void rotate(float evX, float evY) {
        //同步更新旋转按钮点
        rightPivot = obtainRotationPoint(curPivot, rightPivot, matrixDegree);
        leftPivot = obtainRotationPoint(curPivot, leftPivot, matrixDegree);
        //同步更新顶点
        for (int i = 0; i < vertexes.size(); i++) {
            vertexes.set(i, obtainRotationPoint(curPivot, vertexes.get(i), matrixDegree));
        }
        //同步更新插入点
        for (int i = 0; i < midPoints.size(); i++) {
            midPoints.set(i, obtainRotationPoint(curPivot, midPoints.get(i), matrixDegree));
        }
        //同步更新航迹线
        for (int i = 0; i < pathLine.size(); i++) {
            pathLine.set(i, obtainRotationPoint(curPivot, pathLine.get(i), matrixDegree));
        }
        //根据当前触摸点计算旋转量
        float newRotatedegree;
        mCurMovePoint.x = evX;
        mCurMovePoint.y = evY;
        double a, b, c;
        a = distance4PointF(curPivot, mPreMovePoint);
        b = distance4PointF(mPreMovePoint, mCurMovePoint);
        c = distance4PointF(curPivot, mCurMovePoint);
        //计算夹角
        double cosAngle = (a * a + c * c - b * b) / (2 * a * c);
        if (cosAngle >= 1) {//因为计算误差有可能大于1
            cosAngle = 1;
        }
        double angle = Math.acos(cosAngle);
        //弧度转角度
        newRotatedegree = (float) radianToDegree(angle);
        //根据叉积判断旋转方向
        PointF centerToProMove = new PointF(mPreMovePoint.x - curPivot.x, mPreMovePoint.y - curPivot.y);
        PointF centerToCurMove = new PointF(mCurMovePoint.x - curPivot.x, mCurMovePoint.y - curPivot.y);
        float crossProduct = centerToProMove.x * centerToCurMove.y - centerToProMove.y * centerToCurMove.x;
        if (crossProduct < 0) {
            newRotatedegree = 0 - newRotatedegree;
        }
        mDegree += newRotatedegree;
        userAdjustDegree += newRotatedegree;
        matrixDegree = newRotatedegree;
        transformDraw();
        mPreMovePoint.set(mCurMovePoint);
    }

    /**
     * 点绕中心旋转任意角后，计算新的位置点
     *
     * @param center  中心点
     * @param source  需要旋转点
     * @param degrees 旋转角度
     * @return 计算后所在的新位置，与中心点重合时返回中心点
     */
    public PointF obtainRotationPoint(PointF center, PointF source, float degrees) {
        //两点间偏移量
        PointF disPoint = new PointF();
        disPoint.x = source.x - center.x;
        disPoint.y = source.y - center.y;
        //两点距离
        double distance;
        //x方向分量与距离之比
        double sina;
        //原点与x轴的夹角弧度值
        double radian = 0;
        PointF resultPoint = new PointF();
        //距离计算
        distance = Math.sqrt(disPoint.x * disPoint.x + disPoint.y * disPoint.y);
        sina = Math.abs(disPoint.x) / distance;
        double more = Math.abs(disPoint.y) / distance;
        // Rounding can push the ratios slightly above 1, which asin does not accept.
        if (sina > 1.0f) {
            sina = 1.0f;
        }
        if (more > 1.0f) {
            more = 1.0f;
        }
        if (disPoint.x != 0 || disPoint.y != 0) {
            if ((disPoint.x >= 0 && disPoint.y >= 0)) {//坐标系第一象限
                radian = Math.asin(more);
            } else if (disPoint.x < 0 && disPoint.y >= 0) {//第二象限
                // In the other quadrants the angle is built from a quarter-turn base plus an asin;
                // for example (−10,0) gives π/2+π/2=π and (0,−10) gives 3π/2.
                radian = Math.PI / 2.0f + Math.asin(sina);
            } else if (disPoint.x < 0) {//第三象限
                radian = Math.PI + Math.asin(more);
            } else if (disPoint.x >= 0) {//第四象限
                radian = Math.PI / 2.0f * 3 + Math.asin(sina);
            }
            double angle = radianToDegree(radian);
            double totalAngle = angle + degrees;
            radian = degreeToRadian(totalAngle);
            resultPoint.x = (float) (Math.cos(radian) * distance);
            resultPoint.y = (float) (Math.sin(radian) * distance);
            resultPoint.x += center.x;
            resultPoint.y += center.y;
        } else {
            resultPoint = center;
        }
        return resultPoint;
    }

    public double degreeToRadian(double degrees) {
        return degrees * Math.PI / 180;
    }

    public double radianToDegree(double radian) {
        return radian * 180 / Math.PI;
    }

    @Override
    public void translate(float deltaX, float deltaY) {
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
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        transformDraw();
        updateIconPosition();
    }

    private void updateIconPosition() {
        // updatePosition has already computed curPivot from the new corners, so adding the offset
        // again would move it twice.
        if (!fromMapMoveView) {//来自触屏事件要更新
            curPivot.x += deltaX;
            curPivot.y += deltaY;
        }


        // dis1 is half the height (to the top midpoint) and dis2 is half the width (to the right
        // midpoint). The buttons go on the longer axis, two thirds of the way from the centre to
        // its midpoints. Example: centre (500,500), left midpoint (300,500) → left button
        // (366.7,500).
        float dis1 = distance4PointF(curPivot, midPoints.get(0));
        float dis2 = distance4PointF(curPivot, midPoints.get(1));
        if (rotateDirectionIs13 && (dis1 < dis2)) {
            leftPivot.x = (curPivot.x + midPoints.get(3).x * 2) / 3;
            leftPivot.y = (curPivot.y + midPoints.get(3).y * 2) / 3;
            rightPivot.x = (curPivot.x + midPoints.get(1).x * 2) / 3;
            rightPivot.y = (curPivot.y + midPoints.get(1).y * 2) / 3;
        } else if (!rotateDirectionIs13 && (dis1 > dis2)) {
            leftPivot.x = (curPivot.x + midPoints.get(0).x * 2) / 3;
            leftPivot.y = (curPivot.y + midPoints.get(0).y * 2) / 3;
            rightPivot.x = (curPivot.x + midPoints.get(2).x * 2) / 3;
            rightPivot.y = (curPivot.y + midPoints.get(2).y * 2) / 3;
        } else if (rotateDirectionIs13 && (dis1 >= dis2)) {
            leftPivot.x = (curPivot.x + midPoints.get(0).x * 2) / 3;
            leftPivot.y = (curPivot.y + midPoints.get(0).y * 2) / 3;
            rightPivot.x = (curPivot.x + midPoints.get(2).x * 2) / 3;
            rightPivot.y = (curPivot.y + midPoints.get(2).y * 2) / 3;
            mDegree += 90;
            rotateDirectionIs13 = false;
        } else if (!rotateDirectionIs13) {
            leftPivot.x = (curPivot.x + midPoints.get(3).x * 2) / 3;
            leftPivot.y = (curPivot.y + midPoints.get(3).y * 2) / 3;
            rightPivot.x = (curPivot.x + midPoints.get(1).x * 2) / 3;
            rightPivot.y = (curPivot.y + midPoints.get(1).y * 2) / 3;
            mDegree -= 90;
            rotateDirectionIs13 = true;
        }
    }

    /**
     * 获取触摸点的拖动方向
     *
     * @param x
     * @param y
     * @return 返回触摸点的拖动方向, -1:禁止拖动, 4:顶点, 5:插入点, 25:中心点, 32:左旋转, 33:右旋转
     */
    @Override
    public int getDirection(float x, float y) {
        int i;
        if (isDragEnable) {//根据是否被允许拖动优先判断
            if (graphIsVisible) {//图形是否显示
                for (i = 0; i < vertexes.size(); i++) {//先判断顶点拖动
                    if (getDistanceOfTwoPoints(x, y, vertexes.get(i).x, vertexes.get(i).y) <= 50.0F) {
                        dragVertexIndex = i;
                        return VERTEX;
                    }
                }
                for (i = 0; i < midPoints.size(); i++) {//再判断插入点拖动
                    if (getDistanceOfTwoPoints(x, y, midPoints.get(i).x, midPoints.get(i).y) <= 50.0F) {
                        dragInsertIndex = i;
                        return INSERT;
                    }
                }
                //优先判断左右旋转构成距离
                if (getDistanceOfTwoPoints(x, y, leftPivot.x, leftPivot.y) <= Math.min(rotateWidth * 1.5, rotateHeight)) {//左半径
                    return LEFT_ROTATE;
                }
                if (getDistanceOfTwoPoints(x, y, rightPivot.x, rightPivot.y) <= Math.min(rotateWidth * 1.5, rotateHeight)) {//右半径
                    return RIGHT_ROTATE;
                }
                //在判断中心点位置
                if (getDistanceOfTwoPoints(x, y, curPivot.x, curPivot.y) <= centerWidth / 2) {//中心点
                    return DRAG_CENTER;
                }
            }
        }
        return NONE;
    }

    //坐标数组转点数组
    private PointF[] getArray(float[] points) {
        PointF[] pointArray = new PointF[4];
        int index = 0;
        for (int i = 0; i < points.length - 1; ) {
            pointArray[index++] = new PointF(points[i], points[++i]);
            i++;
        }
        return pointArray;
    }

    /**
     * 向量 初始点--》终止点
     *
     * @param p1
     * @param p2
     * @return
     */
    public PointF vectorOf(PointF p1, PointF p2) {
        PointF v = new PointF();
        v.x = p2.x - p1.x;
        v.y = p2.y - p1.y;
        double t;
        t = Math.sqrt(v.x * v.x + v.y * v.y);
        if (t > 0.0000001) {
            v.x = (float) (v.x / t);
            v.y = (float) (v.y / t);
        }
        return v;
    }

    /**
     * A scale outside 0.05..1 is ignored, but the list is still stored by reference and redrawn.
     */
    public void setScale(float scale, List<PointF> vertexes) {
        if (scale >= 0.05F && scale <= 1) {
            mScale = scale;
        }
        this.vertexes = vertexes;
        transformDraw();

    }

    public float getScaleFactor() {
        return mScale;
    }

    /**
     * Changes only the drawn angle, not userAdjustDegree, and takes effect at the next
     * transformDraw.
     */
    public void setDegree(float degree) {
        this.mDegree = degree;
    }


    /**
     * 设置左旋转按钮选中or未选中状态
     *
     * @param selected
     */
    public void setLeftRotateBitmapSelectStatus(boolean selected) {
        // The button size is taken from the image just chosen, because the selected and normal
        // images may differ in size; this also changes the hit radius.
        if (selected) {
            leftBitmap = selectLeftBitmap;
        } else {
            leftBitmap = normalLeftBitmap;
        }

        rotateWidth = leftBitmap.getWidth() * mScale;
        rotateHeight = leftBitmap.getHeight() * mScale;
        transformDraw();
    }

    /**
     * 设置右旋转按钮选中or未选中状态
     *
     * @param selected
     */
    private void setRightRotateBitmapSelectStatus(boolean selected) {
        if (selected) {
            rightBitmap = selectRightBitmap;
        } else {
            rightBitmap = normalRightBitmap;
        }

        rotateWidth = rightBitmap.getWidth() * mScale;
        rotateHeight = rightBitmap.getHeight() * mScale;
        transformDraw();
    }

    @Override
    public float getDegree() {
        // Turns the clockwise sum of user rotations into the reported angle: +30 → 330, −30 → 30,
        // 390 → 30 → 330. drawSelf stores the negated course, so a course of 330 is stored as −330
        // and comes back as 330.
        float rst = userAdjustDegree % 360;
        if (rst > 0) {//顺时针偏转角
            rst = 360 - rst;
        } else {//逆时针偏转角
            rst = rst * (-1);
        }
        return rst;
    }

    @Override
    public void updatePosition(List<PointF> vertexes, List<PointF> midPoints) {
        fromMapMoveView = true;
        this.vertexes = vertexes;
        this.midPoints = midPoints;
        //重新计算矩形中心
        curPivot.x = (vertexes.get(0).x + vertexes.get(2).x) / 2;
        curPivot.y = (vertexes.get(0).y + vertexes.get(2).y) / 2;
        updateIconPosition();
        float dis1 = distance4PointF(vertexes.get(0), vertexes.get(1));
        float dis2 = distance4PointF(vertexes.get(1), vertexes.get(2));
        float disMin = Math.min(dis1, dis2);
        float scale = (0.1F * disMin) / (defaultRectWidth / 2);//根据实际与默认距离计算放大缩小比
        if (scale > 1) {
            scale = 1;
        }
        if (scale < 0.05F) {
            scale = 0.05F;
        }
        mScale = scale;
        transformDraw();

    }

    @Override
    public void clear() {
        super.clear();
        matrix.reset();
        matrixLeft.reset();
        matrixRight.reset();
        matrixDegree = 0;
        mDegree = 0;
        userAdjustDegree = 0;
        deltaX = 0;
        deltaY = 0;
        dragVertexIndex = -1;
        dragInsertIndex = -1;
        rotateDirectionIs13 = true;
        curPivot.set(0, 0);
        lastPoint.set(0, 0);
        lastPivot.set(0, 0);
        leftPivot.set(0, 0);
        rightPivot.set(0, 0);
        mPreMovePoint.set(0, 0);
        mCurMovePoint.set(0, 0);
        prePoint.set(0, 0);
        invalidate();
    }

    /**
     * 根据预置值绘图
     *
     * @param vertexes     区域四点
     * @param rotateDegree 区域角度
     */
    @Override
    public void drawSelf(List<PointF> vertexes, float rotateDegree) {
        // Restores a saved rectangle: the angle is negated into the clockwise sum used here,
        // midpoints come from the corners, the offset is cleared so curPivot is not shifted, and
        // the scale uses the same shorter-side rule as updatePosition.
        this.graphIsVisible = true;
        this.vertexes = vertexes;
        mDegree = rotateDegree * (-1);//顺时针偏转角
        userAdjustDegree = rotateDegree * (-1);//顺时针偏转角

        //计算插入点位置
        calcInserts(vertexes);

        //设置中心点位置
        curPivot.x = (vertexes.get(0).x + vertexes.get(2).x) / 2;
        curPivot.y = (vertexes.get(0).y + vertexes.get(2).y) / 2;
        deltaX = 0;
        deltaY = 0;
        updateIconPosition();

        float dis1 = distance4PointF(vertexes.get(0), vertexes.get(1));
        float dis2 = distance4PointF(vertexes.get(1), vertexes.get(2));
        float disMin = Math.min(dis1, dis2);
        float scale = (0.1F * disMin) / (defaultRectWidth / 2);//根据实际与默认距离计算放大缩小比
        if (scale > 1) {
            scale = 1;
        }
        if (scale < 0.05F) {
            scale = 0.05F;
        }
        mScale = scale;
        setVertexLatLngChanged(true);
        transformDraw();
        if (mappingLayerListener != null) {
            mappingLayerListener.onVertexesCreated(vertexes, true);
        }
    }

    /**
     * 获取中心点
     *
     * @return 中心点
     */
    @Override
    public PointF getCenterPivot() {
        return curPivot;
    }

    /**
     * 获取左旋转按钮位置
     *
     * @return
     */
    public PointF getLeftPivot() {
        return leftPivot;
    }

    /**
     * 获取右旋转按钮位置
     *
     * @return
     */
    public PointF getRightPivot() {
        return rightPivot;
    }

    /**
     * 设置中心点
     *
     * @param centerPoint 中心点
     */
    @Override
    public void setCenterPoint(PointF centerPoint) {
        // Stores the caller's point object, so later changes to curPivot happen in that same
        // object; only the centre matrix is rebuilt here.
        this.curPivot = centerPoint;

        matrix.setScale(mScale, mScale);
        matrix.postRotate(mDegree % 360, centerWidth / 2, centerHeight / 2);
        matrix.postTranslate(curPivot.x - centerWidth / 2 + deltaX, curPivot.y - centerHeight / 2 + deltaY);
        invalidate();
    }

    /**
     * 计算插入点位置
     *
     * @param vertexes
     */
    private void calcInserts(List<PointF> vertexes) {
        // Midpoint i is halfway between corner i and corner i+1 (wrapping), which matches the top,
        // right, bottom, left order that setPosition uses.
        midPoints.clear();
        for (int i = 0; i < vertexes.size(); i++) {
            int nextIndex = i + 1;
            if (nextIndex >= vertexes.size()) {
                nextIndex = 0;
            }
            PointF insertPoint = new PointF();
            insertPoint.x = (vertexes.get(i).x + vertexes.get(nextIndex).x) / 2;
            insertPoint.y = (vertexes.get(i).y + vertexes.get(nextIndex).y) / 2;
            midPoints.add(insertPoint);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void releaseRes() {
        super.releaseRes();
        // leftBitmap and rightBitmap point to one of their select/normal images, so the isRecycled
        // checks skip an image that was already recycled through the other field.
        if (leftBitmap != null && !leftBitmap.isRecycled()) {
            leftBitmap.recycle();
            leftBitmap = null;
        }
        if (selectLeftBitmap != null && !selectLeftBitmap.isRecycled()) {
            selectLeftBitmap.recycle();
            selectLeftBitmap = null;
        }
        if (normalLeftBitmap != null && !normalLeftBitmap.isRecycled()) {
            normalLeftBitmap.recycle();
            normalLeftBitmap = null;
        }
        if (rightBitmap != null && !rightBitmap.isRecycled()) {
            rightBitmap.recycle();
            rightBitmap = null;
        }
        if (selectRightBitmap != null && !selectRightBitmap.isRecycled()) {
            selectRightBitmap.recycle();
            selectRightBitmap = null;
        }
        if (normalRightBitmap != null && !normalRightBitmap.isRecycled()) {
            normalRightBitmap.recycle();
            normalRightBitmap = null;
        }
    }

    public void setLeftPoint(PointF leftPoint) {
        // Stores the caller's object and rebuilds only the left button matrix in the same way as
        // transformDraw, including the current offset.
        this.leftPivot = leftPoint;
        matrixLeft.setScale(mScale, mScale);
        matrixLeft.postRotate(mDegree % 360, rotateWidth / 2, rotateHeight / 2);
        matrixLeft.postTranslate(leftPivot.x - rotateWidth / 2 + deltaX, leftPivot.y - rotateHeight / 2 + deltaY);
        invalidate();
    }

    public void setRightPoint(PointF rightPoint) {
        this.rightPivot = rightPoint;
        matrixRight.setScale(mScale, mScale);
        matrixRight.postRotate(mDegree % 360, rotateWidth / 2, rotateHeight / 2);
        matrixRight.postTranslate(rightPivot.x - rotateWidth / 2 + deltaX, rightPivot.y - rotateHeight / 2 + deltaY);
        invalidate();
    }
}
