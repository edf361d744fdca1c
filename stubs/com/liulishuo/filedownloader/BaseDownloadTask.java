// Stand-in for FileDownloader's BaseDownloadTask (part of the small FileDownloader replacement).
package com.liulishuo.filedownloader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One download: the url, the file it is saved to, request headers and a tag for the caller.
 */
public class BaseDownloadTask {

    final String url;
    String path;
    final Map<String, String> headers = new LinkedHashMap<>();
    private volatile Object tag;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public BaseDownloadTask setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }
}
