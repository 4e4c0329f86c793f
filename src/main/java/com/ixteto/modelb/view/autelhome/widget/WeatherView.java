/*
 * A compound view that shows the date, a weather icon with its label, and a four-entry list of GPS
 * count, temperature, visibility and wind speed. updateWeatherInfo reads the last known device
 * location and starts a WeatherInfoTask. That task's success callback stores the results in fields
 * and calls updateWeatherWithUnit, which rebuilds the list strings and posts the adapter refresh
 * to the main thread. Tapping the status row either retries the fetch while the label still reads
 * the "getting" text, or expands and collapses the detail panel with a scale animation.
 * weatherFlag keeps a tap-started fetch from being started twice.
 */
package com.ixteto.modelb.view.autelhome.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ObjectAnimatorUtils;
import com.ixteto.modelb.view.aircraft.utils.AntiShake;
import com.ixteto.modelb.view.autelhome.adapter.WeatherAdapter;
import com.ixteto.modelb.view.autelhome.engine.WeatherItem;
import com.ixteto.modelb.view.autelhome.task.WeatherInfoTask;
import com.ixteto.modelb.view.autelhome.utils.NetStatusUtils;
import com.ixteto.modelb.view.autelhome.utils.TimeHelper;
import com.ixteto.modelb.view.autelhome.utils.WeatherDataHelper;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.util.TransformUtils;
import com.ixteto.util.log.IxtetoLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeatherView extends RelativeLayout
{
    /**
     * Placeholder used for wind and temperature when no valid location is available.
     */
    private final String NA = "N/A";
    private RelativeLayout rl_weather_info;
    private IxtetoTextView atvTime;
    private ImageView ivWeatherStatus;
    private IxtetoTextView atvWeatherStatus;
    private RecyclerView rvWeatherInfo;
    private View rlWeatherStatus;
    private WeatherAdapter adapter;

    private ArrayList<WeatherItem> weatherItems;
    /**
     * Entry order is fixed: GPS count, temperature, visibility, speed. setGpsCount and
     * updateWeatherWithUnit both clear and refill it in this order before passing it to
     * WeatherDataHelper.
     */
    private final List<String> weatherStrings = new ArrayList<>(4);
    private static final String TAG="WeatherView";
    /**
     * Last value given to setGpsCount; written as the first list entry.
     */
    private int gpsCount;


    /**
     * Stays NaN until getLocation finds a fix. The values then persist, so a later failed lookup
     * reuses the previous coordinates.
     */
    private double latitude = Double.NaN;
    private double longitude = Double.NaN;
    private int mStatus;
    private String tempStr;
    private String rainStr;
    private String wind;
    private String visibility;
    private String speed;
    private String mainWeather;
    /**
     * Degrees Celsius, derived from the task's Kelvin value in onSuccess.
     */
    private double temp;
    private int temp_status;
    private int wind_status;
    private int rain_status;
    private int kpi_status;
    /**
     * Treated as meters by getDistanceChangeUnit.
     */
    private int intVisibility;
    /**
     * Raw wind speed from the task, which getSpeed treats as meters per second.
     */
    private double mWindSpeed;


    private AntiShake antiShake;
    /**
     * Bound to the main looper, so UI updates posted from the task callback run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RelativeLayout weatherContainRl;
    private WeatherInfoTask weatherInfo;
    /**
     * Set when a tap starts a fetch; only the invalid-location and onFail paths set it back to
     * false.
     */
    private boolean weatherFlag;

    public WeatherView(Context context)
    {
        super(context);
        initView(context);
    }

    public WeatherView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        // Inflating with this view as the root attaches the layout to it, so the lookups below
        // search this view's own children.
        View view=View.inflate(context, R.layout.layout_weather_view,this);
        rl_weather_info=(RelativeLayout) view.findViewById(R.id.rl_weather_info);
        atvTime=(IxtetoTextView)view.findViewById(R.id.atv_time);
        ivWeatherStatus=(ImageView)view.findViewById(R.id.iv_weather_status);
        atvWeatherStatus=(IxtetoTextView)view.findViewById(R.id.atv_weather_status);
        rvWeatherInfo=(RecyclerView) view.findViewById(R.id.rv_weather_info);
        rlWeatherStatus=view.findViewById(R.id.rl_weather_status);
        weatherContainRl=(RelativeLayout) view.findViewById(R.id.weather_contain_rl);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        rvWeatherInfo.setLayoutManager(layoutManager);
        // The list is empty at this point, so the adapter starts with whatever WeatherDataHelper
        // builds from no values.
        weatherItems= WeatherDataHelper.getWeatherDatas(weatherStrings);
        IxtetoLog.d(TAG,"weatherItems: "+weatherItems.toString());
        adapter=new WeatherAdapter(weatherItems);
        rvWeatherInfo.setAdapter(adapter);
        antiShake = new AntiShake();

        rlWeatherStatus.setOnClickListener(weatherStatusVisibleListener);
        // The detail panel starts hidden with no container background; the click listener switches
        // both together.
        rl_weather_info.setVisibility(GONE);
        weatherContainRl.setBackgroundResource(0);
    }
    public String getWeatherStatus(){
        // Returns null only if the label view was never bound.
        return atvWeatherStatus != null ? atvWeatherStatus.getText().toString().trim() : null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Sets the scale pivot to the status row's top so the panel grows and shrinks from there;
        // it is recomputed on every layout because that top can move.
        rl_weather_info.setPivotY(rlWeatherStatus.getTop());
    }

    private final View.OnClickListener weatherStatusVisibleListener=new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            // While the label still shows the "getting status" string, no result has been
            // displayed yet, so a tap acts as a retry instead of a toggle.
            if (TextUtils.equals(atvWeatherStatus.getText(),getResources().getString(R.string.home_weather_getting_status))){
                // The fetch goes ahead only when antiShake.check returns false for this view.
                if(!antiShake.check(rlWeatherStatus))
                {
                    // Needs a network connection and no fetch already started by a tap.
                    if (!weatherFlag&&NetStatusUtils.getNetWorkStatus()){
                        weatherFlag=true;
                        updateWeatherInfo();
                    }
                }
            }else {
                // The background image is shown only while the panel is expanded.
                if (rl_weather_info.isShown())
                {

                    weatherContainRl.setBackgroundResource(0);
                    ObjectAnimatorUtils.startWeatherViewScaleAnimator(rl_weather_info, false, 200);
                }
                else
                {
                    weatherContainRl.setBackgroundResource(R.mipmap.weather_view_background);
                    ObjectAnimatorUtils.startWeatherViewScaleAnimator(rl_weather_info, true, 200);
                }
            }
        }
    };

    /**
     * 星期
     */
    public void setSysTime(int dayOfWeek, int month, int dayOfMonth)
    {
        // Chinese gets a unit suffix from resources instead of an English ordinal.
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.equals(language, Locale.SIMPLIFIED_CHINESE.getLanguage()))
        {
            atvTime.setText(TimeHelper.getWeekDay(dayOfWeek) + ", " + TimeHelper.getMonth(month)+dayOfMonth+getResources().getString(R.string.time_month_day_unit));
            return;
        }

        // The ordinal comes from the day number: for example, 22 gives "22nd" and 23 gives "23rd".
        // Days 11, 12 and 13 fall to the default and get "th".
        switch (dayOfMonth)
        {
            case 1:
            case 21:
            case 31:
                atvTime.setText(TimeHelper.getWeekDay(dayOfWeek) + ", " + TimeHelper.getMonth(month)+dayOfMonth+"st");
                break;
            case 2:
            case 22:
                atvTime.setText(TimeHelper.getWeekDay(dayOfWeek) + ", " + TimeHelper.getMonth(month)+dayOfMonth+"nd");
                break;
            case 3:
            case 23:
                atvTime.setText(TimeHelper.getWeekDay(dayOfWeek) + ", " + TimeHelper.getMonth(month)+dayOfMonth+"rd");
                break;
            default:
                atvTime.setText(TimeHelper.getWeekDay(dayOfWeek) + ", " + TimeHelper.getMonth(month)+dayOfMonth+"th");
                break;
        }
    }

    public void setGpsCount(int count){
        gpsCount=count;
        // The count is stored even when it is zero or negative, but the list is rebuilt only for a
        // positive count. Otherwise the adapter just receives the existing items again.
        if (count>0){
            weatherStrings.clear();
            weatherStrings.add(gpsCount+"");
            weatherStrings.add(tempStr);
            weatherStrings.add(visibility);
            weatherStrings.add(speed);
            weatherItems=WeatherDataHelper.getWeatherDatas(weatherStrings);
        }
        adapter.setWeatherData(weatherItems);
    }

    public void updateWeatherInfo()
    {
        try
        {
            // Any exception from the location lookup is swallowed, so the coordinates keep their
            // previous values.
            getLocation();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Detaches the callback of any earlier task so that its results no longer reach this view.
        removeCallback();
        // Rejects a missing or out-of-range fix; for example, latitude 95 fails. Placeholders are
        // set, weatherFlag is released so a later tap can retry, and no task is started.
        if (Double.isNaN(latitude)||Double.isNaN(longitude)||latitude<-90||latitude>90||longitude<-180||longitude>180){
            wind = NA + TransformUtils.getSpeedUnitStrEn();
            tempStr = NA + TransformUtils.getTemperatureUnit();
            this.rainStr = TransformUtils.isEnUnit() ? "- " + TransformUtils.getFahrenheitUnit() : "- " + TransformUtils.getCentigradeUnit();
            weatherFlag=false;
            return;
        }
        // Each call creates a new task; the field is how removeCallback can find and detach it
        // later.
        weatherInfo = new WeatherInfoTask(getContext(), latitude, longitude);

        weatherInfo.addCallback(new WeatherInfoTask.CallBack()
        {
            @Override
            public void onSuccess(WeatherInfoTask weatherInfo)
            {
                double windSpeed = WeatherView.this.weatherInfo.windSpeed * 3.6;//米/秒 转为 公里/时
                // Kelvin to Celsius: 293.15 becomes 20.0.
                temp = Double.valueOf(weatherInfo.temp) - 273.15;
                temp_status = weatherInfo.temp_status;
                wind = TransformUtils.getSpeed(5 * windSpeed / 18) + TransformUtils.getSpeedUnitStrEn() + " " + weatherInfo.windDirection;
                wind_status = weatherInfo.wind_status;
                rainStr =  weatherInfo.rainVolume + " mm";
                rain_status = weatherInfo.rain_status;
                kpi_status = weatherInfo.kpi_status;
                mainWeather = weatherInfo.mainWeather;
                intVisibility=weatherInfo.visibility;
                mWindSpeed=weatherInfo.windSpeed;
                mStatus = weatherInfo.status;
                // Rebuilds the display from the fields set above; the callback is detached
                // afterwards, so a task reports only once.
                updateWeatherWithUnit();
                removeCallback();
                IxtetoLog.e("Backbone", "onSuccess after");
            }

            @Override public void onFail()
            {
                // Failure fills dash placeholders and releases weatherFlag so the status row can
                // trigger another fetch.
                wind = "-" + TransformUtils.getSpeedUnitStrEn();
                rainStr =  "- " + "mm";
                tempStr = TransformUtils.isEnUnit() ? "- " + TransformUtils.getFahrenheitUnit() : "- " + TransformUtils.getCentigradeUnit();
                weatherFlag=false;
            }
        });
        // Starts the task; the callback runs later, after this method has returned.
        weatherInfo.execute();
    }

    private void getLocation() throws Exception
    {
        // Uses the application context from IxtetoConfigManager, not the view's context.
        LocationManager locationManager = (LocationManager) IxtetoConfigManager.instance().getAppContext().getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        if (locationManager != null)
        {
            // Only enabled providers are listed, so a disabled GPS skips straight to the network
            // check.
            List<String> providers = locationManager.getProviders(true);
            Location location = null;
            if (providers.contains(LocationManager.GPS_PROVIDER))
            {
                // If neither the fine nor the coarse permission is granted, the method returns at
                // once without trying the network provider.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(IxtetoConfigManager.instance().getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    return;
                }
                // Uses the cached last fix and requests no fresh update, so the position may be
                // old or absent.
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null)
                {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    IxtetoLog.i("WeatherInfo", "latitude = " + latitude + "  longitude = " + longitude);
                    return;
                }
            }
            // Reached when GPS is not enabled or has no cached fix.
            if (providers.contains(LocationManager.NETWORK_PROVIDER))
            {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null)
                {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    IxtetoLog.i("WeatherInfo", "latitude = " + latitude + "  longitude = " + longitude);
                    return;
                }
            }

        }
        // Logged when the manager is null or neither provider gave a location; the coordinates are
        // left unchanged.
        IxtetoLog.i("o", "无法获取位置信息");
    }

    public void removeCallback()
    {
        // Safe to call repeatedly: the field is cleared, so later calls do nothing.
        if (weatherInfo != null)
        {
            weatherInfo.removeCallBack();
            weatherInfo = null;
        }
    }

    private void setWeatherResultStatus(String weatherStr, int status)
    {
        // "Rain" maps to the rain icon and "Clear" to the sunny icon. Any other value, including
        // null, shows clouds. TextUtils.equals accepts null.
        if (TextUtils.equals("Rain", weatherStr))
        {
            ivWeatherStatus.setImageResource(R.mipmap.weather_result_rain);
            atvWeatherStatus.setText(R.string.weather_info_rain);
        }
        else if (TextUtils.equals("Clear", weatherStr))
        {
            ivWeatherStatus.setImageResource(R.mipmap.weather_result_sunny);
            atvWeatherStatus.setText(R.string.weather_info_clear);
        }
        else
        {
            ivWeatherStatus.setImageResource(R.mipmap.weather_result_cloud);
            atvWeatherStatus.setText(R.string.weather_info_clouds);
        }
    }

    public void updateWeatherWithUnit(){
        // temp is always Celsius, and is converted to Fahrenheit only when TransformUtils.isEnUnit
        // returns true.
        tempStr = TransformUtils.isEnUnit() ? TransformUtils.centigrade2Fahrenheit(temp) + " " + TransformUtils.getFahrenheitUnit() : TransformUtils.doubleFormat(temp) + " " + TransformUtils.getCentigradeUnit();
        visibility=getDistanceChangeUnit(intVisibility);
        speed=getSpeed(mWindSpeed);
        // Must follow the same entry order as setGpsCount, because WeatherDataHelper builds the
        // items from position.
        weatherStrings.clear();
        weatherStrings.add(gpsCount+"");
        weatherStrings.add(tempStr);
        weatherStrings.add(visibility);
        weatherStrings.add(speed);
        weatherItems=WeatherDataHelper.getWeatherDatas(weatherStrings);
        IxtetoLog.d(TAG,"weatherItems: "+weatherItems.toString());
        // Posted because this method is called from the task callback, and the adapter and views
        // must be changed on the main thread.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                adapter.setWeatherData(weatherItems);
                setWeatherResultStatus(mainWeather, mStatus);
            }
        });
    }

    /**
     * At 1000 m or more the value is shown in km or mi, and below that in m or ft, always with one
     * decimal. For example, 1500 with metric units gives "1.5 km", and 800 gives "800.0 m".
     */
    private String getDistanceChangeUnit(double lenMeter)
    {
        String strDis="";
        float distance = 0.0f;
        float tempLenMeter = (float) lenMeter;
        boolean unitFlag = TransformUtils.isEnUnit();
        if (tempLenMeter >= 1000)
        {
            distance = tempLenMeter;
            DecimalFormat fNum = new DecimalFormat("##0.0");
            if(unitFlag)
            {
                distance = (float) TransformUtils.m2mile(distance);
                strDis = fNum.format(distance) + " mi";
            }
            else
            {
                distance = distance/ 1000f;
                strDis = fNum.format(distance)+" km";
            }

        }
        else
        {
            distance = tempLenMeter;
            DecimalFormat fNum = new DecimalFormat("##0.0");
            if(unitFlag)
            {
                distance = (float)TransformUtils.meter2feet(distance, 1);
                strDis = fNum.format(distance)+" ft";
            }
            else
            {
                strDis = fNum.format(distance)+" m";
            }
        }

        return strDis;
    }

    private String getSpeed(double speed) {
        String speedStr = "";
        int flag = TransformUtils.getUnitFlag();
        DecimalFormat fNum = new DecimalFormat("##0.0");
        // Flag 0 gives km/h and flag 2 gives mph. Any other flag prints the raw m/s value, so 5
        // with flag 1 gives "5.0 m/s".
        switch (flag) {
            case 0:
                speedStr = TransformUtils.mps2kmph(speed, 1) + " km/h";
                break;
            case 2:
                speedStr = TransformUtils.mps2mph(speed, 1) + " mph";
                break;
            default:
                speedStr = fNum.format(speed) + " m/s";
                break;
        }
        return speedStr;
    }
}
