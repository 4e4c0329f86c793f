package com.ixteto.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the weather service (test code, not in the app): a plain HTTP server on loopback
 * that answers WeatherInfoTask from its own conditions. GET /data/2.5/weather gives the current
 * weather (main.temp in kelvin, main.humidity, wind.speed in m/s and wind.deg, weather[0].main,
 * visibility in metres, rain.3h in mm, sys.sunrise/sunset); GET /data/2.5/forecast gives
 * {"list": [...]} with the same conditions for the next eight 3-hour slots, each with its UTC
 * dt_txt; GET /kp/MMDDgeomag_forecast.txt gives the Kp forecast, eight "NN-NNUT  kp" rows. Point
 * the app at it with ixteto.weather.url = url() and ixteto.kp.url = kpUrl().
 */
public class WeatherServer {
    private static final long SLOT = 3 * 3600;
    private HttpServer server;
    private int port;
    private String main = "Clear", query;
    private double kelvin = 293.15, windSpeed = 2, rain;
    private int humidity = 50, visibility = 10000, windDeg;
    private final int kp = 2;

    /** port 0: any free port (url() gives it once started). */
    public WeatherServer(int port) {
        this.port = port;
    }

    /** The address to set as ixteto.weather.url. */
    public String url() {
        return "http://127.0.0.1:" + port + "/data/2.5/";
    }

    /** The address to set as ixteto.kp.url. */
    public String kpUrl() {
        return "http://127.0.0.1:" + port + "/kp/";
    }

    /** main: the condition ("Clear", "Rain", "Clouds"...); temperature in kelvin, visibility in metres. */
    public synchronized void setWeather(String main, double kelvin, int humidity, int visibility, double rainMm3h) {
        this.main = main;
        this.kelvin = kelvin;
        this.humidity = humidity;
        this.visibility = visibility;
        this.rain = rainMm3h;
    }

    /** Wind speed in m/s, direction in degrees from north. */
    public synchronized void setWind(double speed, int deg) {
        windSpeed = speed;
        windDeg = deg;
    }

    /** The query of the last weather request (lat, lon, APPID). */
    public synchronized String query() {
        return query;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = server.getAddress().getPort();
        server.createContext("/data/2.5/weather", exchange -> Http.send(exchange, 200, null, current(exchange).toString().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/data/2.5/forecast", exchange -> Http.send(exchange, 200, null, forecast(exchange).toString().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/kp/", this::kp);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private synchronized JsonObject conditions() {
        JsonObject json = new JsonObject(), mainJson = new JsonObject(), wind = new JsonObject(),
                weather = new JsonObject(), rainJson = new JsonObject();
        mainJson.addProperty("temp", kelvin);
        mainJson.addProperty("humidity", humidity);
        json.add("main", mainJson);
        wind.addProperty("speed", windSpeed);
        wind.addProperty("deg", windDeg);
        json.add("wind", wind);
        weather.addProperty("main", main);
        weather.addProperty("description", main.toLowerCase(Locale.US));
        JsonArray weatherArray = new JsonArray();
        weatherArray.add(weather);
        json.add("weather", weatherArray);
        json.addProperty("visibility", visibility);
        if (rain > 0) {
            rainJson.addProperty("3h", rain);
            json.add("rain", rainJson);
        }
        return json;
    }

    private synchronized JsonObject current(HttpExchange exchange) {
        query = exchange.getRequestURI().getQuery();
        JsonObject json = conditions(), sys = new JsonObject();
        long day = System.currentTimeMillis() / 1000 / 86400 * 86400;
        sys.addProperty("sunrise", day + 6 * 3600);
        sys.addProperty("sunset", day + 18 * 3600);
        json.add("sys", sys);
        return json;
    }

    private JsonObject forecast(HttpExchange exchange) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long slot = System.currentTimeMillis() / 1000 / SLOT * SLOT;
        JsonArray list = new JsonArray();
        for (int i = 0; i < 8; i++) {
            JsonObject item = conditions();
            item.addProperty("dt_txt", format.format((slot + i * SLOT) * 1000));
            list.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("list", list);
        return json;
    }

    private void kp(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().matches("/kp/\\d{4}geomag_forecast\\.txt")) {
            Http.send(exchange, 404, null, new byte[0]);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int hour = 0; hour < 24; hour += 3) {
            text.append(String.format(Locale.US, "%02d-%02dUT %8d%n", hour, hour + 3, kp));
        }
        Http.send(exchange, 200, null, text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
