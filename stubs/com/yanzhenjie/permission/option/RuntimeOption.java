// Stand-in for AndPermission 2's RuntimeOption (part of the small AndPermission replacement).
package com.yanzhenjie.permission.option;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.setting.SettingRequest;

/** Runtime permissions of the source: a request for some of them, or the app's settings page. */
public class RuntimeOption {
    private final Activity activity;
    private final Fragment fragment;

    RuntimeOption(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(activity != null ? activity : fragment.requireContext(), permissions);
    }

    public SettingRequest setting() {
        return new SettingRequest(activity, fragment);
    }
}
