/*
 * Builds and drives a sensitivity curve editor inside an included layout. It combines an
 * AChartEngine line chart of y = sign(x)·|x|^s over x from -1 to 1, a text field holding the
 * ratio, and an IxtetoRatioPointView marking stick positions on the curve. The ratio, kept between
 * 0.2 and 0.7 at two decimals, is the shared state. Vertical drags on the chart, Enter in the
 * field, or hiding the keyboard change it, and each change redraws the point view through updateA
 * and the curve through update. Committed values go to the IChartListener with the include view's
 * id; updateCurrentData applies an outside value without calling the listener.
 */
package com.ixteto.modelb.view.aircraft.widget.flycontrol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.sdk10.IxtetoNet.IxtetoFlyController.util.SensitiveUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 遥控器相关功能封装类 - Chart构建类
 */
class IxtetoChartBuildUtil {

    /**
     * 遥控器用量 最小值
     */
    private static final double minRatio = 0.2;
    /**
     * 遥控器用量 最大值
     */
    private static final double maxRatio = 0.7;

    /**
     * 遥控器仿真功能Chart　UI
     */
    private RelativeLayout chartView;
    /**
     * 显示Chart用Widget
     */
    private GraphicalView chart_p;
    /**
     * XY Chart Series
     */
    private XYSeries series;
    /**
     * XY Chart Data
     */
    private XYMultipleSeriesDataset mDataset;
    /**
     * 遥控器仿真功能Chart　控制
     */
    private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

    private TextView tv_title;
    private TextView tv_bottom;
    private KeyboardHideListenerEditText tv_ratio;
    private IxtetoRatioPointView mIxtetoRatioPointView;

    /**
     * Optional; every call site checks it for null before use.
     */
    private IChartListener mIChartListener;

    /**
     * 设备用量-遥控器上回传过来的设备用量
     */
    private double ratio = 0.5;

    /**
     * Taken from the include view in initView and passed back with every listener call, so one
     * listener can tell several charts apart.
     */
    private int id;

    private final Context mContext;

    /**
     * initView must run before initChartView, because the chart setup writes into the container,
     * field and point view found there.
     */
    public IxtetoChartBuildUtil(View includeView, Context mContext) {
        this.mContext = mContext;

        initView(includeView);
        initChartView();
    }

