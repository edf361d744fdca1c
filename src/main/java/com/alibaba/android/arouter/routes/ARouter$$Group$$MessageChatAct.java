/*
 * Registers one activity route, /MessageChatAct/ActivityUrl_MessageChatAct, to PeriMessageChatAct;
 * the root table reaches this class under the group key MessageChatAct.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsalin.pusa.message.activity.PeriMessageChatAct;

import java.util.Map;

/**
 * Group "MessageChatAct" holds the private chat screen.
 */
public class ARouter$$Group$$MessageChatAct implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // null means no typed parameters; -1 is the priority and Integer.MIN_VALUE the extra flags.
    atlas.put("/MessageChatAct/ActivityUrl_MessageChatAct", RouteMeta.build(RouteType.ACTIVITY, PeriMessageChatAct.class, "/messagechatact/activityurl_messagechatact", "messagechatact", null, -1, -2147483648));
  }
}
