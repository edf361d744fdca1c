// Stand-in for AndPermission 2's AndPermission (small working replacement: runtime permissions are checked with
// ContextCompat.checkSelfPermission, so a test grants them with shadowOf(app).grantPermissions).
package com.yanzhenjie.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.yanzhenjie.permission.option.Option;

import java.util.List;

/**
 * Entry point: {@code AndPermission.with(source).runtime().permission(..).onGranted(..).onDenied(..).start()}.
 */
public final class AndPermission {
    private AndPermission() {
    }

    public static Option with(Activity activity) {
        return new Option(activity, null);
    }

    public static Option with(Fragment fragment) {
        return new Option(null, fragment);
    }

    /** True when one of the denied permissions will no longer be asked for (no rationale to show). */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAlwaysDeniedPermission(Fragment fragment, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
