/*
 * Reports per-image results and progress from ImageUploader back to an AvatarUploadTask. Each
 * success adds its URL to the shared results list. Each success or failure counts the task's latch
 * down once. Progress is scaled into the task's overall percentage.
 */
package com.chat.pusa.peri.activity.personal;

import app.messaging.ImageUploader;

import java.util.List;

public class AvatarUploadCallback implements ImageUploader.UploadCallback {
    public final AvatarUploadTask task;
    public final int perImage;
    public final List results;

    public AvatarUploadCallback(AvatarUploadTask task, int perImage, List results) {
        this.task = task;
        this.perImage = perImage;
        this.results = results;
    }

    @Override
    public void onUploadSuccess(String url) {
        results.add(url);
        task.latch.countDown();
    }

    @Override
    public void onUploadProgress(int index, long uploaded, long total) {
        // Earlier images count as complete and the current image adds its own fraction. For
        // example, perImage 49, index 2, 30 of 60 bytes gives 49 + 24.5 = 73. Index is treated as
        // 1-based.
        int progress = (int) ((index - 1) * perImage + (perImage * (1d * uploaded / total)));
        task.reportProgress(progress);
    }

    @Override
    public void onUploadFailure(String message) {
        task.latch.countDown();
    }
}
