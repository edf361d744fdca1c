/*
 * Puts a single activity route for PeriMainActivity into the caller's route map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.chat.pusa.peri.activity.main.PeriMainActivity;

import java.util.Map;

public class ARouter$$Group$$Main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only the entry keyed exactly "/Main/ActivityUrl_Main" is touched, and the null argument
    // leaves the route without declared parameter types.
    atlas.put("/Main/ActivityUrl_Main", RouteMeta.build(RouteType.ACTIVITY, PeriMainActivity.class, "/main/activityurl_main", "main", null, -1, -2147483648));
  }
}
