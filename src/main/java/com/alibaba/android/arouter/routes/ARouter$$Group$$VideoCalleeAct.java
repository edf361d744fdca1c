/*
 * Registers the activity route /VideoCalleeAct/ActivityUrl_VideoCalleeAct to PeriVideoCalleeAct in
 * the lower-case group videocalleeact, with no typed parameters, priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsalin.pusa.video.activity.PeriVideoCalleeAct;

import java.util.Map;

public class ARouter$$Group$$VideoCalleeAct implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/VideoCalleeAct/ActivityUrl_VideoCalleeAct", RouteMeta.build(RouteType.ACTIVITY, PeriVideoCalleeAct.class, "/videocalleeact/activityurl_videocalleeact", "videocalleeact", null, -1, -2147483648));
  }
}
