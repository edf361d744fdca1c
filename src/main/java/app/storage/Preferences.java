/*
 * Static helpers over one private SharedPreferences file, plus storage of the login token as JSON
 * under a fixed key. Writes go through apply, which updates memory at once and writes to disk in
 * the background. Missing keys read as null, 0 or 0L.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.model.user.PeriAuthToken;

import app.common2.JsonHelper;

public final class Preferences {
    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences("chat-peri-pref", Context.MODE_PRIVATE);
    }

    public static void putString(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context ctx, String key) {
        return getPrefs(ctx).getString(key, null);
    }

    /**
     * A value of another type stored under this key makes getInt throw ClassCastException.
     */
    public static int getInt(Context ctx, String key) {
        return getPrefs(ctx).getInt(key, 0);
    }

    public static void putInt(Context ctx, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static long getLong(Context ctx, String key) {
        return getPrefs(ctx).getLong(key, 0L);
    }

    public static void putLong(Context ctx, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static PeriAuthToken getAuthToken() {
        // Reads the token JSON from the same file and key that saveAuthToken writes.
        String authTokenJson = getString(PeriApp.appContext, "peri-auth-token-key");
        return JsonHelper.getInstance().fromJson(authTokenJson, PeriAuthToken.class);
    }

    public static void saveAuthToken(PeriAuthToken authToken) {
        String authTokenJson = JsonHelper.getInstance().toJson(authToken);
        // Uses PeriApp's application context, so no caller context is needed, but that context
        // must already be set.
        putString(PeriApp.appContext, "peri-auth-token-key", authTokenJson);
    }

    public static void clearAuthToken() {
        SharedPreferences.Editor editor = getPrefs(PeriApp.appContext).edit();
        // Removes only the token key; other preferences in the file remain.
        editor.remove("peri-auth-token-key");
        editor.apply();
    }
}
