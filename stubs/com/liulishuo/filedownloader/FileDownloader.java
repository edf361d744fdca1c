// Stand-in for FileDownloader's FileDownloader entry point (small working replacement: plain HttpURLConnection downloads on background threads, no download service).
package com.liulishuo.filedownloader;

import android.content.Context;

public final class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();
    private static volatile Context appContext;

    private FileDownloader() {
    }

    public static void setup(Context context) {
        appContext = context.getApplicationContext();
    }

    public static FileDownloader getImpl() {
        if (appContext == null) {
            throw new IllegalStateException("Please invoke the FileDownloader#setup before using FileDownloader.");
        }
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }
}
