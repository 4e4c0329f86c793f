/*
 * Overwrites an app database file with a byte copy of the bundled asset of the same name.
 * copyAsset2File resolves the target through getDataBasePath, deletes any existing file, recreates
 * it and streams the asset in; any exception is only printed, so callers get no sign of failure.
 */
package com.ixteto.modelblib.lib.domain.core.database.util;

import android.content.Context;

import com.ixteto.modelblib.lib.IxtetoConfigManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DataBaseUtil {
    public static void copyAsset2File(String databaseName) {
        Context context = IxtetoConfigManager.instance().getAppContext();
        RandomAccessFile myOutput = null;
        InputStream myInput = null;
        BufferedInputStream mbInput = null;
        // The asset name is also the database name, so an asset a.db lands at the app's database
        // path for a.db.
        File file = new File(getDataBasePath(databaseName));
        try {
            boolean isSuccess;
            if (file.exists()) {
                file.delete();
                isSuccess = file.createNewFile();
            } else {
                isSuccess = file.createNewFile();
            }
            // If the file cannot be created, nothing is copied and the method returns quietly.
            if (isSuccess) {
                // Mode "rwd" writes each chunk through to the storage device before returning.
                myOutput = new RandomAccessFile(file, "rwd");
                myInput = context.getAssets().open(databaseName);
                mbInput = new BufferedInputStream(myInput);
                byte[] buffer = new byte[1024];
                int length;
                // Each pass writes only the bytes actually read, so a short final chunk is not
                // padded.
                while ((length = mbInput.read(buffer)) != -1) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.close();
                mbInput.close();
                myInput.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes whatever was opened when an exception cut the copy short.
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
                if (mbInput != null) {
                    mbInput.close();
                }
                if (myInput != null) {
                    myInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String getDataBasePath(String databaseName) {
        Context context = IxtetoConfigManager.instance().getAppContext();
        return context.getDatabasePath(databaseName).getAbsolutePath();
    }
}
