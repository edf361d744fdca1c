package app.entry;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flurry.android.FlurryAgent;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.common2.AppUtils;
import app.storage.ObjectBoxManager;
import com.lorsalin.pusa.base.PeriApp;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 应用初始化帮助类
 */
public final class AppInitializer {

    /**
     * 初始化ARouter
     * @param realApp Application
     */
    public static void initArouter(Application realApp) {
        // Must run before any RouteNavigator method, because building and navigating a route needs
        // an initialized router.
        ARouter.init(realApp);
    }

    /**
     * 初始化第三方Lib
     * @param app 上下文
     */
    public static void initThirdPartyLib(Context app) {
        FileDownloader.setup(app);
    }

    /**
     * 初始化FLURRY
     * @param app 上下文
     */
    public static void initFlurry(Context app) {
        final String auth = "YOUR_FLURRY_API_KEY";
        // Flurry logging is enabled on every build, not only on debug builds.
        new FlurryAgent.Builder().withLogEnabled(true).build(app, auth);
    }

    /**
     * 初始化LiveEventBus
     * @param app 上下文
     */
    public static void initLiveEventBus(Context app) {
        LiveEventBus.config().autoClear(true).setContext(app);
    }

    /**
     * 初始化核心模块
     * @param app 上下文
     */
    public static void initCoreModule(Context app) {
        ObjectBoxManager.initStore(app);
    }

    /**
     * Called by the pages that need the third-party libraries; setting them up again is harmless.
     */
    public static void init(Context context) {
        initThirdPartyLib(context);
    }

    /**
     * Runs once the basic data is stored: fetches the animation files of the stored gifts.
     */
    public static void initialize() {
        AppUtils.startSvgaDownload(PeriApp.appContext, null);
    }
}
