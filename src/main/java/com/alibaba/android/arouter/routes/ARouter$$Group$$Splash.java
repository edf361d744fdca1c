/*
 * Registers the activity route /Splash/ActivityUrl_Splash to PeriSplashActivity. loadInto only
 * adds to the given map, so calling it again replaces the entry with an equal one.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsalin.pusa.splash.PeriSplashActivity;

import java.util.Map;

/**
 * Group "splash": the start-up page, which a forced re-login returns to.
 */
public class ARouter$$Group$$Splash implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Splash/ActivityUrl_Splash", RouteMeta.build(RouteType.ACTIVITY, PeriSplashActivity.class, "/splash/activityurl_splash", "splash", null, -1, -2147483648));
  }
}
