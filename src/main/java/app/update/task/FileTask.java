/*
 * Runnable for downloading and installing a package. run asks config for the downloader. Failures
 * are posted through MainHandler to the SafeResultCallback's onFail, and the same posted step
 * drops this task's entry from the static taskFiles map shared by all tasks.
 */
package app.update.task;

import app.update.callback.SafeResultCallback;
import app.update.config.UpdateComponents;
import app.update.config.util.MainHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载和安装任务
 */
public abstract class FileTask implements Runnable {

    /**
     * 每个任务对应的安装包文件
     */
    public static Map<FileTask, File> taskFiles = new HashMap<>();

    public UpdateComponents config;
    public SafeResultCallback callback;

    @Override
    public final void run() {
        try {
            config.getDownloader();
        } catch (Throwable e) {
            postError(e);
            return;
        }
        throw null;
    }


    /**
     * Unlike CallbackTask, this reports through onFail and also clears the task's file entry.
     */
    public final void postError(final Throwable error) {
        if (callback == null) {
            return;
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.onFail(error);
                // The entry is removed only when a callback exists, because both null checks
                // return before reaching this line.
                taskFiles.remove(FileTask.this);
            }
        });
    }
}
