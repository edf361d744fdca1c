// Stand-in for FileDownloader's FileDownloadQueueSet (part of the small FileDownloader replacement).
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a set of tasks together, each on its own background thread, and reports every step to
 * one listener on the main thread. The file is written next to its path with a ".temp" suffix and
 * renamed when complete.
 */
public class FileDownloadQueueSet {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "FileDownloader");
        thread.setDaemon(true);
        return thread;
    });

    private final FileDownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BaseDownloadTask> tasks = new ArrayList<>();
    private int callbackProgressTimes = 100;
    private int autoRetryTimes;
    private boolean forceReDownload;

    public FileDownloadQueueSet(FileDownloadListener listener) {
        this.listener = listener;
    }

    public FileDownloadQueueSet setCallbackProgressTimes(int times) {
        callbackProgressTimes = times;
        return this;
    }

    public FileDownloadQueueSet downloadTogether(List<BaseDownloadTask> tasks) {
        this.tasks.clear();
        this.tasks.addAll(tasks);
        return this;
    }

    public FileDownloadQueueSet setAutoRetryTimes(int autoRetryTimes) {
        this.autoRetryTimes = autoRetryTimes;
        return this;
    }

    public FileDownloadQueueSet setForceReDownload(boolean forceReDownload) {
        this.forceReDownload = forceReDownload;
        return this;
    }

    public void start() {
        for (final BaseDownloadTask task : tasks) {
            post(() -> listener.pending(task, 0, 0));
            EXECUTOR.execute(() -> run(task));
        }
    }

    private void run(BaseDownloadTask task) {
        post(() -> listener.started(task));
        File target = new File(task.path);
        if (!forceReDownload && target.exists()) {
            finish(task);
            return;
        }
        // Every attempt, retries included, starts again from byte 0, and retry always gets
        // soFarBytes 0, whereas the FileDownloader library can resume a partly written temp file;
        // connected below likewise always gets isContinue false.
        for (int attempt = 0; ; attempt++) {
            try {
                download(task, target);
                finish(task);
                return;
            } catch (IOException e) {
                if (attempt >= autoRetryTimes) {
                    post(() -> listener.error(task, e));
                    return;
                }
                final int retrying = attempt + 1;
                post(() -> listener.retry(task, e, retrying, 0));
            }
        }
    }

    private void download(BaseDownloadTask task, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
        try {
            for (Map.Entry<String, String> header : task.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("Response code " + code + " for " + task.url);
            }
            final int total = connection.getContentLength();
            final String etag = connection.getHeaderField("ETag");
            post(() -> listener.connected(task, etag, false, 0, total));
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            File temp = new File(target.getPath() + ".temp");
            int soFar = 0;
            int reported = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    if (callbackProgressTimes > 0 && total > 0
                            && (long) soFar * callbackProgressTimes >= (long) (reported + 1) * total) {
                        reported++;
                        final int now = soFar;
                        post(() -> listener.progress(task, now, total));
                    }
                }
            }
            if (total >= 0 && soFar != total) {
                temp.delete();
                throw new IOException("Got " + soFar + " of " + total + " bytes from " + task.url);
            }
            if (!temp.renameTo(target)) {
                temp.delete();
                throw new IOException("Cannot move the download to " + target);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void finish(BaseDownloadTask task) {
        if (!listener.isInvalid()) {
            try {
                listener.blockComplete(task);
            } catch (Throwable e) {
                post(() -> listener.error(task, e));
                return;
            }
        }
        post(() -> listener.completed(task));
    }

    private void post(Runnable call) {
        mainHandler.post(() -> {
            if (!listener.isInvalid()) {
                call.run();
            }
        });
    }
}
