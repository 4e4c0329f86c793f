package com.ixteto.modelblib.lib.domain.model.album.utils;

import com.ixteto.modelblib.util.FileUtils;

import java.io.File;

/**
 * File helpers by path.
 */
public class IxtetoFileUtils {

    /**
     * Deletes the file or, recursively, the directory at path; a missing path is ignored.
     */
    public static void deleteFile(String path) {
        if (path != null) {
            FileUtils.deleteFile(new File(path));
        }
    }
}
