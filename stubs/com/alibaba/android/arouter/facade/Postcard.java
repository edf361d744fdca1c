// Stand-in for ARouter's Postcard (part of the small ARouter replacement in stubs/com/alibaba/android/arouter).
package com.alibaba.android.arouter.facade;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

/**
 * A route request being built: the path, the extras for the target and the intent flags.
 */
public final class Postcard {

    private final String path;
    private final String group;
    private final Bundle extras = new Bundle();
    private int flags;

    public Postcard(String path, String group) {
        this.path = path;
        this.group = group;
    }

    public String getPath() {
        return path;
    }

    public String getGroup() {
        return group;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withStringArrayList(String key, ArrayList<String> value) {
        extras.putStringArrayList(key, value);
        return this;
    }

    public Postcard addFlags(int flag) {
        flags |= flag;
        return this;
    }

    /**
     * Starts the target from the application context. Returns null, also when no route matches
     * the path.
     */
    public Object navigation() {
        return ARouter.getInstance().navigation(null, this);
    }
}
