// Stand-in for FileDownloader's FileDownloadListener (part of the small FileDownloader replacement).
package com.liulishuo.filedownloader;

/**
 * Hears the steps of a download. All calls come on the main thread except blockComplete, which
 * comes on the download thread just before completed.
 */
public abstract class FileDownloadListener {

    protected abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected void started(BaseDownloadTask task) {
    }

    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected void blockComplete(BaseDownloadTask task) throws Throwable {
    }

    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
    }

    protected abstract void completed(BaseDownloadTask task);

    protected abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void error(BaseDownloadTask task, Throwable e);

    protected abstract void warn(BaseDownloadTask task);

    /**
     * A listener that reports itself invalid gets no more calls.
     */
    protected boolean isInvalid() {
        return false;
    }
}
