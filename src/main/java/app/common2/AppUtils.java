/*
 * Static helpers used across the app: hashing and user-id tagging, image URL rewriting, unit and
 * text formatting, device and network queries, toasts, and checks that gate calls, say-hi
 * greetings, VIP purchases and updates. The gating methods read user, VIP and cache state from the
 * AppDataStore singleton. When they refuse, they show a toast or dialog themselves and return
 * false. Say-hi state lives only in AppDataStore's in-memory cache, under a per-user key and one
 * shared counter key. compareVersion feeds checkUpdate, which can lead on to openMarket.
 */
package app.common2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import app.entry.StringRes;
import app.chat.message.ChatMessageHelper;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.dialog.PaymentSheet;
import app.dialog.VipBuyDialog;
import app.entry.RouteNavigator;
import app.messaging.CallSignalManager;
import app.messaging.RtcEngineManager;
import app.storage.ObjectBoxManager;

import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.base.PeriSvgaDownloadService;
import com.lorsalin.pusa.base.model.enums.common.PeriOnlineEnum;
import com.lorsalin.pusa.base.model.gift.PeriGiftResource;
import com.lorsalin.pusa.base.model.msg.PeriVideoCallStatusMessage;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class AppUtils {
    /**
     * Hashes the string's bytes in the platform default charset and writes each digest byte as two
     * lowercase hex digits, giving 32 characters. The padding matters for small bytes: 0x0a
     * becomes 0a rather than a, and a byte of -1 is masked to 255 and becomes ff. Returns an empty
     * string if the runtime has no MD5 digest.
     */
    public static String md5(String string) {
        try {
            StringBuilder hexValue = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            byte[] md5Bytes = md5.digest();
            for (byte md5Byte : md5Bytes) {
                int val = (int) md5Byte & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
            return "";
        }
    }

    /**
     * Prefixes the id with gl, so 42 becomes gl42; decodeUserId reverses this.
     */
    public static String encodeUserId(Long plainUserId) {
        return "gl" + plainUserId;
    }

    /**
     * Removes every gl occurrence before parsing, so gl42 gives 42. Text that is still not a
     * number after that throws NumberFormatException.
     */
    public static Long decodeUserId(String taggedUserId) {
        return Long.parseLong(taggedUserId.replace("gl", ""));
    }

    /**
     * Appends an OSS image-processing query that asks for JPEG output, so a.png becomes
     * a.png?x-oss-process=image/format,jpg. URLs containing facebook are returned untouched, and
     * null or empty input gives an empty string.
     */
    public static String toJpgUrl(String ossUrl) {
        if (TextUtils.isEmpty(ossUrl)) {
            return "";
        }
        if (ossUrl.contains("facebook")) {
            return ossUrl;
        }
        return String.format(
                Locale.US,
                "%s?x-oss-process=image/format,jpg",
                ossUrl
        );
    }

    /**
     * Follows the same rules as toJpgUrl and adds a width step: width 200 gives
     * ...?x-oss-process=image/resize,w_200/format,jpg.
     */
    public static String toResizedJpgUrl(String ossUrl, int dstWidth) {
        if (TextUtils.isEmpty(ossUrl)) {
            return "";
        }
        if (ossUrl.contains("facebook")) {
            return ossUrl;
        }
        return String.format(
                Locale.US,
                "%s?x-oss-process=image/resize,w_%s/format,jpg",
                ossUrl,
                dstWidth
        );
    }

    /**
     * Tries the Play Store app first, through a market URI pinned to its package, then the same
     * listing on the web. If neither intent resolves, nothing is opened and no message is shown.
     */
    public static void openMarket(Context context, String appPkg) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + appPkg));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Intent webIntent = new Intent("android.intent.action.VIEW");
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPkg));
                if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(webIntent);
                }
            }
        } catch (ActivityNotFoundException anf) {
            Logger.logWarn("GoogleMarket Intent not found");
        }
    }

    public static String getDeviceInfo() {
        return Build.BRAND + "#" + Build.MODEL + "#" + Build.VERSION.RELEASE;
    }

    public static String formatDateTime(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return dateFormat.format(date);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 2.75 is 27.5
     * and becomes 28, while dpToPx truncates the same value to 27.
     */
    public static int floatDpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Pads each part to at least two digits and does not roll minutes into hours: 125 seconds
     * gives 02 and 05, and 3725 seconds gives 62 and 05. The padded strings are filled into the
     * duration_format resource template.
     */
    public static String formatDuration(long durationSecond) {
        long minute = durationSecond / 60;
        long second = durationSecond % 60;
        String m = minute < 10 ? "0" + minute : String.valueOf(minute);
        String s = second < 10 ? "0" + second : String.valueOf(second);
        String template = PeriApp.appContext.getString(StringRes.duration_format);
        return String.format(template, m, s);
    }

    /**
     * nextInt(25) gives 0 to 24, and modulo 7 plus 19 maps that to ages 19 to 25. Remainders 0 to
     * 3 each have four source values and 4 to 6 have three, so ages 19 to 22 come up slightly more
     * often.
     */
    public static int randomFallbackAge() {
        Random random = new Random();
        int ndx = random.nextInt(25);
        return (ndx % 7) + 19;
    }

    /**
     * IDR and MYR get fixed prefixes. Every other code goes to java.util.Currency, whose symbol
     * depends on the default locale and which throws IllegalArgumentException for an unknown code.
     */
    public static String getCurrencySymbol(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        if (TextUtils.equals(code, "IDR")) {
            return "Rp.";
        }

        if (TextUtils.equals(code, "MYR")) {
            return "RM.";
        }

        Currency currency = Currency.getInstance(code);
        return currency.getSymbol();
    }

    /**
     * Temporarily switches the default locale to US, so the DecimalFormat created in between uses
     * a dot separator, then restores it. The #.## pattern drops trailing zeros: 12345 cents gives
     * 123.45, 1050 gives 10.5, 12300 gives 123 and 5 gives 0.05.
     */
    public static String formatBalance(Long balanceCent) {
        if (balanceCent == null) {
            return "";
        }
        Locale current = Locale.getDefault();
        Locale.setDefault(Locale.US);
        DecimalFormat df = new DecimalFormat("#.##");
        String balance = df.format((double) balanceCent / 100);
        Locale.setDefault(current);
        return balance;
    }

    /**
     * The resource reaches the download service as Gson JSON in the Service_Resource extra. With a
     * null config the service is still started, just without that extra.
     */
    public static void startSvgaDownload(Context context, PeriGiftResource config) {
        Intent intent = new Intent(context, PeriSvgaDownloadService.class);
        if (config != null) {
            String json = JsonHelper.getInstance().toJson(config);
            intent.putExtra("Service_Resource", json);
        }
        context.startService(intent);
    }

    /**
     * The context must be an Activity, because it is cast for both the VIP dialog and the payment
     * sheet that the dialog opens for the chosen product. A false result tells the caller to stop
     * and leave the rest to the purchase flow.
     */
    public static boolean checkVipOrPay(Context context) {
        boolean isVip = AppDataStore.getInstance().isVip();
        if (isVip) {
            return true;
        }
        VipBuyDialog.show(
                (Activity) context,
                (info) -> PaymentSheet.create().showForProduct((Activity) context, info, true)
        );
        return false;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // Falls back to unknown when the system returns null or an empty value.
        String androidId = Settings.Secure.getString(PeriApp.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = "unknown";
        }
        return androidId;
    }

    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    public static String getBrandName() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            brand = "unknown";
        }
        return brand;
    }

    public static String joinWithUnderscore(String id, String gid) {
        return id + "_" + gid;
    }

    /**
     * 校验是否可以发起通话
     *
     * @param context Activity 上下文
     * @return 可用返回true
     */
    public static boolean checkCallAvailable(Context context, Long userId, int status) {
        // The checks run in a fixed order and the first failure returns: calling oneself, a busy
        // peer, an offline peer, then the call services. User info must be available for the first
        // check.
        if (AppDataStore.getInstance().getUserInfo().getUid().equals(userId)) {
            showShortToast(context.getString(StringRes.call_self_not_allowed));
            return false;
        }
        // For a busy or offline peer, a hang-up status message with a 00:00 duration and a hang-up
        // text are both sent to that user's chat before returning false.
        if (status == PeriOnlineEnum.BUSY.getValue()) {
            showShortToast(context.getString(StringRes.user_busy));
            ChatMessageHelper.sendCallStatusMessage(
                    String.valueOf(userId),
                    "00:00",
                    PeriVideoCallStatusMessage.Status.MY_HANG_UP.getStatus(),
                    true
            );
            ChatMessageHelper.sendFilteredText(
                    false,
                    String.valueOf(userId),
                    context.getString(StringRes.call_hang_up_message),
                    true
            );
            return false;
        }
        if (status == PeriOnlineEnum.OFFLINE.getValue()) {
            showShortToast(context.getString(StringRes.user_offline));
            ChatMessageHelper.sendCallStatusMessage(
                    String.valueOf(userId),
                    "00:00",
                    PeriVideoCallStatusMessage.Status.MY_HANG_UP.getStatus(),
                    true
            );
            ChatMessageHelper.sendFilteredText(
                    false,
                    String.valueOf(userId),
                    context.getString(StringRes.call_hang_up_message),
                    true
            );
            return false;
        }
        boolean signalReady = CallSignalManager.getInstance().isCallReady();
        // Short-circuits, so ensureEngine is only invoked once signalling reports ready.
        boolean engineReady = signalReady && RtcEngineManager.getInstance().ensureEngine();
        if (!signalReady || !engineReady) {
            CommonDialog.showMessage(context, StringRes.call_service_unavailable);
            return false;
        }
        return true;
    }

    /**
     * @param <V> List&lt;V&gt;
     * @return 若为null或为空，返回true
     */
    public static <V> boolean isListEmpty(List<V> list) {
        if (list == null) {
            return true;
        } else return list.size() == 0;
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network. Only
     * an active network that reports connected gives true.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * The toasts use the application context, so they can be shown without an Activity.
     */
    public static void showShortToastRes(int msgRes) {
        Toast.makeText(PeriApp.appContext, msgRes, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String msg) {
        Toast.makeText(PeriApp.appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(PeriApp.appContext, msg, Toast.LENGTH_LONG).show();
    }


    public static boolean isSayHiSent(Long userId) {
        // Ids below 100000 count as already greeted, which makes sendSayHi open the chat for them
        // instead of sending a greeting. The id is unboxed here, so it must not be null.
        if (userId < 100000) {
            return true;
        }
        String key = "sayhi:" + userId;
        return AppDataStore.getInstance().getCache().containsKey(key);
    }

    public static boolean sendSayHi(Context context, long tid, String tname, String tavatar, String thost) {
        // The target's name, avatar and host are saved before any check, so this happens even when
        // the greeting is then refused.
        ObjectBoxManager.updateUserFields(String.valueOf(tid), tname, tavatar, thost);
        String key = "sayhi:" + tid;
        // 检查自己
        if (AppDataStore.getInstance().getUserInfo().getUid().equals(tid)) {
            showShortToast(context.getString(StringRes.say_hi_self_not_allowed));
            return false;
        }
        // 判断是否已发送
        if (isSayHiSent(tid)) {
            RouteNavigator.INSTANCE.openMessageChat(tid, tname, tavatar, thost);
        } else {
            int sayHiCount = 0;
            // One shared Integer counter covers all targets. A non-VIP user may send while it is 0
            // to 19, which is 20 greetings per process lifetime; the next attempt shows the limit
            // toast. VIP users are not limited but still increment it.
            if (AppDataStore.getInstance().getCache().containsKey("sayhi:count:")) {
                sayHiCount = (Integer) AppDataStore.getInstance().getCache().get("sayhi:count:");
            }

            if (!AppDataStore.getInstance().isVip() && sayHiCount >= 20) {
                AppUtils.showShortToastRes(StringRes.say_hi_limit_reached);
                return false;
            }

            // The per-user marker is written before sending, so a second tap opens the chat
            // instead of greeting twice. Only this path returns true; opening an existing chat
            // returns false.
            AppDataStore.getInstance().getCache().put(key, tid);
            AppDataStore.getInstance().getCache().put("sayhi:count:", sayHiCount + 1);
            // 发送 say hi
            ChatMessageHelper.sendMessage(String.valueOf(tid), context.getString(StringRes.say_hi_message));
            AppUtils.showShortToast(context.getString(StringRes.say_hi_sent));
            return true;
        }
        return false;
    }

    public static void dismissSafely(LoadingDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Compares the versions part by part, over the parts both have, and stops at the first
     * difference. It returns cloud minus local, times 100 for the first part, times 10 for the
     * second and unscaled after that. So 2.1.0 against 1.9.9 gives 100, 1.3 against 1.5 gives -20,
     * and 1.2.5 against 1.2.3 gives 2. Empty input, equal versions and extra trailing parts (1.2
     * against 1.2.1) give 0. A non-numeric part throws NumberFormatException.
     */
    public static int compareVersion(String cloudVersion, String localVersion) {
        int difference = 0;
        if (TextUtils.isEmpty(cloudVersion) || TextUtils.isEmpty(localVersion)) {
            difference = 0;
        } else {
            String[] versionArr = localVersion.split("\\.");
            String[] curVersionArr = cloudVersion.split("\\.");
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
                    break;
                }
            }
        }
        return difference;
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    public static String getPackageVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception ignore) {
        }
        return "0";
    }

    /**
     * 分享
     */
    public static void shareAppInfo(Context context) {
        // Nothing is shared when no user info is available.
        PeriUserInfo userInfo = AppDataStore.getInstance().getUserInfo();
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
        // The report is percent-encoded with Uri.encode and sent as the text parameter of a wa.me
        // chat link to AppConfig.whatsAppUrl, opened with a VIEW intent.
        String url = String.format("https://wa.me/%s?text=%s", AppConfig.whatsAppUrl, Uri.encode(sb.toString()));
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Finds the process whose name equals the package name and treats FOREGROUND or VISIBLE
     * importance as foreground. If no such process is listed, the result is false.
     */
    public static boolean isAppInForeground(Context context) {
        boolean isForeground = false;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                isForeground = (appProcess.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
                break;
            }
        }
        return isForeground;
    }

    /**
     * Passes the basic-data version as the first argument, so the update dialog appears only when
     * it is higher than the app version by compareVersion. A null basic-data version skips the
     * dialog, and getBasicData must return a value here. With showToast set, the no-update toast
     * is shown otherwise.
     */
    public static void checkUpdate(Context context, boolean showToast) {
        String serviceVersion = AppDataStore.getInstance().getAppVersion();
        String currentVersion = AppDataStore.getInstance().getBasicData().getVersionName();
        if (currentVersion != null && compareVersion(currentVersion, serviceVersion) > 0) {
            CommonDialog.showFull(context, com.chat.pusa.peri.R.string.peri_str_update_version, com.chat.pusa.peri.R.string.peri_str_got_it, com.chat.pusa.peri.R.string.peri_str_update_version_ok, () -> {
                openMarket(context, context.getPackageName());
            });
        } else {
            if (showToast) {
                showShortToast(context.getString(com.chat.pusa.peri.R.string.peri_str_update_version_not_download));
            }
        }
    }
}
