/*
 * Preloads a remote resource by issuing a GET on a pooled background thread, reading the body to
 * the end without keeping it, and then notifying an optional callback. The thread pool is created
 * on the first call and shared by all later downloads.
 */
package app.cache;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * URL 预加载器
 */
public class UrlPreloader {
    /**
     * Cached pool that reuses idle threads and adds new ones for concurrent downloads; null until
     * the first execute call.
     */
    public static ExecutorService executor;

    public static void execute(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(runnable);
    }

    /**
     * 对 URL 对应的资源进行预加载
     *
     * @param url      远程资源路径
     * @param callback 预加载结果回调
     */
    public static void downloadUrl(final String url, final PreloadCallback callback) {
        execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                BufferedInputStream is = null;
                try {
                    //初始化链接信息
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(4 * 1000);
                    conn.setDoInput(true);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Charset", "utf-8");
                    conn.connect();
                    // A non-200 response skips the read but still reaches the callback. Only an
                    // exception, such as a 4-second connect timeout or a malformed URL, keeps
                    // onComplete from running.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        is = new BufferedInputStream(inputStream);
                        byte[] data = new byte[8192];
                        // The body is read in 8 KiB chunks that are overwritten each pass, so
                        // memory use stays fixed whatever the resource size.
                        while (is.read(data) != -1) {
                            //do nothing,丢弃旧数据,实现读取的效果
                        }
                        is.close();
                    }
                    if (callback != null) {
                        // Runs on the pool thread, not on the thread that called downloadUrl.
                        callback.onComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    public interface PreloadCallback {
        void onComplete();
    }
}
