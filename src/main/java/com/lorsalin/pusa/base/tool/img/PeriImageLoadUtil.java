/*
 * Loads images without a cache, so every URL call downloads the bytes again. The download and
 * decoding run on one of two pool threads, and the bitmap is then posted to the main thread. There
 * the view's tag decides whether the view still wants it. loadRoundImage adds rounded clipping and
 * then takes the same path.
 */
package com.lorsalin.pusa.base.tool.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into image views: resources at once, URLs on a background thread.
 */
public final class PeriImageLoadUtil {
    /**
     * With two threads, at most two downloads run at once; further requests wait in the pool's
     * queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadImage(Context context, ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * The view remembers the URL it waits for, so a recycled view shows only its latest image.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Set before the checks, so a download still running for this view's previous URL is
        // dropped even when the new URL is empty.
        imageView.setTag(url);
        // An https URL also starts with http and passes; anything else clears the image.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            imageView.setImageDrawable(null);
            return;
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = download(url);
            MAIN.post(() -> {
                // Example: a view given URL a and then URL b ignores a's bitmap when it arrives,
                // since the tag is now b. A null bitmap leaves the view as it was.
                if (bitmap != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    /**
     * As loadImage, with the view's corners rounded by radiusPx.
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView, int radiusPx) {
        imageView.setClipToOutline(true);
        imageView.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
            }
        });
        loadImage(context, url, imageView);
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, which loadImage treats like
                // a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, including a timeout or an HTTP error status, yields null.
            return null;
        }
    }
}
