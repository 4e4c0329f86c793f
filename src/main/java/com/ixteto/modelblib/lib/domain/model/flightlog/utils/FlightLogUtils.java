/*
 * Moves finished flight logs from the temporary recording directory into the flight record
 * directory, and joins two logs into one when they belong together. mergeFile(boolean) picks the
 * action by how many temp files exist. With two files, parseFlightRecordData reads both into
 * memory. The older log's head values are then summed with the newer one's, and the newer log's
 * records are shifted in time before being appended. listToBytes and writeRecord rewrite the older
 * file in place, the per-log directories are folded together, and a callback decides which temp
 * files to copy out and delete.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.utils;

import android.location.Location;
import android.text.TextUtils;

import com.ixteto.common.camera.base.WorkState;
import com.ixteto.modelblib.lib.domain.core.database.IxtetoDatabaseManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordData;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordHeadModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordImageInfoModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordVideoInfoModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordHeadManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordImageInfoManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordInSideBaseManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordInSideFullManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordOutSideBaseManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordOutSideFullManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordVideoInfoManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.interfaces.IFlightRecordMergeCallback;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.ParserFlightRecordManager;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk10.IxtetoCommunity.utils.IxtetoMD5Util;
import com.ixteto.util.log.IxtetoLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * All members are static and no instance state is kept, so callers use the class directly.
 */
public class FlightLogUtils {

    /**
     * Magic prefix written at the very start of every file listToBytes produces;
     * parseFlightRecordData skips exactly its byte length before reading the version.
     */
    public static final String FR_HEAD = "IXTETO_FR";
    /**
     * Length the code assumes for the prefix ahead of the 2-byte head-size field;
     * parseFlightRecordData uses it to find where the record section starts, and listToBytes uses
     * it to size its buffer.
     */
    public static final int FR_HEAD_SIZE = 12;
    /**
     * Largest allowed gap between the start times of two logs for them to be merged. The gap is
     * divided by 1000 before it is added to the flight time, so it is handled as milliseconds:
     * 1,500,000 ms is 25 minutes.
     */
    private static final long TIME_OUT = 1500000L;

    public final static String FLIGHT_LOG_TAG = "Flight_Log";
    public static final String IMAGE_SUFFIX_ANDROID = ".jpg";
    public static final String USER_DEFAULT = "user_default";


