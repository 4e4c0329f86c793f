/*
 * Writes log records to files in one folder through a single BufferedWriter, guarded by the object
 * lock in println. Each call asks the name generator for the file of that moment and reopens only
 * when the name differs from the open one, cleaning the folder at each open. Without a clean
 * strategy nothing is deleted; the builder falls back to a date-based name and the classic
 * flattener.
 */
package com.ixteto.xlog.printer.file;

import android.util.Log;

import com.ixteto.xlog.printer.XLogPrinter;
import com.ixteto.xlog.printer.file.clean.CleanStrategy;
import com.ixteto.xlog.printer.file.naming.DateFileNameGenerator;
import com.ixteto.xlog.printer.file.naming.FileNameGenerator;
import com.ixteto.xlog.printer.flattener.ClassicFlattener;
import com.ixteto.xlog.printer.flattener.Flattener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends each record, flattened to one line, to a file in its folder named by the name
 * generator. Lines are written and flushed before println returns, so the file can be read right
 * after logging. When the name changes (a new day), the printer moves to the new file and deletes
 * the files of the folder that the clean strategy picks.
 */
public class FilePrinter implements XLogPrinter {

    private static final String TAG = "FilePrinter";

    private final String folderPath;
    private final FileNameGenerator fileNameGenerator;
    private final CleanStrategy cleanStrategy;
    private final Flattener flattener;

    private String currentFileName;
    private BufferedWriter writer;

    private FilePrinter(Builder builder) {
        folderPath = builder.folderPath;
        fileNameGenerator = builder.fileNameGenerator;
        cleanStrategy = builder.cleanStrategy;
        flattener = builder.flattener;
    }

    @Override
    public synchronized void println(int logLevel, String tag, String msg) {
        long now = System.currentTimeMillis();
        // The level is passed as well, so a generator may split files by level as well as by time.
        String fileName = fileNameGenerator.generateFileName(logLevel, now);
        try {
            // A null writer also covers the first call and the call after a write error, so
            // logging recovers by reopening the same file.
            if (writer == null || !fileName.equals(currentFileName)) {
                open(fileName);
            }
            writer.write(flattener.flatten(now, logLevel, tag, msg).toString());
            writer.newLine();
            // Flushing each line costs a write per record but keeps the file complete up to the
            // last record if the process dies.
            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, "cannot write log file " + fileName, e);
            // The record is lost, but the writer is dropped so the next call retries the open.
            closeWriter();
        }
    }

    private void open(String fileName) throws IOException {
        closeWriter();
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folderPath);
        }
        // Set before clean so the file about to be opened is never deleted.
        currentFileName = fileName;
        clean(folder);
        // Append mode keeps earlier lines when the same name comes back, for example after a
        // reopen following an error.
        writer = new BufferedWriter(new FileWriter(new File(folder, fileName), true));
    }

    private void clean(File folder) {
        if (cleanStrategy == null) {
            return;
        }
        // listFiles returns null on an I/O error or when the path is not a folder; then no cleanup
        // happens.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only plain files other than the current one are offered to the strategy; subfolders
            // are left alone.
            if (file.isFile() && !file.getName().equals(currentFileName) && cleanStrategy.shouldClean(file)) {
                file.delete();
            }
        }
    }

    private void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // the next open starts a fresh writer
            }
            writer = null;
        }
    }

    public static class Builder {
        private final String folderPath;
        private FileNameGenerator fileNameGenerator;
        private CleanStrategy cleanStrategy;
        private Flattener flattener;

        public Builder(String folderPath) {
            this.folderPath = folderPath;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder cleanStrategy(CleanStrategy cleanStrategy) {
            this.cleanStrategy = cleanStrategy;
            return this;
        }

        public Builder flattener(Flattener flattener) {
            this.flattener = flattener;
            return this;
        }

        public FilePrinter build() {
            if (fileNameGenerator == null) {
                fileNameGenerator = new DateFileNameGenerator();
            }
            if (flattener == null) {
                flattener = new ClassicFlattener();
            }
            return new FilePrinter(this);
        }
    }
}
