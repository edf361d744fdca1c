/*
 * Compresses local images with Luban into an image_cache folder of the external cache directory,
 * then uploads each result to an Alibaba Cloud OSS bucket. Each upload gets a key built from a
 * prefix, a shortened name, the current time, the image size and the file extension. Uploads run
 * one after another: each asynchronous put is waited on before the next starts, so uploadImages
 * blocks its calling thread until all are done. Each success reports the image domain plus the key
 * and deletes the compressed copy; each failure reports an error message.
 */
package app.messaging;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lorsalin.pusa.base.PeriApp;

import app.common2.AppConfig;
import app.common2.AppDataStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.Luban;

/**
 * Image upload utility class
 *     1. Bulk upload and compression
 *     2. Configurable image storage location
 */
public final class ImageUploader {
    public ImageUploader() {}

    // Holder class containing singleton instance
    public static class ImageUploaderHolder {
        public static final ImageUploader instance = new ImageUploader();
    }

    public static ImageUploader getInstance() {
        return ImageUploaderHolder.instance;
    }

    /**
     * Upload callback interface
     */
    public interface UploadCallback {
        void onUploadSuccess(String imageUrl);

        void onUploadProgress(int index, long uploadedBytes, long totalBytes);

        void onUploadFailure(String errorMsg);
    }

    /**
     * Compressed path to uploaded path,
     * composed of prefix, filename, timestamp, image width, image height, and extension
     * @param imageFilePath image file path
     * @param uploadPrefix prefix
     * @param newImageName image name
     * @return uploaded path
     */
    public final String buildObjectKey(String imageFilePath, String uploadPrefix, String newImageName) {
        // Only the bounds are decoded, so the size is read without loading pixels; if decoding
        // fails, outWidth and outHeight hold -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFilePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        long currentTime = System.currentTimeMillis();
        // Takes everything after the last dot; with no dot, lastIndexOf gives -1 and the whole
        // path becomes the extension.
        String extension = imageFilePath.substring(imageFilePath.lastIndexOf(".") + 1);
        String objectKeyFormat = "%s/%s_%d_%d_%d.%s";
        // Example: prefix "avatar", name "abc", time 1000, an 800x600 file "x/img.jpg" gives
        // "avatar/abc_1000_800_600.jpg"; names longer than 26 characters are cut to 26.
        return String.format(
                Locale.US,
                objectKeyFormat,
                uploadPrefix,
                newImageName.substring(0, Math.min(26, newImageName.length())),
                currentTime,
                width,
                height,
                extension
        );
    }

    /**
     * Bulk compression
     * @param context application context
     * @param imageFilePaths list of image file paths
     * @return compressed paths
     */
    public final List<String> compressImages(Context context, List<String> imageFilePaths) {
        // Returns null when there is no external cache directory, when the folder can't be made,
        // or when Luban throws; uploadImages treats null as a failure of every image.
        File baseFile = context.getExternalCacheDir();
        if (baseFile == null) {
            return null;
        }
        File targetFile = new File(baseFile, "image_cache");
        // mkdirs returns false when the folder already exists, so failure counts only if no
        // directory is there afterwards.
        if (!targetFile.mkdirs()) {
            if (!targetFile.exists() || !targetFile.isDirectory()) {
                return null;
            }
        }
        List<String> uploadFilePaths = new ArrayList<>(imageFilePaths.size());
        try {
            Luban.Builder builder = Luban.with(context);
            builder.load(imageFilePaths);
            // Luban leaves files under 100 KB uncompressed.
            builder.ignoreBy(100);
            builder.setTargetDir(targetFile.getPath());
            List<File> compressFileList = builder.get();
            for (File file : compressFileList) {
                uploadFilePaths.add(file.getAbsolutePath());
            }
            return uploadFilePaths;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Create OSS object
     * @return OSS object
     */
    public final OSS createOssClient() {
        // 30 s connection timeout, 15 s socket timeout, at most 5 concurrent requests and 2
        // retries per failed request.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.disableLog();

        // Temporary credentials come from the app's own backend at this path, fetched by
        // OSSAuthCredentialsProvider.
        String stsServer = AppConfig.baseUrl + "/pusa/peri/common/aliyun-oss/token";
        String ossEndpoint = AppDataStore.getInstance().getBasicData().getOssEndpoint();
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsServer);
        return new OSSClient(PeriApp.appContext, ossEndpoint, credentialProvider, conf);
    }

    /**
     * Bulk upload
     * @param context application context
     * @param imageFilePaths image file path
     * @param uploadPrefix prefix
     * @param newImageName image name
     * @param callback result callback
     */
    public void uploadImages(Context context, List<String> imageFilePaths, String uploadPrefix, String newImageName, UploadCallback callback) {
        // A new client is built on every call.
        OSS ossClient = createOssClient();
        String ossBucketName = AppDataStore.getInstance().getBasicData().getOssBucketName();

        List<String> uploadFilePaths = compressImages(context, imageFilePaths);
        // If compression fails, each image is reported as failed.
        if (uploadFilePaths == null) {
            // One onUploadFailure(null) per input path, so three images give three failure calls.
            for (String imageFilePath : imageFilePaths) {
                callback.onUploadFailure(null);
            }
            return;
        }

        // Held in an array because the anonymous progress callback can only capture an effectively
        // final variable.
        final int[] index = {0};
        for (String uploadFilePath : uploadFilePaths) {
            // Incremented before the upload starts, so progress positions are 1-based: the second
            // file reports index 2. Uploads are waited on one at a time, so each file's progress
            // sees its own position.
            index[0]++;
            String objectKey = buildObjectKey(uploadFilePath, uploadPrefix, newImageName);
            PutObjectRequest putRequest = new PutObjectRequest(ossBucketName, objectKey, uploadFilePath);

            putRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    callback.onUploadProgress(index[0], currentSize, totalSize);
                }
            });

            OSSAsyncTask asyncTask = ossClient.asyncPutObject(putRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Upload succeeded; report the image URL
                    String imageDomain = AppDataStore.getInstance().getBasicData().getImageDomain();
                    callback.onUploadSuccess(imageDomain + "/" + request.getObjectKey());
                    // Delete compressed temporary file
                    String filePath = request.getUploadFilePath();
                    File file = new File(filePath);
                    if (file.isFile() && file.exists()) {
                        if (filePath.contains("image_cache")) {
                            file.delete();
                        }
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // The message is the client's or else the service's error. A failed file
                    // does not stop the loop; later files are still uploaded.
                    callback.onUploadFailure(clientException != null ? clientException.getMessage()
                            : serviceException != null ? serviceException.getMessage() : null);
                    // Request error
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        serviceException.printStackTrace();
                    }
                }
            });
            // Blocks until this upload finishes, which keeps uploads in order and the shared index
            // correct for each file.
            asyncTask.waitUntilFinished();
        }
    }
}
