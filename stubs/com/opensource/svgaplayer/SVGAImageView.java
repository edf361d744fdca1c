// Stands in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer, not served): a plain image view
// that "plays" a loaded animation by reporting its steps and its end after a fixed time; it draws
// nothing of the animation.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Without a loaded animation nothing happens. */
    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        postDelayed(() -> {
            if (callback != null) {
                callback.onStep(0, 1.0);
                callback.onFinished();
            }
        }, SVGAVideoEntity.PLAY_MILLIS);
    }
}
