/*
 * Contributes the PeriPhotoViewAct activity route to the route table that loadInto receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.chat.pusa.peri.activity.PeriPhotoViewAct;

import java.util.Map;

public class ARouter$$Group$$PhotoViewAct implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Priority is -1 and extra is Integer.MIN_VALUE, the lowest int, and the group string equals
    // the lower-cased first segment of the path.
    atlas.put("/PhotoViewAct/ActivityUrl_PhotoViewAct", RouteMeta.build(RouteType.ACTIVITY, PeriPhotoViewAct.class, "/photoviewact/activityurl_photoviewact", "photoviewact", null, -1, -2147483648));
  }
}
