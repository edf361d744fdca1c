// Stand-in for AndPermission 2's Action (part of the small AndPermission replacement).
package com.yanzhenjie.permission;

/** Receives the permissions a request granted or denied. */
public interface Action<T> {
    void onAction(T data);
}
