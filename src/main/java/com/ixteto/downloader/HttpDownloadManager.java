/*
 * Tasks live in a concurrent map keyed by id, and callbacks live in a copy-on-write list read from
 * pool threads. init must run before start, because start ignores tasks while there is no executor
 * and download uses the client. start marks a task WAITTING and queues download on the pool.
 * download requests from the temporary file's current length, streams into that file and reports
 * progress, pause, error or completion to every callback. pause and cancel only set a flag that
 * download checks before requesting and after each buffer. cancel also sets INVALID_STATUS, so
 * that path deletes the temporary file instead of reporting a pause.
 */
package com.ixteto.downloader;

import android.content.Context;

import com.ixteto.downloader.bean.DownloadTask;
import com.ixteto.downloader.bean.HttpDownloadCallback;
import com.ixteto.downloader.enums.HttpDownloadStatus;
import com.ixteto.downloader.error.HttpDownloadError;
import com.ixteto.downloader.utils.DownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files over HTTP, at most HttpDownloadConfig.getMaxThread() at once. A task writes to
 * a temporary file beside its path and continues from it (HTTP Range) after a pause or an error;
 * when complete the file is moved to the path. Tasks are known by id (DownloadUtils.getTaskId)
 * while the manager lives.
 */
public class HttpDownloadManager {
    /**
     * Progress callbacks fire at most once per 200 ms inside the read loop. Completion always
     * sends one last progress call.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;

    /**
     * Entries stay until cancel, so createTask returns the same object for a repeated url and
     * path.
     */
    private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final List<HttpDownloadCallback> callbacks = new CopyOnWriteArrayList<>();
    private OkHttpClient client;
    private ExecutorService executor;

    /**
     * start ignores tasks until this has run, because it needs the executor.
     */
    public synchronized void init(Context context, HttpDownloadConfig config) {
        client = new OkHttpClient();
        executor = Executors.newFixedThreadPool(config.getMaxThread());
    }

