// Stand-in for AndPermission 2's Option (part of the small AndPermission replacement).
package com.yanzhenjie.permission.option;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** The source of the requests: an activity or a fragment. */
public class Option {
    private final Activity activity;
    private final Fragment fragment;

    public Option(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(activity, fragment);
    }
}
