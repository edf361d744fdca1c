package app.update.task;

/**
 * 安装下载的apk
 */
public abstract class ApkInstaller {

}
