/*
 * Maps the UserSelf route key to PeriUserIntroAct, registered as an activity in the supplied
 * table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.chat.pusa.peri.activity.PeriUserIntroAct;

import java.util.Map;

public class ARouter$$Group$$UserSelf implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key names UserSelf while the target class is PeriUserIntroAct, and the stored group
    // "userself" equals the lower-cased first path segment.
    atlas.put("/UserSelf/ActivityUrl_UserSelf", RouteMeta.build(RouteType.ACTIVITY, PeriUserIntroAct.class, "/userself/activityurl_userself", "userself", null, -1, -2147483648));
  }
}
