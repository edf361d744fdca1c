package app.cache;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.FileNameGenerator;

public class ProxyFileNamer implements FileNameGenerator {
    @Override
    public String generate(String url) {
        String ext = getExtension(url);
        int extIndex = url.lastIndexOf('.');
        // The URL's MD5 followed by up to 18 characters of the file name before the last dot plus
        // the rest, e.g. "x/abcdefghijklmnopqrst.mp4" gives "<md5>_cdefghijklmnopqrst.mp4".
        if (url.length() > 18 && extIndex > 18) {
            return ProxyCacheUtils.computeMD5(url) + "_" + url.substring(Math.max(extIndex - 18, url.lastIndexOf('/') + 1));
        }
        String fileName = ProxyCacheUtils.computeMD5(url);
        if (!TextUtils.isEmpty(ext)) {
            fileName = fileName + "." + ext;
        }
        return fileName;
    }

    public final String getExtension(String url) {
        //ignoring ext which is longer than 4 chars
        String ext = "";
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // Accepts only text after the last slash that is at most 4 characters long.
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + 4 > url.length()) {
            ext = url.substring(dotIndex + 1);
        }
        return ext;
    }

}
