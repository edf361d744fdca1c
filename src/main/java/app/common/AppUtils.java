package app.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsalin.pusa.base.model.user.PeriUserInfo;

import app.common2.AppConfig;
import app.common2.AppDataStore;
import app.dialog.CommonDialog;

import com.chat.pusa.peri.R;

import java.util.List;

public final class AppUtils {

    /**
     * Weighted difference of first minus second at the first differing segment: ×100 for the
     * first, ×10 for the second, ×1 after. "2.1" vs "1.9" gives 100, "1.3" vs "1.1" gives 20,
     * "1.1.5" vs "1.1.2" gives 3.
     */
    public static int compareVersion(String cloudVersion, String localVersion) {
        int difference = 0;
        // An empty version on either side counts as equal.
        if (TextUtils.isEmpty(cloudVersion) || TextUtils.isEmpty(localVersion)) {
            difference = 0;
        } else {
            String[] versionArr = localVersion.split("\\.");
            String[] curVersionArr = cloudVersion.split("\\.");
            // Only the shorter length is compared, so "1.2" vs "1.2.1" gives 0. A non-numeric
            // segment throws NumberFormatException.
            int idx = Math.min(curVersionArr.length, versionArr.length);
            for (int i = 0; i < idx; i++) {
                boolean isMultiply = false;
                if (Integer.parseInt(curVersionArr[i]) != Integer.parseInt(versionArr[i])) {
                    //版本号不同,判断是几级版本
                    if (i == 0) {
                        //一级版本
                        isMultiply = true;
                    } else if (i == 1) {
                        //二级版本
                        isMultiply = true;
                    }
                    if (isMultiply) {
                        difference = Integer.parseInt(curVersionArr[i]) - Integer.parseInt(versionArr[i]);
                        difference = difference * (i == 0 ? 100 : 10);
                    } else {
                        difference = Integer.parseInt(curVersionArr[i]) - Integer.parseInt(versionArr[i]);
                    }
                    // Later segments are ignored once one differs, so "1.3.0" vs "1.2.9" gives 10.
                    break;
                }
            }
        }
        return difference;
    }

    public static String getPackageVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception ignore) {
        }
        // Returned when the package lookup throws, which keeps the caller's text non-empty.
        return "0";
    }

    /**
     * 分享
     */
    public static void shareAppInfo(Context context) {
        PeriUserInfo userInfo = AppDataStore.getInstance().getUserInfo();
        // Without stored user info nothing is shared.
        if (userInfo == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.app_name) + "\n");
        sb.append("Version: " + getPackageVersionName(context) + "\n");
        sb.append("ID: " + userInfo.getUid() + "\n");
        sb.append("Name: " + userInfo.getNickName() + "\n");
        sb.append("VIP: " + userInfo.getVipMember() + "\n");
        sb.append("Brand: " + android.os.Build.BRAND + "\n");
        sb.append("SystemModel: " + android.os.Build.MODEL + "\n");
        sb.append("SystemVersion: " + android.os.Build.VERSION.RELEASE);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Opens a wa.me chat with the built summary as the text parameter.
        String url = String.format("https://wa.me/%s?text=%s", AppConfig.whatsAppUrl, Uri.encode(sb.toString()));
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public static boolean isAppInForeground(Context context) {
        boolean isForeground = false;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                // A visible process counts as foreground. If no process matches the package name
                // the result stays false.
                isForeground = (appProcess.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
                break;
            }
        }
        return isForeground;
    }

    public static void checkUpdate(Context context, boolean showToast) {
        String serviceVersion = AppDataStore.getInstance().getAppVersion();
        String currentVersion = AppDataStore.getInstance().getBasicData().getVersionName();
        // The dialog shows only when the basic-data version name is ahead of the stored app
        // version. A null name or an empty stored version falls to the no-update path.
        if (currentVersion != null && compareVersion(currentVersion, serviceVersion) > 0) {
            CommonDialog.showFull(context, com.chat.pusa.peri.R.string.peri_str_update_version, com.chat.pusa.peri.R.string.peri_str_got_it, com.chat.pusa.peri.R.string.peri_str_update_version_ok, () -> {
                app.common2.AppUtils.openMarket(context, context.getPackageName());
            });
        } else {
            // showToast only affects the no-update path. The dialog is shown regardless.
            if (showToast) {
                app.common2.AppUtils.showShortToast(context.getString(com.chat.pusa.peri.R.string.peri_str_update_version_not_download));
            }
        }
    }

}
