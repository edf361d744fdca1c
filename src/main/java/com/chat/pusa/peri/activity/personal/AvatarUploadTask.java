/*
 * Uploads the picked avatar files in the background while a LoadingDialog shows a percentage.
 * doInBackground hands the photos to ImageUploader with an AvatarUploadCallback, and the callback
 * fills the results list and pushes progress through reportProgress to onProgressUpdate.
 * onPostExecute then gives the first URL to PeriUserInfoAct.submitAvatar. If no URL came back, it
 * shows an error dialog that finishes the activity.
 */
package com.chat.pusa.peri.activity.personal;

import android.os.AsyncTask;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.model.user.PeriAuthToken;

import app.common2.AppUtils;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.messaging.ImageUploader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AvatarUploadTask extends AsyncTask<Void, Integer, List<String>> {

    public final PeriUserInfoAct activity;
    public final List photos;
    public final PeriAuthToken token;
    public final CountDownLatch latch;
    public final LoadingDialog dialog;

    public AvatarUploadTask(PeriUserInfoAct act, List list, PeriAuthToken authToken,
                            CountDownLatch countDownLatch, LoadingDialog loadingDialog) {
        this.activity = act;
        this.photos = list;
        this.token = authToken;
        this.latch = countDownLatch;
        this.dialog = loadingDialog;
    }

    // 供上传回调发布进度
    public void reportProgress(Integer progress) {
        // publishProgress is protected final in AsyncTask, so this public wrapper is the
        // callback's only way to reach it.
        publishProgress(progress);
    }

    @Override
    public List<String> doInBackground(Void... voids) {
        // Splits 99 percent evenly across images with integer division. One photo gets 99 and
        // three photos get 33 each. An empty list throws ArithmeticException here.
        final int individualProgress = 99 / photos.size();
        // The list is shared with the callback, which appends each successful URL. It is returned
        // as filled by the callbacks that have run before the return.
        final List<String> results = new ArrayList<>(photos.size());

        ImageUploader.getInstance().uploadImages(activity, photos,
                "user_avatar",
                token.getAccessToken(), new AvatarUploadCallback(this, individualProgress, results));

        return results;
    }

    @Override
    public void onPostExecute(List<String> urls) {
        // An empty result means no upload reported success. The dialog is dismissed first, so the
        // error dialog is not stacked under it.
        if (AppUtils.isListEmpty(urls)) {
            AppUtils.dismissSafely(dialog);
            CommonDialog.showWithListener(activity, R.string.peri_str_basic_data_error, this::finishActivity);
        } else {
            // Only the first URL is used, matching the single-image pick in PeriUserInfoAct.
            activity.submitAvatar(urls.get(0));
            AppUtils.dismissSafely(dialog);
        }
    }

    private void finishActivity() {
        activity.finish();
    }


    @Override
    public void onProgressUpdate(Integer... values) {
        int percent = values[0];
        // The percent is appended with a literal "%" and formatted into the tips string. This is
        // the same format uploadAvatars uses for its initial "0%".
        dialog.setMessage(String.format(activity.getString(R.string.peri_str_setting_upload_portrait_tips),
                (percent+"%")));
    }
}
