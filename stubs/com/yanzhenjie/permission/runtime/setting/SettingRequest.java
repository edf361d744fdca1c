// Stand-in for AndPermission 2's SettingRequest (part of the small AndPermission replacement).
package com.yanzhenjie.permission.runtime.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/** Opens the app's settings page; the source gets onActivityResult with the request code. */
public class SettingRequest {
    private final Activity activity;
    private final Fragment fragment;

    public SettingRequest(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void start(int requestCode) {
        String pkg = activity != null ? activity.getPackageName() : fragment.requireContext().getPackageName();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
