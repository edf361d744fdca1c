/*
 * Plays an SVGA file from the download folder in the app's external cache, in a full-screen dialog
 * the user cannot cancel and that closes itself. create returns null unless the activity is alive
 * and the file exists. onCreate sizes the window, builds the parser and the view, sets the finish
 * callback and then starts decoding.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.StyleRes;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;

/**
 * Full-screen dialog that plays a downloaded SVGA animation.
 */
public class SvgaDialog extends Dialog {
    public Activity activity;
    public final String filePath;

    public SVGAParser svgaParser;
    public SVGAImageView svgaView;

    public SvgaDialog(Activity activity, String filePath) {
        super(activity, StyleRes.dialog_style);
        this.activity = activity;
        this.filePath = filePath;
    }

    /**
     * Callers must handle null, which is returned for a finishing or destroyed activity and for a
     * missing file.
     */
    public static SvgaDialog create(Activity activity, String fileName) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }

        String filePath = findDownloadedFile(activity, fileName);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return new SvgaDialog(activity, filePath);
    }

    /**
     * Returns the absolute path of download/fileName under the external cache directory. It
     * returns an empty string when that directory is unavailable, the download folder is missing,
     * or the file is missing. A missing folder is created, but that call still returns empty.
     */
    public static String findDownloadedFile(Context context, String fileName) {
        File rootDir = context.getExternalCacheDir();
        if (rootDir == null) {
            return "";
        }

        File svgaDir = new File(rootDir, "download");
        if (!svgaDir.exists()) {
            svgaDir.mkdirs();
            return "";
        }
        String path = svgaDir.getAbsolutePath() + File.separator + fileName;
        File file = new File(path);
        return file.exists() ? path : "";
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void loadAnimation() {
        try {
            // A failure to open the file or to start decoding dismisses the dialog, as does a
            // parse error reported through onError.
            FileInputStream fis = new FileInputStream(new File(filePath));

            svgaParser.decodeFromInputStream(fis, filePath, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Playback starts only after decoding has completed.
                    svgaView.setVideoItem(videoItem);
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {
                    dismiss();
                }
            }, true);
        } catch (Exception e) {
            dismiss();
            e.printStackTrace();
        }
    }

    /**
     * render process callbacks.
     */
    public final void setupCallback() {
        // onFinished dismisses the dialog. onStep and onRepeat are left empty.
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                dismiss();
            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onRepeat() {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.dialog_svga);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width and height are set to the screen's pixel size so the animation fills the screen.
        lp.width = metrics.widthPixels;
        lp.height = metrics.heightPixels;
        window.setAttributes(lp);

        // The user cannot close it; it closes when the animation finishes, on an error, or when
        // code dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The parser and the view must exist before setupCallback and loadAnimation, which both
        // use them.
        svgaParser = new SVGAParser(activity);
        svgaView = findViewById(IdRes.svga_image);
        setupCallback();

        loadAnimation();
    }

}
