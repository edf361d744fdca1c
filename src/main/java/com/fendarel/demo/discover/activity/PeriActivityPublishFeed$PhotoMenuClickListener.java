package com.fendarel.demo.discover.activity;

import android.view.View;

import app.media.ImagePicker;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class PeriActivityPublishFeed$PhotoMenuClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final PeriActivityPublishFeed feed;
    public final View sheetView;

    public PeriActivityPublishFeed$PhotoMenuClickListener(BottomSheetDialog dialog, PeriActivityPublishFeed feed, View sheetView) {
        this.dialog = dialog;
        this.feed = feed;
        this.sheetView = sheetView;
    }

    @Override
    public final void onClick(View v) {
        // Asks only for the free slots. With one image already picked, this requests 3 - 1 = 2.
        ImagePicker.getInstance().pickImages(feed, feed.requestCode, feed.maxImages - feed.imagePaths.size());
        dialog.dismiss();
    }
}
