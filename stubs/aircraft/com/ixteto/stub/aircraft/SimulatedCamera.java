/*
 * Each request goes through handle, which reads the body first and then, under the object's lock,
 * routes by path prefix. Settings sections are checked against the accepted-value lists and
 * numeric ranges built in the constructor before they are merged. Actions change the work state
 * and add or remove MediaFile entries, while /status, /histogram and /media report from that same
 * state. Free space counts the nominal bytes of the listed files, not the generated data. The
 * timelapse thread takes the same lock for each shot, and stop ends the timelapse before stopping
 * the server.
 */
package com.ixteto.stub.aircraft;

import com.ixteto.stub.server.Http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.PhotoFormat;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.AntiFlicker;
import com.ixteto.common.camera.media.CameraAperture;
import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ColorStyle;
import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.LensFocusMode;
import com.ixteto.common.camera.media.LensFocusStatus;
import com.ixteto.common.camera.media.PhotoAEBCount;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.PhotoBurstCount;
import com.ixteto.common.camera.media.PhotoStyleType;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.SaveLocation;
import com.ixteto.common.camera.media.ShutterMode;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoFormat;
import com.ixteto.common.camera.media.VideoFps;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.camera.media.VideoRotation;
import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.common.camera.media.WhiteBalanceType;
import com.ixteto.common.camera.visual.TrackState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Stand-in for the aircraft's camera (not part of the app): an HTTP server on loopback that
 * answers the camera API of CameraHttpRequest / BaseCameraRequest and the album API of
 * IxtetoAlbumImpl from its own state. Settings sections are kept and merged on POST (a value the
 * camera does not support, an unknown key or a read-only section is refused with Code 1);
 * actions take photos and record videos onto its simulated SD card, whose files it lists, serves
 * (with thumbnails) and deletes. /status counts MediaEventId and SettingEventId up per event.
 */
public class SimulatedCamera {
    private static final Gson gson = new Gson();
    private static final long CARD_BYTES = 32L << 30;
    /** Nominal sizes the card's estimates count with: a full-size photo, a second of video. */
    private static final long PHOTO_BYTES = 8L << 20, VIDEO_BYTES_PER_SECOND = 10L << 20;

    /** The factory settings; single quotes stand for double ones. */
    private static final String DEFAULTS = ("{'Shutter':{'Type':'1'},'ShutterSpeed':{'Shutter':'100'},"
            + "'ImageISO':{'ISO':100},'ImageExposure':{'Exposure':0.0},'IRIS':{'IrisValue':2.8},"
            + "'CameraGear':{'Gear':'1'},'AELock':{'Locked':0},'LocationMeter':{'X':50,'Y':50},"
            + "'WhiteBalance':{'Mode':'0','ColorTemperature':5500},'ImageColor':{'Color':'0'},"
            + "'ImageStyle':{'Style':'Standard','Brightness':0,'Contrast':0,'Hue':0,'Saturation':0,'Sharpness':0},"
            + "'ZoomFactor':{'ZoomValue':100},'CameraMode':{'Mode':'Single'},"
            + "'Focus':{'Mode':0,'AFAssistFocusEnable':1,'MFAssistFocusEnable':1,'ObjectDistance':0,"
            + "'MFSpotArea':{'X':50,'Y':50},'AFMeter':{'SpotArea':[{'X':50,'Y':50}]}},"
            + "'FocusState':{'Status':0,'SpotArea':[{'X':50,'Y':50}]},'HistogramSettings':{'Enable':1},"
            + "'PhotoTakingSettings':{'AEBModeSettings':{'NumPhotosAtOnce':3},'BurstModeSettings':{'NumPhotosPerSecond':3},"
            + "'TimelapseModeSettings':{'Interval':5}},"
            + "'RecordingSettings':{'EnableSubtitle':0,'ProduceParametersEnable':0,'FileNamingMode':0,'VideoFormat':'mp4',"
            + "'AutoSnapshot':{'Enable':0,'Interval':5}},"
            + "'VideoEncoderConfiguration/0':{'StreamId':0,'Encoding':'H264','Resolution':'3840*2160p30'},"
            + "'VideoEncoderConfiguration/1':{'StreamId':1,'Encoding':'H264','Resolution':'1280*720p30'},"
            + "'VideoSourceConfiguration':{'AntiFlicker':'Auto','Rotation':0,'NoiseReduction3D':0,'VideoStandard':'ntsc'},"
            + "'TrackingStatus':{'Action':0,'State':0,'Enable':0},'MMCStatus':{'Status':0,'TotalSpace':4096,'FreeSpace':4096},"
            + "'PhotoSettings':{'Format':'0','AspectRatio':'4000*3000'},'SystemInfo':{'Version':'1.0.0'},"
            + "'StorageType':{'Type':'SDCard'},'RadiometrySettings':{'AirTemp':25,'Emissivity':95,'Humidity':50,"
            + "'SubjectDistance':10,'TempUnit':0,'SkyCond':0,'SpotMeter':0}}").replace('\'', '"');
    private static final String[] READ_ONLY = {"FocusState", "MMCStatus", "SDCardStatus", "SystemInfo", "VideoSourceConfigurationOptions"};

