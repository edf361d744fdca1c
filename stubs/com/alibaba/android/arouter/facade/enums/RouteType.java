// Stand-in for ARouter's RouteType (part of the small ARouter replacement in stubs/com/alibaba/android/arouter).
package com.alibaba.android.arouter.facade.enums;

/**
 * Kind of a route target. The route tables only hold activities.
 */
public enum RouteType {
    ACTIVITY
}
