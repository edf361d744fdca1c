/*
 * Registers the PeriDiamondCenterAct screen as an activity route in the table passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.chat.pusa.peri.activity.product.PeriDiamondCenterAct;

import java.util.Map;

public class ARouter$$Group$$DiamondCenterAct implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The arguments after the class are, in RouteMeta.build's order, the path, the group, the
    // parameter-type map (null here), priority -1 and extra Integer.MIN_VALUE.
    atlas.put("/DiamondCenterAct/ActivityUrl_DiamondCenterAct", RouteMeta.build(RouteType.ACTIVITY, PeriDiamondCenterAct.class, "/diamondcenteract/activityurl_diamondcenteract", "diamondcenteract", null, -1, -2147483648));
  }
}
