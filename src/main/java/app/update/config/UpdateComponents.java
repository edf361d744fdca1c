/*
 * Gathers what an update run needs: the version checker, the check entity, and the APK downloader
 * and installer, which the task and callback classes read through these getters.
 */
package app.update.config;

import app.update.entity.CheckEntity;
import app.update.task.ApkDownloader;
import app.update.task.ApkInstaller;
import app.update.task.VersionChecker;

/**
 * 更新所需的组件
 */
public class UpdateComponents {

    public VersionChecker getChecker() {
        throw null;
    }

    public CheckEntity getCheckEntity() {
        throw null;
    }

    public ApkDownloader getDownloader() {
        throw null;
    }

    public ApkInstaller getInstaller() {
        throw null;
    }
}
