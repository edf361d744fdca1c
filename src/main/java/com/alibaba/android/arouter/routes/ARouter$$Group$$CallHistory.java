/*
 * Adds one activity route, targeting PeriCallHistoryAct, to the route table handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.chat.pusa.peri.activity.PeriCallHistoryAct;

import java.util.Map;

public class ARouter$$Group$$CallHistory implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key is mixed-case but the path and group stored in the meta are lower-case; a repeat
    // put under this key replaces the entry.
    atlas.put("/CallHistory/ActivityUrl_CallHistory", RouteMeta.build(RouteType.ACTIVITY, PeriCallHistoryAct.class, "/callhistory/activityurl_callhistory", "callhistory", null, -1, -2147483648));
  }
}
