/*
 * Static storage helpers that keep no state. They build paths rooted either at external storage or
 * at the SDK app directory, delete recursively, check free space with StatFs, write text, copy
 * files over channels and save or delete mission files. Mission saving goes through writeFile,
 * which creates a missing file with createFileByPath before writing. Deletion checks isExist
 * first. The write and copy helpers report failure as a false return.
 */
package com.ixteto.modelblib.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.ixteto.internal.sdk.util.IxtetoDirPathUtils;
import com.ixteto.modelblib.lib.IxtetoConfigManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 文件工具类
 * 因涉及文件的增删改查，多线程则需要考虑文件访问控制
 *
 */
public class FileUtils {

    /**
     * 获取相册文件的路径
     * @param fileName 文件名
     * @return 相册文件路径
     */
    public static String getAlbumPath(String fileName) {
        // Builds <root>/album/<fileName> on top of getRootDirPath, appending the name as given.
        return getRootDirPath() + File.separator + "album" + File.separator + fileName;
    }

    public static String getFindMyDronePath() {
        // Fixed image path inside a dot-prefixed directory under the root, e.g.
        // <root>/.find_my_drone/find_my_drone.JPG.
        return getRootDirPath() + File.separator + ".find_my_drone" + File.separator + "find_my_drone.JPG";
    }

    /**
     * 获取航线任务路径
     * @return 航线任务路径
     */
    public static String getMissionPath() {
        // This is <root>/Mission on external storage, not the app-directory NewMission folder used
        // by the mission save and delete helpers.
        return getRootDirPath() + File.separator + "Mission";
    }

    /**
     * 从包名转化获取文件目录
     * @return 包名转化获取的文件目录
     */
    public static String getRootDirPath() {
        String path = IxtetoConfigManager.instance().getAppContext().getPackageName();
        // Keeps the text after the last dot, e.g. package a.b.demo gives demo; a name with no dot
        // has lastIndexOf -1, so the whole name is kept.
        path = path.substring(path.lastIndexOf(".") + 1);

        return Environment.getExternalStorageDirectory() + File.separator + path;
    }