    /** A file on the SD card. */
    private static class MediaFile {
        String name;
        byte[] data;
        String time;
        int seed;
        double aspect;
        String resolution;
        String encoding;
        /** What the file takes of the card's space: a full-size photo, or the recorded seconds. */
        long nominalBytes;
    }

    private final int port;
    private final Map<String, List<JsonPrimitive>> accepted = new HashMap<>();
    private final Map<String, double[]> ranges = new HashMap<>();
    private final Map<String, JsonObject> sections = new LinkedHashMap<>();
    private final List<MediaFile> card = new ArrayList<>();
    private HttpServer server;
    private ScheduledExecutorService timelapse;
    private int workState = WorkState.IDLE.value();
    private long recordStart;
    private int mediaEventId, mediaStatus = MediaStatus.UNKNOWN.value(), settingEventId, fileCounter;
    private String fileName = "", settingName = "", lastPhotoMode = MediaMode.SINGLE.getValue20();

    public SimulatedCamera(int port) {
        this.port = port;
        allow("Shutter.Type", codes(ShutterMode.values(), ShutterMode::value20));
        allow("ShutterSpeed.Shutter", codes(ShutterSpeed.values(), ShutterSpeed::getValue));
        allow("ImageISO.ISO", codes(CameraISO.values(), iso -> Integer.valueOf(iso.getValue())));
        allow("ImageExposure.Exposure", codes(ExposureCompensation.values(), ev -> Double.valueOf(ev.getValue20())));
        allow("IRIS.IrisValue", codes(CameraAperture.values(), CameraAperture::fNumber));
        allow("CameraGear.Gear", codes(ExposureMode.values(), ExposureMode::value20));
        allow("WhiteBalance.Mode", codes(WhiteBalanceType.values(), WhiteBalanceType::value20));
        allow("ImageColor.Color", codes(ColorStyle.values(), ColorStyle::value20));
        allow("ImageStyle.Style", codes(PhotoStyleType.values(), PhotoStyleType::value20));
        allow("CameraMode.Mode", codes(MediaMode.values(), MediaMode::getValue20));
        allow("Focus.Mode", codes(LensFocusMode.values(), LensFocusMode::value));
        allow("PhotoTakingSettings.AEBModeSettings.NumPhotosAtOnce", codes(PhotoAEBCount.values(), c -> Integer.valueOf(c.value20())));
        allow("PhotoTakingSettings.BurstModeSettings.NumPhotosPerSecond", codes(PhotoBurstCount.values(), c -> Integer.valueOf(c.value20())));
        allow("PhotoTakingSettings.TimelapseModeSettings.Interval", codes(PhotoTimelapseInterval.values(), c -> Integer.valueOf(c.value20())));
        allow("RecordingSettings.VideoFormat", codes(VideoFormat.values(), VideoFormat::value));
        allow("RecordingSettings.AutoSnapshot.Interval", codes(VideoSnapshotTimelapseInterval.values(), VideoSnapshotTimelapseInterval::value));
        allow("VideoEncoderConfiguration.Encoding", codes(VideoEncodeFormat.values(), VideoEncodeFormat::getValue));
        List<Object> resolutions = new ArrayList<>();
        for (Object resolution : codes(VideoResolution.values(), VideoResolution::value)) {
            for (Object fps : codes(VideoFps.values(), VideoFps::value)) {
                resolutions.add(resolution + "" + fps);
            }
        }
        allow("VideoEncoderConfiguration.Resolution", resolutions);
        allow("VideoEncoderConfiguration.StreamId", Arrays.<Object>asList(0, 1));
        allow("VideoSourceConfiguration.AntiFlicker", codes(AntiFlicker.values(), AntiFlicker::value20));
        allow("VideoSourceConfiguration.Rotation", codes(VideoRotation.values(), VideoRotation::getValue));
        allow("VideoSourceConfiguration.VideoStandard", codes(VideoStandard.values(), VideoStandard::value));
        allow("PhotoSettings.Format", codes(PhotoFormat.values(), PhotoFormat::value20));
        allow("PhotoSettings.AspectRatio", codes(PhotoAspectRatio.values(), PhotoAspectRatio::value20));
        allow("StorageType.Type", codes(SaveLocation.values(), SaveLocation::value20));
        for (String flag : new String[]{"AELock.Locked", "HistogramSettings.Enable", "Focus.AFAssistFocusEnable",
                "Focus.MFAssistFocusEnable", "RecordingSettings.EnableSubtitle", "RecordingSettings.ProduceParametersEnable",
                "RecordingSettings.AutoSnapshot.Enable", "VideoSourceConfiguration.NoiseReduction3D", "TrackingStatus.Enable"}) {
            allow(flag, Arrays.<Object>asList(0, 1));
        }
        for (String style : new String[]{"Brightness", "Contrast", "Hue", "Saturation", "Sharpness"}) {
            ranges.put("ImageStyle." + style, new double[]{-3, 3});
        }
        ranges.put("ZoomFactor.ZoomValue", new double[]{100, 200});
        ranges.put("LocationMeter.X", new double[]{1, 100});
        ranges.put("LocationMeter.Y", new double[]{1, 100});
        for (String spot : new String[]{"Focus.MFSpotArea.", "Focus.AFMeter.SpotArea."}) {
            ranges.put(spot + "X", new double[]{0, 100});
            ranges.put(spot + "Y", new double[]{0, 100});
        }
        resetSettings();
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Stops the server outside the lock: it waits for its dispatcher, which may be waiting for the lock. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            stopTimelapse();
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    // ---- settings

    private static <E extends Enum<E>> List<Object> codes(E[] values, Function<E, Object> code) {
        List<Object> list = new ArrayList<>();
        for (E value : values) {
            if (!"UNKNOWN".equals(value.name())) {
                list.add(code.apply(value));
            }
        }
        return list;
    }

    private void allow(String path, List<Object> values) {
        List<JsonPrimitive> list = new ArrayList<>();
        for (Object value : values) {
            list.add(gson.toJsonTree(value).getAsJsonPrimitive());
        }
        accepted.put(path, list);
    }

    private void resetSettings() {
        sections.clear();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(DEFAULTS).getAsJsonObject().entrySet()) {
            sections.put(entry.getKey(), entry.getValue().getAsJsonObject());
        }
        JsonObject options = new JsonObject();
        options.add("AntiFlicker", gson.toJsonTree(accepted.get("VideoSourceConfiguration.AntiFlicker")));
        options.add("Rotation", gson.toJsonTree(accepted.get("VideoSourceConfiguration.Rotation")));
        sections.put("VideoSourceConfigurationOptions", options);
        lastPhotoMode = MediaMode.SINGLE.getValue20();
    }