    /**
     * The HTTP client of the downloads, for other requests to share; null before init.
     */
    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public void addDownloadCallback(HttpDownloadCallback callback) {
        // Duplicates are ignored, so each callback hears an event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeDownloadCallback(HttpDownloadCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The known task for url and path, or a new one.
     */
    public DownloadTask createTask(String url, String path) {
        // The same url and path give the same id. createdTask fires only when a new task is made.
        int id = DownloadUtils.getTaskId(url, path);
        DownloadTask task = tasks.get(id);
        if (task == null) {
            task = new DownloadTask(url, path);
            tasks.put(id, task);
            for (HttpDownloadCallback callback : callbacks) {
                callback.createdTask(task, path);
            }
        }
        return task;
    }

    public DownloadTask getTaskInfo(int taskId) {
        return tasks.get(taskId);
    }

    public synchronized void start(final DownloadTask task) {
        if (task == null || executor == null) {
            return;
        }
        // Registers a task the caller obtained elsewhere, so pause and resume can find it by id.
        tasks.put(task.getId(), task);
        // A queued or running task is not queued twice. Clearing the flag lets it carry on instead
        // of stopping after its next buffer.
        if (task.getStatus() == HttpDownloadStatus.WAITTING || task.getStatus() == HttpDownloadStatus.RUNNING) {
            task.setPauseRequested(false);
            return;
        }
        task.setPauseRequested(false);
        task.setStatus(HttpDownloadStatus.WAITTING);
        for (HttpDownloadCallback callback : callbacks) {
            callback.waitting(task.getId(), task.getReceiveLength(), task.getTotalLength());
        }
        // Runs on a pool thread. With 3 threads, a fourth started task stays WAITTING until one of
        // the others ends.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    public void pause(int taskId) {
        DownloadTask task = tasks.get(taskId);
        // Only queued or running tasks are flagged. Paused, failed or complete tasks are left as
        // they are.
        if (task != null && (task.getStatus() == HttpDownloadStatus.WAITTING || task.getStatus() == HttpDownloadStatus.RUNNING)) {
            task.setPauseRequested(true);
        }
    }

    public void pauseAll() {
        for (DownloadTask task : tasks.values()) {
            pause(task.getId());
        }
    }

    public void resume(int taskId) {
        // An unknown id gives null, which start ignores.
        start(tasks.get(taskId));
    }

    /**
     * Stops the task, deletes what it downloaded so far and forgets it.
     */
    public void cancel(int taskId) {
        // Removed first, so lookups no longer find the task. A running download keeps its own
        // reference and ends in paused(). This delete covers tasks that are not running.
        DownloadTask task = tasks.remove(taskId);
        if (task == null) {
            return;
        }
        task.setPauseRequested(true);
        task.setStatus(HttpDownloadStatus.INVALID_STATUS);
        new File(DownloadUtils.getTempPath(task.getPath())).delete();
    }

    public synchronized void destroy() {
        // Queued tasks that run after shutdown see the pause flag and return at once, without
        // sending a request.
        pauseAll();
        callbacks.clear();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    private void download(DownloadTask task) {
        // A task paused while it was queued ends here without any network call.
        if (task.isPauseRequested()) {
            paused(task);
            return;
        }
        task.setStatus(HttpDownloadStatus.RUNNING);
        for (HttpDownloadCallback callback : callbacks) {
            callback.started(task.getId());
        }
        File temp = new File(DownloadUtils.getTempPath(task.getPath()));
        File parent = temp.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        // A temporary file of 1,000,000 bytes leads to "Range: bytes=1000000-".
        long offset = temp.isFile() ? temp.length() : 0;
        Request request = new Request.Builder().url(task.getUrl())
                .header("Range", "bytes=" + offset + "-").build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            // Any non-2xx code ends in ERROR, for example 404, or 416 when the range starts past
            // the end.
            if (!response.isSuccessful()) {
                failed(task, new HttpDownloadError(response.code(), response.message()));
                return;
            }
            // A 200 instead of 206 means the server ignored Range. Offset 0 makes the stream
            // overwrite the file and restarts the count.
            if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
                // the server sent the whole file
                offset = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            // contentLength is -1 when unknown, and so is the total then. Otherwise 1,000,000 +
            // 500,000 gives 1,500,000.
            task.setTotalLength(length < 0 ? -1 : offset + length);
            task.setReceiveLength(offset);
            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(temp, offset > 0);
            boolean stopped = false;
            try {
                byte[] buffer = new byte[16 * 1024];
                long lastNotify = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    // The count is updated before the pause check, so paused() reports the bytes
                    // already written.
                    task.setReceiveLength(task.getReceiveLength() + n);
                    if (task.isPauseRequested()) {
                        stopped = true;
                        break;
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastNotify >= PROGRESS_INTERVAL_MS) {
                        lastNotify = now;
                        for (HttpDownloadCallback callback : callbacks) {
                            callback.progress(task.getId(), task.getReceiveLength(), task.getTotalLength());
                        }
                    }
                }
            } finally {
                // Closed before any rename or pause, so the temporary file holds every byte
                // written.
                out.close();
            }
            // A loop that broke for a pause never holds the whole file, even when start() has
            // cleared the request since.
            if (stopped || task.isPauseRequested()) {
                paused(task);
                return;
            }
            File target = new File(task.getPath());
            // The target is deleted first, because File.renameTo can fail when the destination
            // exists.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                failed(task, new HttpDownloadError(0, "cannot move the download to " + target));
                return;
            }
            // Replaces a total of -1 when the length was unknown.
            task.setTotalLength(task.getReceiveLength());
            task.setStatus(HttpDownloadStatus.COMPLETE);
            for (HttpDownloadCallback callback : callbacks) {
                callback.progress(task.getId(), task.getReceiveLength(), task.getTotalLength());
                callback.completed(task.getId(), task.getPath());
            }
        } catch (IOException e) {
            // An I/O error that follows a pause or cancel request ends as a pause, or as a silent
            // deletion after cancel, not as an error.
            if (task.isPauseRequested()) {
                paused(task);
            } else {
                failed(task, new HttpDownloadError(e));
            }
        } finally {
            if (response != null) {
                // Closed on every path, including the early returns.
                response.close();
            }
        }
    }

    private void paused(DownloadTask task) {
        // The file is deleted again because the loop may have written after cancel's own delete.
        // No callback fires for a cancelled task.
        if (task.getStatus() == HttpDownloadStatus.INVALID_STATUS) {
            // cancelled
            new File(DownloadUtils.getTempPath(task.getPath())).delete();
            return;
        }
        task.setStatus(HttpDownloadStatus.PAUSE);
        for (HttpDownloadCallback callback : callbacks) {
            callback.paused(task.getId(), task.getReceiveLength(), task.getTotalLength());
        }
    }

    private void failed(DownloadTask task, HttpDownloadError error) {
        // There is no retry. A later start resumes from whatever the temporary file holds.
        task.setStatus(HttpDownloadStatus.ERROR);
        for (HttpDownloadCallback callback : callbacks) {
            callback.error(task.getId(), error);
        }
    }
}
