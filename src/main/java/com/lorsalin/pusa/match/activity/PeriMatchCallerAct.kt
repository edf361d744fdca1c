package com.lorsalin.pusa.match.activity

import android.content.Intent
import android.os.Bundle
import com.lorsalin.pusa.base.PeriApp
import com.lorsalin.pusa.base.model.vcall.PeriCallMatchVo
import com.lorsalin.pusa.base.model.vcall.PeriCallTypeEnum
import com.lorsalin.pusa.video.activity.PeriVideoCallerAct

/**
 * The caller screen of an accepted match: calls the matched anchor as the app's other calls are
 * placed, with the match's call type, so the server takes over the match's channel and the video
 * chat bills its minutes as a match.
 */
class PeriMatchCallerAct : PeriVideoCallerAct() {
    override fun onCreate(bundle: Bundle?) {
        callType = intent.getIntExtra("matchType", PeriCallTypeEnum.MATCH_PAID.value)
        super.onCreate(bundle)
    }

    companion object {
        fun start(vo: PeriCallMatchVo, matchType: Int) {
            PeriApp.appContext.startActivity(
                Intent(PeriApp.appContext, PeriMatchCallerAct::class.java)
                    .putExtra("pr_caller_calleeId", vo.calleeId)
                    .putExtra("pr_caller_calleeNickName", vo.calleeNickName)
                    .putExtra("pr_caller_calleeAvatar", vo.calleeAvatar)
                    .putExtra("matchType", matchType)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
