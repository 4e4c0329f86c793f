/*
 * Singleton that records a flight log for one session at a time. startToSaveFlightLog resets
 * per-session state and saves a database row. It then starts two loops on a two-thread pool: one
 * samples a record every 200 ms into a shared buffer, and the other, every second, updates flight
 * time and distance and rewrites the temp file with the buffered records appended. Video segments
 * and downloaded images add their own records to the same buffer, which the lock guards. The file
 * header is filled before each write with firmware and serial data fetched asynchronously.
 * stopSaveFlightLog ends the loops, flushes what is left and queues FlightLogUtils.mergeFile.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.manager;

import android.text.TextUtils;

import com.ixteto.IxtetoNet2.aircraft.firmware.FirmwareManager;
import com.ixteto.IxtetoNet2.aircraft.firmware.bean.FirmwareDeviceInfo;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.modelblib.lib.domain.core.database.IxtetoDatabaseManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordData;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordHeadModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordImageInfoModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordVideoInfoModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.EvoTakeFlyData;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightLogPathUtils;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightLogUtils;
import com.ixteto.modelblib.lib.presenter.EvoFlightData;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk10.IxtetoCommunity.utils.IxtetoMD5Util;
import com.ixteto.util.log.IxtetoLog;
import com.ixteto.util.okhttp.OkHttpManager;
import com.ixteto.util.okhttp.callback.ResponseCallBack;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FlightLogGetDataManager {
    /**
     * True while a video segment is open, so that a repeated start or stop call neither counts the
     * segment twice nor adds its record twice.
     */
    private boolean isRecord = false;
    /**
     * Session flag: both loops test it on each pass, so clearing it ends them after their current
     * sleep; startVideoRecord and downLoadImage also need it true.
     */
    private boolean isStar = false;
    /**
     * Set when a firmware query is sent; reset on failure, an empty list or an empty aircraft
     * serial, so getFRHead asks again.
     */
    private boolean isGetFirmVersion = false;
    /**
     * True once a non-empty aircraft serial has arrived; together with isGetFirmVersion it stops
     * further queries.
     */
    private boolean isFlySn = false;
    private boolean isShow = false;
    private boolean isDismiss = false;
    /**
     * Sample index passed to EvoTakeFlyData.getData; it advances on every pass, even when no
     * record comes back.
     */
    private int recordCount = 0;
    private int imageCount = 0;
    /**
     * Counts firmware answers with an empty aircraft serial; once it reaches 3, getFRHead queries
     * on every write whatever the flags say.
     */
    private int getFlySnCount = 0;
    private int videoCount = 0;
    /**
     * Session start in ms; flight time is (now - startTime) / 1000, so 95,400 ms elapsed gives 95
     * s.
     */
    private long startTime;
    private long currentTime;
    private long videoStartTime = 0;
    private String fileName;
    private String firmVersion = "";
    private String flightSn = "";
    private String batterySN = "";
    /**
     * MD5 of fileName plus aircraft serial; names the folder that downloaded images go into. It is
     * empty until the first write calls setFlightSn.
     */
    private String fileNameSnMD5Str = "";
    private FlightRecordHeadModel flightRecordHeadData;
    private FlightRecordVideoInfoModel flightRecordVideoInfoData;
    /**
     * Records collected since the last write: the sampling loop, stopVideoRecord and getImageInfo
     * add to it, and the write loop empties it under the lock.
     */
    private ArrayList<FlightRecordData> flightRecordDatasV = new ArrayList<>();
    private OkHttpManager okHttpManager = new OkHttpManager.Builder().build();
    /**
     * The two session loops take both threads while they run, so tasks queued by stopSaveFlightLog
     * start only after the loops see isStar cleared.
     */
    private ExecutorService pool = Executors.newFixedThreadPool(2);
    /**
     * Guards the buffer and the temp file rewrite, so no record is added between the write and the
     * clear.
     */
    private Lock lock = new ReentrantLock();
    private FlightRecordBean flightRecordBean;
    private ApplicationState applicationState;
    private static final int GET_FLIGHT_RECORD_INTERVAL = 200;
    private static final int WRITE_FLIGHT_RECORD_INTERVAL = 1000;
    private static FlightLogGetDataManager instance;

    private FlightLogGetDataManager() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static FlightLogGetDataManager getInstance() {
        if (instance == null) {
            instance = new FlightLogGetDataManager();
        }
        return instance;
    }

    public void dismiss() {
        isDismiss = true;
    }

    /**
     * Ignored while a session is running. applicationState is stored before initData, which reads
     * its work state.
     */
    public void startToSaveFlightLog(ApplicationState applicationState) {
        if (!isStar) {
            this.applicationState = applicationState;
            initData();
            fileName = FlightLogUtils.getFlightRecordName();
            long time = System.currentTimeMillis();
            flightRecordHeadData.setFlightAt(time);
            flightRecordBean = new FlightRecordBean();
            flightRecordBean.setFileName(fileName);
            flightRecordBean.setCollect(false);
            flightRecordBean.setCreateTime(time);
            // Creates the database row that the write loop then updates once a second.
            IxtetoDatabaseManager.instance().getFlightRecordTable().save(flightRecordBean);
            // Must be set before the loops are started, or their while tests fail at once;
            // startVideoRecord below also requires it.
            isStar = true;
            pool.execute(getRecordRunnable);
            pool.execute(writeRecordRunnable);
            // If the camera is already recording when the session starts, a video segment is
            // opened right away.
            WorkState workState = applicationState.getWorkState();
            if (workState == WorkState.RECORD || workState == WorkState.RECORD_PHOTO_TAKING) {
                startVideoRecord();
            }
            IxtetoLog.e("Flight_Log", "startToSaveFlightLog:fileName:" + fileName);
        }
    }

    /**
     * isDisconnect is passed on to mergeFile; the merge is queued even when no session was
     * running.
     */
    public void stopSaveFlightLog(final boolean isDisconnect) {
        IxtetoLog.e("Flight_Log", "stopSaveFlightLog:" + isDisconnect);
        isShow = false;
        if (isStar) {
            // Closing the open segment first puts its video record into the buffer, so the check
            // below sees it and flushes it.
            stopVideoRecord();
            isStar = false;
            // Records the write loop has not stored yet are written once more, under the lock,
            // with the final flight time.
            if (flightRecordDatasV.size() > 0) {
                // remaining
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        lock.lock();
                        try {
                            currentTime = System.currentTimeMillis();
                            flightRecordHeadData.setFlightTime((int) ((currentTime - startTime) / 1000L));
                            writeFightRecord(FlightLogPathUtils.getRecordTempPath(), fileName, flightRecordHeadData, flightRecordDatasV);
                        } finally {
                            lock.unlock();
                        }
                    }
                });
            }
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                FlightLogUtils.mergeFile(isDisconnect);
            }
        });
    }

    /**
     * Samples one record every 200 ms, roughly five indices a second; a null sample is skipped but
     * still uses up an index.
     */
    private Runnable getRecordRunnable = new Runnable() {
        @Override
        public void run() {
            while (isStar) {
                try {
                    FlightRecordData flightRecordData = getFightRecordData(recordCount, applicationState);
                    recordCount++;
                    if (flightRecordData != null) {
                        IxtetoLog.e("Flight_Log", "getRecordRunnable:flightRecordData:" + flightRecordData.toString(1));
                        try {
                            lock.lock();
                            flightRecordDatasV.add(flightRecordData);
                        } finally {
                            lock.unlock();
                        }
                    }
                    Thread.sleep(GET_FLIGHT_RECORD_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Once a second it pushes the elapsed seconds and the header distance to the database row. The
     * distance is set by listToBytes during an earlier write, so the row lags by one write.
     */
    private Runnable writeRecordRunnable = new Runnable() {
        @Override
        public void run() {
            while (isStar) {
                try {
                    currentTime = System.currentTimeMillis();
                    int time = (int) ((currentTime - startTime) / 1000L);
                    flightRecordHeadData.setFlightTime(time);
                    flightRecordBean.setFlightTime(time);
                    flightRecordBean.setDistance(flightRecordHeadData.getDistance());
                    IxtetoDatabaseManager.instance().getFlightRecordTable().update(flightRecordBean);
                    if (flightRecordDatasV.size() > 0) {
                        IxtetoLog.e("Flight_Log", "writeRecordRunnable:size:" + flightRecordDatasV.size());
                        try {
                            lock.lock();
                            writeFightRecord(FlightLogPathUtils.getRecordTempPath(), fileName, flightRecordHeadData, flightRecordDatasV);
                            // Cleared inside the same locked block as the write, so each record is
                            // written once and later additions wait for the lock.
                            flightRecordDatasV.clear();
                        } finally {
                            lock.unlock();
                        }
                    }
                    Thread.sleep(WRITE_FLIGHT_RECORD_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private FlightRecordData getFightRecordData(int recordCount, ApplicationState applicationState) {
        return EvoTakeFlyData.getInstance().getData(recordCount, applicationState);
    }

    /**
     * Starts a fresh header whose time zone is the default raw UTC offset in ms, without daylight
     * saving. flightSn and batterySN are not reset here, so values from an earlier session remain
     * until a firmware answer replaces them.
     */
    private void initData() {
        flightRecordHeadData = new FlightRecordHeadModel();
        flightRecordHeadData.setTimeZone(TimeZone.getDefault().getRawOffset());
        recordCount = 0;
        videoCount = 0;
        fileNameSnMD5Str = "";
        isStar = false;
        if (FlightLogUtils.isRecording(applicationState.getWorkState())) {
            startVideoRecord();
        }
        isGetFirmVersion = false;
        firmVersion = "";
        isFlySn = false;
        flightRecordDatasV.clear();
        imageCount = 0;
        getFlySnCount = 0;
        startTime = System.currentTimeMillis();
        // EvoTakeFlyData gets the same header object and start time, so its samples and this class
        // share one time origin and one header.
        initTakeFlyData(flightRecordHeadData, startTime);
    }

    private void initTakeFlyData(FlightRecordHeadModel flightRecordHeadData, long startTime) {
        EvoTakeFlyData evoTakeFlyData = EvoTakeFlyData.getInstance();
        evoTakeFlyData.initData();
        evoTakeFlyData.setFlightRecordHeadData(flightRecordHeadData);
        evoTakeFlyData.setStartTime(startTime);
    }

    /**
     * Opens a segment only while a session runs and none is open. The name is the MD5 of the start
     * time formatted to the second, so two segments started in the same second get the same name.
     */
    public void startVideoRecord() {
        if (!isRecord && isStar) {
            videoCount++;
            flightRecordHeadData.setVideoCount((short) videoCount);
            isRecord = true;
            videoStartTime = System.currentTimeMillis();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
            String dateString = formatter.format(new Date(videoStartTime));
            flightRecordVideoInfoData = new FlightRecordVideoInfoModel();
            String videoName = IxtetoMD5Util.getMD5String(dateString);
            flightRecordVideoInfoData.setVideoName(videoName + ".mp4");
            flightRecordVideoInfoData.setRecordAt(videoStartTime);
            EvoFlyControllerInfo info = EvoFlightData.getInstance().getEvoFlyControllerInfo();
            // Position is stored only when the flight controller reports valid GPS; otherwise
            // latitude and longitude keep their defaults.
            if (info != null && info.getFlyControllerStatus().isGpsValid()) {
                flightRecordVideoInfoData.setLatitude((float) info.getGpsInfo().getLatitude());
                flightRecordVideoInfoData.setLongitude((float) info.getGpsInfo().getLongitude());
            }
        }
    }

    /**
     * The duration is truncated to whole seconds (12,900 ms gives 12) and added to the header's
     * total video time. The record then joins the buffer, so the next write stores it.
     */
    public void stopVideoRecord() {
        if (isRecord) {
            isRecord = false;
            if (flightRecordVideoInfoData != null) {
                long time = System.currentTimeMillis() - videoStartTime;
                int timeSpan = (int) (time / 1000L);
                flightRecordVideoInfoData.setTimeSpan(timeSpan);
                int videoTime = flightRecordHeadData.getVideoTime();
                videoTime += timeSpan;
                flightRecordHeadData.setVideoTime(videoTime);
                lock.lock();
                try {
                    flightRecordDatasV.add(flightRecordVideoInfoData);
                } finally {
                    lock.unlock();
                }
            }
        }
    }

    /**
     * Marks the query as pending before the asynchronous call, so getFRHead does not send another
     * while waiting.
     */
    private void getFirmwareInfo() {
        isGetFirmVersion = true;
        FirmwareManager.instance().getDeviceFirmwareInfo(new CallbackWithOneParam<List<FirmwareDeviceInfo.VersionBean>>() {
            @Override
            public void onSuccess(List<FirmwareDeviceInfo.VersionBean> versionBeans) {
                for (FirmwareDeviceInfo.VersionBean versionBean : versionBeans) {
                    // Component names are matched ignoring case: DEV_UAV supplies the aircraft
                    // serial and DEV_BATTERY the battery serial.
                    if (versionBean.getComponentName().equalsIgnoreCase("DEV_UAV")) {
                        flightSn = versionBean.getSerialNumber();
                        IxtetoLog.e("CYK", "getFirmwareInfo:flightSn:" + flightSn);
                        if (!TextUtils.isEmpty(flightSn)) {
                            IxtetoLog.e("CYK", "getFirmwareInfo:flightSn:" + flightSn);
                            isFlySn = true;
                        } else {
                            // An empty aircraft serial is counted and clears the pending flag, so
                            // getFRHead requests again on the next write.
                            getFlySnCount++;
                            isGetFirmVersion = false;
                        }
                    } else if (versionBean.getComponentName().equalsIgnoreCase("DEV_BATTERY")) {
                        batterySN = versionBean.getSerialNumber();
                    }
                }
                // The whole version list is stored in the header as JSON. Its size is the byte
                // length of that string in the default charset, cast to short.
                if (versionBeans.size() > 0) {
                    Gson gs = new Gson();
                    firmVersion = gs.toJson(versionBeans);
                    int len = firmVersion.getBytes().length;
                    flightRecordHeadData.setFirmwareSize((short) len);
                    flightRecordHeadData.setFirmwareInfo(firmVersion);
                    IxtetoLog.e("CYK", "getFirmwareInfo:versionBeans.size:" + versionBeans.size() + "   firmVersion:" + firmVersion);
                } else {
                    // An empty list counts as a failed query, so the next write asks again.
                    isGetFirmVersion = false;
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
                isGetFirmVersion = false;
            }
        });
    }

    /**
     * Works only while a session runs and the url is non-empty. The file goes to the flight record
     * path, then fileNameSnMD5Str, then MD5(url).jpg; before the first write that folder segment
     * is empty.
     */
    public void downLoadImage(final String url) {
        if (!TextUtils.isEmpty(url) && isStar) {
            String flightImageInfoNameStr = IxtetoMD5Util.getMD5String(url);
            final String path = FlightLogPathUtils.getFlightRecordPath() + fileNameSnMD5Str + "/" + flightImageInfoNameStr + ".jpg";
            IxtetoLog.e("CYK", "downLoadImage:url" + url + "   path:" + path);
            okHttpManager.download(url, path, new ResponseCallBack<File>() {
                @Override
                public void onSuccess(File file) {
                    IxtetoLog.e("CYK", "downLoadImage:onSuccess:" + file.getAbsolutePath());
                    if (file.exists()) {
                        // After a successful download an image record is added to the buffer; its
                        // name is built from the same MD5 of the url as the file.
                        getImageInfo(flightRecordDatasV, url);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    IxtetoLog.e("CYK", "downLoadImage:onFailure:" + error.getMessage());
                    // A failed download removes any partial file at the target path.
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            });
        }
    }

    /**
     * No record is made when filterUrl yields an empty name for the url.
     */
    private void getImageInfo(ArrayList<FlightRecordData> flightRecordDatas, String url) {
        FlightRecordImageInfoModel flightRecordImageInfoData;
        String[] flightImgInfoNameAndSuffix = FlightLogUtils.filterUrl(url);
        String flightImageInfoNameStr = flightImgInfoNameAndSuffix[0];
        if (!TextUtils.isEmpty(flightImageInfoNameStr)) {
            flightRecordImageInfoData = new FlightRecordImageInfoModel();
            flightRecordImageInfoData.setImageName(IxtetoMD5Util.getMD5String(url).trim() + ".jpg");
            flightRecordImageInfoData.setShootAt(System.currentTimeMillis());
            EvoFlyControllerInfo info = EvoFlightData.getInstance().getEvoFlyControllerInfo();
            if (info != null && info.getFlyControllerStatus().isGpsValid()) {
                flightRecordImageInfoData.setLatitude((float) info.getGpsInfo().getLatitude());
                flightRecordImageInfoData.setLongitude((float) info.getGpsInfo().getLongitude());
            }
            lock.lock();
            try {
                // Counter, buffer add and header image count change together under the lock; the
                // count is stored as a short.
                imageCount++;
                flightRecordDatas.add(flightRecordImageInfoData);
                if (flightRecordHeadData != null) {
                    flightRecordHeadData.setImageCount((short) imageCount);
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Rewrites the whole temp file on every call: the 9-byte "IXTETO_FR" tag, int version 1, a short
     * header length, the header, then all records. A 100-byte header with 40 old and 60 new record
     * bytes gives 15+100+40+60 = 215 bytes.
     */
    private void writeFightRecord(String recordTempPath, String fileName, FlightRecordHeadModel flightRecordHeadModel, ArrayList<FlightRecordData> flightRecordDatas) {
        // Runs first so that serials, firmware JSON and drone type are in the header before it is
        // serialized.
        getFRHead();
        File recordTempFile = new File(recordTempPath);
        // If the directory is missing and cannot be made, nothing is written.
        if (recordTempFile.exists() || recordTempFile.mkdirs()) {
            File file = new File(recordTempPath, fileName);
            try {
                // A file that cannot be created is reported as an IOException, which the catch
                // below only logs.
                if (!file.exists() && !file.createNewFile()) {
                    throw new IOException("write failed: ENOSPC (No space left on device)");
                }
                try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
                    int contentLen = (int) randomAccessFile.length();
                    // headBytes is built before listToBytes runs, so the distance and altitude
                    // taken from this batch reach the header only on the next rewrite.
                    byte[] headBytes = flightRecordHeadModel.toBytes(1);
                    byte[] recordBytes = listToBytes(flightRecordDatasV);
                    ByteBuffer byteBuffer;
                    // A file of 13 bytes or fewer has no header length at offset 13, so it is
                    // treated as new.
                    if (contentLen <= 13) {
                        byteBuffer = ByteBuffer.allocate(headBytes.length + 15 + recordBytes.length).order(ByteOrder.LITTLE_ENDIAN);
                        byteBuffer.put("IXTETO_FR".getBytes());
                        byteBuffer.putInt(1);
                        byteBuffer.putShort((short) headBytes.length);
                        byteBuffer.put(headBytes);
                        byteBuffer.put(recordBytes);
                    } else {
                        byte[] fileContentBytes = new byte[contentLen];
                        randomAccessFile.readFully(fileContentBytes);
                        byteBuffer = ByteBuffer.wrap(fileContentBytes).order(ByteOrder.LITTLE_ENDIAN);
                        // Skips the 9-byte tag and 4-byte version. The old header is dropped and
                        // replaced by the current one, and only the old records are kept.
                        byteBuffer.position(13);
                        // Read as a little-endian short; with a 100-byte header the records start
                        // at offset 15 + 100 = 115.
                        short headDataLen = byteBuffer.getShort();
                        byte[] oldHeadBytes = new byte[headDataLen];
                        byteBuffer.get(oldHeadBytes);
                        // Everything after the old header is old record data, kept as-is ahead of
                        // the new batch.
                        byte[] oldRecordBytes = new byte[byteBuffer.limit() - byteBuffer.position()];
                        byteBuffer.get(oldRecordBytes);
                        byteBuffer = ByteBuffer.allocate(headBytes.length + 15 + recordBytes.length + oldRecordBytes.length).order(ByteOrder.LITTLE_ENDIAN);
                        byteBuffer.put("IXTETO_FR".getBytes());
                        byteBuffer.putInt(1);
                        byteBuffer.putShort((short) headBytes.length);
                        byteBuffer.put(headBytes);
                        byteBuffer.put(oldRecordBytes);
                        byteBuffer.put(recordBytes);
                    }
                    byte[] recordTotalBytes =  new byte[byteBuffer.limit()];
                    byteBuffer.position(0);
                    byteBuffer.get(recordTotalBytes);
                    // Writes the rebuilt content from offset 0 over what was there.
                    randomAccessFile.seek(0);
                    randomAccessFile.write(recordTotalBytes);
                }
            } catch (IOException e) {
                IxtetoLog.e("Flight_Log", e.getMessage());
            }
        }
    }

    /**
     * Runs on every write, even with an empty serial. It updates the header, the image folder name
     * and the database row's serial.
     */
    private void setFlightSn(String flightSn) {
        flightRecordHeadData.setAircraftSn(flightSn);
        fileNameSnMD5Str = IxtetoMD5Util.getMD5String(fileName + flightSn);
        flightRecordBean.setProSN(flightSn);
        IxtetoDatabaseManager.instance().getFlightRecordTable().update(flightRecordBean);
    }

    /**
     * Each record takes one type byte plus getSize(1) bytes, so three 20-byte records give 63
     * bytes.
     */
    private byte[] listToBytes(ArrayList<FlightRecordData> flightRecordDatas) {
        int len = 0;
        for (FlightRecordData data : flightRecordDatas) {
            len += data.getSize(1) + 1;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN);
        for (FlightRecordData data : flightRecordDatas) {
            byte dataType = data.getDataType();
            byteBuffer.put(dataType);
            byteBuffer.put(data.toBytes(1));
            // Each matching record overwrites the header value, so the last OutSideFull journey
            // and the last OutSideBase altitude in the list win.
            if (dataType == FlightRecordOutSideFullModel.DATA_TYPE) {
                flightRecordHeadData.setDistance(((FlightRecordOutSideFullModel) data).getJourney());
            } else if (dataType == FlightRecordOutSideBaseModel.DATA_TYPE) {
                flightRecordHeadData.setMaxAltitude(((FlightRecordOutSideBaseModel) data).getAltitude());
            }
        }
        // Copies only the bytes actually written, up to the buffer position.
        byte[] bytes = new byte[byteBuffer.position()];
        byteBuffer.position(0);
        byteBuffer.get(bytes);
        return bytes;
    }

    private void getFRHead() {
        // Queries when nothing is pending and no serial has arrived, or on every write once three
        // empty serials have been counted.
        if ((!isGetFirmVersion && !isFlySn) || getFlySnCount >= 3) {
            getFirmwareInfo();
        }
        setFlightSn(flightSn);
        // The battery serial is copied only when it is non-empty and differs, ignoring case, from
        // the one in the header.
        if (!TextUtils.isEmpty(batterySN) && !batterySN.equalsIgnoreCase(flightRecordHeadData.getBatterySn())) {
            flightRecordHeadData.setBatterySn(batterySN);
        }
        // Keeps only the low byte of the product type value: 0x1A3 & 0xFF gives 0xA3.
        flightRecordHeadData.setDroneType((byte) (applicationState.getProductType().getValue() & 0xFF));
    }

}