    /**
     * 绑定View对象
     * @param includeView Include文件
     */
    private void initView(View includeView) {
        id = includeView.getId();
        chartView = (RelativeLayout) includeView.findViewById(R.id.curve_container);
        chartView.setContentDescription("exp_chart_view");
        tv_title = (TextView) includeView.findViewById(R.id.tv_title);
        tv_bottom = (TextView) includeView.findViewById(R.id.tv_bottom);
        tv_ratio = (KeyboardHideListenerEditText) includeView.findViewById(R.id.tv_ratio);
        mIxtetoRatioPointView = (IxtetoRatioPointView) includeView.findViewById(R.id.view_ratio_point);

        //Key Board隐藏监听
        tv_ratio.setOnKeyboardHideListener(new KeyboardHideListenerEditText.OnKeyboardHideListener() {
            @Override
            public void onHideKeyBoard(View v) {
                try {
                    if (v instanceof EditText) {
                        String s = ((EditText) v).getText().toString();
                        // Text containing "00." or starting with ".5" is rejected outright and the
                        // field is reset to the last ratio.
                        if (s.contains("00.")) {
                            ((EditText) v).setText(decimalFormatTo(ratio, "0.00"));
                            return;
                        }
                        if (s.startsWith(".5")) {
                            ((EditText) v).setText(decimalFormatTo(ratio, "0.00"));
                            return;
                        }
                        // The parsed value is rounded to two decimals before the inclusive range
                        // check, so "0.199" becomes 0.20 and is accepted, while "0.8" is out of
                        // range and the field reverts to the current ratio. Unparseable text such
                        // as an empty field throws, is only logged, and stays as typed.
                        double value = Double.parseDouble(s);
                        value = Double.parseDouble(decimalFormatTo(value, "0.00"));
                        if (value >= minRatio && value <= maxRatio) {
                            // The point view is updated before the curve, then the listener
                            // receives the committed value.
                            updateA(value);
                            update(value);

                            if (null != mIChartListener){
                                mIChartListener.ChartFCRatioOnTouchUp(id, value);
                                ratio = value;
                            }
                        } else {
                            ((EditText) v).setText(decimalFormatTo(ratio, "0.00"));
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        //Key Board值变化监听
        tv_ratio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // This only recolours the field while typing; the ratio itself changes only on
                    // Enter, keyboard hide or a drag. Rejected patterns and out-of-range values
                    // turn the text red.
                    if (editable.toString().contains("00.")) {
                        tv_ratio.setTextColor(Color.RED);
                    } else if (editable.toString().startsWith(".5")) {
                        tv_ratio.setTextColor(Color.RED);
                    } else {
                        double value = Double.parseDouble(editable.toString());
                        value = Double.parseDouble(decimalFormatTo(value, "0.00"));
                        if (value >= minRatio && value <= maxRatio) {
                            tv_ratio.setTextColor(Color.BLACK);
                            // This also runs when updateRatio sets the text from code, so every
                            // programmatic value ends up black with the cursor after it.
                            tv_ratio.setSelection(editable.length());
                        } else {
                            //输入的用量不符合0.2至0.7的要求，默认输入框的颜色显示为红色
                            tv_ratio.setTextColor(Color.RED);
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        //回车键确认输入
        tv_ratio.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                try {
                    // Reacts only to the key-down half of Enter, so one press commits once;
                    // validation matches the keyboard-hide handler.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        tv_ratio.setCursorVisible(false);
                        if (view instanceof EditText) {
                            String s = ((EditText) view).getText().toString();
                            if (s.contains("00.")) {
                                ((EditText) view).setText(decimalFormatTo(ratio, "0.00"));
                                return false;
                            }
                            if (s.startsWith(".5")) {
                                ((EditText) view).setText(decimalFormatTo(ratio, "0.00"));
                                return false;
                            }
                            double value = Double.parseDouble(s);
                            value = Double.parseDouble(decimalFormatTo(value, "0.00"));
                            if (value >= minRatio && value <= maxRatio) {
                                updateA(value);

                                update(value);

                                if (null != mIChartListener){
                                    mIChartListener.ChartFCRatioOnTouchUp(id, value);
                                    ratio = value;
                                }
                            } else {
                                ((EditText) view).setText(decimalFormatTo(ratio, "0.00"));
                            }
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // Returning false lets the EditText still apply its own handling of the key.
                return false;
            }
        });
    }

    //设备用量变化监听设置
    public void setIChartListener(IChartListener listener) {
        mIChartListener = listener;
    }


    /**
     * 设备用量变化监听接口定义
     */
    public interface IChartListener{
        /**
         * 实时设备用量
         * @param id 
         * @param DeviceRatio 左右转角用量或上下转角用量
         */
        void ChartFCRatioRealTime(int id, double DeviceRatio);

        /**
         * 触摸停止后设备用量
         * @param id 
         * @param DeviceRatio
         */
        void ChartFCRatioOnTouchUp(int id, double DeviceRatio);
    }

    /**
     * 设备用量Chart（折线图）初始化
     */
    private void initChartView() {
        //重置renderer
        renderer = new XYMultipleSeriesRenderer();
        // axesRenderer draws the black axes cross and renderer draws the green curve; each chart gets
        // one series renderer.
        XYMultipleSeriesRenderer axesRenderer = new XYMultipleSeriesRenderer();
        // The series field holds the curve; update clears and refills it on every change.
        series = new XYSeries(""); //折线名字.
        //在renderer中设置颜色，点的风格
        mDataset = new XYMultipleSeriesDataset();
        mDataset.addSeries(series);
        int color_p = mContext.getResources().getColor(R.color.green_light);  //设定绿色线
        int color_xy = mContext.getResources().getColor(R.color.black);
        PointStyle style_p = PointStyle.CIRCLE;

        // Each renderer gets exactly one series renderer, matching the single series in the
        // dataset it is paired with.
        buildRenderer(axesRenderer, color_xy, style_p, false);
        buildRenderer(renderer, color_p, style_p, false);
        //坐标刻度颜色，与刻度线颜色
        setChartSettings(renderer, -1.0, 1.0, -1.0, 1.0, color_p, color_p);
        setChartSettings(axesRenderer, -1.0, 1.0, -1.0, 1.0, color_xy, color_xy);
        //曲线
        chart_p = ChartFactory.getLineChartView(mContext, mDataset, renderer);
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset(); //折线需要的数据集
        // A local series that shadows the field and only feeds the axes chart.
        XYSeries series = new XYSeries(""); //折线名字.
        // Drawn as one polyline: up and down the vertical axis and back to the origin, then out to
        // x = 1 and across to x = -1, giving a cross through (0, 0).
        series.add(0, 0);
        series.add(0, 1);
        series.add(0, -1);
        series.add(0, 0);
        series.add(1, 0);
        series.add(-1, 0);
        dataset.addSeries(series);
        GraphicalView axesChart = ChartFactory.getLineChartView(mContext, dataset, axesRenderer); //获取图表

        chart_p.setBackgroundResource(R.mipmap.bg_remote_curve);
        //填充总布局
        chartView.removeAllViews();
        // The axes chart is added first, so the curve view is drawn on top of it in the same
        // container.
        chartView.addView(axesChart);
        chartView.addView(chart_p);

        //刷新页面
        updateRatio(ratio);
        // Together with the updateRatio call just before it, this fills the field, point view and
        // curve from the default ratio of 0.5 before touch handling is attached.
        updateA(ratio);
        update(ratio);
        setTouchListener();
    }

    /**
     * chart父页面View参数设定
     *
     * @param renderer   renderer
     * @param color      color
     * @param style      style
     * @param fillPoints ...
     */
    private void buildRenderer(XYMultipleSeriesRenderer renderer, int color,
                                      PointStyle style, boolean fillPoints) {
        // Lines are drawn 3 px wide, with circle points that stay unfilled because every caller
        // passes false.
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(color);
        r.setPointStyle(style);
        r.setFillPoints(fillPoints);
        r.setLineWidth(3); //设置线的粗细
        renderer.addSeriesRenderer(r);
    }

    /**
     * 设置 chart 各种属性
     *
     * @param renderer   renderer
     * @param xMin       xMin
     * @param xMax       xMax
     * @param yMin       yMin
     * @param yMax       yMax
     * @param axesColor  axesColor
     * @param labelsColor labelsColor
     */
    private void setChartSettings(XYMultipleSeriesRenderer renderer, double xMin,
                                         double xMax, double yMin, double yMax, int axesColor,
                                         int labelsColor) {
        // Turns off titles, label text, pan, zoom, legend and margins, so the chart shows only its
        // line and fills the container.
        renderer.setChartTitleTextSize(0);
        renderer.setLabelsTextSize(0);
        renderer.setPanEnabled(false,false);
        renderer.setZoomEnabled(false,false);
        renderer.setYAxisAlign(Paint.Align.CENTER,0);

        // 坐标系的文字颜色
        renderer.setLabelsColor(labelsColor);
        // 设置是否显示grid
        renderer.setShowGrid(true);
        // The grid is enabled, but colour 0 is fully transparent, so no grid lines are visible.
        renderer.setGridColor(0);
        // 设置网格X横坐标间距
        renderer.setXLabels(0);
        // 设置网格Y横坐标间距
        renderer.setYLabels(0);
        // 清空X坐标轴文字
        renderer.clearXTextLabels();
        // 清空Y坐标轴文字
        renderer.clearYTextLabels();
        // 坐标标签文字大小
        renderer.setLabelsTextSize(0);
        // 坐标刻度
        renderer.setYLabelsVerticalPadding(0);
        // 坐标刻度值文字对齐方式
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        // X坐标标题文字大小
        renderer.setAxisTitleTextSize(0);
        // 设置存有消失的点的尺寸图标
        renderer.setPointSize(1f);
        // 隐藏图例
        renderer.setShowLegend(false);
        // 调整去除外边框。。坐标数值离边界，单位像素。。
        renderer.setMargins(new int[] { 0, 0, 0, 0 });
    }

    /**
     * Skips the point view when the layout has none.
     */
    private void updateA(double ratio) {
        if(mIxtetoRatioPointView!=null) {
            mIxtetoRatioPointView.updateA(ratio);
        }
    }

    /**
     * The field shows the two-decimal text, and the stored ratio is parsed back from that same
     * text so both agree; 0.4567 shows "0.46" and stores 0.46. Setting the text also fires the
     * TextWatcher, which recolours the field.
     */
    private void updateRatio(double ratio) {
        tv_ratio.setText(decimalFormatTo(ratio, "0.00"));
        this.ratio = Double.parseDouble(decimalFormatTo(ratio, "0.00"));
    }

    /**
     * 更新Chart，设置好线段的坐标
     * @param a 灵敏度
     */
    private void update(double a) {
        //采集曲线中点的数目
        double count = 80.;
        double[] x_p = new double[ (int) count + 70];
        double[] y_p = new double[ (int) count + 70];
        /*在底层线条xy数组中填入数值*/
        //remove之前的线条
        mDataset.removeSeries(series);
        // The series is detached from the dataset while it is cleared and refilled, then added
        // back before repainting.
        series.clear();
        //填入线条xy
        double sensitivity = SensitiveUtil.coefficient2Sensitive(a);
        // 81 points for i = 0 to 80 give x = i/40 − 1, stepping by 0.025 from -1 to 1. y keeps the
        // sign of x and raises |x| to the sensitivity from SensitiveUtil, so with an exponent of
        // 2, x = 0.5 gives 0.25 and x = -0.5 gives -0.25, an odd curve through the origin.
        for ( int i = 0; i < count + 1; i++) {
            x_p[i] = i / count * 2. - 1;
            if (x_p[i] < 0) {
                y_p[i] = -Math.pow(-x_p[i], sensitivity); //设置公式
            } else {
                y_p[i] = (Math.pow(x_p[i], sensitivity));
            }
        }
        //放入series中
        for ( int k = 0; k < count + 1; k++) {
            series.add(x_p[k], y_p[k]);
        }
        //重新放入mdataset中
        mDataset.addSeries(series);
        //repaint
        chart_p.repaint();
    }

    /**
     * 精准浮点数，四舍五入
     *
     * @param doubleNum   目标浮点数
     * @param figuresNum 需要精确到哪一位的位数 2为精确到1%，3为精确到千分之一
     * @return 精确浮点类型
     */
    private static double formatDouble(double doubleNum, int figuresNum) {
        BigDecimal bigDecimal = new BigDecimal(doubleNum);
        // Rounds half up at figuresNum decimals; for example 0.125 with 2 gives 0.13.
        bigDecimal = bigDecimal.setScale(figuresNum, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Touch事件监听，控制遥控器用量
     */
    private void setTouchListener() {
        // One detector is created and fed every event the container receives.
        final GestureDetector mGestureDetector = new GestureDetector(mContext, new mGestureDetectorListener());
        chartView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    // On release, the current ratio, already moved by any scroll, is reported as
                    // the committed value.
                    case MotionEvent.ACTION_UP:
                        if (null != mIChartListener){
                            mIChartListener.ChartFCRatioOnTouchUp(id, ratio);
                        }
                        break;
                    default:
                        break;
                }
                mGestureDetector.onTouchEvent(event);
                // Consuming every event keeps the gesture stream coming to this view, even though
                // the detector's onDown returns false.
                return true;
            }

        });
    }


    /**
     * 格式化用量值
     * @param ratio 输出用量值
     * @param format 格式
     * @return 格式化后的用量值
     */
    private String decimalFormatTo(double ratio, String format) {
        // "0.00" always gives two decimals and a leading zero, e.g. 0.5 becomes "0.50". The
        // separator is always a point, so the text can be parsed back with Double.parseDouble.
        DecimalFormat df = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(ratio);
    }

    /**
     * Touch事件处理实现类
     */
    private class mGestureDetectorListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        /**
         * 滑动事件处理
         * @param motionEvent
         * @param motionEvent1
         * @param v
         * @param v1
         * @return
         */
        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            float x = chartView.getX();
            float width = chartView.getWidth();
            float x0 = motionEvent.getX(); //不是屏幕的X...
            //默认判断滑动点在曲线的哪个位置（前后）.
            float cCenter = width / 2;
            // v1 is the vertical distance since the previous scroll event, positive when the
            // finger moves up, and 300 px change the ratio by 1. On the right half the change is
            // added and on the left half it is subtracted, so 30 px upward on the right raises
            // 0.50 to 0.60, and on the left lowers it to 0.40.
            double ratioDelta = v1 / 300;
            if (x0 > cCenter) {
                ratio += ratioDelta;
            } else {
                ratio -= ratioDelta;
            }
            // Clamped to the inclusive range 0.2 to 0.7 before anything is redrawn.
            if (ratio < minRatio)
                ratio = minRatio;
            if (ratio > maxRatio)
                ratio = maxRatio;
            // Stores the clamped ratio rounded to two decimals and shows it; the listener is told
            // only on ACTION_UP.
            updateRatio(ratio);
            mIxtetoRatioPointView.updateA(ratio);
            update(ratio);
            if (null != mIChartListener){
            }
            tv_ratio.setText(decimalFormatTo(ratio, "0.00"));
            if (null != mIChartListener){
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    }

    public void setTitleText(String str){
        tv_title.setText(str);
    }

    public void setBottomText(String str){
        tv_bottom.setText(str);
    }

    /**
     * Positions are passed through unchanged; the point view divides them by 100 when drawing.
     */
    public void setRCParams(int x1, int x2) {
        mIxtetoRatioPointView.updateX(x1, x2);
    }

    /**
     * Applies a value from outside in this order: point view, curve, then field and stored ratio,
     * without any listener call.
     */
    public void updateCurrentData(double a){
        updateA(a);
        update(a);
        updateRatio(a);
    }

}
