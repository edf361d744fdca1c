/*
 * Keeps two pieces of static state under the class lock: the simple class name of the last resumed
 * activity and a page-view count per name. Each new count is logged. init clears both, so the
 * counts cover only the time since the last init.
 */
package app.lib.base.core.tool.screen;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the current screen and counts the page views of each screen for the app's usage statistics.
 */
public final class PageTracker {
    private static final String TAG = "PageTracker";
    private static final Map<String, Integer> pageViews = new HashMap<>();
    public static String lastPage = "";

    public static synchronized void init(Context context) {
        pageViews.clear();
        lastPage = "";
    }

    public static synchronized void trackResume(Activity activity) {
        lastPage = activity.getClass().getSimpleName();
    }

    public static synchronized void trackPageView(Activity activity) {
        String page = activity.getClass().getSimpleName();
        // merge stores 1 for a new name and otherwise adds 1, so a second view of MainActivity
        // turns 1 into 2 and logs "#2". Counts are keyed on the simple name, so same-named
        // activities in different packages share one count.
        pageViews.merge(page, 1, Integer::sum);
        Log.d(TAG, "page view " + page + " #" + pageViews.get(page));
    }
}