    /**
     * 删除指定文件（若该文件是目录，则递归删除）
     * @param file 待删除文件的 File 对象
     */
    public static void deleteFile(File file) {

        // A null or missing file is ignored without error.
        if (file != null && file.exists()) {

            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // listFiles can return null, for example on an I/O error, so null and empty
                // listings both skip the recursion.
                File files[] = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File value : files) {
                        deleteFile(value);
                    }
                }
            }
            // The directory is deleted only after its children, because File.delete fails on a
            // non-empty directory.
            if (file.isDirectory()) {
                file.delete();
            }
        }
    }

    /**
     * 判断内存空间是否是不足
     * @param mContext 上下文
     * @return true：内存空间不足 false：内存空间足够
     */
    public static boolean isNotEnoughMemory(Context mContext) {
        File sdcardFile = Environment.getExternalStorageDirectory();
        long sdcardMemory = getMemoryInfo(mContext, sdcardFile);

        long rootMemory = 0;
        File dataFile = Environment.getDataDirectory();
        rootMemory = getMemoryInfo(mContext, dataFile);

        // True only when both external and internal storage are below 20 MiB. Integer division
        // floors, so 20,971,519 bytes becomes 19 and counts as low, while 15 MiB external with 100
        // MiB internal returns false.
        return sdcardMemory / 1024 / 1024 < 20 && rootMemory / 1024 / 1024 < 20;
    }

    private static String getSDCardMemory(Context mContext) {
        File sdcardFile = Environment.getExternalStorageDirectory();
        long sdcardMemory = getMemoryInfo(mContext, sdcardFile);

        long rootMemory = 0;
        File dataFile = Environment.getDataDirectory();
        rootMemory = getMemoryInfo(mContext, dataFile);
        return "SD卡: " + sdcardMemory + "\n手机内部: " + rootMemory;
    }

    public static long getMemoryInfo(Context mContext, File directory) {

        StatFs statFs = new StatFs(directory.getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        long availableBlocks = statFs.getAvailableBlocks();

        // Available space in bytes as availableBlocks times blockSize, e.g. 1000 blocks of 4096
        // bytes give 4,096,000; the total block count does not enter the result.
        return  availableBlocks * blockSize;
    }

    /**
     * 文本内容写入指定文件
     *
     * @param filePath      写入对应的文件路径
     * @param content       写入对应的文本内容
     * @param isAppendWrite 写入方式是否是追加模式
     * @return 写入成功返回true，否则返回false
     */
    public static boolean writeFile(String filePath, String content, boolean isAppendWrite) {
        /**
         * 参数校验
         */
        if (null == filePath) {
            // A null path fails at once without touching the file system.
            return false;
        }

        /**
         * 若该文件不存在则进行创建动作
         */
        boolean isFileReady;
        if (!isExist(filePath)) {
            // When creation fails the write is skipped and false is returned.
            isFileReady = createFileByPath(filePath);
        } else {
            isFileReady = true;
        }

        /**
         * 数据写入操作
         */
        boolean isSucWrite = false;

        // Null or empty content also yields false, even though a missing file may already have
        // been created above.
        if (isFileReady && null != content && content.length() > 0) {
            BufferedWriter bdw = null;

            try {
                /**
                 *  这个 FileWriter 的构造函数有两个参数，通过查找API得知，第一个参数为文件路径，而第二个参数为是否是追加模式，True代表使用追加模式
                 */
                bdw = new BufferedWriter(new FileWriter(filePath, isAppendWrite), 1024);
                bdw.write(content);
                // Flushing before setting the success flag means an I/O error on the final
                // write-out still reports false.
                bdw.flush();
                isSucWrite = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (null != bdw) {

                    try {
                        bdw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return isSucWrite;
    }

    /**
     * 根据文件地址创建文件
     * @param address 文件地址
     * @return 创建成功返回true，否则返回false
     */
    public static boolean createFileByPath(String address) {
        // True only when this call creates the file; an empty path or an already existing file
        // returns false, which is why writeFile checks existence first.
        boolean isSuc = false;
        if(!TextUtils.isEmpty(address)) {
            File dirName = new File(address);

            if(!dirName.exists()) {
                File parentDir=dirName.getParentFile();
                // Missing parent directories are created so createNewFile has somewhere to put the
                // file.
                parentDir.mkdirs();
                try {

                    dirName.createNewFile();
                    isSuc = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return isSuc;
    }

    /**
     * 通过 Java nio 的管道方式进行文件的复制
     * @param srcPath  要进行复制的文件的路径
     * @param destPath 粘贴的目标文件地址
     * @return 复制成功返回true，否则返回false
     */
    public static boolean copyFileByChannel(String srcPath, String destPath) {

        /**
         * 源文件路径为空或者目标文件路径为空时数据校验始终失败
         */
        if (null == srcPath || null == destPath) {
            return false;
        }

        File srcFileName = new File(srcPath);

        /**
         * 源文件不存在或者源文件不是个文件时，不进行目标文件的创建
         */
        if (!srcFileName.exists() || !srcFileName.isFile()) {
            // The source must be an existing regular file; a directory or missing path returns
            // false without creating the destination.
            return false;
        }

        /**
         * 文件操作不放心，每个环节都进行相应的异常处理
         */
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fci = null;
        FileChannel fco = null;

        // Starts true and turns false only if an exception is thrown while opening, copying or
        // forcing.
        boolean isCopySuc = true;
        try {
            fis = new FileInputStream(srcFileName);
            // FileOutputStream creates the destination or truncates an existing one.
            fos = new FileOutputStream(destPath);

            fci = fis.getChannel();
            fco = fos.getChannel();

            ByteBuffer buffer = ByteBuffer.allocate(1024);
            buffer.clear();

            /**
             * 将源通道的字节流数据读取后写入目标通道中
             */
            while (-1 != fci.read(buffer)) {
                // flip switches the buffer from filling to draining so write sends the bytes just
                // read, and clear readies it for the next read of up to 1024 bytes.
                buffer.flip();
                fco.write(buffer);
                buffer.clear();
            }

            // force(true) pushes both content and metadata to storage before success is reported.
            fco.force(true);
        } catch (Exception e) {
            isCopySuc = false;
        } finally {

            // Each close has its own try, so a failure closing one channel or stream does not skip
            // the rest.
            if (null != fco) {
                try {
                    fco.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (null != fci) {
                try {
                    fci.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (null != fis) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isCopySuc;
    }

    /* 获取任务目录 */
    public static String getMissionFilePath() {
        return IxtetoDirPathUtils.getAppDir() + "/NewMission/";
    }

    /**
     * 判断指定文件路径对应的文件是否存在
     * @param path 指定的文件路径
     * @return true：存在 false：不存在
     */
    public static boolean isExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 保存任务文件
     *
     * @param fileName     文件名字是任务名字
     * @param missionDetail 任务文件内容
     * @return 任务文件保存成功返回true，否则返回false
     */
    public static boolean saveMissionFile(String fileName, String missionDetail) {

        String filePath = getMissionFilePath() + fileName + ".txt";
        // Overwrite mode, so saving a mission under an existing name replaces its content.
        return FileUtils.writeFile(filePath, missionDetail, false);
    }

    /**
     * 删除任务文件
     *
     * @param fileName 文件名字是任务名字
     * @return 任务文件删除成功返回true，否则返回false
     */
    public static boolean deleteMissionFile(String fileName) {
        // Starts true, so deleting a file that does not exist counts as success.
        boolean deleteFlag = true;
        String filePath = getMissionFilePath() + fileName + ".txt";
        if (isExist(filePath)) {
            File file = new File(filePath);
            deleteFlag = file.delete();
        }
        return deleteFlag;
    }

}
