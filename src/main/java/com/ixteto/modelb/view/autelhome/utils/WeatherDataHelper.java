/*
 * Builds a fixed list of four weather rows, pairing each icon with its text from the input, or
 * with null text when the input is empty.
 */
package com.ixteto.modelb.view.autelhome.utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.autelhome.engine.WeatherItem;

import java.util.ArrayList;
import java.util.List;

public class WeatherDataHelper {

    public static ArrayList<WeatherItem> getWeatherDatas(List<String> weatherInfo) {
        ArrayList<WeatherItem> weatherDatas = new ArrayList<>();
        WeatherItem weatherItem1;
        WeatherItem weatherItem2;
        WeatherItem weatherItem3;
        WeatherItem weatherItem4;
        // A non-empty list is read at indexes 0 to 3, so it must hold at least four strings. Index
        // 0 goes with the satellite icon, 1 with temperature, 2 with visibility and 3 with wind
        // speed.
        if (weatherInfo.size() > 0) {
            weatherItem1 = new WeatherItem(R.mipmap.weather_satellite, weatherInfo.get(0));
            weatherItem2 = new WeatherItem(R.mipmap.weather_temp, weatherInfo.get(1));
            weatherItem3 = new WeatherItem(R.mipmap.weather_visibility, weatherInfo.get(2));
            weatherItem4 = new WeatherItem(R.mipmap.weather_wind_speed, weatherInfo.get(3));
        } else {
            // An empty list still yields four items, each with its icon and null text.
            weatherItem1 = new WeatherItem(R.mipmap.weather_satellite, null);
            weatherItem2 = new WeatherItem(R.mipmap.weather_temp, null);
            weatherItem3 = new WeatherItem(R.mipmap.weather_visibility, null);
            weatherItem4 = new WeatherItem(R.mipmap.weather_wind_speed, null);
        }
        // The list keeps the same row order as the input indexes.
        weatherDatas.add(weatherItem1);
        weatherDatas.add(weatherItem2);
        weatherDatas.add(weatherItem3);
        weatherDatas.add(weatherItem4);
        return weatherDatas;
    }
}
