/*
 * Registers PeriWebViewAct as the activity behind the Web route key in the table given to
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.chat.pusa.peri.activity.PeriWebViewAct;

import java.util.Map;

public class ARouter$$Group$$Web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group "web" is the lower-cased first path segment, and this one put into atlas is the
    // method's only effect.
    atlas.put("/Web/ActivityUrl_Web", RouteMeta.build(RouteType.ACTIVITY, PeriWebViewAct.class, "/web/activityurl_web", "web", null, -1, -2147483648));
  }
}
