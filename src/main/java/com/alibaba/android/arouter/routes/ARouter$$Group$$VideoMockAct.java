/*
 * Registers PeriVideoMockAct, from the video activity package, as an activity route in the table
 * passed in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsalin.pusa.video.activity.PeriVideoMockAct;

import java.util.Map;

public class ARouter$$Group$$VideoMockAct implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // With null parameter types the entry declares no typed extras, and putting the same key again
    // overwrites this meta.
    atlas.put("/VideoMockAct/ActivityUrl_VideoMockAct", RouteMeta.build(RouteType.ACTIVITY, PeriVideoMockAct.class, "/videomockact/activityurl_videomockact", "videomockact", null, -1, -2147483648));
  }
}
