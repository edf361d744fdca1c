/*
 * Fills ARouter's root table with thirteen group names, each mapped to the class whose loadInto
 * adds that group's routes. Each key matches the first path segment of the routes in its group,
 * for example Splash for /Splash/ActivityUrl_Splash.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The root table: each route group of the app and the class that holds its routes.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Map.put keeps one class per key, so adding a group under an existing name replaces the
    // earlier one; ARouter loads a group's class only when one of its paths is first requested.
    routes.put("Splash", ARouter$$Group$$Splash.class);
    routes.put("Web", ARouter$$Group$$Web.class);
    routes.put("MessageChatAct", ARouter$$Group$$MessageChatAct.class);
    routes.put("Main", ARouter$$Group$$Main.class);
    routes.put("DiamondCenterAct", ARouter$$Group$$DiamondCenterAct.class);
    routes.put("VipCenterAct", ARouter$$Group$$VipCenterAct.class);
    routes.put("UserSelf", ARouter$$Group$$UserSelf.class);
    routes.put("PhotoViewAct", ARouter$$Group$$PhotoViewAct.class);
    routes.put("CallHistory", ARouter$$Group$$CallHistory.class);
    routes.put("VideoMockAct", ARouter$$Group$$VideoMockAct.class);
    routes.put("VideoCallerAct", ARouter$$Group$$VideoCallerAct.class);
    routes.put("VideoCalleeAct", ARouter$$Group$$VideoCalleeAct.class);
    routes.put("VideoChatAct", ARouter$$Group$$VideoChatAct.class);
  }
}
