/*
 * Holds static settings and helpers shared by the school screens: the server address and the
 * selected product group with one change listener. It parses file-list JSON into SchoolCommonBean
 * entries whose local paths sit under an external storage folder. It also lists the files already
 * in a folder and formats readable size strings. All state is static, so every caller sees the
 * same product group and listener. Parsing appends to a list the caller supplies.
 */
package com.ixteto.modelb.view.school.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolCommonBean;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolModelUtils {

    public static final String urlAddress = "http://app.school.example:8080";
    private static final String formalAddress = "http://app.school.example:8080";
    private static final String testAddress = "http://192.168.1.101";
    private static final int STOREUNIT = 1024;
    /**
     * Built once when the class loads, and every local path JsonParser keeps lies inside this
     * folder.
     */
    private static final String path = Environment.getExternalStorageDirectory() + "/modelb/School";

    /**
     * Only one listener is kept: registering another replaces it, and passing null turns
     * notification off.
     */
    private static productGroupChange mChangeListener;

    public static String countryCode = "CN";

    public static String SCHOOL_SP_NAME = "school_data";
    public static String SCHOOL_JSON_DATA = "school_json_data";

    /**
     * Initial group until setProductGroup is called.
     */
    private static String productGroup = "2";

    public static String getProductGroup() {
        return productGroup;
    }

    public static void setProductGroup(final String grp) {
        productGroup = grp;
        // The listener is told of every set, even when the value is unchanged.
        if (null != mChangeListener) {
            mChangeListener.onChange(productGroup);
        }
    }

    /**
     * Expects an object with an integer total-items and a data array whose first element holds a
     * data array of file entries. Each entry becomes a bean appended to the given list, which is
     * then returned. A JSONException, such as a missing key in any entry, stops the loop, and
     * entries added before it stay in the list.
     */
    public static List<SchoolCommonBean> JsonParser(String jsonString, List<SchoolCommonBean> list) {

        try {
            JSONObject originalObject = new JSONObject(jsonString);

            // throws if the field is missing
            originalObject.getInt("total-items");
            JSONArray jsonArray = originalObject.getJSONArray("data");
            // Only the first element of the outer data array is read, and an empty array throws
            // and leaves the list as it was.
            JSONArray filesArray = jsonArray.getJSONObject(0).getJSONArray("data");
            int size = filesArray.length();

            for (int i = 0; i < size; i++) {
                SchoolCommonBean sb = new SchoolCommonBean();
                JSONObject object = filesArray.getJSONObject(i);
                sb.setVersion(object.getString("version"));
                sb.setFileSize(object.getString("file-size"));
                sb.setType(object.getString("type"));
                sb.setLanguage(object.getString("language"));
                sb.setSummaryZh(object.getString("summary_zh"));
                sb.setSummaryEN(object.getString("summary_en"));
                sb.setMd5(object.getString("md5"));
                String url = object.getString("downurl");
                sb.setUrl(url);

                // The name is the percent-decoded last URL segment, so .../a%20b.mp4 gives a
                // b.mp4, and a URL with no slash is used whole.
                String name = Uri.decode(url.substring(url.lastIndexOf("/") + 1));
                String localPath = path + File.separator + name;
                // Skips names that fall outside the folder, such as ..%2Fx decoding to ../x. It
                // also skips a URL ending in a slash, whose empty name resolves to the folder
                // itself.
                if (!isInsideFolder(new File(path), new File(localPath))) {
                    continue;
                }
                sb.setFilename(name);
                sb.setLocalPath(localPath);
                list.add(sb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Canonical paths resolve .. and symbolic links. The appended separator demands a true child,
     * so a sibling such as School2 does not count as inside School. Any IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static String getLocalLanguage(Context mContext) {
        return mContext.getResources().getConfiguration().locale.getLanguage();
    }


    public static void setOnProductGroupChangeListener(productGroupChange changeListener) {
        mChangeListener = changeListener;
    }

    public interface productGroupChange {
        void onChange(final String newPro);
    }

    /**
     * Returns the names of the entries directly in the folder, subfolders included. When listFiles
     * gives null, as for a missing path or a non-directory, the set is empty.
     */
    public static HashSet<String> getLocalFileName(String path) {
        HashSet<String> fileNames = new HashSet<String>();
        File f = new File(path);
        File[] files = f.listFiles();

        if (files == null) {
            return fileNames;
        }

        for (File file : files) {
            fileNames.add(file.getName());
        }

        return fileNames;
    }

    /**
     * STOREUNIT / STOREUNIT is integer 1, so each step divides by 1024 and stops at the first unit
     * whose next-larger value is below 1. For example, 1536 gives kiloByte 1.5 and megaByte under
     * 1, so 1.50 KB. Below 1024 bytes the raw double is printed, so 512 gives 512.0 Byte. Values
     * are rounded half up to two places.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / STOREUNIT;

        if (kiloByte < STOREUNIT / STOREUNIT) {
            return size + " Byte";
        }

        BigDecimal bd;

        double megaByte = kiloByte / STOREUNIT;
        if (megaByte < STOREUNIT / STOREUNIT) {
            bd = new BigDecimal(Double.toString(kiloByte));
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " KB";
        }

        double gigaByte = megaByte / STOREUNIT;
        if (gigaByte < STOREUNIT / STOREUNIT) {
            bd = new BigDecimal(Double.toString(megaByte));
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " MB";
        }

        double teraBytes = gigaByte / STOREUNIT;
        if (teraBytes < STOREUNIT / STOREUNIT) {
            bd = new BigDecimal(Double.toString(gigaByte));
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " GB";
        }

        // Values of 1024 GB or more are shown in TB, built from the double directly rather than
        // from its string form.
        bd = new BigDecimal(teraBytes);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " TB";

    }

}
