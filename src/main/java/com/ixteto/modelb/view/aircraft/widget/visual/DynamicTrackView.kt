/*
 * A touch overlay View that lets the user drag out a rectangle and then shows a region supplied
 * from outside as corner brackets with a center square. While regDataReceived is false,
 * onTouchEvent builds mRect from the drag and sets the finger state. The next onDraw after
 * finger-up draws the box, copies it into the reg* fields and reports it to TrackCallback as
 * fractions of the view size. setIsAircraftStartStatus(true) switches to the supplied-region mode.
 * In that mode setRegRegion converts fractional coordinates into the draw* pixel bounds that
 * onDraw outlines in mColor. Touch handling and drawing share state, mRect and the flags, so every
 * change here is followed by invalidate().
 */
package com.ixteto.modelb.view.aircraft.widget.visual

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ixteto.modelb.R
import com.ixteto.modelblib.util.ScreenUtils

class DynamicTrackView : View {
    /** 绘制起点X  */
    internal var startX: Float = 0f
    /** 绘制起点Y  */
    internal var startY: Float = 0f
    /** 移动过程中的X  */
    internal var lastX: Float = 0f
    /** 移动过程中的Y  */
    internal var lastY: Float = 0f
    /**
     * Finger phase codes: onTouchEvent writes them, and onDraw acts on FINGER_MOVE and FINGER_UP
     * and then returns the state to FINGER_IDLE.
     */
    private val FINGER_IDLE = 0
    private val FINGER_MOVE = 1
    private val FINGER_UP = 2
    /** 边框画笔
     * 图形絮心填充画笔
     */
    internal var paint: Paint
    private var outPaint: Paint
    private var mPaint: Paint
    private var centerPaint: Paint
    /** 图形边框矩型
     * 图形边框矩型路径
     */
    internal var path: Path
    private var rPath: Path

    private var mRect: RectF
    /**
     * mColor colours the brackets and center square in supplied-region mode, while mColorBlue is
     * used for the user-drawn box.
     */
    private var mColor = Color.parseColor("#2bff4e")
    private var mColorBlue = Color.parseColor("#5dd7ff")

    internal var time: Long = 0
    internal var state: Int = 0

    private val TvStart: String// 用于绘制start文本
    /**
     * Read from a dimension resource here, but recomputed on every supplied-region frame in
     * onDraw.
     */
    private var outHeight: Float = 0f// 离绘制框下边的距离
    /**
     * Pixel bounds set by setRegRegion and read by both the supplied-region branch and the
     * isTracking branch of onDraw.
     */
    private var drawLeft: Float = 0f
    private var drawRight: Float = 0f
    private var drawTop: Float = 0f
    private var drawBottom: Float = 0f
    /**
     * 检测到的目标左上角和右下角坐标
     */
    internal var regLeft: Float = 0f
    /**
     * Hold the last drawn box in pixels; written by onDraw and drawTextStart, zeroed by resetRect.
     */
    internal var regRight: Float = 0f
    internal var regTop: Float = 0f
    internal var regBottom: Float = 0f
    /** 屏幕宽高
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    /**
     * Applied as the minimum for both width and height of a finger-drawn box.
     */
    private val minWidth: Float//定义跟踪框最小宽度
    /** 用户是否选择了区域
     */
    internal var regionSelected: Boolean = false
    /** 图像分析结果状态
     * 开始标识为true接收算法数据
     */
    internal var canReceiveRegData: Boolean = false
    internal var isAircraftStart: Boolean = false
    /** 视频跟踪状态  */
    private var isTracking: Boolean = false
    /** 区域选择状态区域是否已锁定  */
    internal var regDataReceived: Boolean = false

    /**
     * Stays null until setTrackCallback, so no events are reported before then.
     */
    private var callback: TrackCallback? = null

    /**
     * 获取区域选择状态
     */
    val status: Boolean
        get() = regDataReceived && isAircraftStart


