/*
 * Static helpers and constants for flight record files. They cover formatting and parsing dates,
 * and reading the versioned header of a record file. They also check coordinate ranges, split a
 * device file URL into path pieces, find a record's image in its folder under FlightLogPathUtils,
 * and format flight durations. The header reader passes the version and the raw header bytes to
 * FlightRecordHeadManager for parsing. No method keeps state, and each SimpleDateFormat is created
 * per call.
 */
package com.ixteto.modelb.view.flightlog.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordHeadModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordHeadManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightLogPathUtils;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class FlightRecordTools {

    /**
     * These are the tag bytes at the start of a record file; getHeadData skips exactly their
     * encoded length before it reads the version.
     */
    public static final String FR_HEAD = "IXTETO_FR";
    /**
     * getHeadData reads a header only when its input is longer than this many bytes.
     */
    public static final int FR_HEAD_SIZE = 12;

    public static final String USER_DEFAULT = "user_default";

    /**
     * File name pattern: "ixteto_", a date, a bracketed time with milliseconds, then a suffix of
     * one to three digits.
     */
    public static final String COMPARE_STRING = "autel_[0-9]{4}-[0,1][0-9]-[0-3][0-9]_\\[[0-2][0-9]-[0-6][0-9]-[0-6][0-9]-[0-9]{3}\\]_[0-9]{1,3}";


    /**
     * These are resource ids, not color values, so they must be resolved through the resources
     * before drawing.
     */
    public static final int FLIGHT_MAP_BASE_LINE_COLOR_AMAP = R.color.flight_record_no_fly_color_amap;
    public static final int FLIGHT_MAP_BASE_LINE_COLOR_GMAP = R.color.flight_record_no_fly_color_gmap;


    public static final int FLIGHT_MAP_FLY_LINE_COLOR = R.color.flight_record_fly_color;

    public static final int FLIGHT_MAP_LINE_WIDTH = 4;


    public static final double FILE_SIZE_TIME = 1.05;

    private static final long TIME_OUT = 1500000L;

    public static String timeToDate(long times) {
        // Uses the default locale and time zone, whereas parseCreateTimeToLong parses with
        // Locale.US.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz");
        return sdf.format(times);
    }

    public static long parseCreateTimeToLong(String createTime) {
        // Returns 0 when the text does not match the pattern; only ParseException is caught.
        long result = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz", Locale.US);
            Date date = sdf.parse(createTime);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static FlightRecordHeadModel getHeadData(byte[] headBuff){

        // Stays null when the input is too short to hold a header.
        FlightRecordHeadModel model = null;

        // The bytes are copied into a little-endian buffer, so multi-byte fields decode low byte
        // first.
        ByteBuffer buffer = ByteBuffer.allocate(headBuff.length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(headBuff);

        // put leaves the position at the end, so it is moved back to just after the tag. After the
        // tag's 9 ASCII bytes, bytes 02 00 00 00 read as version 2 and bytes 10 00 as a header
        // size of 16, so the next 16 bytes become headData.
        if (headBuff.length > FlightRecordTools.FR_HEAD_SIZE){
            ((Buffer) buffer).position(FlightRecordTools.FR_HEAD.getBytes().length);
            int version = buffer.getInt();
            short headSize = buffer.getShort();
            byte[] headData = new byte[headSize];
            buffer.get(headData);

            // The version selects how FlightRecordHeadManager interprets headData.
            model = FlightRecordHeadManager.getInstance().parserHeadModel(version,headData);
        }

        return model;

    }

    public  static final String POSITION_DATA_KEY = "POSITION_DATA_KEY";
    public  static final String BEAN_DATA_KEY = "BEAN_DATA_KEY";
    public  static final String FILE_DATA_KEY = "FILE_DATA_KEY";
    public  static final String FLIGHT_SN_MAP_KEY = "flightSn";

    /*上传*/
    public  static final String REQ_UPLOAD_FLY_RECORD = "reqUploadFlyrecordTask";
    public  static final String UPLOAD_FLY_RECORD = "uploadFlyRecord";
    /*获取数据*/
    public  static final String FETCH_USER_RECORDS_INFO = "fetchUserRecordsInfo";
    /**
     * download flight record file
     */
    public  static final String DOWNLOAD_FLY_RECORD_FILE = "downloadFlyrecordFile";
    public  static final String FETCH_FLY_RECORD = "fetchFlyrecord";
    public  static final String DEL_HISTORIES = "delHistories";

    public  static final String MARK_FLYID_FAVORITE = "markFlyidFavorite";
    public  static final String UNMARK_FLYID_FAVORITE = "unmarkFlyidFavorite";

    public static final String QUERY_PRODUCTS = "queryProducts";

    public static final String IMAGE_SUFFIX_IOS = ".JPG";




    /**
     * The bounds are inclusive, so (90, 180) passes and (90, 180.5) fails. Double.compare orders
     * NaN above every number, so a NaN latitude or longitude fails the upper check.
     */
    public static boolean isValidPosition(double lat, double lon) {

        return Double.compare(lat,-90) >= 0 && Double.compare(lat,90) <= 0
                && Double.compare(lon,-180) >= 0 && Double.compare(lon,180) <= 0;

    }
    /**
     * 无关数据/tmp/fuse_d
     *
     * @param url
     * @return
     */
    public static String[] filterUrl(String url) {
        // Every occurrence of this prefix is removed before splitting.
        String noUseStr = "/tmp/fuse_d";
        // result[3] is never filled, and all four entries stay null for a null or empty url.
        String[] result = new String[4];
        if (!TextUtils.isEmpty(url)) {
            String s = url.replace(noUseStr, "");
            String[] filterStrings = s.split("/");
            int size = filterStrings.length;
            // This guards an input such as "/", which splits into no elements.
            if (size != 0) {
                String nameStr = filterStrings[size - 1];
                // Mapping "|" to "&" and then splitting on "&" treats both characters as
                // separators, so the first piece is the bare file name.
                String[] imageNameStrings = nameStr.replace("|", "&").split("&");
                // 去掉文件名中的" bytes"
                result[0] = s.split(Pattern.quote(nameStr))[0] + nameStr.replace(" bytes", "");
                result[1] = nameStr;
                result[2] = s.split(Pattern.quote(nameStr))[0] + imageNameStrings[0];
            }
        }
        return result;
    }

    /**
     * 获取飞行记录图片Bitmap
     * @param fileNameStr
     * @param imageName
     * @return
     */
    public static Bitmap getRecordImageBitmap(String fileNameStr,String imageName) {

        Bitmap bitmap = null;
        // The record folder is the flight record root plus the trimmed name; a null fileNameStr
        // throws NullPointerException at trim.
        String fileName = fileNameStr.trim();
        File file = new File(FlightLogPathUtils.getFlightRecordPath() + fileName+"/");
        if (file.exists()){
            // A null or empty imageName selects the first entry File.list returns. That order is
            // not defined, so which image is used can differ between devices.
            if (imageName == null || imageName.length() == 0 || imageName.equals("")){

                if (file.listFiles().length > 0){
                    // decodeFile returns null for a file it cannot decode, so the result is null
                    // in that case as well as for a missing or empty folder.
                    bitmap = BitmapFactory.decodeFile(FlightLogPathUtils.getFlightRecordPath()+fileName+"/"+file.list()[0]);
                }


            }else {
                bitmap = BitmapFactory.decodeFile(FlightLogPathUtils.getFlightRecordPath()+fileName+"/"+imageName.trim());
            }

        }


        return bitmap;
    }
    /**
     * 获取飞行记录图片路径
     * @param fileNameStr
     * @param imageName
     * @return
     */
    public static String getRecordImagePath(String fileNameStr,String imageName) {

        // This is the same lookup as getRecordImageBitmap but returns the path. A named image's
        // path is returned without checking that the file exists.
        String recordPath = null;
        String fileName = fileNameStr.trim();
        File file = new File(FlightLogPathUtils.getFlightRecordPath() + fileName+"/");
        if (file.exists()){
            if (imageName == null || imageName.length() == 0 || imageName.equals("")){

                if (file.listFiles().length > 0){
                    recordPath = FlightLogPathUtils.getFlightRecordPath()+fileName+"/"+file.list()[0];
                }


            }else {
                recordPath = FlightLogPathUtils.getFlightRecordPath()+fileName+"/"+imageName.trim();
            }

        }


        return recordPath;
    }


    public static Bitmap getRecordImageBitmap(String atString) {
        // Passing null always picks the first file that the folder lists.
        return getRecordImageBitmap(atString,null);
    }


    public static String getFlightRecordFlyTime(int time){
        String timeString;
        // For example, 45 gives "45s", 120 gives "2min" and 125 gives "2m5s"; "min" is used only
        // for whole minutes.
        if (time >= 60){
            int minuteTime = time / 60;
            int secondTime = time % 60;
            if (secondTime != 0){
                timeString = minuteTime +"m"+secondTime+"s";
            }else {
                timeString = minuteTime +"min";
            }

        }else {
            timeString = time+"s";
        }

        return timeString;

    }


    public static String getFlightRecordFlyTimeUnit(int time){
        // This uses the same 60 threshold, so 59 pairs with "sec" and 60 with "min".
        return time >= 60 ? "min" : "sec";
    }

}
