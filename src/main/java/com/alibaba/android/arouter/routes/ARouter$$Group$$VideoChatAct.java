/*
 * Registers /VideoChatAct/ActivityUrl_VideoChatAct, which opens PeriVideoViewAct, so the
 * activity's name differs from its route group; it has no typed parameters, priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsalin.pusa.video.activity.PeriVideoViewAct;

import java.util.Map;

public class ARouter$$Group$$VideoChatAct implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/VideoChatAct/ActivityUrl_VideoChatAct", RouteMeta.build(RouteType.ACTIVITY, PeriVideoViewAct.class, "/videochatact/activityurl_videochatact", "videochatact", null, -1, -2147483648));
  }
}
