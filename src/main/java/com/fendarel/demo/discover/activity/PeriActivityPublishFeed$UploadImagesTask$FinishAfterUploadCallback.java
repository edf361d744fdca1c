package com.fendarel.demo.discover.activity;

import app.dialog.CommonDialog;

public final class PeriActivityPublishFeed$UploadImagesTask$FinishAfterUploadCallback implements CommonDialog.ConfirmListener {
    public final PeriActivityPublishFeed$UploadImagesTask uploadTask;

    public PeriActivityPublishFeed$UploadImagesTask$FinishAfterUploadCallback(PeriActivityPublishFeed$UploadImagesTask task) {
        this.uploadTask = task;
    }

    @Override
    public final void onConfirm() {
        // Closes the publish screen once the failure dialog is confirmed.
        uploadTask.feed.finish();
    }
}