    /**
     * All three constructors do the same work: read the dimension and string resources, create the
     * paints and paths, and configure them.
     */
    constructor(context: Context) : super(context) {
        minWidth = resources.getDimension(R.dimen.tracking_min_width)
        paint = Paint()
        outPaint = Paint()
        mPaint = Paint()
        centerPaint = Paint()
        path = Path()
        rPath = Path()
        initPath()
        mRect = RectF()
        TvStart = resources.getString(R.string.tracking_start)
        outHeight = resources.getDimension(R.dimen.tracking_start_bottom_distance_height)
        initView()
        initPath()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        minWidth = resources.getDimension(R.dimen.tracking_min_width)
        paint = Paint()
        outPaint = Paint()
        mPaint = Paint()
        centerPaint = Paint()
        path = Path()
        rPath = Path()
        initPath()
        mRect = RectF()
        TvStart = resources.getString(R.string.tracking_start)
        outHeight = resources.getDimension(R.dimen.tracking_start_bottom_distance_height)
        initView()
        initPath()

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        minWidth = resources.getDimension(R.dimen.tracking_min_width)
        paint = Paint()
        outPaint = Paint()
        mPaint = Paint()
        centerPaint = Paint()
        path = Path()
        rPath = Path()
        initPath()
        mRect = RectF()
        TvStart = resources.getString(R.string.tracking_start)
        outHeight = resources.getDimension(R.dimen.tracking_start_bottom_distance_height)
        initView()
        initPath()

    }

    private fun initView() {

    }

    /**
     * Sets stroke widths, styles and colours on the four paints, puts the finger state back to
     * idle and caches the screen size from ScreenUtils.
     */
    private fun initPath() {
        this.paint.strokeWidth = 5f// 设置画笔宽度
        this.paint.style = Paint.Style.FILL_AND_STROKE// 实心矩形
        this.paint.isAntiAlias = true// 抗锯齿效果
        this.paint.color = mColorBlue
        this.centerPaint.strokeWidth = 5f
        this.centerPaint.style = Paint.Style.STROKE
        this.centerPaint.color = mColor
        this.mPaint.strokeWidth = 5f
        this.mPaint.style = Paint.Style.STROKE
        this.mPaint.isAntiAlias = true
        this.mPaint.color = mColorBlue
        // 赋值图形絮心填充画笔
        outPaint.style = Paint.Style.FILL
        outPaint.isAntiAlias = true
        outPaint.strokeWidth = 5f
        outPaint.color = Color.WHITE
        outPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        // Gives the white bold text drawn by drawTextStart a black shadow of radius 10 so it
        // stands out against the video.
        outPaint.setShadowLayer(10f, 0f, 0f, Color.BLACK)
        state = FINGER_IDLE
        screenWidth = ScreenUtils.getScreenWidth()
        screenHeight = ScreenUtils.getScreenHeight()
    }

    /**
     * 重置数据
     */
    private fun resetState() {
        //重置矩形框参数
        path.reset()
        // Resets both paths and the colours and clears every mode flag. The draw* and reg* fields
        // are left untouched, and resetRect clears the reg* fields.
        rPath.reset()
        paint.color = mColorBlue
        mPaint.color = mColorBlue
        //关闭各种状态
        regionSelected = false
        regDataReceived = false
        canReceiveRegData = false
        isAircraftStart = false
        isTracking = false
        mRect = RectF()
        state = FINGER_IDLE
    }

    /**
     * 是否接受算法返回
     */
    fun setCanReceiveRegData(canRcv: Boolean) {
        // Both flags move together, so passing true enables supplied-region drawing right away,
        // using whatever draw* bounds are already set.
        canReceiveRegData = canRcv
        regDataReceived = canRcv
    }

    fun setIsTracking(flag: Boolean) {
        isTracking = flag
    }

    /**
     * true enters supplied-region mode with tracking off. false clears both received flags and
     * turns isTracking on, so onDraw draws a blue box at the draw* bounds.
     */
    fun setIsAircraftStartStatus(flag: Boolean) {
        this.isAircraftStart = flag
        //设置是否刷新界面
        setCanReceiveRegData(flag)
        //设置是否绘制跟随图形
        setIsTracking(!flag)
        invalidate()
    }

    /**
     * 右侧停止跟随跟随状态
     */
    fun clearForStop() {
        resetState()
        invalidate()
    }

    /**
     * 设置图形颜色
     */
    fun setPaintColor(color: Int) {
        // Only invalidates on a real change; the new colour reaches the paints because onDraw
        // copies mColor into mPaint and centerPaint each supplied-region frame.
        if (mColor != color) {
            mColor = color
            invalidate()
        }
    }

