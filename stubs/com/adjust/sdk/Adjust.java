// Stand-in for the Adjust SDK entry point (plain stand-in: nothing is sent, events are only logged locally).
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {

    private static volatile AdjustConfig config;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /** Enabled once onCreate has run. */
    public static boolean isEnabled() {
        return config != null;
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d("Adjust", "event " + event.eventToken + " revenue " + event.revenue + " " + event.currency
                + " order " + event.orderId);
    }
}
