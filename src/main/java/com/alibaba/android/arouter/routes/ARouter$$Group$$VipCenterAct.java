/*
 * Adds the PeriVipCenterAct activity route to the route map supplied to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.chat.pusa.peri.activity.product.PeriVipCenterAct;

import java.util.Map;

public class ARouter$$Group$$VipCenterAct implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the stored path differ only in case, and priority -1 and extra Integer.MIN_VALUE
    // follow the null parameter map.
    atlas.put("/VipCenterAct/ActivityUrl_VipCenterAct", RouteMeta.build(RouteType.ACTIVITY, PeriVipCenterAct.class, "/vipcenteract/activityurl_vipcenteract", "vipcenteract", null, -1, -2147483648));
  }
}
