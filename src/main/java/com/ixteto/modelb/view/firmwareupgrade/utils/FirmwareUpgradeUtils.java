/*
 * Helpers for a firmware upgrade flow: they classify the active network, keep downloaded archives
 * and their extracted folders under one fixed directory on external storage, check archives by MD5
 * and unzip them on a background thread. They also turn upgrade statuses and error codes into
 * localized strings. Callers share one instance from getInstance, which owns a single-thread pool,
 * so extractions run one at a time. unCompressFile stores the extracted folder's modification time
 * in shared preferences through saveTime. isChanged later compares the folder against that stored
 * time and deletes the folder when the two differ.
 */
package com.ixteto.modelb.view.firmwareupgrade.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.error.IxtetoErrorCode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.firmwareupgrade.engine.FirmwareUpgradeStatus;
import com.ixteto.modelb.view.firmwareupgrade.engine.NetworkType;
import com.ixteto.modelb.view.firmwareupgrade.interfaces.OnCompressListener;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.util.log.IxtetoLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class FirmwareUpgradeUtils {
    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the same
     * pool.
     */
    private static FirmwareUpgradeUtils instance;
    /**
     * Ends with a separator, so the folder helpers append a bare name directly to it.
     */
    private static String UPGRADE_FILE_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "explorer" + File.separator + "upgrade" + File.separator;
    private ExecutorService pool;

    private FirmwareUpgradeUtils() {
        BlockingQueue<Runnable> runnables = new LinkedBlockingQueue<>();
        // One core and one maximum thread with an unbounded queue: submitted extractions wait
        // their turn and run strictly in submission order.
        pool = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS, runnables);
    }

    public static FirmwareUpgradeUtils getInstance() {
        if (instance == null) {
            instance = new FirmwareUpgradeUtils();
        }

        return instance;
    }

    public String getUpgradeFileDir() {
        return UPGRADE_FILE_DIR;
    }

    /**
     * Returns NO_NETWORK when there is no connectivity service or no connected active network.
     * Otherwise it picks a value string from the connection type and mobile subtype and resolves
     * it through NetworkType.find.
     */
    public NetworkType GetNetworkType(Context mContext) {
        String networkStr = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return NetworkType.find(NetworkType.NO_NETWORK.getValue());
        }

        NetworkInfo networkInfo = connectivityManager
                .getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NetworkType.find(NetworkType.NO_NETWORK.getValue());
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkStr = NetworkType.NETWORK_WIFI.getValue();
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int type = networkInfo.getSubtype();
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkStr = NetworkType.NETWORK_2G.getValue();
                    break;

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    networkStr = NetworkType.NETWORK_3G.getValue();
                    break;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkStr = NetworkType.NETWORK_4G.getValue();
                    break;
                default:
                    // Unlisted mobile subtypes fall back to the subtype name: WCDMA and CDMA2000
                    // count as 3G, and any other name is passed to find as it is.
                    String _strSubTypeName = networkInfo.getSubtypeName();
                    if (_strSubTypeName.equalsIgnoreCase("WCDMA")
                            || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                        networkStr = NetworkType.NETWORK_3G.getValue();
                    } else {
                        networkStr = _strSubTypeName;
                    }
                    break;

            }
        }
        return NetworkType.find(networkStr);
    }

    /**
     * Keeps only the last path segment of the given path and places it under the upgrade
     * directory. For example, "a/b/fw.zip" yields the upgrade directory, a separator, then
     * "fw.zip".
     */
    public String getFirmwareUpgradeSavePath(String result) {
        String[] strs = result.split(File.separator);
        return UPGRADE_FILE_DIR + File.separator + strs[strs.length - 1];
    }

    /**
     * Formats the current time as yyyy-MM-dd in the device's default time zone.
     */
    public String getDate() {
        long utcTime = new Date().getTime();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return formatter.format(utcTime);
    }

    /**
     * Returns true only when the first date is strictly later. The same day gives false, and if
     * either string fails to parse the method keeps its initial true.
     */
    public boolean isDateOneBigger(String dateOne, String dateTwo) {
        boolean isBigger = true;
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(dateOne);
            dt2 = sdf.parse(dateTwo);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dt1 != null && dt2 != null) {
            if (Long.compare(dt1.getTime(), dt2.getTime()) > 0) {
                isBigger = true;
            } else {
                isBigger = false;
            }
        }

        return isBigger;
    }

    /**
     * Builds upper-case hex with two characters per byte. For byte 0xA7, the high nibble 0xA gives
     * 'A' and the low nibble 7 gives '7', so the output is "A7". Masking with 0xf after the shift
     * discards the sign bits of negative bytes.
     */
    private String byteArrayToHex(byte[] byteArray) {
        // 首先初始化一个字符数组，用来存放每个16进制字符
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char[] resultCharArray = new char[byteArray.length * 2];
        // 遍历字节数组，通过位运算（位运算效率高），转换成字符放到字符数组中去
        int index = 0;
        for (byte b : byteArray) {
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }

        // 字符数组组合成字符串返回
        return new String(resultCharArray);

    }

    /**
     * Streams the file through a DigestInputStream in 256 KiB chunks, so the whole file never sits
     * in memory. The 16-byte digest comes back as 32 upper-case hex characters, or an empty string
     * if reading fails.
     */
    private String fileMD5(String inputFile) {
        // 缓冲区大小（这个可以抽出一个参数）
        int bufferSize = 256 * 1024;
        FileInputStream fileInputStream = null;
        DigestInputStream digestInputStream = null;
        String md5 = "";
        try {
            // 拿到一个MD5转换器（同样，这里可以换成SHA1）
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // 使用DigestInputStream
            fileInputStream = new FileInputStream(inputFile);
            digestInputStream = new DigestInputStream(fileInputStream, messageDigest);
            // read的过程中进行MD5处理，直到读完文件
            byte[] buffer = new byte[bufferSize];
            while (digestInputStream.read(buffer) > 0) ;
            // 获取最终的MessageDigest
            messageDigest = digestInputStream.getMessageDigest();
            // 拿到结果，也是字节数组，包含16个元素
            byte[] resultByteArray = messageDigest.digest();
            // 把字节数组转换成字符串
            md5 = byteArrayToHex(resultByteArray);
        } catch (NoSuchAlgorithmException | IOException e) {
            md5 = "";
        } finally {
            if (digestInputStream != null) {
                try {
                    digestInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return md5;
    }

    /**
     * A missing path or a directory returns false without deleting anything. The hex comparison
     * ignores case, so an expected checksum in lower case still matches fileMD5's upper-case
     * output.
     */
    public boolean md5Check(File file, String md5, boolean bDelete) {
        boolean isFinish = false;

        if (!file.exists() || !file.isFile()) {
            return isFinish;
        }

        if (md5.equalsIgnoreCase(fileMD5(file.getAbsolutePath()))) {
            isFinish = true;
        } else if (bDelete) {
            deleteFile(file);
            deleteFile(new File(getUncompressDirByPath(file.getAbsolutePath())));
        }

        return isFinish;
    }

    /**
     * Returns the text after the last separator, but only when the path contains a separator.
     * "dir/fw.zip" and "/fw.zip" give "fw.zip", while a bare "fw.zip" gives an empty string.
     */
    public String getFileName(String path) {
        String fileName = "";
        String[] items = path.split(File.separator);
        if (items.length > 1) {
            fileName = items[items.length - 1];
        }

        return fileName;
    }

    /**
     * Uses the name without its extension as a folder under the upgrade directory and creates it
     * if absent. mkdir creates only that last level and its result is not checked, so the returned
     * path may not exist yet.
     */
    private String getUncompressDirByName(String filename) {
        filename = getFileNameNoEx(filename);


        File file = new File(UPGRADE_FILE_DIR + filename);
        if (!file.exists()) {
            file.mkdir();
        }

        return file.getAbsolutePath();
    }

    /**
     * Like getUncompressDirByName, but it takes the archive's full path and returns an empty
     * string when that archive does not exist. As a side effect it creates the folder.
     */
    public String getUncompressDirByPath(String zipPath) {
        File file = new File(zipPath);
        if (!file.exists()) {
            return "";
        }
        String name = file.getName();
        name = getFileNameNoEx(name);


        file = new File(UPGRADE_FILE_DIR + name);
        if (!file.exists()) {
            file.mkdir();
        }

        return file.getAbsolutePath();
    }


    /**
     * Cuts at the last dot only, so "fw.v2.zip" becomes "fw.v2" and ".bin" becomes an empty
     * string. A name with no dot, or a null or empty name, comes back unchanged.
     */
    public String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }


    /**
     * The listener is called on the pool's worker thread, not the caller's thread. Only
     * ZipException is caught, so any other exception from extraction ends the task without a
     * callback.
     */
    public void unCompressFile(final String path, final OnCompressListener onCompressListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ZipFile zipFile = new ZipFile(path);
                    if (zipFile.isValidZipFile()) {
                        zipFile.extractAll(getInstance().getUncompressDirByName(zipFile.getFile().getName()));
                        // The timestamp is saved after extraction succeeds and before the success
                        // callback, so a later isChanged call sees the freshly extracted folder as
                        // unchanged.
                        saveTime(path);
                        onCompressListener.onCompressSuccessCallback();
                    } else {
                        onCompressListener.onCompressFailCallback("Invalid zip file: " + path);
                    }
                } catch (ZipException e) {
                    e.printStackTrace();
                    onCompressListener.onCompressFailCallback(e.getMessage());
                }
            }
        });


    }

    /**
     * Returns false only when the extracted folder's modification time equals the stored one.
     * Otherwise it deletes the folder and returns true. Because getUncompressDirByPath creates a
     * missing folder, a freshly created empty folder gets its own timestamp and is removed if that
     * time does not match.
     */
    public boolean isChanged(String path) {
        String filePath = getUncompressDirByPath(path);
        File file = new File(filePath);
        if (file.exists()) {
            long time = file.lastModified();
            IxtetoLog.e("CYK:isChanged:time:" + time);
            // isChanged reads the same preference key that saveTime writes.
            long spTime = SharedPreferencesStore.getLong("setting_config", "sp_firmware_uncompress_time");
            IxtetoLog.e("CYK:isChanged:spTime:" + spTime);
            if (Long.compare(time, spTime) == 0) {
                return false;
            }
            deleteFile(file);
        }

        return true;
    }

    /**
     * All archives share one preference key, so only the most recent extraction's time is kept.
     */
    private void saveTime(String path) {
        String filePath = getUncompressDirByPath(path);
        File file = new File(filePath);
        if (file.exists()) {
            long time = file.lastModified();
            IxtetoLog.e("CYK:saveTime:time:" + time);
            SharedPreferencesStore.saveLong("setting_config", "sp_firmware_uncompress_time", time);
        }
    }

    /**
     * Looks up the localized template for the status and fills it with String.format, so the
     * arguments must match the placeholders in that string. Statuses not listed leave the template
     * empty.
     */
    public String getActionString(FirmwareUpgradeStatus firmwareUpgradeStatus, Object... objects) {
        String actionStr = "";
        switch (firmwareUpgradeStatus) {
            case IDLE:
                actionStr = ResourcesUtils.getString(R.string.firmware_upgrade_new_version);
                break;
            case DOWNLOAD_COMPLETE:
                actionStr = ResourcesUtils.getString(R.string.firmware_upgrade_download_complete);
                break;
            case DOWNLOADING:
                actionStr = ResourcesUtils.getString(R.string.firmware_upgrade_downloading);
                break;
            case UPLOADING:
                actionStr = ResourcesUtils.getString(R.string.firmware_upgrade_uploading);
                break;
            case UPLOAD_COMPLETE:
                actionStr = ResourcesUtils.getString(R.string.firmware_upgrade_send_file_success);
                break;
            default:
                break;
        }
        return String.format(actionStr, objects);
    }

    /**
     * mkdir creates only the final level, so the parent folder must already exist for this to
     * succeed.
     */
    public void checkUpgradeDir() {
        File file = new File(UPGRADE_FILE_DIR);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Every code not listed falls back to the generic send-file error message.
     */
    public String getErrorString(IxtetoError ixtetoError) {
        String errorStr;
        IxtetoErrorCode ixtetoErrorCode = ixtetoError.getErrCode();
        switch (ixtetoErrorCode) {
            case FIRMWARE_UPGRADE_FAILED_DRONE_BATTERY_LOW:
                errorStr = ResourcesUtils.getString(R.string.firmware_upgrade_drone_battery_low);
                break;
            case FIRMWARE_UPGRADE_FAILED_REMOTE_BATTERY_LOW:
                errorStr = ResourcesUtils.getString(R.string.firmware_upgrade_remote_battery_low);
                break;
            case FIRMWARE_UPGRADE_FAILED_MOTOR_NO_CLOSE:
                errorStr = ResourcesUtils.getString(R.string.firmware_upgrade_motor_no_close);
                break;
            case FIRMWARE_UPGRADE_FAILED_DISCONNECT:
                errorStr = ResourcesUtils.getString(R.string.firmware_upgrade_disconnect);
                break;
            case FIRMWARE_UPGRADE_FAILED_NO_SDCARD:
                errorStr = ResourcesUtils.getString(R.string.firmware_upgrade_no_sdcard);
                break;
            case FIRMWARE_UPGRADE_FAILED_SDCARD_ERROR:
                errorStr = ResourcesUtils.getString(R.string.firmware_upgrade_sdcard_error);
                break;
            case FIRMWARE_UPGRADE_FAILED_SDCARD_FULL:
                errorStr = ResourcesUtils.getString(R.string.firmware_upgrade_sdcard_full);
                break;
            default:
                errorStr = ResourcesUtils.getString(R.string.firmware_upgrade_send_file_error);
                break;
        }
        return errorStr;
    }

    /**
     * Deletes depth first: each child, recursively, then the directory itself once it is empty. A
     * null or missing file is ignored, and the results of delete are not checked.
     */
    public void deleteFile(File file) {
        if (file == null) {
            return;
        }
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File value : files) {
                        deleteFile(value);
                    }
                }
            }
            if (file.isDirectory()) {
                file.delete();
            }
        }
    }

}
