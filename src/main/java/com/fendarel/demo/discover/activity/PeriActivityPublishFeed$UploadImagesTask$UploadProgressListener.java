package com.fendarel.demo.discover.activity;

import app.messaging.ImageUploader;

import java.util.List;

public final class PeriActivityPublishFeed$UploadImagesTask$UploadProgressListener implements ImageUploader.UploadCallback {

    public final int weight;
    public final PeriActivityPublishFeed$UploadImagesTask uploadTask;
    public final List uploadedUrls;

    public PeriActivityPublishFeed$UploadImagesTask$UploadProgressListener(PeriActivityPublishFeed$UploadImagesTask parent, int weight, List urls) {
        this.uploadTask = parent;
        this.weight = weight;
        this.uploadedUrls = urls;
    }

    @Override
    public void onUploadSuccess(String url) {
        // Success and failure both count down, so the wait ends once every image has reported.
        uploadedUrls.add(url);
        uploadTask.latch.countDown();
    }

    @Override
    public void onUploadProgress(int currentIndex, long uploaded, long total) {
        // Each image fills its own share of the progress bar. With three images the weight is 33,
        // so halfway through image 2 this reports (2 - 1) * 33 + 33 * 0.5 = 49.
        PeriActivityPublishFeed$UploadImagesTask.publishProgressFrom(uploadTask, (int) ((currentIndex - 1) * weight + weight * ((double) uploaded / total)));
    }

    @Override
    public void onUploadFailure(String path) {
        uploadTask.latch.countDown();
    }
}
