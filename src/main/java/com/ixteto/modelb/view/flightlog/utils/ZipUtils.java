package com.ixteto.modelb.view.flightlog.utils;

import com.ixteto.modelb.view.flightlog.interfaces.IIxtetoUnZipCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs flight record files into one zip (flat, by file name) and unpacks such a zip.
 */
public class ZipUtils {

    private static final int BUFFER_SIZE = 64 * 1024;

    /**
     * Writes every file of the list into zipFile, each under its own name; directories are packed
     * with their contents below their name.
     */
    public static void zipFiles(Collection<File> resFileList, File zipFile) throws IOException {
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE));
        try {
            for (File resFile : resFileList) {
                zipFile(resFile, zipOut, "");
            }
        } finally {
            zipOut.close();
        }
    }

    private static void zipFile(File resFile, ZipOutputStream zipOut, String rootPath) throws IOException {
        String name = rootPath + resFile.getName();
        if (resFile.isDirectory()) {
            File[] files = resFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    zipFile(file, zipOut, name + "/");
                }
            }
            return;
        }
        InputStream in = new BufferedInputStream(new FileInputStream(resFile), BUFFER_SIZE);
        try {
            zipOut.putNextEntry(new ZipEntry(name));
            copy(in, zipOut);
            zipOut.closeEntry();
        } finally {
            in.close();
        }
    }

    /**
     * Unpacks zipFile into folderPath (created when missing) and then tells the callback. Entries
     * that would land outside folderPath are refused.
     */
    public static void upZipFile(File zipFile, String folderPath, IIxtetoUnZipCallback callback) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folderPath);
        }
        String folderCanonical = folder.getCanonicalPath() + File.separator;
        ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile), BUFFER_SIZE));
        try {
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                File out = new File(folder, entry.getName());
                if (!out.getCanonicalPath().startsWith(folderCanonical)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out), BUFFER_SIZE);
                try {
                    copy(zipIn, os);
                } finally {
                    os.close();
                }
            }
        } finally {
            zipIn.close();
        }
        if (callback != null) {
            callback.unZipSuccess();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