    /**
     * 设置图形相对位置
     */
    fun setRegRegion(x: Float, y: Float, width: Float, height: Float) {
        // Arguments are fractions of this view, for example a 1000×500 view with (0.1, 0.2, 0.3,
        // 0.4) gives left 100, top 100, right 400, bottom 300.
        drawLeft = this.width * x
        drawTop = this.height * y
        drawRight = drawLeft + this.width * width
        drawBottom = drawTop + this.height * height
        // The region counts as received only while receiving is enabled.
        if (canReceiveRegData) {
            regDataReceived = true
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //分析和正在分析中, 算法返回数据后画框/才可以允许BP返回画框
        if (regDataReceived) {
            if (isAircraftStart) {
                mPaint.color = mColor
                centerPaint.color = mColor
                // Integer division, for example height 720 gives centerHeight 10 (half the
                // square's side) and outHeight 40.
                val centerHeight = height / 72
                outHeight = (height / 18).toFloat() //垂直线的长度
                // Keeps brackets clear of the center square, for example a 60 px tall box with
                // centerHeight 10 gives (60-20)/2 = 20, so outHeight 40 shrinks to 10.
                val minOutHeight = (drawBottom - drawTop - centerHeight * 2f) / 2f
                if (outHeight > minOutHeight) {
                    outHeight = minOutHeight / 2
                }

                // Draws two open brackets: the top edge with a short drop at each end, then the
                // bottom edge with a short rise at each end.
                rPath.moveTo(drawLeft, drawTop + outHeight)
                rPath.lineTo(drawLeft, drawTop)
                rPath.lineTo(drawRight, drawTop)
                rPath.lineTo(drawRight, drawTop + outHeight)

                rPath.moveTo(drawLeft, drawBottom - outHeight)
                rPath.lineTo(drawLeft, drawBottom)
                rPath.lineTo(drawRight, drawBottom)
                rPath.lineTo(drawRight, drawBottom - outHeight)

                mPaint.strokeWidth = 10f//粗细
                canvas.drawPath(rPath, mPaint)//画笔路径
                canvas.drawRect(
                        drawLeft + (drawRight - drawLeft) / 2 - centerHeight.toFloat(),
                        drawTop + (drawBottom - drawTop) / 2 - centerHeight.toFloat(),
                        drawLeft + (drawRight - drawLeft) / 2 + centerHeight.toFloat(),
                        drawTop + (drawBottom - drawTop) / 2 + centerHeight.toFloat(),
                        centerPaint)
                // Cleared after drawing so segments do not pile up across frames.
                rPath.reset()
            }
        } else {
            // 点击的初始化的图形再移动
            if (isTracking) {
                // Alpha 40 of 255 gives a translucent fill; the opaque outline is then stroked
                // over it with mPaint.
                paint.alpha = 40
                mPaint.color = mColorBlue
                mRect = RectF(drawLeft, drawTop, drawRight, drawBottom)
                canvas.drawRect(mRect, paint)
                canvas.drawRect(mRect, mPaint)
                regLeft = mRect.left
                regRight = mRect.right
                regTop = mRect.top
                regBottom = mRect.bottom
            } else {
                when (state) {
                    FINGER_IDLE -> {
                    }
                    FINGER_MOVE -> {
                        paint.alpha = 40
                        // Restores the thin stroke because the supplied-region branch sets mPaint
                        // to 10.
                        mPaint.strokeWidth = 5f
                        canvas.drawRect(mRect, paint)
                        canvas.drawRect(mRect, mPaint)
                    }
                    FINGER_UP -> {
                        // Runs once per finished drag: draws the box, records it and reports it,
                        // then returns to idle, and an idle frame draws nothing.
                        path.reset()
                        if (regionSelected) {
                            paint.alpha = 40
                            mPaint.color = mColorBlue
                            canvas.drawRect(mRect, paint)
                            canvas.drawRect(mRect, mPaint)
                            regLeft = mRect.left
                            regRight = mRect.right
                            regTop = mRect.top
                            regBottom = mRect.bottom
                            /** 回调状态数据  */
                            if (callback != null) {
                                // Reports fractions, for example left 100 in a 1000 px wide view
                                // gives 0.1; regBottom was just set to mRect.bottom.
                                callback!!.onDrawCompleted(mRect.left / width, mRect.top / height, mRect.right / width, regBottom / height, width, height)
                            }

                        }
                        state = FINGER_IDLE
                    }
                }
            }
        }

    }

    /**
     * 绘制开始字样
     */
    fun drawTextStart(canvas: Canvas, mRect: RectF) {
        // Centers the start label in the given rectangle; the text size scales with view width,
        // for example 1920 / 38.4 = 50.
        regLeft = mRect.left
        regRight = mRect.right
        regTop = mRect.top
        regBottom = mRect.bottom
        val rect = Rect()
        outPaint.textSize = (width / 38.4f).toFloat()
        outPaint.getTextBounds(TvStart, 0, TvStart.length, rect)
        val tvWidth = rect.width()
        val tvHeight = rect.height()
        canvas.drawText(TvStart, mRect.left + (mRect.right - mRect.left - tvWidth) / 2,
                mRect.top + (mRect.bottom - mRect.top) / 2 + tvHeight / 2, outPaint)
    }

    /**
     * Touches are handled only while no region has been received. Every path returns true, so the
     * view keeps the gesture.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x
        val y = ev.y
        var isHandle = true
        // 当自动跟踪未开启时响应, 画框后关闭触摸事件
        if (!regDataReceived) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    resetState()
                    //在画框开始后通知外部
                    callback?.onFingerDown()
                    startX = x
                    startY = y
                }
                MotionEvent.ACTION_UP -> {
                    lastX = ev.x
                    lastY = ev.y
                    // Orders the corners so that left ≤ right and top ≤ bottom, for example a drag
                    // from (300,100) to (100,400) gives RectF(100,100,300,400).
                    if (startX <= lastX && startY >= lastY) {
                        mRect = RectF(startX, lastY, lastX, startY)
                    } else if (startX > lastX && startY > lastY) {
                        mRect = RectF(lastX, lastY, startX, startY)
                    } else if (startX > lastX && startY < lastY) {
                        mRect = RectF(lastX, startY, startX, lastY)
                    } else {
                        mRect = RectF(startX, startY, lastX, lastY)
                    }
                    // A box smaller than the minimum tracking width grows around its center.
                    if (mRect.width() < minWidth) mRect.inset((mRect.width() - minWidth) / 2, 0f)
                    // Same growth vertically, for example height 20 with minimum 48 insets by -14,
                    // so the box grows 14 px up and 14 px down to 48.
                    if (mRect.height() < minWidth) mRect.inset(0f, (mRect.height() - minWidth) / 2)
                    // Marks the selection finished; onDraw reports it on the next frame.
                    isHandle = dealOnTouchEvent()
                }
                MotionEvent.ACTION_MOVE -> {
                    state = FINGER_MOVE
                    lastX = ev.x
                    lastY = ev.y
                    if (startX <= lastX && startY >= lastY) {
                        mRect = RectF(startX, lastY, lastX, startY)
                    } else if (startX > lastX && startY > lastY) {
                        mRect = RectF(lastX, lastY, startX, startY)
                    } else if (startX > lastX && startY < lastY) {
                        mRect = RectF(lastX, startY, startX, lastY)
                    } else {
                        mRect = RectF(startX, startY, lastX, lastY)
                    }
                    //绘制时长大于等待
                    val instant = System.currentTimeMillis() - time
                    // Limits redraws during a drag to one after more than 3 ms of wall time since
                    // the last redraw.
                    if (instant > 3) {
                        time = System.currentTimeMillis()
                        invalidate()
                    }
                }
                // A cancel ends the selection with the rectangle from the last move, without the
                // minimum-size growth.
                MotionEvent.ACTION_CANCEL -> isHandle = dealOnTouchEvent()
            }
        }
        return isHandle
    }

    private fun dealOnTouchEvent(): Boolean {
        // The state is consumed by onDraw's FINGER_UP branch, which needs regionSelected to draw
        // and report.
        state = FINGER_UP
        regionSelected = true
        invalidate()
        return true
    }

    /**
     * 重置区域坐标
     */
    fun resetRect() {
        // Zeroes only the reported coordinates; mRect and the draw* bounds keep their values.
        regLeft = 0f
        regTop = 0f
        regRight = 0f
        regBottom = 0f
    }

    /**
     * 设置画框回调
     */
    fun setTrackCallback(callback: TrackCallback) {
        this.callback = callback
    }

    /**
     * onFingerDown fires on each ACTION_DOWN after the state reset, and onDrawCompleted fires from
     * onDraw once a finished drag is drawn.
     */
    interface TrackCallback {
        /**
         * 开始点击, 通知右侧停止跟随应用层状态
         */
        fun onClickStart()

        /**
         * 回调大小
         */
        fun onDrawCompleted(drawLeft: Float, drawTop: Float, drawRight: Float, drawBottom: Float, screenWidth: Int, screenHeight: Int)
        fun onFingerDown()
    }
}