    /** A value is valid when the section has its key with the same kind and the camera supports it. */
    private boolean valid(String path, JsonElement value, JsonElement current) {
        if (current == null) {
            return false;
        }
        if (value.isJsonObject()) {
            if (!current.isJsonObject()) {
                return false;
            }
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                if (!valid(path + "." + entry.getKey(), entry.getValue(), current.getAsJsonObject().get(entry.getKey()))) {
                    return false;
                }
            }
            return true;
        }
        if (value.isJsonArray()) {
            if (!current.isJsonArray() || current.getAsJsonArray().size() == 0) {
                return false;
            }
            for (JsonElement each : value.getAsJsonArray()) {
                if (!valid(path, each, current.getAsJsonArray().get(0))) {
                    return false;
                }
            }
            return true;
        }
        if (!value.isJsonPrimitive() || !current.isJsonPrimitive()
                || value.getAsJsonPrimitive().isNumber() != current.getAsJsonPrimitive().isNumber()) {
            return false;
        }
        List<JsonPrimitive> values = accepted.get(path);
        double[] range = ranges.get(path);
        return (values == null || values.contains(value))
                && (range == null || value.getAsDouble() >= range[0] && value.getAsDouble() <= range[1]);
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            JsonElement old = into.get(entry.getKey());
            if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), entry.getValue().getAsJsonObject());
            } else {
                into.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
    }

    private JsonElement setting(String section, String key) {
        return sections.get(section).get(key);
    }

    private JsonObject readSection(String section) {
        if ("SDCardStatus".equals(section)) {
            JsonObject card = new JsonObject();
            card.addProperty("Status", freeBytes() > PHOTO_BYTES ? SDCardState.CARD_READY.value() : SDCardState.CARD_FULL.value());
            card.addProperty("TotalSpace", CARD_BYTES >> 20);
            card.addProperty("FreeSpace", freeBytes() >> 20);
            return card;
        }
        return sections.get(section);
    }

    /** POST /settings/{section}: merges the keys when every one is valid, else refuses. */
    private boolean writeSection(String section, String key, JsonObject body) {
        JsonObject current = sections.get(key);
        for (String readOnly : READ_ONLY) {
            if (readOnly.equals(section)) {
                return false;
            }
        }
        if (current == null || !valid(section, body, current)) {
            return false;
        }
        if ("CameraMode".equals(section) && workState != WorkState.IDLE.value()) {
            return false;
        }
        merge(current, body);
        if ("CameraMode".equals(section) && !MediaMode.VIDEO.getValue20().equals(setting("CameraMode", "Mode").getAsString())) {
            lastPhotoMode = setting("CameraMode", "Mode").getAsString();
        }
        if ("Focus".equals(section) && body.has("AFMeter")) {
            focused();
        }
        settingEvent(section);
        return true;
    }

    private void settingEvent(String name) {
        settingEventId++;
        settingName = name;
    }

    private void focused() {
        JsonObject state = sections.get("FocusState");
        state.addProperty("Status", LensFocusStatus.FOCUS_SUCCEEDED.value());
        state.add("SpotArea", sections.get("Focus").getAsJsonObject("AFMeter").get("SpotArea").deepCopy());
    }

    // ---- actions and the SD card

    private long freeBytes() {
        long used = 0;
        for (MediaFile file : card) {
            used += file.nominalBytes;
        }
        return CARD_BYTES - used;
    }

    private void mediaEvent(MediaStatus status, MediaFile file) {
        mediaEventId++;
        mediaStatus = status.value();
        fileName = file == null ? "" : "/media/" + file.name;
    }

    private MediaFile addFile(String extension) {
        MediaFile file = new MediaFile();
        file.seed = ++fileCounter;
        file.name = String.format(Locale.US, "IXT_%04d.%s", file.seed, extension);
        file.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        card.add(file);
        return file;
    }

    /** One photo in the current format and aspect ratio; the last file written is returned. */
    private MediaFile takeOnePhoto() throws IOException {
        String[] size = setting("PhotoSettings", "AspectRatio").getAsString().split("\\*");
        double aspect = Double.parseDouble(size[1]) / Double.parseDouble(size[0]);
        String format = setting("PhotoSettings", "Format").getAsString();
        MediaFile file = null;
        for (String extension : PhotoFormat.JPEG.value20().equals(format) ? new String[]{"JPG"}
                : PhotoFormat.RAW.value20().equals(format) ? new String[]{"DNG"} : new String[]{"DNG", "JPG"}) {
            file = addFile(extension);
            file.aspect = aspect;
            file.data = jpeg(file.seed, 800, aspect);
            file.nominalBytes = PHOTO_BYTES;
        }
        return file;
    }

    private boolean takePhoto(int type) throws IOException {
        String mode = setting("CameraMode", "Mode").getAsString();
        if (type == 1) {
            focused();
        }
        if (workState == WorkState.RECORD.value()) {
            // a snapshot while recording
            mediaEvent(MediaStatus.PHOTO_TAKEN_DONE, takeOnePhoto());
            return true;
        }
        if (workState != WorkState.IDLE.value() || MediaMode.VIDEO.getValue20().equals(mode) || freeBytes() < PHOTO_BYTES) {
            return false;
        }
        JsonObject taking = sections.get("PhotoTakingSettings");
        if (MediaMode.TIMELAPSE.getValue20().equals(mode)) {
            int interval = taking.getAsJsonObject("TimelapseModeSettings").get("Interval").getAsInt();
            workState = WorkState.CAPTURE.value();
            mediaEvent(MediaStatus.TIME_LAPSE_START, null);
            timelapse = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "simulated-camera-timelapse");
                thread.setDaemon(true);
                return thread;
            });
            timelapse.scheduleAtFixedRate(() -> {
                synchronized (SimulatedCamera.this) {
                    try {
                        mediaEvent(MediaStatus.PHOTO_SAVE, takeOnePhoto());
                    } catch (IOException ignored) {
                        // the next shot tries again
                    }
                }
            }, interval, interval, TimeUnit.SECONDS);
            return true;
        }
        int count = 1;
        MediaStatus done = MediaStatus.PHOTO_TAKEN_DONE;
        if (MediaMode.BURST.getValue20().equals(mode)) {
            count = taking.getAsJsonObject("BurstModeSettings").get("NumPhotosPerSecond").getAsInt();
            done = MediaStatus.BURST_STOP;
        } else if (MediaMode.AEB.getValue20().equals(mode)) {
            count = taking.getAsJsonObject("AEBModeSettings").get("NumPhotosAtOnce").getAsInt();
            done = MediaStatus.AUTO_EXPOSURE_BURST_STOP;
        }
        MediaFile last = null;
        for (int i = 0; i < count; i++) {
            last = takeOnePhoto();
        }
        mediaEvent(done, last);
        return true;
    }

    private void stopTimelapse() {
        if (timelapse != null) {
            timelapse.shutdownNow();
            timelapse = null;
            workState = WorkState.IDLE.value();
            mediaEvent(MediaStatus.TIME_LAPSE_STOP, null);
        }
    }

    private boolean action(String name, JsonObject body) throws IOException {
        boolean idle = workState == WorkState.IDLE.value();
        switch (name) {
            case "TakePhoto":
                return takePhoto(body.has("Type") ? body.get("Type").getAsInt() : 0);
            case "TakePhotoWithFocus":
                return takePhoto(1);
            case "StopTakePhoto":
                stopTimelapse();
                return true;
            case "StartRecord":
                if (!idle || !MediaMode.VIDEO.getValue20().equals(setting("CameraMode", "Mode").getAsString())
                        || freeBytes() < VIDEO_BYTES_PER_SECOND) {
                    return false;
                }
                workState = WorkState.RECORD.value();
                recordStart = System.currentTimeMillis();
                mediaEvent(MediaStatus.RECORD_START, null);
                return true;
            case "StopRecord":
                if (workState != WorkState.RECORD.value()) {
                    return false;
                }
                int seconds = Math.max(1, recordSeconds());
                workState = WorkState.IDLE.value();
                JsonObject encoder = sections.get("VideoEncoderConfiguration/0");
                MediaFile video = addFile(setting("RecordingSettings", "VideoFormat").getAsString().toUpperCase(Locale.US));
                video.resolution = encoder.get("Resolution").getAsString();
                video.encoding = encoder.get("Encoding").getAsString();
                video.aspect = 9.0 / 16;
                video.data = video(seconds);
                video.nominalBytes = seconds * VIDEO_BYTES_PER_SECOND;
                mediaEvent(MediaStatus.RECORD_STOP, video);
                return true;
            case "SwitchToPreviousPhotoMode":
                if (!idle) {
                    return false;
                }
                sections.get("CameraMode").addProperty("Mode", lastPhotoMode);
                settingEvent("CameraMode");
                return true;
            case "FormatSDCard":
                if (!idle) {
                    return false;
                }
                card.clear();
                return true;
            case "FormatFMC":
                // nothing is ever stored on the flash card
                return idle;
            case "ResetDefaults":
                if (!idle) {
                    return false;
                }
                resetSettings();
                settingEvent("ResetDefaults");
                return true;
            case "TrackingGoalArea":
            case "StopTracking":
                sections.get("TrackingStatus").addProperty("State",
                        ("StopTracking".equals(name) ? TrackState.IDLE : TrackState.TRACKING).getValue());
                return true;
            case "DeleteMedia":
                return delete(body.getAsJsonArray("Files"));
            default:
                return false;
        }
    }

    /** Deletes the named files, or none when one of them is not on the card. */
    private boolean delete(JsonArray names) {
        if (names == null) {
            return false;
        }
        List<MediaFile> files = new ArrayList<>();
        for (JsonElement name : names) {
            MediaFile file = find(name.getAsString());
            if (file == null) {
                return false;
            }
            files.add(file);
        }
        card.removeAll(files);
        return true;
    }

    private MediaFile find(String name) {
        for (MediaFile file : card) {
            if (file.name.equals(name)) {
                return file;
            }
        }
        return null;
    }

    private int recordSeconds() {
        return workState == WorkState.RECORD.value() ? (int) ((System.currentTimeMillis() - recordStart) / 1000) : 0;
    }

    private JsonObject status(String host) {
        JsonObject status = new JsonObject();
        status.addProperty("CurrentMode", setting("CameraMode", "Mode").getAsString());
        status.addProperty("WorkState", workState);
        status.addProperty("RecordTime", recordSeconds());
        status.addProperty("TotalTimeCanRecord", freeBytes() / VIDEO_BYTES_PER_SECOND);
        int videos = 0;
        for (MediaFile file : card) {
            videos += file.encoding == null ? 0 : 1;
        }
        status.addProperty("VideoCount", videos);
        status.addProperty("SDCardState", readSection("SDCardStatus").get("Status").getAsInt());
        status.addProperty("FMCState", SDCardState.CARD_READY.value());
        status.addProperty("LeftPhotoNum", freeBytes() / PHOTO_BYTES);
        status.add("ISO", setting("ImageISO", "ISO"));
        status.add("Shutter", setting("ShutterSpeed", "Shutter"));
        status.add("Exposure", setting("ImageExposure", "Exposure"));
        status.add("ZoomValue", setting("ZoomFactor", "ZoomValue"));
        status.addProperty("Temperature", 45 + (workState == WorkState.RECORD.value() ? 10 : 0));
        status.addProperty("MediaEventId", mediaEventId);
        status.addProperty("MediaStatus", mediaStatus);
        status.addProperty("FileName", fileName.isEmpty() ? "" : "http://" + host + fileName);
        status.addProperty("SettingEventId", settingEventId);
        status.addProperty("SettingName", settingName);
        return status;
    }

    /** 256 bins of a bell around the mid grey that the exposure compensation shifts; none when off. */
    private JsonObject histogram() {
        double centre = 128 + 32 * setting("ImageExposure", "Exposure").getAsDouble();
        JsonArray data = new JsonArray();
        for (int i = 0; i < 256 && setting("HistogramSettings", "Enable").getAsInt() == 1; i++) {
            data.add((int) Math.round(1000 * Math.exp(-Math.pow((i - centre) / 40, 2))));
        }
        JsonObject histogram = new JsonObject();
        histogram.add("Data", data);
        return histogram;
    }

    /** A listing page, newest first. */
    private JsonObject listing(Map<String, String> query) {
        int start = Integer.parseInt(query.getOrDefault("Start", "0"));
        int count = Integer.parseInt(query.getOrDefault("Count", String.valueOf(card.size())));
        JsonArray files = new JsonArray();
        for (int i = card.size() - 1 - start; i >= 0 && files.size() < count; i--) {
            MediaFile file = card.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("Name", file.name);
            item.addProperty("Size", file.data.length);
            item.addProperty("Time", file.time);
            if (file.encoding != null) {
                item.addProperty("Resolution", file.resolution);
                item.addProperty("Encoding", file.encoding);
            }
            files.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("Files", files);
        return answer;
    }

    /** A gradient picture whose colours follow the file's number. */
    private static byte[] jpeg(int seed, int width, double aspect) throws IOException {
        int height = Math.max(1, (int) (width * aspect));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, ((x * 255 / width + seed * 40) & 0xff) << 16 | (y * 255 / height) << 8 | (seed * 70 & 0xff));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** An MP4 header and as many bytes of media data as the recording took seconds (4 KB each). */
    private static byte[] video(int seconds) {
        int media = 4096 * seconds;
        ByteBuffer buffer = ByteBuffer.allocate(24 + 8 + media);
        buffer.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        buffer.putInt(8 + media).put("mdat".getBytes(StandardCharsets.US_ASCII));
        return buffer.array();
    }

    // ---- HTTP

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return query;
    }

    private static JsonObject code(boolean ok) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", ok ? 0 : 1);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] request = Http.readAll(exchange.getRequestBody());
            synchronized (this) {
                if (path.startsWith("/media/") || path.startsWith("/thumbnail/")) {
                    serveFile(exchange, path, method);
                    return;
                }
                JsonObject body = request.length == 0 ? new JsonObject() : JsonParser.parseString(new String(request, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject answer = null;
                if (path.startsWith("/settings/")) {
                    String section = path.substring("/settings/".length());
                    String key = "VideoEncoderConfiguration".equals(section)
                            ? section + "/" + query(exchange).getOrDefault("StreamId", "0") : section;
                    answer = "POST".equals(method) ? code(writeSection(section, key, body)) : readSection(key);
                } else if (path.startsWith("/action/") && "POST".equals(method)) {
                    answer = code(action(path.substring("/action/".length()), body));
                } else if ("/status".equals(path)) {
                    answer = status(exchange.getRequestHeaders().getFirst("Host"));
                } else if ("/histogram".equals(path)) {
                    answer = histogram();
                } else if ("/media".equals(path)) {
                    answer = listing(query(exchange));
                }
                if (answer == null) {
                    Http.send(exchange, 404, "application/json", code(false).toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    Http.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            // a body that is no JSON object or a value of the wrong kind: refused
            Http.send(exchange, 200, "application/json", code(false).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** GET or HEAD /media/{Name} (the file) and /thumbnail/small|large/{Name} (a JPEG). */
    private void serveFile(HttpExchange exchange, String path, String method) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        MediaFile file = find(name);
        if (file == null || !("GET".equals(method) || "HEAD".equals(method))) {
            Http.send(exchange, 404, "application/json", code(false).toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/thumbnail/")) {
            Http.send(exchange, 200, "image/jpeg", jpeg(file.seed, path.startsWith("/thumbnail/small/") ? 160 : 480, file.aspect));
            return;
        }
        if (file.resolution != null) {
            exchange.getResponseHeaders().set("X-Resolution", file.resolution);
        }
        Http.send(exchange, 200, file.encoding == null ? "image/jpeg" : "video/" + (name.endsWith(".MOV") ? "quicktime" : "mp4"), file.data);
    }
}
