// Stands in for the image picker Matisse (com.zhihu.matisse, not served): only the result reader
// the app calls. The pick itself is started by app.media.ImagePicker with a plain pick intent.
package com.zhihu.matisse;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {
    private Matisse() {
    }

    /**
     * The paths of the images a pick result carries: its clip data items, else its data URI. File
     * URIs give their path, other URIs their text.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(paths, clip.getItemAt(i).getUri());
            }
        } else {
            add(paths, data.getData());
        }
        return paths;
    }

    private static void add(List<String> paths, Uri uri) {
        if (uri != null) {
            paths.add("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        }
    }
}
