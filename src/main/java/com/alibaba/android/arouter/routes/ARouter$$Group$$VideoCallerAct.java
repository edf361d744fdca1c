/*
 * Registers the activity route /VideoCallerAct/ActivityUrl_VideoCallerAct to PeriVideoCallerAct in
 * the lower-case group videocalleract, with no typed parameters, priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsalin.pusa.video.activity.PeriVideoCallerAct;

import java.util.Map;

public class ARouter$$Group$$VideoCallerAct implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/VideoCallerAct/ActivityUrl_VideoCallerAct", RouteMeta.build(RouteType.ACTIVITY, PeriVideoCallerAct.class, "/videocalleract/activityurl_videocalleract", "videocalleract", null, -1, -2147483648));
  }
}
