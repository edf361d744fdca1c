package com.lorsalin.pusa.match.activity

import app.entry.RouteNavigator
import com.lorsalin.pusa.base.model.vcall.PeriCallMatchVo

/**
 * Starts the call of an accepted match: the video chat of the matched channel, as the caller and
 * marked as a match. The match answer names no callee id and no token, so the chat starts with
 * neither.
 */
class PeriMatchCallerAct {
    companion object {
        fun start(vo: PeriCallMatchVo, matchType: Int) {
            RouteNavigator.INSTANCE.openVideoChat(vo.channelId ?: 0L, "", 0L, vo.calleeAvatar, vo.calleeNickName, true, "", true)
        }
    }
}
