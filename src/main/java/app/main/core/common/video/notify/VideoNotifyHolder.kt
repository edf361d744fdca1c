package app.main.core.common.video.notify

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.lorsalin.pusa.base.model.vcall.PeriVideoNotifyInfo

/**
 * The main screen's shared state for the video recommendation pop-up and the assistant's unread
 * flag. bind(activity) makes the holder that PeriVideoNotifyView posts its fetched info to; the
 * main screen observes videoNotify.
 */
class VideoNotifyHolder {
    val notifyInfo: MutableLiveData<PeriVideoNotifyInfo>
        get() = videoNotify

    companion object {
        val videoNotify = MutableLiveData<PeriVideoNotifyInfo>()
        val assistantUnread = MutableLiveData<Boolean>()

        @JvmField
        var instance: VideoNotifyHolder? = null

        @JvmStatic
        fun bind(activity: Activity) {
            instance = VideoNotifyHolder()
        }
    }
}
