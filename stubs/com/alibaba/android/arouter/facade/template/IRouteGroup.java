// Stand-in for ARouter's IRouteGroup (part of the small ARouter replacement in stubs/com/alibaba/android/arouter).
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/**
 * One group of routes: adds its paths and their targets to the given map.
 */
public interface IRouteGroup {

    void loadInto(Map<String, RouteMeta> atlas);
}
