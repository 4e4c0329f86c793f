/*
 * Gathers the conditions that decide flight safety at one latitude and longitude and reports them
 * through a CallBack. doInBackground starts an asynchronous OkHttp request for current weather,
 * then synchronously downloads a geomagnetic forecast text file to read a Kp value. A successful
 * current-weather reply is parsed into the public fields and cached in shared preferences, then a
 * forecast request caches its entries per time slot; a failed reply falls back to that cache. Each
 * check raises a 0/1/2 sub-status against user thresholds loaded at construction, and status keeps
 * the highest. Results arrive on worker threads, and the synchronized methods serialize writes to
 * the shared fields.
 */
package com.ixteto.modelb.view.autelhome.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.util.TransformUtils;
import com.ixteto.util.log.IxtetoLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfoTask extends AsyncTask<Void, Integer, Boolean> {
    private static final String TAG = "WeatherInfoTask";
    /**
     * Sent as the APPID query parameter on both OpenWeatherMap requests.
     */
    private static final String APPID = "YOUR_OPENWEATHERMAP_APPID";
    private static final int CURRENT_WEATHER_INFO = 0;
    private static final int FORECAST_WEATHER_INFO = 1;
    private static final String preFileName = "weatherCache";
    /**
     * Largest difference, in degrees of latitude or longitude, between the cached location and the
     * requested one for the cache to be used.
     */
    private static final double MIN_INTERNAL = 0.1;

    /**
     * Can be overridden through the ixteto.weather.url system property; "weather" or "forecast" is
     * appended to it.
     */
    private final String baseUrl = System.getProperty("ixteto.weather.url", "http://api.openweathermap.org/data/2.5/");

    private String suffixUrl = null;
    private String humidity;
    private String sunrise;
    private String sunset;
    public String temp;
    public double windSpeed;
    public String windDirection;
    public String rainVolume;
    public String mainWeather;
    public int visibility;
    private int kpi;

    /**
     * Overall level, the maximum of the sub-statuses below; each uses 0 safe, 1 caution and 2 not
     * safe, the same values as WeatherStatus.
     */
    public int status;
    public int temp_status;
    public int wind_status;
    public int kpi_status;
    public int rain_status;

    private Context ctx = null;
    /**
     * Filled by initData: [0] and [1] are the Kp min and max as Integer, [2] and [3] the wind min
     * and max in m/s, [4] and [5] the temperature min and max in Celsius as Float, [6] the
     * imperial-units flag.
     */
    private Object[] settingData;
    private final SharedPreferences sp;
    /**
     * Indexed by compass sector in deg2WindDirection, so the resource array needs at least 16
     * entries.
     */
    private final String[] directions;

    private CallBack callBack;
    private final double lon,lat;

    public WeatherInfoTask(Context _ctx, double lat, double lon) {
        // Preferences and resources come from the application context held by IxtetoConfigManager.
        ctx = IxtetoConfigManager.instance().getAppContext();
        this.lon = lon;
        this.lat = lat;
        IxtetoLog.i(TAG, "lon = " + lon + "  lat = " + lat);
        // Query string shared by both weather requests, for example ?lat=48.1&lon=11.5&APPID=...
        // for latitude 48.1 and longitude 11.5.
        suffixUrl = "?" + "lat=" + lat + '&' + "lon=" + lon + '&' + "APPID=" + APPID;
        sp = ctx.getSharedPreferences(preFileName, Context.MODE_PRIVATE);
        directions = ctx.getResources().getStringArray(R.array.directions);
        // Thresholds are read once here, so later preference edits only affect tasks created
        // afterwards.
        initData();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Only enqueues the weather call and returns at once; its replies are handled on OkHttp
        // threads, possibly while getKPI is still running on this thread.
        fetchNetWeatherInfo();
        getKPI();
        return null;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    private void initData() {
        status = 0;
        temp_status = 0;
        wind_status = 0;
        kpi_status = 0;
        rain_status =0;
        settingData = new Object[7];
        // Stored limits are in the units the user chose; the defaults give Kp 4 to 7, wind 5 to 10
        // and temperature 5 to 45.
        SharedPreferences sd = ctx.getSharedPreferences("Environment Setting", Context.MODE_PRIVATE);
        settingData[0] = sd.getInt("Kpi Min Value",4); //KPI Min Value
        settingData[1] = sd.getInt("Kpi Max Value", 7); //KPI Max Value
        settingData[2] = sd.getFloat("Wind Min Value", 5.0f); //WIND Min Value
        settingData[3] = sd.getFloat("Wind Max Value", 10.0f); //WIND Max Value
        settingData[4] = sd.getFloat("Temp Min Value", 5.0f); //TEMP Min Value
        settingData[5] = sd.getFloat("Temp Max Value", 45.0f); //TEMP Max Value
        settingData[6] = sd.getBoolean("isEn", false); //KM or Miles

        // With the imperial flag set, the stored values are taken as mph and Fahrenheit and
        // converted so every check runs in m/s and Celsius, e.g. 41 °F becomes 5 °C.
        if((boolean)settingData[6]) {
            settingData[2] = (float) TransformUtils.mph2mps(((Number) settingData[2]).doubleValue(), 1); //WIND Min MPH to M/S
            settingData[3] = (float) TransformUtils.mph2mps(((Number) settingData[3]).doubleValue(), 1); //WIND Max MPH to M/S
            settingData[4] = (float) TransformUtils.fahrenheit2Centigrade(((Number) settingData[4]).doubleValue()); //TEMP Min F to C
            settingData[5] = (float) TransformUtils.fahrenheit2Centigrade(((Number) settingData[5]).doubleValue()); //TEMP Max F to C
        }
    }

    private void getKPI() {
        // Formats yesterday's time in UTC as yyyyMMddHH: characters 4 to 8 give the month-day part
        // of the file name and characters 8 to 10 the hour that picks a row.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
        sdf.setTimeZone(new SimpleTimeZone(2,"UTC"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.add(Calendar.DATE, -1);
        String curDate = sdf.format(calendar.getTime());
        String daytime = curDate.substring(4,8);
        // The base location can be overridden through the ixteto.kp.url system property.
        String url = System.getProperty("ixteto.kp.url", "ftp://ftp.swpc.noaa.gov/pub/forecasts/geomag_forecast/") + daytime + "geomag_forecast.txt";
        fetchKpiInfo(url, curDate.substring(8,10));
    }

    private void fetchKpiInfo(String url, String hour) {
        BufferedReader in = null;
        try {
            URL myurl = new URL(url);
            URLConnection con = myurl.openConnection();
            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String inputLine;
            ArrayList<String> inputLines = new ArrayList<String>();
            // Keeps only lines carrying a time range such as 06-09UT; parseKpiInfo relies on their
            // order to pick a row by hour.
            Pattern pattern = Pattern.compile("[0-9][0-9]-[0-9][0-9]UT");
            while ((inputLine = in.readLine()) != null) {
                Matcher m = pattern.matcher(inputLine);
                if (m.find()) {
                    IxtetoLog.e("KPI", inputLine);
                    inputLines.add(inputLine);
                }
            }
            IxtetoLog.e("KPI", "size of arraylist: " + inputLines.size());
            // Closed here and again in finally; closing an already closed BufferedReader has no
            // effect.
            in.close();
            parseKpiInfo(inputLines, hour);
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private synchronized void parseKpiInfo(ArrayList<String> inputLine, String hour) {
        // An empty list leaves kpi_status and status untouched and skips the callback.
        if(inputLine.size() != 0){
            // Each matched line covers three hours, so hour 14 gives index 4, the fifth matched
            // line; its second whitespace-separated token is read as the Kp value.
            int index = Integer.parseInt(hour) / 3;
            String[] kp_index = inputLine.get(index).split("\\s+");
            kpi = Integer.parseInt(kp_index[1]);
            IxtetoLog.e("KPI", kp_index[1]);
            // With the defaults 4 and 7: Kp 5 gives 1, Kp 8 gives 2, and Kp 4 or lower gives 0.
            if(kpi > (int)settingData[0] && kpi <= (int)settingData[1]) {
                kpi_status = 1;
            } else if(kpi > (int)settingData[1]) {
                kpi_status = 2;
            } else {
                kpi_status = 0;
            }
            // status only ever rises, so a milder Kp never lowers a worse weather result.
            status = Math.max(kpi_status, status);
            // This onSuccess can come in addition to the one from parseList, so a CallBack may be
            // notified more than once per task.
            if(callBack != null)   callBack.onSuccess(this);
        }
    }

    private void fetchNetWeatherInfo() {
        Request request = new Request.Builder().url(baseUrl + "weather" + suffixUrl).method("GET", null).build();
        OkHttpClient okHttpClient = IxtetoConfigManager.instance().getHttpDownloadManager().getOkHttpClient();
        // Without a client no request is made, and this path never calls the callback.
        if(okHttpClient == null)    return;
        Call currentWeatherCall = okHttpClient.newCall(request);
        currentWeatherCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                IxtetoLog.i(TAG, "Get weatherInfo from network fail");
                // A network failure falls back to the cached reply for the current 3-hour slot.
                getLocalWeather();
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The whole body is read and parsed before the forecast request starts, so
                // parseList clears the cache before any forecast entry is written.
                String result = response.body().string();
                IxtetoLog.i(TAG, "Get weatherInfo from network: " + result);
                parseList(result, CURRENT_WEATHER_INFO);
                getForecastWeatherInfo();
            }
        });
    }

    private void getForecastWeatherInfo() {
        Request request = new Request.Builder().url(baseUrl + "forecast" + suffixUrl).method("GET", null).build();
        OkHttpClient okHttpClient = IxtetoConfigManager.instance().getHttpDownloadManager().getOkHttpClient();
        if(okHttpClient == null)    return;
        Call forecastWeatherCall = okHttpClient.newCall(request);
        forecastWeatherCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A forecast failure is only logged and does not notify the callback.
                IxtetoLog.i(TAG, "Get forecast weather info fail");
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String result = response.body().string();
                IxtetoLog.i(TAG, "Get forecast weather info: " + result);
                parseList(result, FORECAST_WEATHER_INFO);
            }
        });
    }

    private synchronized void getLocalWeather() {
        // A missing location defaults to 100000, which can never lie within MIN_INTERNAL of a real
        // coordinate, so an empty cache reports onFail.
        if(Math.abs(Double.valueOf(sp.getString("lon", "100000")) - lon)  > MIN_INTERNAL
                || Math.abs(Double.valueOf(sp.getString("lat", "100000")) - lat)  > MIN_INTERNAL) {
            IxtetoLog.i(TAG, "Location doesn't match, no cache");
            if(callBack != null)    callBack.onFail();
            return;
        }
        try {
            String curTime = convertDate();
            // Looks up the current slot key; a hit can be a stored current-weather reply or a
            // forecast entry whose dt_txt has the same text.
            String weather = sp.getString(curTime, null);
            if (weather != null) {
                JSONObject weatherJson = new JSONObject(weather);
                JSONObject mainJson = weatherJson.getJSONObject("main");
                JSONObject windJson = weatherJson.getJSONObject("wind");
                double temp_check = mainJson.getDouble("temp");
                int humidityInt = mainJson.optInt("humidity");

                JSONArray weatherArray = weatherJson.optJSONArray("weather");
                mainWeather = weatherArray.optJSONObject(0).optString("main");
                visibility = weatherJson.optInt("visibility");

                // Limits are shifted from Celsius to Kelvin because the reply's temperature is
                // compared as Kelvin; the defaults give 278.15 to 318.15.
                float min = (float) settingData[4] + 273.15f;
                float max = (float) settingData[5] + 273.15f;

                // A temperature outside the range only raises caution, level 1.
                if (temp_check > max || temp_check < min) {
                    temp_status = 1;
                    status = Math.max(temp_status, status);
                }

                double wind_check = windJson.getDouble("speed");
                // With default limits 5 and 10 m/s, 7 gives caution and 12 gives not safe, while 5
                // or less leaves wind_status as it was.
                if (wind_check > (float) settingData[2] && wind_check <= (float) settingData[3]) {
                    wind_status = 1;
                } else if (wind_check > (float) settingData[3]) {
                    wind_status = 2;
                }
                status = Math.max(wind_status, status);
                windSpeed = wind_check;
                windDirection = handleWindDirection(weatherJson);
                rainVolume = handleRainVol(weatherJson);
                temp = String.valueOf(temp_check);
                // Sunrise and sunset are not taken from the cached entry; placeholders are shown
                // instead.
                sunset = "--:--";
                sunrise = "--:--";
                humidity = String.valueOf(humidityInt);
                IxtetoLog.i(TAG, "Use local weather info: time = " + curTime + "  temp = " + temp
                        + "  windSpeed = " + windSpeed + "  windDirection = " + windDirection
                        + "  rainVolume = " + rainVolume);
                if(callBack != null) callBack.onSuccess(this);
            } else if(callBack != null) {
                callBack.onFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from OkHttp threads for both request types; synchronized stops it from interleaving
     * with the Kp and cache paths that write the same fields.
     */
    private synchronized void parseList(String response, int type) {
        try {
            JSONObject json = new JSONObject(response);
            SharedPreferences.Editor edit = sp.edit();
            switch (type){
                case CURRENT_WEATHER_INFO:
                    JSONObject jsonMain = json.getJSONObject("main");
                    JSONObject jsonWind = json.getJSONObject("wind");
                    JSONObject jsonSys = json.getJSONObject("sys");
                    double temp_check = jsonMain.getDouble("temp");
                    int humidityInt = jsonMain.optInt("humidity");

                    visibility = json.optInt("visibility");
                    //handle weather info
                    JSONArray weatherArray = json.optJSONArray("weather");
                    mainWeather = weatherArray.optJSONObject(0).optString("main");
                    weatherArray.optJSONObject(0).optString("description");

                    //handle temp
                    float min = (float) settingData[4] + 273.15f;
                    float max = (float) settingData[5] + 273.15f;

                    if (temp_check > max || temp_check < min) {
                        temp_status = 1;
                        status = Math.max(temp_status, status);
                    }
                    //handle wind
                    double wind_check = jsonWind.getDouble("speed");
                    if (wind_check > (float) settingData[2] && wind_check <= (float) settingData[3]) {
                        wind_status = 1;
                    } else if (wind_check > (float) settingData[3]) {
                        wind_status = 2;
                    }
                    status = Math.max(wind_status, status);

                    rainVolume = handleRainVol(json);
                    temp = String.valueOf(temp_check);
                    windSpeed = wind_check;
                    sunset = handleSunriseTime(jsonSys.getLong("sunset"));
                    sunrise = handleSunriseTime(jsonSys.getLong("sunrise"));

                    windDirection = handleWindDirection(json);
                    humidity = String.valueOf(humidityInt);

                    // Clears every earlier entry, including forecast slots from a previous
                    // location, before saving the location and this reply under the current slot
                    // key; the forecast request starts only after this returns, so its entries
                    // survive.
                    edit.clear();
                    edit.putString("lon", String.valueOf(lon));
                    edit.putString("lat", String.valueOf(lat));
                    edit.putString(convertDate(), json.toString());
                    edit.apply();

                    IxtetoLog.e(TAG,"mainWeather\uff1a"+mainWeather+ " temp:" + temp + " windSpeed:" + windSpeed +
                            " windDirection:" + windDirection + " rainVolume:" + rainVolume + " humidity:"+ humidity +
                            " visibility:" + visibility + " sunset:"+ sunset + " sunrise:"+sunrise+ " status:" + status);

                    if(callBack != null)    callBack.onSuccess(this);
                    break;
                case FORECAST_WEATHER_INFO:
                    JSONArray forecast = json.optJSONArray("list");
                    // A reply without a "list" array caches nothing and notifies no one.
                    if(null == forecast || null == sp)  break;
                    int length = forecast.length();
                    // The location is written again so getLocalWeather accepts these entries for
                    // the same place.
                    edit.putString("lon", String.valueOf(lon));
                    edit.putString("lat", String.valueOf(lat));
                    IxtetoLog.i(TAG, "Cache forecast weather info");
                    for(int i = 0; i < length; ++i) {
                        JSONObject jsonForecast = forecast.optJSONObject(i);
                        // Each forecast entry is keyed by its dt_txt text, so getLocalWeather
                        // finds it when that text equals convertDate's slot key.
                        edit.putString(jsonForecast.optString("dt_txt"), jsonForecast.toString());
                        IxtetoLog.i(TAG, "key: "+jsonForecast.optString("dt_txt")+"   value: "+jsonForecast.toString());
                        // apply runs once per entry, each call queuing an asynchronous write of
                        // the edits made so far.
                        edit.apply();
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e){
            e.printStackTrace();
            // Only a current-weather parse failure is reported; forecast failures stay silent.
            if(type == CURRENT_WEATHER_INFO && callBack != null)    callBack.onFail();
        }
    }

    /**
     * Builds the cache key for the current UTC 3-hour slot: an hour of 14 becomes 12 and the key
     * ends in " 12:00:00", while hour 7 becomes "06".
     */
    private String convertDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
        sdf.setTimeZone(new SimpleTimeZone(2,"UTC"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        String curDate = sdf.format(calendar.getTime());
        StringBuilder sbStr = new StringBuilder(curDate);
        String hh = curDate.substring(11);
        int hhValue = Integer.parseInt(hh);
        // round the hour down to the 3-hour slot used as cache key
        String suffixOfTime = String.valueOf(hhValue/3*3);
        if(suffixOfTime.length() == 1)
            suffixOfTime = "0" + suffixOfTime;

        // The logged replace mutates sbStr, but the return replaces from index 11 to the end
        // again, so both produce the same key.
        IxtetoLog.e("WeatherInfoTask", "  0  curDate1:"+sbStr.replace(11,sbStr.length(),suffixOfTime).append(":00:00").toString());
        return sbStr.replace(11,sbStr.length(),suffixOfTime).append(":00:00").toString();
    }

    /**
     * Converts the reply's epoch seconds to milliseconds and formats the clock time in the
     * device's default time zone.
     */
    private String handleSunriseTime(long epochSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return formatter.format(new Date(epochSeconds * 1000));
    }
    //according to degree change to WindDirection
    private String deg2WindDirection(int deg) {
        // Negative degrees are rejected; 360 and above wrap through the modulo below.
        if (deg < 0) {
            throw new IllegalArgumentException("deg must be a positive , here is " + deg);
        }
        // Adding half of a 22.5° sector centres each name on its bearing: 350° gives 16, which
        // wraps to 0, and 100° gives 4.
        final int i = (int) ((deg + 11.25) / 22.5);
        return directions[i % 16];
    }

    private String handleRainVol(JSONObject json){
        // Without a "rain" object or a "3h" value the exception is caught and the volume stays 0.
        double h3 = 0.00;
        String rainVolH3 = "0";
        try {
            h3 = json.getJSONObject("rain").getDouble("3h");
        }catch (JSONException e){
            e.printStackTrace();
        }finally {
            // US symbols keep the decimal separator a dot, so Double.valueOf can parse the rounded
            // text; 0.3125 becomes 0.31, and anything that rounds to 0 is not counted as rain.
            DecimalFormat twoDForm  = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            h3 = Double.valueOf(twoDForm.format(h3));
            // Any measurable rain forces rain_status and the overall status straight to not safe.
            if(h3 > 0) {
                rain_status = 2;
                status = 2;
                rainVolH3 = String.valueOf(h3);
            }
        }
        return rainVolH3;
    }

    private String handleWindDirection(JSONObject json){
        int deg = 0;
        try {
            // A missing wind direction falls back to 0°, which maps to directions[0].
            deg = json.getJSONObject("wind").getInt("deg");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return deg2WindDirection(deg);
    }

    /**
     * Results that still arrive afterwards are computed but not reported.
     */
    public void removeCallBack(){
        callBack = null;
    }

    /**
     * Returns this so a caller can chain execute; set it before execute, because replies arrive
     * asynchronously.
     */
    public WeatherInfoTask addCallback(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Both methods may be called on background threads, and onSuccess may be called more than once
     * per task.
     */
    public interface CallBack {
        void onSuccess(WeatherInfoTask weatherInfoTask);
        void onFail();
    }
}
