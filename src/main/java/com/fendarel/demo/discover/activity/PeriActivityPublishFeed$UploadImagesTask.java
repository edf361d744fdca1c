package com.fendarel.demo.discover.activity;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.http.PeriFeedParams;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;

import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import com.chat.pusa.peri.R;
import app.discover.api.DiscoverApi;
import app.messaging.ImageUploader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Uploads the images, waits for them, then publishes the feed with the collected URLs. An empty
 * result means no URL arrived or the publish failed.
 */
public final class PeriActivityPublishFeed$UploadImagesTask extends AsyncTask<Void, Integer, List<String>> {
    public final String token;
    public final CountDownLatch latch;
    public final String content;
    public final PeriActivityPublishFeed feed;
    public final List<String> images;

    public PeriActivityPublishFeed$UploadImagesTask(PeriActivityPublishFeed feedInstance, List<String> files, String authToken, CountDownLatch countdown, String content) {
        this.feed = feedInstance;
        this.images = files;
        this.token = authToken;
        this.latch = countdown;
        this.content = content;
    }

    // Lets the upload callback report progress through the protected publishProgress
    public static final void publishProgressFrom(PeriActivityPublishFeed$UploadImagesTask task, Integer... values) {
        task.publishProgress(values);
    }

    @Override
    public List<String> doInBackground(Void... unused) {
        int imageCount = images.size();
        // Image stages share 99 points: one image gets 99, two get 49 each, three get 33 each. 100
        // is kept for after publishing. The list must not be empty, which submitFeed ensures.
        int progressSegment = 99 / imageCount;
        ArrayList<String> allUrls = new ArrayList<String>(images.size());

        ImageUploader.getInstance()
                .uploadImages(feed, images, "feed_image", token,
                        new PeriActivityPublishFeed$UploadImagesTask$UploadProgressListener(this, progressSegment, allUrls));

        try {
            // Waits at most 60 seconds. After a timeout it goes on with whichever URLs have
            // arrived.
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // With no URL, nothing is published and onPostExecute shows the failure dialog.
        if (AppUtils.isListEmpty(allUrls)) {
            return allUrls;
        }

        // Храним URL в виде "url1#url2#url3#"
        StringBuilder urlBuilder = new StringBuilder();
        int urlCount = allUrls.size();
        for (int x = 0; x < urlCount; x++) {
            String singleUrl = allUrls.get(x);
            urlBuilder.append(singleUrl);
            urlBuilder.append("#");
        }

        PeriFeedParams feedParams = new PeriFeedParams();
        AppDataStore store = AppDataStore.getInstance();
        PeriUserInfo userInfo = store.getUserInfo();

        feedParams.setRole(userInfo.getRole());
        feedParams.setContent(content);
        feedParams.setType(0);
        feedParams.setResUrl(urlBuilder.toString());

        Exception publishErr = null;
        try {
            DiscoverApi api = feed.api;
            Call<ResponseBody> sendCall = api != null ? api.publishFeed(feedParams) : null;
            ResponseBody reply = sendCall != null ? sendCall.execute().body() : null;
            // A missing body (an HTTP error) or a failure code in the reply counts as a failed publish.
            if (reply == null || !new Gson().fromJson(reply.string(), PeriBaseBean.class).codeOk()) {
                throw new IOException("publish refused");
            }
            // Reached only if the publish call returned a success code.
            publishProgress(new Integer[]{100});
        } catch (Exception e2) {
            publishErr = e2;
        }

        // A publish error is logged and empties the URL list, so onPostExecute shows the failure
        // dialog.
        if (publishErr != null) {
            publishErr.printStackTrace();
            allUrls.clear();
        }

        return allUrls;
    }

    @Override
    public void onPostExecute(List<String> urls) {
        if (AppUtils.isListEmpty(urls)) {
            CommonDialog.showWithListener(feed, R.string.peri_str_feed_publish_failed,
                    new PeriActivityPublishFeed$UploadImagesTask$FinishAfterUploadCallback(this));
        } else {
            LoadingDialog loadingDialog = feed.loadingDialog;
            if (loadingDialog != null) loadingDialog.dismiss();
            AppUtils.showShortToast(feed.getString(R.string.peri_str_feed_publish_success));
            feed.finish();
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        // Only the first value is read.
        Integer percent = values[0];
        LoadingDialog progress = feed.loadingDialog;
        if (progress != null) {
            String template = feed.getString(R.string.peri_str_feed_publishing_tips);
            String text = String.format(template, new Object[]{percent + "%"});
            progress.setMessage(text);
        }
    }
}
