/*
 * Application class that keeps process-wide values in statics, namely the application context and
 * the screen width in pixels. It initialises the app's libraries in a fixed order and tracks how
 * many activities are currently started. PeriHeartService reads startedActivityCount to choose
 * between ONLINE and OFFLINE reports. currentActivityName records the most recently started
 * activity.
 */
package com.lorsalin.pusa.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

import app.lib.base.core.tool.screen.PageTracker;
import app.common2.AppDataStore;
import app.entry.AppInitializer;

import androidx.multidex.MultiDexApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class PeriApp extends MultiDexApplication {
    public static Context appContext;
    public static int screenWidth;

    public static volatile String currentActivityName = "";
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it is above zero while any
     * activity is between its onStart and onStop.
     */
    public static AtomicInteger startedActivityCount = new AtomicInteger(0);

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;

        // AppDataStore 初始化
        AppDataStore.getInstance().initAppVersion(appContext);

        PageTracker.init(appContext);
        dpToPx(appContext);

        // app 通用
        AppInitializer.initArouter(this);
        AppInitializer.initFlurry(appContext);
        AppInitializer.initLiveEventBus(appContext);
        AppInitializer.initCoreModule(appContext);
        AppInitializer.initThirdPartyLib(appContext);

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount.incrementAndGet();
                // Overwritten on every start. During a switch between activities it names
                // whichever activity started last.
                currentActivityName = activity.getLocalClassName();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Forwarding resume and pause from every activity keeps the Adjust SDK's session
                // tracking in step with what is on screen.
                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount.decrementAndGet();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }


    public final int dpToPx(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts 44 dp to pixels, rounding to nearest. At density 2.75: 44 × 2.75 + 0.5 = 121.5,
        // which truncates to 121.
        return (int) (44 * scale + 0.5);
    }
}
