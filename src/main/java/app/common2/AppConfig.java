package app.common2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * App-wide settings: the backend address, web pages, service accounts and a few sizes and colours.
 */
public final class AppConfig {
    /** The backend every API call goes to; the start run points it at the backend replacement. */
    public static String baseUrl = "http://localhost:8080";
    public static boolean debug = false;
    /** Google Play billing is off when this is set. */
    public static boolean IS_GP_US = false;

    public static String privacyUrl = "https://peri.example.com/privacy.html";
    public static String termsUrl = "https://peri.example.com/terms.html";
    public static String PRIVACY_URL = privacyUrl;
    public static String TERMS_URL = termsUrl;
    public static String PRIVACY_POLICY_URL = privacyUrl;
    public static String SERVICE_URL = termsUrl;

    /** The customer-service account (the assistant chat) and its user tag. */
    public static final String SERVICE_UID = "100000";
    public static final String ASSISTANT_TAG = "assistant";
    /** The account that sends the system messages. */
    public static final String officialUid = "100001";
    public static final String robotTargetId = "100003";

    public static String whatsAppChannelId = "100002";
    public static String whatsAppUrl = "";

    /** Takes the debug setting from the installed app: on for a debuggable build. */
    public static void setup(Context context) {
        debug = (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int[] getRefreshColors() {
        return new int[]{getThemeColor(), getPrimaryColor()};
    }

    public static int getThemeColor() {
        return Color.parseColor("#6A3DE8");
    }

    public static int getPrimaryColor() {
        return Color.parseColor("#FF4F8B");
    }

    public static int getDefaultSize(Context context) {
        return dp(context, 48);
    }

    public static int getFlagSize(Context context) {
        return dp(context, 24);
    }

    public static int avatarSize(Context context) {
        return dp(context, 80);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
