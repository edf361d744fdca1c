package app.update.task;

/**
 * 下载安装包的类
 */
public abstract class ApkDownloader {
}
