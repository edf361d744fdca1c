/*
 * Lets the user write a short text post of up to 99 characters, attach one to three images in a
 * grid, and publish it through DiscoverApi. setupViews wires the title bar, a live character
 * counter and a three-column RecyclerView. updateImages rebuilds that grid from imagePaths plus a
 * trailing add tile. Images are added through the permission request, bottom sheet, picker and
 * onActivityResult, then updateImages; they are removed through onDeleteImage. submitFeed checks
 * text length, image count, login and VIP status in that order. Then startUpload hands the paths
 * to UploadImagesTask, which uploads them in the background, posts the joined URLs and finishes
 * the activity with a toast or a failure dialog.
 */
package com.fendarel.demo.discover.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.diy.PeriTitleBar;
import com.lorsalin.pusa.base.model.common.PeriAddPictureBean;
import com.lorsalin.pusa.base.model.user.PeriAuthToken;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.common2.ListDiffCallback;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import com.chat.pusa.peri.R;
import app.discover.adapter.AddPictureBinder;
import app.discover.adapter.ImageItemBinder;
import app.discover.api.DiscoverApi;
import app.discover.swipe.SwipeDeleteCallback;
import app.discover.ui.DismissClickListener;
import app.storage.Preferences;
import app.lib.base.core.tool.screen.PageTracker;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import android.os.AsyncTask;
import com.google.gson.Gson;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.http.PeriFeedParams;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;
import app.messaging.ImageUploader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okhttp3.ResponseBody;
import retrofit2.Call;
import app.media.ImagePicker;
import app.entry.RouteNavigator;

@Route(path = "/PublishFeedAct/ActivityUrl_PublishFeedAct")
public final class PeriActivityPublishFeed extends PeriBaseActivity implements ImageItemBinder.OnItemActionListener {

    /**
     * Created lazily by findCachedView; maps view ids to views already looked up.
     */
    public HashMap viewCache;
    /**
     * Backing list of multiAdapter: image path Strings followed by at most one addPictureBean
     * tile. updateImages is the only method that replaces its contents.
     */
    public final Items pickerItems = new Items();
    public MultiTypeAdapter multiAdapter;
    public TextView rightText;
    /**
     * Limit used both by the live counter and by the length check in submitFeed.
     */
    public final int maxTextLength = 99;
    public LoadingDialog loadingDialog;
    public DiscoverApi api;

    /**
     * Selected image paths in display order. updateImages stores the very list it is given, so
     * onDeleteImage can change it in place before re-rendering.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Leaves at once when nothing was typed and no image was picked. Otherwise it asks whether to
     * leave or publish, and publish runs the full submitFeed validation.
     */
    public final void showExitDialog() {
        EditText editText = (EditText) findCachedView(R.id.edit_text);
        if (TextUtils.isEmpty(editText != null ? editText.getText() : null)
                && imagePaths.size() == 0) {
            onBackPressed();
            return;
        }

        CommonDialog dialog = CommonDialog.createAndShow(this);
        dialog.setTitleRes(R.string.peri_str_feed_exit_title);
        dialog.setContentRes(R.string.peri_str_feed_exit_content);
        dialog.setSecondaryRes(R.string.peri_str_feed_exit_leave);
        dialog.setSecondaryListener(this::onBackPressed);
        dialog.setPrimaryRes(R.string.peri_str_feed_exit_publish);
        dialog.setPrimaryListener(this::submitFeed);
    }

    /**
     * The camera and both storage permissions must be granted before the photo menu opens. If any
     * is permanently denied, the dialog offers the system settings page under settingsRequestCode;
     * a plain denial only shows a message.
     */
    public final void requestPermissionsAndPick() {
        PermissionRequest perms = AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
        perms.onGranted(pv -> showPhotoMenu());

        perms.onDenied(deniedPermissions -> {
            if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
                CommonDialog.showWithListener(this, R.string.peri_str_permission_go_settings, () -> {

                    AndPermission.with(this)
                            .runtime().setting().start(settingsRequestCode);
                });
            } else {
                CommonDialog.showMessage(this, R.string.peri_str_permission_denied);
            }
        });