    /**
     * Reports whether the camera state counts as recording: only RECORD and RECORD_PHOTO_TAKING
     * do, and every other state gives false. The state must not be null, since switching on a null
     * enum throws NullPointerException.
     */
    public static boolean isRecording(WorkState state) {
        switch (state) {
            case RECORD:
            case RECORD_PHOTO_TAKING:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Empties the temporary recording directory into the flight record directory, with
     * isDisconnect keeping some temp files in place. Nothing happens if the temp path is not a
     * directory or cannot be listed, and an empty directory matches none of the branches.
     */
    public static void mergeFile(boolean isDisconnect) {
        File tempFile = new File(FlightLogPathUtils.getRecordTempPath());
        if (tempFile.isDirectory()) {
            File[] files = tempFile.listFiles();
            if (files != null) {
                int fileSize = files.length;
                IxtetoLog.e("CYK", "stopFlightLog:mergeFile:isDisconnect:" + isDisconnect + ":fileSize:" + fileSize);
                //直接移动到匹配到log目录
                if (fileSize == 1) {
                    File file = files[0];
                    String fileName = file.getName();
                    try {
                        // The copy keeps the same file name, and FileOutputStream replaces any
                        // existing file of that name in the record directory.
                        copyFile(file, new File(FlightLogPathUtils.getFlightRecordPath() + fileName));
                        //未断开连接时才删除
                        if (!isDisconnect) {
                            deleteFile(file.getAbsolutePath());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (fileSize == 2) {
                    // Two files are treated as two parts to be merged into one.
                    File file1 = files[0];
                    File file2 = files[1];
                    long time1 = file1.lastModified();
                    long time2 = file2.lastModified();
                    File file;
                    File mFile;
                    // The older file by modification time becomes the merge target and the newer
                    // one is appended to it; with equal times the listing order decides.
                    if (time1 <= time2) {
                        file = file1;
                        mFile = file2;
                    } else {
                        file = file2;
                        mFile = file1;
                    }
                    // The callback runs synchronously inside mergeFile before this call returns,
                    // so its copies and deletes finish before mergeFile(boolean) does.
                    mergeFile(file, mFile, new IFlightRecordMergeCallback() {
                        @Override
                        public void onMergeResult(boolean success) {
                            if (success) {
                                // On success the older file now holds both parts, and its name
                                // identifies the merged log.
                                String fileName = file.getName();
                                ParserFlightRecordManager.getInstance().releaseRecord(fileName);
                                // The database row for the merged file is looked up among the
                                // current user's records by case-insensitive name, and only the
                                // first match has its flight record id blanked and saved.
                                String userId = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
                                List<FlightRecordBean> list = IxtetoDatabaseManager.instance().getFlightRecordTable().findAllByUserId(userId);
                                if (list != null && list.size() > 0) {
                                    for (FlightRecordBean bean : list) {
                                        if (bean.getFileName().equalsIgnoreCase(fileName)) {
                                            bean.setFlightRecordId("");
                                            IxtetoDatabaseManager.instance().getFlightRecordTable().update(bean);
                                            break;
                                        }
                                    }
                                }
                                boolean copied = false;
                                try {
                                    // The merged file is copied out under its own name; the temp
                                    // copy is deleted only when connected and only if the copy
                                    // succeeded.
                                    copyFile(file, new File(FlightLogPathUtils.getFlightRecordPath() + file.getName()));
                                    copied = true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (file.exists()) {
                                        if (!isDisconnect && copied) {
                                            file.delete();
                                        }
                                    }
                                    // The newer file has normally been deleted by the merge
                                    // already; this removes it if it is still there, whether or
                                    // not isDisconnect is set.
                                    if (mFile.exists()) {
                                        mFile.delete();
                                    }
                                }
                            } else {
                                // If the first copy throws, the second is not tried, and both
                                // flags stay false, so the finally block keeps the temp files that
                                // have no copy.
                                boolean fileCopied = false;
                                boolean mFileCopied = false;
                                try {
                                    copyFile(file, new File(FlightLogPathUtils.getFlightRecordPath() + file.getName()));
                                    fileCopied = true;
                                    copyFile(mFile, new File(FlightLogPathUtils.getFlightRecordPath() + mFile.getName()));
                                    mFileCopied = true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // When the merge fails, both files are copied out. Each file
                                    // is deleted only once its copy succeeded, and the newer one
                                    // is kept while disconnected.
                                    if (file.exists() && fileCopied) {
                                        file.delete();
                                    }
                                    if (mFile.exists()) {
                                        if (!isDisconnect && mFileCopied) {
                                            mFile.delete();
                                        }
                                    }
                                }
                            }
                        }
                    });
                } else if (fileSize > 2) {
                    // With more than two files no merge is tried: each file is copied and then
                    // deleted on its own, and a failing copy skips only that file's delete.
                    // isDisconnect is not consulted here.
                    for (File flightTempFile : files) {
                        try {
                            copyFile(flightTempFile, new File(FlightLogPathUtils.getFlightRecordPath() + flightTempFile.getName()));
                            flightTempFile.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the whole source into dest through file channels, creating or truncating dest. The
     * input channel is closed even if opening the output fails, and any IOException reaches the
     * caller.
     */
    public static void copyFile(File source, File dest) throws IOException {
        FileChannel inputChannel = new FileInputStream(source).getChannel();
        try {
            FileChannel outputChannel = new FileOutputStream(dest).getChannel();
            try {
                outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
            } finally {
                outputChannel.close();
            }
        } finally {
            inputChannel.close();
        }
    }

    /**
     * Deletes a file, or a directory after deleting its contents depth first, and returns whether
     * the path itself was removed. When a child fails, the remaining children are skipped, so the
     * final delete of that non-empty directory then returns false.
     */
    private static boolean deleteFile(String path) {
        //如果path代表的是一个文件，那么直接删除文件
        boolean flag = true;
        File file = new File(path);
        if (file.isDirectory()) {
            //如果path是一个文件夹，那么循环删除该文件夹下的子文件
            File files[] = file.listFiles();
            for (File value : files) {
                if (value.isFile()) {
                    //如果是文件直接删
                    flag = value.delete();
                } else if (value.isDirectory()) {
                    //如果是文件夹，递归调用
                    flag = deleteFile(value.getAbsolutePath());
                }
                //只要有一个删除失败就停止
                if (!flag) {
                    break;
                }
            }
        }
        return file.delete();
    }

    /**
     * Moves every entry of the directory fileDir2 into filePath1 by copying it under the same
     * name, then deletes fileDir2. The target is created with mkdir, one level only. An exception
     * on any copy stops the loop and leaves fileDir2 in place, with earlier copies kept in the
     * target. Nothing happens if fileDir2 does not exist.
     */
    private static void mergeMediaFile(String filePath1, String fileDir2) {
        File file1 = new File(filePath1);
        File file2 = new File(fileDir2);
        if (file2.exists()) {
            if (!file1.exists()) {
                file1.mkdir();
            }
            if (file2.exists()) {
                //文件列表
                File[] files = file2.listFiles();
                int fileCount = files.length;
                try {
                    for (File file : files) {
                        //文件路径
                        String oriPath = fileDir2 + File.separator + file.getName();
                        String targetPath = filePath1 + File.separator + file.getName();
                        copyFile(new File(oriPath), new File(targetPath));
                    }
                    deleteFile(fileDir2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param file1         飞行记录1(子文件1)
     * @param file2         飞行记录2(子文件2)
     * @param fileMergeCallback 飞行记录合并回调
     */
    private static void mergeFile(File file1, File file2, IFlightRecordMergeCallback fileMergeCallback) {
        // Both logs are parsed fully into memory first, and records keep their file order, so
        // list1 followed by list2 gives the merged order.
        ArrayList<FlightRecordData> list1 = new ArrayList<>();
        ArrayList<FlightRecordData> list2 = new ArrayList<>();
        try {
            FlightRecordHeadModel headModel1 = parseFlightRecordData(file1, list1);
            FlightRecordHeadModel headModel2 = parseFlightRecordData(file2, list2);

            long startTime1 = headModel1.getFlightAt();
            float journey1 = headModel1.getDistance();
            String sn1 = headModel1.getAircraftSn();

            long startTime2 = headModel2.getFlightAt();
            float journey2 = headModel2.getDistance();
            String sn2 = headModel2.getAircraftSn();

            // Serial numbers are compared ignoring case. A differing serial rejects the merge
            // unless the second log's serial is empty, in which case the first log's serial
            // stands.
            if (!sn1.equalsIgnoreCase(sn2) && sn2.length() != 0) {
                fileMergeCallback.onMergeResult(false);
                return;
            }

            // Example: start times of 1,000,000 and 1,600,000 give an offset of 600,000, which is
            // within TIME_OUT, and the flight time becomes 600 plus the second log's flight time.
            long disconnectOffset = startTime2 - startTime1;
            if (disconnectOffset <= TIME_OUT) {
                //1、覆盖相关信息
                headModel1.setMaxAltitude(Math.max(headModel1.getMaxAltitude(), headModel2.getMaxAltitude()));//设置最大飞行高度
                headModel1.setFlightTime((int) (disconnectOffset / 1000L) + headModel2.getFlightTime());//设置飞行总时长
                headModel1.setVideoTime(headModel1.getVideoTime() + headModel2.getVideoTime());//设置飞行录像时长
                headModel1.setImageCount((short) (headModel1.getImageCount() + headModel2.getImageCount()));//设置图片数目
                headModel1.setVideoCount((short) (headModel1.getVideoCount() + headModel2.getVideoCount()));//设置视频录像数目
                // Must run before list2 is appended, since it searches list1 from its end for the
                // last telemetry record.
                setDisconnectData(list1, disconnectOffset);
                //2、对时间戳进行偏移
                float footPrintCount = 0.0F;
                // The last position of the first log and the first position of the second are
                // taken from the outside base or outside full records, to measure the ground
                // covered between the two logs.
                int index1 = list1.size();
                IxtetoLatLng oldFootPrint = null;
                IxtetoLatLng newFootPrint = null;
                for (int i = (index1 - 1); i >= 0; i--) {
                    FlightRecordData outSideBaseRecord = list1.get(i);
                    byte dataType = outSideBaseRecord.getDataType();
                    if (dataType == FlightRecordOutSideBaseModel.DATA_TYPE) {
                        FlightRecordOutSideBaseModel baseData1 = (FlightRecordOutSideBaseModel) outSideBaseRecord;
                        oldFootPrint = new IxtetoLatLng(baseData1.getDroneLatitude(), baseData1.getDroneLongitude());
                        break;
                    } else if (dataType == FlightRecordOutSideFullModel.DATA_TYPE) {
                        FlightRecordOutSideFullModel outSideFullRecord = (FlightRecordOutSideFullModel) outSideBaseRecord;
                        oldFootPrint = new IxtetoLatLng(outSideFullRecord.getDroneLatitude(), outSideFullRecord.getDroneLongitude());
                        break;
                    }
                }
                for (FlightRecordData data: list2) {
                    byte dataType = data.getDataType();
                    if (dataType == FlightRecordOutSideBaseModel.DATA_TYPE) {
                        FlightRecordOutSideBaseModel outSideBaseRecord = (FlightRecordOutSideBaseModel) data;
                        newFootPrint = new IxtetoLatLng(outSideBaseRecord.getDroneLatitude(), outSideBaseRecord.getDroneLongitude());
                        break;
                    } else if (dataType == FlightRecordOutSideFullModel.DATA_TYPE) {
                        FlightRecordOutSideFullModel outSideFullRecord = (FlightRecordOutSideFullModel) data;
                        newFootPrint = new IxtetoLatLng(outSideFullRecord.getDroneLatitude(), outSideFullRecord.getDroneLongitude());
                        break;
                    }
                }
                // If either log has no position record, the gap distance stays 0.
                if (oldFootPrint != null && newFootPrint != null) {
                    footPrintCount = getDistance(oldFootPrint.getLatitude(), oldFootPrint.getLongitude(), newFootPrint.getLatitude(), newFootPrint.getLongitude());
                }

                // Each second-log record's span is moved by the offset: with the example offset, a
                // span of 5,000 becomes 605,000. Only outside full records carry a running
                // journey, which is raised by the first log's distance plus the gap.
                for (FlightRecordData data : list2) {
                    long historyFlightSpan = data.getFlightSpan();
                    long curFlightSpan = historyFlightSpan + disconnectOffset;
                    setFlightSpan(curFlightSpan, data);
                    if (data.getDataType() == FlightRecordOutSideFullModel.DATA_TYPE) {
                        FlightRecordOutSideFullModel outSideFullModel = (FlightRecordOutSideFullModel) data;
                        outSideFullModel.setJourney(outSideFullModel.getJourney() + journey1 + footPrintCount);
                    }
                }
                list1.addAll(list2);
                // Example: journeys of 1,200 and 800 with a gap of 30 give a total of 2,030, and a
                // second-log record showing a journey of 100 is raised to 1,330.
                headModel1.setDistance(journey1 + footPrintCount + journey2);
                // The older file is overwritten in place from offset 0 with the merged bytes.
                writeRecord(file1, headModel1, list1);
                // Directory names are the MD5 of the bare file name joined with the trimmed
                // serial, so the second log's directory is folded into the first log's directory.
                mergeMediaFile(FlightLogPathUtils.getFlightRecordPath() + IxtetoMD5Util.getMD5String(filterFileName(file1.getName() + sn1.trim())),
                        FlightLogPathUtils.getFlightRecordPath() + IxtetoMD5Util.getMD5String(filterFileName(file2.getName() + sn2.trim())));
                // file2 is deleted before success is reported, so the callback normally sees only
                // the merged file.
                file2.delete();
                fileMergeCallback.onMergeResult(true);
            } else {
                fileMergeCallback.onMergeResult(false);
            }
        } catch (Exception e) {
            fileMergeCallback.onMergeResult(false);
            e.printStackTrace();
        }
    }

    /**
     * 获取两个经纬度在地球上的距离
     *
     * @param lat1 纬度1
     * @param lng1 经度1
     * @param lat2 纬度2
     * @param lng2 经度2
     * @return 返回两经纬度距离
     */
    public static float getDistance(double lat1, double lng1, double lat2, double lng2) {
        // Location.distanceBetween fills results with the distance in meters at index 0 and the
        // initial and final bearings after it; only the distance is returned.
        float[] results=new float[3];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    /**
     * Fills dataList with one log's records in file order and returns its parsed head. The layout
     * is the FR_HEAD prefix, a little-endian int version, a short head size and the head bytes.
     * These are followed by records, each made of a type byte and a payload whose length the
     * matching manager gives for that version.
     */
    private static FlightRecordHeadModel parseFlightRecordData(File file, ArrayList<FlightRecordData> dataList) throws Exception {
        // 读取文件全部内容
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        byte[] randomContent;
        try {
            randomContent = new byte[(int) raf.length()];
            raf.readFully(randomContent);
        } finally {
            raf.close();
        }
        // 放到bytebuffer里面
        ByteBuffer buffer = ByteBuffer.wrap(randomContent).order(ByteOrder.LITTLE_ENDIAN);
        // Only the prefix length is skipped; its content is not checked.
        buffer.position(FlightLogUtils.FR_HEAD.getBytes().length);
        //解析日志版本
        int logVersion = buffer.getInt();
        //解析飞行头数据大小
        short headDataSize = buffer.getShort();
        byte[] headDataBytes = new byte[headDataSize];
        buffer.get(headDataBytes);
        //解析飞行记录头
        FlightRecordHeadModel headModel = FlightRecordHeadManager.getInstance().parserHeadModel(logVersion, headDataBytes);
        // The record section is everything after the head, located with FR_HEAD_SIZE plus the
        // 2-byte size field plus the head size.
        byte[] flightDataBytes = new byte[randomContent.length - FlightLogUtils.FR_HEAD_SIZE - headDataSize - 2];
        buffer.position(headDataSize + FlightLogUtils.FR_HEAD_SIZE + 2);
        buffer.get(flightDataBytes);
        ByteBuffer byteBuffer = ByteBuffer.wrap(flightDataBytes).order(ByteOrder.LITTLE_ENDIAN);
        // The loop ends when the position reaches the end of the record bytes.
        while (byteBuffer.position() < flightDataBytes.length) {
            byte dataType = byteBuffer.get();
            switch (dataType) {
                case FlightRecordOutSideFullModel.DATA_TYPE:
                    byte[] outSideFullData = new byte[FlightRecordOutSideFullManager.getInstance().getDataSize(logVersion)];
                    byteBuffer.get(outSideFullData);
                    dataList.add(FlightRecordOutSideFullManager.getInstance().parserOutSideFullModel(logVersion, outSideFullData));
                    break;
                case FlightRecordOutSideBaseModel.DATA_TYPE:
                    byte[] outSideBaseData = new byte[FlightRecordOutSideBaseManager.getInstance().getDataSize(logVersion)];
                    byteBuffer.get(outSideBaseData);
                    dataList.add(FlightRecordOutSideBaseManager.getInstance().parserOutSideBaseModel(logVersion, outSideBaseData));
                    break;
                case FlightRecordInSideFullModel.DATA_TYPE:
                    byte[] inSideFullData = new byte[FlightRecordInSideFullManager.getInstance().getDataSize(logVersion)];
                    byteBuffer.get(inSideFullData);
                    dataList.add(FlightRecordInSideFullManager.getInstance().parserInSideFullModel(logVersion, inSideFullData));
                    break;
                case FlightRecordInSideBaseModel.DATA_TYPE:
                    byte[] inSideBaseData = new byte[FlightRecordInSideBaseManager.getInstance().getDataSize(logVersion)];
                    byteBuffer.get(inSideBaseData);
                    dataList.add(FlightRecordInSideBaseManager.getInstance().parserInSideBaseModel(logVersion, inSideBaseData));
                    break;
                case FlightRecordImageInfoModel.DATA_TYPE:
                    byte[] imageInfoData = new byte[FlightRecordImageInfoManager.getInstance().getDataSize(logVersion)];
                    byteBuffer.get(imageInfoData);
                    dataList.add(FlightRecordImageInfoManager.getInstance().parserImageInfoModel(logVersion, imageInfoData));
                    break;
                case FlightRecordVideoInfoModel.DATA_TYPE:
                    byte[] videoInfoData = new byte[FlightRecordVideoInfoManager.getInstance().getDataSize(logVersion)];
                    byteBuffer.get(videoInfoData);
                    dataList.add(FlightRecordVideoInfoManager.getInstance().parserVideoInfoModel(logVersion, videoInfoData));
                    break;
                // An unknown type byte consumes only itself, so parsing resumes at the next byte.
                default:
                    break;
            }
        }
        return headModel;
    }

    /**
     * Writes the merged bytes over the existing file from its start. Nothing happens if the file
     * no longer exists, and an IOException is printed, not thrown.
     */
    private static void writeRecord(File file, FlightRecordHeadModel headModel, ArrayList<FlightRecordData> dataList) {
        if (file.exists()) {
            try {
                RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
                try {
                    //写入FR info数据
                    byte[] FR_infoData = listToBytes(headModel, dataList);
                    accessFile.write(FR_infoData, 0, FR_infoData.length);
                } finally {
                    accessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serializes the head and records in the layout parseFlightRecordData reads, always as version
     * 1, whatever version the inputs were parsed with.
     */
    private static byte[] listToBytes(FlightRecordHeadModel frHead, ArrayList<FlightRecordData> frContent) {
        //计算总数据容量：整个数据加上版本号和数据类型
        int headDataLen = frHead.toBytes(1).length;
        // The buffer size is computed from the version 1 sizes, with one extra byte per record for
        // its type.
        int totalLen = FR_HEAD_SIZE + 2 /*head size */ + 4 + headDataLen;
        int dataLen = 0;
        for (FlightRecordData data : frContent) {
            dataLen += data.getSize(1) + 1;
        }
        totalLen += dataLen;
        ByteBuffer byteBuffer = ByteBuffer.allocate(totalLen);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(FR_HEAD.getBytes());
        //写入log 版本信息
        byteBuffer.putInt(1);
        //写入飞行头
        byteBuffer.putShort((short) headDataLen);
        byteBuffer.put(frHead.toBytes(1));
        //写入飞行数据
        for (FlightRecordData data : frContent) {
            byte dataType = data.getDataType();
            byteBuffer.put(dataType);
            byteBuffer.put(data.toBytes(1));
        }
        // Only the bytes actually written, up to the buffer position, are returned.
        byte[] flightRecordDataBytes = new byte[byteBuffer.position()];
        byteBuffer.position(0);
        byteBuffer.get(flightRecordDataBytes);
        return flightRecordDataBytes;
    }

    /**
     * Returns the last path segment after dropping one trailing separator: a/b/ gives b, and a
     * name without separators comes back unchanged.
     */
    private static String filterFileName(String fileName) {
        if (fileName.endsWith(File.separator)) {
            fileName = fileName.substring(0, fileName.lastIndexOf(File.separator));
        }
        return fileName.substring(fileName.lastIndexOf(File.separator) + 1);
    }

    /**
     * Only the four inside and outside telemetry types have their span replaced, cast to int;
     * image and video records keep their original span.
     */
    private static void setFlightSpan(long newFlightSpan, FlightRecordData data) {
        if (data instanceof FlightRecordInSideBaseModel) {
            ((FlightRecordInSideBaseModel) data).setFlightSpan((int) newFlightSpan);
        } else if (data instanceof FlightRecordInSideFullModel) {
            ((FlightRecordInSideFullModel) data).setFlightSpan((int) newFlightSpan);
        } else if (data instanceof FlightRecordOutSideBaseModel) {
            ((FlightRecordOutSideBaseModel) data).setFlightSpan((int) newFlightSpan);
        } else if (data instanceof FlightRecordOutSideFullModel) {
            ((FlightRecordOutSideFullModel) data).setFlightSpan((int) newFlightSpan);
        }
    }

    /**
     * Walks the list backward from its last element and, on the first telemetry record, stores the
     * offset minus that record's span as its offline duration. Example: an offset of 600,000 and a
     * last span of 550,000 give 50,000. Image and video records are passed over.
     */
    private static void setDisconnectData(ArrayList<FlightRecordData> dataList, long disconnectOffset) {

        int index = dataList.size();
        //从最后一条向前查找，直到找到飞行数据为止
        for (int i = (index - 1); i < index; i--) {
            FlightRecordData data = dataList.get(i);
            //获取数据类型
            byte dataType = data.getDataType();
            switch (dataType) {
                case FlightRecordInSideBaseModel.DATA_TYPE:
                    FlightRecordInSideBaseModel inSideBaseData = (FlightRecordInSideBaseModel) data;
                    inSideBaseData.setOffLineDuration((int) disconnectOffset - (int) inSideBaseData.getFlightSpan());
                    return;
                case FlightRecordInSideFullModel.DATA_TYPE:
                    FlightRecordInSideFullModel inSideFullData = (FlightRecordInSideFullModel) data;
                    inSideFullData.setOffLineDuration((int) disconnectOffset - (int) inSideFullData.getFlightSpan());
                    return;
                case FlightRecordOutSideBaseModel.DATA_TYPE:
                    FlightRecordOutSideBaseModel outSideBaseData = (FlightRecordOutSideBaseModel) data;
                    outSideBaseData.setOffLineDuration((int) disconnectOffset - (int) outSideBaseData.getFlightSpan());
                    return;
                case FlightRecordOutSideFullModel.DATA_TYPE:
                    FlightRecordOutSideFullModel outSideFullData = (FlightRecordOutSideFullModel) data;
                    outSideFullData.setOffLineDuration((int) disconnectOffset - (int) outSideFullData.getFlightSpan());
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * Both formatters format the same captured time, so the date part and the time part always
     * agree.
     */
    public static String getFlightRecordName() {
        Date date = new Date();
        long time = date.getTime();
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String timeStamp1 = dateFormat1.format(time);
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH-mm-ss-SSS", Locale.US);
        String timeStamp2 = dateFormat2.format(time);
        int random = (int) (Math.random() * 1000);
        // The result has the form ixteto_yyyy-MM-dd_[HH-mm-ss-SSS]_N with N from 0 to 999.
        // Locale.US keeps the digits ASCII.
        return "ixteto_" + timeStamp1 + "_[" + timeStamp2 + "]_" + random;
    }

    /**
     * Shortened value of pi that angel2Radian uses in place of Math.PI.
     */
    private final static double PI=3.1415926;
    /**
     * 角度换算为弧度的方法(1π(Π)=180°)
     * @param d 角度
     * @return 弧度
     */
    public static double angel2Radian(double d){
        // Example: 180 gives 3.1415926, and 90 gives 1.5707963.
        return d*PI/180;
    }

    /**
     * Bounds are inclusive, so ±90 and ±180 pass. Double.compare ranks NaN above every value, so a
     * NaN latitude or longitude fails the upper check and is rejected.
     */
    public static boolean isValidPosition(double latitude, double longitude) {
        return !(Double.compare(latitude, -90) < 0
                || Double.compare(latitude, 90) > 0
                || Double.compare(longitude, -180) < 0
                || Double.compare(longitude, 180) > 0);
    }

    /**
     * Splits a media path into parts after removing every occurrence of /tmp/fuse_d. Returns a
     * four-element array whose index 3 is never set; an empty or null input returns all nulls.
     */
    public static String[] filterUrl(String originUrl){
        String tempCache="/tmp/fuse_d";

        String[] array = new String[4];
        if (TextUtils.isEmpty(originUrl)) {
            return array;
        }
        originUrl = originUrl.replace(tempCache,"");

        String[] strArray = originUrl.split("/");

        int length = strArray.length;
        // A path made only of slashes splits into an empty array, so all entries stay null.
        if (length != 0) {
            String lastSegment = strArray[length - 1];
            // | is turned into & so that either one separates the parts, and fileInfo[0] is the
            // text before the first one.
            String[] fileInfo = lastSegment.replace("|", "&").split("&");


            // The segment is split on literally. For /a/b/x.jpg|123 bytes the result is
            // [0] /a/b/x.jpg|123, [1] x.jpg|123 bytes and [2] /a/b/x.jpg.
            array[0] = originUrl.split(Pattern.quote(lastSegment))[0] + lastSegment.replace(" bytes", "");
            array[1] = lastSegment;
            array[2] = originUrl.split(Pattern.quote(lastSegment))[0] + fileInfo[0];
        }
        return array;

    }

    /**
     * Returns the part between the first and second underscore, cut at its first dot or bar:
     * a_b.c_d gives b. The url must contain an underscore, or index 1 is out of bounds.
     */
    public static String getNameFromUrl(String url){
        return url.split("_")[1].replace(".", "|").split("\\|")[0];
    }

}
