/*
 * Background service that downloads gift animation files into a "download" folder of the external
 * cache. A start command carries either one resource as JSON or none, and with none it falls back
 * to the stored gift list. Files already on disk or already queued are skipped. Queued names live
 * in downloadingTasks: the listener removes each one when its task completes or fails, and the
 * service stops itself once the map is empty. Each completion also posts on the
 * "pr_svg_down_load_success" event channel.
 */
package com.lorsalin.pusa.base.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.model.gift.PeriGiftResource;

import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.common2.JsonHelper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PeriSvgaDownloadService extends Service {

    // names of resources whose download is in progress
    public final ConcurrentHashMap<String, String> downloadingTasks = new ConcurrentHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no external cache directory (null), nothing is downloaded and the system is told
        // not to restart the service.
        File cacheDir = getExternalCacheDir();
        if (cacheDir == null) {
            return START_NOT_STICKY;
        }
        File downloadDir = new File(cacheDir, "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return startDownloads(intent, downloadDir);
    }

    /**
     * Returns START_NOT_STICKY when there is nothing to fetch. It returns START_REDELIVER_INTENT
     * once a queue starts, so a killed service is handed the same intent again.
     */
    public final int startDownloads(Intent intent, File downloadDir) {
        String destDir = downloadDir.getAbsolutePath() + File.separator;
        List<PeriGiftResource> resources;
        String resourceJson = intent.getStringExtra("Service_Resource");
        // An empty or missing "Service_Resource" extra means the whole stored gift list is
        // downloaded. Otherwise only the one parsed resource is.
        if (TextUtils.isEmpty(resourceJson)) {
            resources = AppDataStore.getInstance().getGiftList();
        } else {
            resources = new ArrayList<>();
            PeriGiftResource currentResource = JsonHelper.getInstance().fromJson(resourceJson, PeriGiftResource.class);
            resources.add(currentResource);
        }

        if (AppUtils.isListEmpty(resources)) {
            return START_NOT_STICKY;
        }
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (PeriGiftResource item : resources) {
            String destPath = destDir + item.getName();
            File destFile = new File(destPath);
            // The name is resolved against the download folder. A name such as "../x" lands
            // outside it and is skipped, so files are only written under downloadDir.
            if (!isInsideDir(downloadDir, destFile))
                continue;
            // contains() checks the map's values. Each entry stores the name as both key and
            // value, so a name already queued matches here.
            if (destFile.exists() || downloadingTasks.contains(item.getName()))
                continue;
            // The name is marked before the queue starts, so a second start command skips it.
            // Listener methods completed and error remove it by the tag set below.
            downloadingTasks.put(item.getName(), item.getName());
            BaseDownloadTask task = FileDownloader.getImpl().create(item.getResUrl());
            task.setPath(destPath);
            task.addHeader("Accept-Encoding", "identity");
            task.setTag(item.getName());
            tasks.add(task);
        }
        if (AppUtils.isListEmpty(tasks)) {
            return START_NOT_STICKY;
        }

        FileDownloadListener listener = createDownloadListener();
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
        // Zero progress callbacks means progress() is not invoked. downloadTogether runs the tasks
        // in parallel, each is retried up to three times, and force re-download is off.
        queueSet.setCallbackProgressTimes(0);
        queueSet.downloadTogether(tasks);
        queueSet.setAutoRetryTimes(3);
        queueSet.setForceReDownload(false);
        queueSet.start();
        return START_REDELIVER_INTENT;
    }

    /**
     * The separator is appended to the base so that a sibling folder such as "download2" does not
     * pass as inside "download". Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public final FileDownloadListener createDownloadListener() {
        return new FileDownloadListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {


            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {


            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                downloadingTasks.remove(task.getTag());
                LiveEventBus.get("pr_svg_down_load_success").post("complete");
                // The service stops once no download is left in progress.
                if (downloadingTasks.isEmpty())
                    stopSelf();
            }

            @Override
            public void blockComplete(BaseDownloadTask task) {


            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                // A failed task also frees its name, so a later start command can queue it again.
                // The service stops after the last task ends, whether it succeeded or failed.
                downloadingTasks.remove(task.getTag());
                if (downloadingTasks.isEmpty())
                    stopSelf();
            }

            @Override
            public void warn(BaseDownloadTask task) {


            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isFromBreakpoint, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isFromBreakpoint, soFarBytes, totalBytes);
            }

            @Override
            public void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {
                super.retry(task, e, soFarBytes, totalBytes);
            }

            @Override
            public boolean isInvalid() {
                // Returning false keeps this listener valid, so the queue keeps delivering
                // callbacks to it.
                return false;
            }

            @Override
            public void started(BaseDownloadTask task) {
                super.started(task);
            }
        };
    }
}
