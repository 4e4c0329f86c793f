/*
 * Deletes flight-log files from the record directory on one background worker thread: empty
 * subdirectories, files and directories that no database record accounts for, other users'
 * records, and Temp files beyond a size budget. Each public clear method only queues a task, and
 * the single-thread pool runs queued tasks one at a time in the order submitted, so clear() runs
 * the empty-directory pass, then the database pass, then the Temp pass. The database pass and the
 * per-user pass name a record's files the same way: the log file by the record's file name and its
 * companion directory by the MD5 of file name followed by product serial.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.manager;

import android.text.TextUtils;

import com.ixteto.modelblib.lib.domain.core.database.IxtetoDatabaseManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightLogPathUtils;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightRecordCompareTools;
import com.ixteto.modelblib.util.FileUtils;
import com.ixteto.sdk10.utils.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FlightRecordFileManager {
    private static final String TAG = "FlightRecordFileManager";
    /**
     * A single worker thread keeps the deletion passes from overlapping and runs them in
     * submission order.
     */
    private ExecutorService clearPool;
    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes allowed in the Temp directory before files are deleted.
     */
    private static final long TEMP_MAX_SIZE = 20 * 1024 * 1024L;
    private static volatile FlightRecordFileManager instance = null;

    private FlightRecordFileManager() {
        clearPool = Executors.newFixedThreadPool(1);
    }

    public static FlightRecordFileManager getInstance() {
        if(instance == null) {
            synchronized (FlightRecordFileManager.class) {
                if(instance == null) {
                    instance = new FlightRecordFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * 本地文件清理
     * 1.空文件目录清理
     * 2.不在数据库的数据清理
     * 3.缓存文件过大清理
     */
    public void clear() {
        /**
         * 清理空文件
         */
        clearEmptyFile();
        /**
         * 清理不在数据库列表中的数据
         */
        clearNoDbData();
        /**
         * 清理过期缓存数据
         */
        clearTempFile();
    }

    /**
     * Returns at once; the deletion happens later on the worker thread.
     */
    public void clearOtherDir(final String userId) {
        clearPool.execute(new Runnable() {
            @Override
            public void run() {
                // clearOtherFile itself queues another task on the same pool, so the actual
                // deletion runs after every task already waiting.
                clearOtherFile(userId);
            }
        });
    }

    public void clearNoDbData() {
        clearPool.execute(new Runnable() {
            @Override
            public void run() {
                clearNoDbFile();
            }
        });
    }

    public void clearEmptyFile() {
        clearPool.execute(new Runnable() {
            @Override
            public void run() {
                clearEmptyFileDir();
            }
        });
    }

    public void clearTempFile() {
        clearPool.execute(new Runnable() {
            @Override
            public void run() {
                clearOldTempFile();
            }
        });
    }

    private void clearEmptyFileDir() {
        File flightRecordDir = new File(FlightLogPathUtils.getFlightRecordPath());
        if(flightRecordDir.exists()) {
            File[] files = flightRecordDir.listFiles();
            if(files != null && files.length > 0) {
                // Only direct children of the record directory are checked, without recursion; a
                // directory whose listing returns null is kept.
                for (File file : files) {
                    if(file.isDirectory()) {
                        if(file.listFiles() != null && file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    private void clearOtherFile(final String userId) {
        clearPool.execute(new Runnable() {
            @Override
            public void run() {
                // Starting from all records, those of userId and of "user_default" are removed
                // (matched by FlightRecordBean.equals), which leaves the records of other users,
                // whose files are then deleted.
                List<FlightRecordBean> allFlightRecordData = IxtetoDatabaseManager.instance().getFlightRecordTable().findAllByUserId(userId);
                List<FlightRecordBean> noLoginFlightRecordData = IxtetoDatabaseManager.instance().getFlightRecordTable().findAll();
                List<FlightRecordBean> defaultRecordData = IxtetoDatabaseManager.instance().getFlightRecordTable().findAllByUserId("user_default");
                noLoginFlightRecordData.removeAll(allFlightRecordData);
                noLoginFlightRecordData.removeAll(defaultRecordData);

                if(noLoginFlightRecordData.size() > 0) {
                    for(FlightRecordBean flightRecordBean : noLoginFlightRecordData) {
                        String recordId = flightRecordBean.getFlightRecordId();
                        // Records without an id are skipped and their files stay.
                        if(!TextUtils.isEmpty(recordId)) {
                            String fileName;

                            String fileId = flightRecordBean.getFileName();
                            fileName = flightRecordBean.getProSN();
                            // The same digest as in clearNoDbFile (file name followed by serial),
                            // naming the directory that sits beside the log file.
                            String digest = Md5Utils.getMD5String(fileId + fileName);

                            String absoluteDirString = FlightLogPathUtils.getFlightRecordPath();
                            fileName = absoluteDirString + fileId;
                            File file = new File(fileName);
                            final File deleteImagedir = new File(absoluteDirString + digest);
                            FileUtils.deleteFile(file);
                            FileUtils.deleteFile(deleteImagedir);
                        }
                    }
                }
            }
        });
    }

    private void clearNoDbFile() {
        File flightRecordDir = new File(FlightLogPathUtils.getFlightRecordPath());
        if(flightRecordDir.exists() && flightRecordDir.isDirectory()) {
            // Builds the names allowed to stay: each record's file name for plain files and the
            // MD5 of its file name plus serial for directories. With no records both lists are
            // empty, so every entry except the exclusions below is deleted.
            List<FlightRecordBean> flightRecordBeanList = IxtetoDatabaseManager.instance().getFlightRecordTable().findAll();
            File[] files = flightRecordDir.listFiles();
            List<String> dbFileList = new ArrayList<>();
            List<String> dbImageList = new ArrayList<>();
            if(flightRecordBeanList.size() > 0) {
                for(FlightRecordBean flightRecordBean : flightRecordBeanList) {
                    String fileName = "";
                    String productSn = flightRecordBean.getProSN();
                    fileName = flightRecordBean.getFileName();
                    String fileId = Md5Utils.getMD5String(fileName + productSn);
                    dbImageList.add(fileId);
                    dbFileList.add(fileName);
                }
            }

            if(files != null && files.length > 0) {
                for (File file : files) {
                    String fileName = file.getName();
                    // The .nomedia marker is always kept.
                    if(fileName.equalsIgnoreCase(".nomedia")) {
                        continue;
                    }

                    // The Temp and Record_Temp directories, in any letter case, are kept; any
                    // other directory stays only if its name is a record digest, and a plain file
                    // only if its name is a record file name.
                    if(file.isDirectory() && !fileName.equalsIgnoreCase("Temp") && !fileName.equalsIgnoreCase("Record_Temp")) {
                        if(!dbImageList.contains(fileName)) {
                            FileUtils.deleteFile(file);
                        }
                    } else if(!file.isDirectory() && !dbFileList.contains(fileName)) {
                        FileUtils.deleteFile(file);
                    }
                }
            }
        }
    }

    /**
     * 清理过期缓存文件
     */
    private void clearOldTempFile() {
        File temFile = new File(FlightLogPathUtils.getFlightRecordPath() + "Temp");
        if(temFile.exists() && temFile.isDirectory()) {
            File[] files = temFile.listFiles();
            if(files != null && files.length > 0) {
                ArrayList<File> fileArrayList = new ArrayList<File>();
                fileArrayList.addAll(Arrays.asList(files));
                // Order comes from ComparatorByFileTime; once the running byte total passes
                // TEMP_MAX_SIZE, the file that crosses it and every later file are deleted.
                // Example: three 8 MiB files give totals of 8, 16 and 24 MiB, so only the third is
                // removed.
                Collections.sort(fileArrayList, new FlightRecordCompareTools.ComparatorByFileTime());

                int temValue = 0;
                FileInputStream fis = null;
                for(File file : fileArrayList) {
                    try {
                        fis = new FileInputStream(file);
                        // The size is taken from available() and the stream is closed right after;
                        // a file that cannot be opened is logged, left in place and adds nothing
                        // to the total.
                        int fileSize = fis.available();
                        fis.close();
                        temValue += fileSize;
                        if(temValue > TEMP_MAX_SIZE) {
                            file.delete();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void clearOtherTempFile(String otherUserId, File[] tempFiles) {
        if(TextUtils.isEmpty(otherUserId)) {
            List<FlightRecordBean> flightRecordBeanList = IxtetoDatabaseManager.instance().getFlightRecordTable().findAllByUserId(otherUserId);
            if(flightRecordBeanList.size() > 0) {
                ArrayList<String> fileString = new ArrayList<>();
                for(FlightRecordBean flightRecordBean : flightRecordBeanList) {
                    fileString.add(flightRecordBean.getFileName());
                }
                for(File tempFile : tempFiles) {
                    if(!fileString.contains(tempFile.getName())) {
                        tempFile.delete();
                    }
                }
            }
        }
    }
}