        perms.start();
    }

    @Override
    public void onAddPicture() {
        requestPermissionsAndPick();
    }

    public final void setupViews() {
        ViewGroup.LayoutParams lp;
        // Side of each square grid tile. With a 1080 px screen and floatDpToPx returning 60 for
        // 20f, the side is (1080 - 60) / 3 = 340 px. The same LayoutParams go to both binders, so
        // image tiles and the add tile match.
        int windowWidth = PeriApp.screenWidth - AppUtils.floatDpToPx(this, 20f);
        int cellSide = windowWidth / 3;
        lp = new ViewGroup.LayoutParams(cellSide, cellSide);

        // Kept so submitFeed can disable it while a publish is running.
        rightText = ((PeriTitleBar) findCachedView(R.id.title_bar)).getTitle_bar_right_text();
        ((PeriTitleBar) findCachedView(R.id.title_bar)).setListener(new PeriTitleBar.OnTitleBarClickListener() {
            @Override
            public final void onTitleBarClick(View view, int clickType, String value) {
                // The back image runs the exit flow and the right text publishes.
                if (clickType == TYPE_LEFT_IMG) {
                    showExitDialog();
                } else if (clickType == TYPE_RIGHT_TEXT) {
                    submitFeed();
                }
            }
        });

        TextView tvHint = (TextView) findCachedView(R.id.tv_text_num);
        String hintFormat = getString(R.string.peri_str_feed_input_hint1);
        // Before any typing, the counter shows the full allowance of 99.
        String hintText = String.format(hintFormat, new Object[]{Integer.valueOf(maxTextLength)});
        tvHint.setText(hintText);

        ((EditText) findCachedView(R.id.edit_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Negative when over the limit. Typing 105 characters gives -6, which switches to
                // the over-limit string showing 6 in colorPrimary; 0 to 99 remaining use the
                // normal hint in colorAccent.
                final int remain = maxTextLength - s.length();
                final TextView remainCounter = (TextView) findCachedView(R.id.tv_text_num);
                Resources res = getResources();
                if (remain >= 0) {
                    remainCounter.setTextColor(res.getColor(R.color.colorAccent));
                    TextView targetView = (TextView) findCachedView(R.id.tv_text_num);
                    String targetHintFormat = getString(R.string.peri_str_feed_input_hint1);
                    String targetHintText = String.format(
                            targetHintFormat, new Object[]{Integer.valueOf(remain)});
                    targetView.setText(targetHintText);

                } else {
                    remainCounter.setTextColor(res.getColor(R.color.colorPrimary));
                    TextView targetView = (TextView) findCachedView(R.id.tv_text_num);
                    String targetHintFormat = getString(R.string.peri_str_count_more_than);
                    String targetHintText = String.format(
                            targetHintFormat, new Object[]{Integer.valueOf(Math.abs(remain))});
                    targetView.setText(targetHintText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        multiAdapter = new MultiTypeAdapter(pickerItems);
        // Swipe and drag handling works on the adapter. Drags are started by hand through
        // onStartDrag, which needs the imageDragHelper set here.
        SwipeDeleteCallback cb = new SwipeDeleteCallback(multiAdapter, false, true);
        imageDragHelper = new ItemTouchHelper(cb);
        if (imageDragHelper != null) {
            imageDragHelper.attachToRecyclerView((RecyclerView) findCachedView(R.id.recycler_view));
        }

        if (multiAdapter != null) {
            // String items render as image tiles and PeriAddPictureBean items as the add tile.
            // Both binders are registered before setAdapter, so every item in pickerItems has one.
            multiAdapter.register(String.class, new ImageItemBinder(this, lp));
        }

        if (multiAdapter != null) {
            multiAdapter.register(PeriAddPictureBean.class, new AddPictureBinder(this, lp));
        }

        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recycler_view);
        recyclerView.setAdapter(multiAdapter);
        RecyclerView recyclerViewLayout = (RecyclerView) findCachedView(R.id.recycler_view);
        recyclerViewLayout.setLayoutManager(new GridLayoutManager(this, 3));
        ((RecyclerView) findCachedView(R.id.recycler_view)).stopScroll();
        // Starting with no images still yields one add tile.
        updateImages(new ArrayList<String>());
    }

    /**
     * Builds the new item list and dispatches its diff against the current pickerItems before
     * overwriting them, so the adapter compares the old list with the new one. Two paths give
     * [path1, path2, add tile]; with three (maxImages) the add tile is dropped, so nothing more
     * can be added.
     */
    public final void updateImages(ArrayList<String> imageList) {
        Items updated = new Items();
        updated.addAll(imageList);
        imagePaths = imageList;
        if (updated.size() < maxImages) {
            updated.add(addPictureBean);
        }

        Items oldItems = pickerItems;
        MultiTypeAdapter picker = multiAdapter;
        Objects.requireNonNull(picker);
        ListDiffCallback.dispatchDiff(oldItems, updated, picker);

        pickerItems.clear();
        pickerItems.addAll(updated);
    }

    /**
     * The order of the checks decides which single message the user sees. First comes text over 99
     * characters, then zero or more than three images, then a missing auth token, then non-VIP
     * status. The publish button is disabled and the upload started only when all four pass.
     */
    public final void submitFeed() {
        EditText editField = (EditText) findCachedView(R.id.edit_text);
        Editable contentValue = editField != null ? editField.getText() : null;
        // Without the edit field there is nothing to publish, so the call ends silently.
        if (contentValue == null) return;

        if (contentValue.length() > maxTextLength) {
            CommonDialog.showMessage(this, R.string.peri_str_feed_content_too_long);
            return;
        }

        if (AppUtils.isListEmpty(imagePaths) || imagePaths.size() > maxImages) {
            CommonDialog.showMessage(this, R.string.peri_str_feed_image_count_invalid);
            return;
        }

        // A missing token means no signed-in user; its access token goes with every image upload.
        PeriAuthToken authToken = Preferences.getAuthToken();
        if (authToken == null) {
            CommonDialog.showMessage(this, R.string.peri_str_not_logged_in);
            return;
        }

        AppDataStore store = AppDataStore.getInstance();
        if (!store.isVip()) {
            CommonDialog.showFull(this, R.string.peri_str_vip_title, R.string.peri_str_vip_content,
                    R.string.peri_str_vip_confirm, SubmitVipPromptCallback.instance);
            return;
        }

        // Disabling the right title text keeps a second tap from starting a parallel upload.
        if (rightText != null) rightText.setEnabled(false);
        String contentStr = contentValue.toString();
        ArrayList<String> imagesList = imagePaths;
        String token = authToken.getAccessToken();
        startUpload(contentStr, imagesList, token);
    }

    /**
     * Upper bound on attached images. It also decides when the add tile appears and how many
     * images the picker may still return.
     */
    public final int maxImages = 3;

    @SuppressLint("StaticFieldLeak")
    public final void startUpload(String postText, List<String> files, String token) {
        // Stored on the activity so the background task can update its message and dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        String progressTemplate = getString(R.string.peri_str_feed_publishing_tips);
        String initialProgress = String.format(progressTemplate, new Object[]{"0%"});
        loadingDialog.setMessage(initialProgress);
        // One count per file. Each upload success or failure counts it down once, so the task can
        // wait for all of them.
        CountDownLatch counter = new CountDownLatch(files.size());
        new UploadImagesTask(this, files, token, counter, postText).execute(new Void[0]);
    }

    @SuppressLint({"InflateParams"})
    public final void showPhotoMenu() {
        // The permission callback can arrive after the activity started finishing, so the sheet is
        // skipped then.
        if (isFinishing() || isDestroyed()) return;

        BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
        LayoutInflater inflater = getLayoutInflater();
        View sheetView = inflater.inflate(R.layout.tripartite_bottom_sheet_layout, null);
        sheetDialog.setContentView(sheetView);

        View cameraBtn = sheetDialog.findViewById(R.id.button_camera);
        if (cameraBtn != null) {
            cameraBtn.setOnClickListener(new PhotoMenuClickListener(sheetDialog, this, sheetView));
        }

        View cancelBtn = sheetDialog.findViewById(R.id.button_cancel);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new DismissClickListener(sheetDialog));
        }

        sheetDialog.show();
    }

    @Override
    public void onDeleteImage(int index) {
        // Out-of-range indexes are ignored. A valid index is removed from imagePaths in place, and
        // the grid is rebuilt from that same list.
        if (index >= 0 && index < imagePaths.size()) {
            imagePaths.remove(index);
            updateImages(imagePaths);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any request are dropped before data is looked at.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            AppUtils.showShortToastRes(R.string.peri_str_pick_image_failed);
            return;
        }

        // Only the picker's request code (100) is handled; results for other codes fall through.
        if (requestCode == this.requestCode) {
            List<String> selectedUris = Matisse.obtainPathResult(data);
            if (!AppUtils.isListEmpty(selectedUris)) {
                // Earlier picks stay first and new ones follow: with [a] already chosen and [b, c]
                // returned, the grid becomes [a, b, c]. The picker was asked for at most the
                // remaining slots.
                ArrayList<String> combined = new ArrayList<>(selectedUris);
                combined.addAll(0, imagePaths);
                updateImages(combined);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_feed);
        // Must be set before any publish, because UploadImagesTask reads api through the activity.
        api = PeriRetrofitUtil.getInstance().create(DiscoverApi.class);
        setupViews();

        // Non-VIP users are prompted on entry but can still edit; submitFeed stops them again at
        // publish time.
        boolean vipEligible = AppDataStore.getInstance().isVip();
        if (!vipEligible) {
            CommonDialog.showFull(this, R.string.peri_str_vip_title, R.string.peri_str_vip_content,
                    R.string.peri_str_vip_confirm, CreateVipPromptCallback.instance);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
    }

    @Override
    public void onStartDrag(ImageItemBinder.ViewHolder draggedHolder) {
        // imageDragHelper is assigned in setupViews, so drags can only start after onCreate.
        ItemTouchHelper grid = imageDragHelper;
        Objects.requireNonNull(grid);
        Objects.requireNonNull(draggedHolder);
        grid.startDrag(draggedHolder);
    }

    /**
     * Starts the screen from the application context. FLAG_ACTIVITY_NEW_TASK is added because an
     * activity started outside another activity needs a new task.
     */
    public static final class Companion {
        public Companion() {
        }

        public final void launch() {
            Intent i = new Intent(PeriApp.appContext, PeriActivityPublishFeed.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PeriApp.appContext.startActivity(i);
        }
    }

    public static final Companion companion = new Companion();

    public static final void launch() {
        companion.launch();
    }

    public final PeriAddPictureBean addPictureBean = new PeriAddPictureBean();

    public final int requestCode = 100;

    public final int settingsRequestCode = 1;

    /**
     * Caches findViewById results by id. A lookup that returns null is stored too, but get returns
     * null for it as well, so that id is looked up again on the next call.
     */
    public View findCachedView(int key) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(key);
        if (cachedView == null) {
            cachedView = findViewById(key);
            viewCache.put(key, cachedView);
        }
        return cachedView;
    }

    public ItemTouchHelper imageDragHelper;

    /**
     * Uploads the images, waits for them, then publishes the feed with the collected URLs. An empty
     * result means no URL arrived or the publish failed.
     */
    public static final class UploadImagesTask extends AsyncTask<Void, Integer, List<String>> {
        public final String token;
        public final CountDownLatch latch;
        public final String content;
        public final PeriActivityPublishFeed feed;
        public final List<String> images;

        public UploadImagesTask(PeriActivityPublishFeed feedInstance, List<String> files, String authToken, CountDownLatch countdown, String content) {
            this.feed = feedInstance;
            this.images = files;
            this.token = authToken;
            this.latch = countdown;
            this.content = content;
        }

        // Lets the upload callback report progress through the protected publishProgress
        public static final void publishProgressFrom(UploadImagesTask task, Integer... values) {
            task.publishProgress(values);
        }

        @Override
        public List<String> doInBackground(Void... unused) {
            int imageCount = images.size();
            // Each image's share of the progress bar, leaving the last percent for the publish
            // step. Three images give 33 each, so uploads reach at most 99, and 100 is sent only
            // after a successful publish. images is not empty here, because submitFeed rejects an
            // empty list.
            int progressSegment = 99 / imageCount;
            ArrayList<String> allUrls = new ArrayList<String>(images.size());

            ImageUploader.getInstance()
                    .uploadImages(feed, images, "feed_image", token,
                            new UploadProgressListener(this, progressSegment, allUrls));

            try {
                // Waits until every image has reported success or failure, or until 60 seconds
                // pass. After a timeout the task goes on with whatever URLs have arrived; failed
                // images just leave their URL out.
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // No URL at all means nothing to post; the empty list sends onPostExecute to the
            // failure dialog.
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

            // Role comes from the stored user info and the post type is fixed at 0. resUrl carries
            // the joined string, e.g. "u1#u2#" for two uploads.
            feedParams.setRole(userInfo.getRole());
            feedParams.setContent(content);
            feedParams.setType(0);
            feedParams.setResUrl(urlBuilder.toString());

            Exception publishErr = null;
            try {
                DiscoverApi api = feed.api;
                Call<ResponseBody> sendCall = api != null ? api.publishFeed(feedParams) : null;
                // execute() blocks until the reply arrives, which works here because
                // doInBackground runs off the main thread.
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
            // The failure dialog finishes the activity only once confirmed. On success the loading
            // dialog is closed, a toast is shown and the activity finishes.
            if (AppUtils.isListEmpty(urls)) {
                CommonDialog.showWithListener(feed, R.string.peri_str_feed_publish_failed,
                        new FinishAfterUploadCallback(this));
            } else {
                LoadingDialog loadingDialog = feed.loadingDialog;
                if (loadingDialog != null) loadingDialog.dismiss();
                AppUtils.showShortToast(feed.getString(R.string.peri_str_feed_publish_success));
                feed.finish();
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Only the first value is read; both the upload listener and the publish step send a
            // single percentage.
            Integer percent = values[0];
            LoadingDialog progress = feed.loadingDialog;
            if (progress != null) {
                String template = feed.getString(R.string.peri_str_feed_publishing_tips);
                String text = String.format(template, new Object[]{percent + "%"});
                progress.setMessage(text);
            }
        }

        /**
         * Collects uploaded URLs into the task's shared list and counts the latch down once for
         * each finished image, whether it succeeded or failed.
         */
        public static final class UploadProgressListener implements ImageUploader.UploadCallback {

            public final int weight;
            public final UploadImagesTask uploadTask;
            public final List uploadedUrls;

            public UploadProgressListener(UploadImagesTask parent, int weight, List urls) {
                this.uploadTask = parent;
                this.weight = weight;
                this.uploadedUrls = urls;
            }

            @Override
            public void onUploadSuccess(String url) {
                uploadedUrls.add(url);
                uploadTask.latch.countDown();
            }

            @Override
            public void onUploadProgress(int currentIndex, long uploaded, long total) {
                // currentIndex is 1-based, so completed images contribute whole weights and the
                // current one a fraction. With weight 33 and image 2 half uploaded, the value is
                // 33 + 16.5 = 49.5, shown as 49 after the int cast.
                UploadImagesTask.publishProgressFrom(uploadTask, (int) ((currentIndex - 1) * weight + weight * ((double) uploaded / total)));
            }

            @Override
            public void onUploadFailure(String path) {
                uploadTask.latch.countDown();
            }
        }

        /**
         * Confirm action of the failure dialog, so the activity closes only after the user
         * acknowledges the message.
         */
        public static final class FinishAfterUploadCallback implements CommonDialog.ConfirmListener {
            public final UploadImagesTask uploadTask;

            public FinishAfterUploadCallback(UploadImagesTask task) {
                this.uploadTask = task;
            }

            @Override
            public final void onConfirm() {
                uploadTask.feed.finish();
            }
        }
    }

    /**
     * Handles the camera button of the bottom sheet. It opens the picker limited to the free
     * slots, e.g. 3 - 1 = 2 with one image attached, then closes the sheet.
     */
    public static final class PhotoMenuClickListener implements View.OnClickListener {
        public final BottomSheetDialog dialog;
        public final PeriActivityPublishFeed feed;
        public final View sheetView;

        public PhotoMenuClickListener(BottomSheetDialog dialog, PeriActivityPublishFeed feed, View sheetView) {
            this.dialog = dialog;
            this.feed = feed;
            this.sheetView = sheetView;
        }

        @Override
        public final void onClick(View v) {
            ImagePicker.getInstance().pickImages(feed, feed.requestCode, feed.maxImages - feed.imagePaths.size());
            dialog.dismiss();
        }
    }

    /**
     * Confirm action of the VIP prompt shown at publish time; it opens the VIP center.
     */
    public static final class SubmitVipPromptCallback implements CommonDialog.ConfirmListener {
        public static final SubmitVipPromptCallback instance =
                new SubmitVipPromptCallback();

        @Override
        public final void onConfirm() {
            RouteNavigator.INSTANCE.openVipCenter();
        }
    }

    /**
     * Same action as SubmitVipPromptCallback, used by the prompt shown in onCreate.
     */
    public static final class CreateVipPromptCallback implements CommonDialog.ConfirmListener {
        public static final CreateVipPromptCallback instance =
                new CreateVipPromptCallback();

        @Override
        public final void onConfirm() {
            RouteNavigator.INSTANCE.openVipCenter();
        }
    }
}
