// Stand-in for ARouter's IRouteRoot (part of the small ARouter replacement in stubs/com/alibaba/android/arouter).
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

/**
 * The root table: adds every group name and its group class to the given map.
 */
public interface IRouteRoot {

    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
