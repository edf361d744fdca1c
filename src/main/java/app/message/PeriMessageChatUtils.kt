/*
 * Shows a chat message's send state on a recycled holder's progress spinner and error marker, and
 * wires tap-to-play for voice messages. For send state, the item view's tag holds the current
 * attach listener, so a later bind of the same view can remove it before adding another. Voice
 * playback goes through the shared AudioPlayer instance, whose listener callbacks update a playing
 * flag kept per click handler and post percent and icon changes through runOnMainThread.
 */
package app.message

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import app.audio.player.AudioPlayer
import app.audio.player.PlayerListener
import app.chat.message.showToast
import app.res.ids.AttrIds
import app.res.ids.ErrorMessages
import com.lorsalin.pusa.message.binder.PeriContentHolderBean
import com.lorsalin.pusa.message.diy.PeriRecordMsgView
import io.rong.imlib.model.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object PeriMessageChatUtils {
    
    /**
     * 发送状态UI处理
     */
    fun bindSendStatus(
        holder: PeriContentHolderBean,
        message: Message,
        actionListener: MessageActionListener
    ) {
        when (message.sentStatus) {
            Message.SentStatus.SENDING -> {
                holder.frameHolder.progressBar.visibility = View.VISIBLE
                // The tag may still hold the listener from an earlier SENDING bind of this
                // recycled view; removing it first keeps listeners from piling up on the view.
                if (holder.itemView.tag is View.OnAttachStateChangeListener) {
                    holder.itemView.removeOnAttachStateChangeListener(holder.itemView.tag as View.OnAttachStateChangeListener)
                }
                val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // The rotation starts on attach, so it starts again each time the row
                        // scrolls back into the window.
                        holder.frameHolder.progressBar.startAnimation(
                            AnimationUtils.loadAnimation(
                                holder.frameHolder.itemView.context, AttrIds.progressRotate
                            )
                        )
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                    }
                }
                holder.itemView.addOnAttachStateChangeListener(onAttachStateChangeListener)
                // The listener is stored so that the SENT and FAILED branches, or the next SENDING
                // bind, can find and remove it.
                holder.itemView.tag = onAttachStateChangeListener
            }

            Message.SentStatus.SENT -> {
                holder.frameHolder.progressBar.visibility = View.GONE
                // Clears the rotation that was started while sending.
                holder.frameHolder.progressBar.setAnimation(null)
                (holder.itemView.tag as? View.OnAttachStateChangeListener)?.let { holder.itemView.removeOnAttachStateChangeListener(it) }
                holder.itemView.tag = null
            }

            Message.SentStatus.FAILED -> {
                holder.frameHolder.messageSendError.visibility = View.VISIBLE
                (holder.itemView.tag as? View.OnAttachStateChangeListener)?.let { holder.itemView.removeOnAttachStateChangeListener(it) }
                holder.itemView.tag = null
                // Tapping the error marker hands this exact message to the listener, and each bind
                // replaces the previous click handler.
                holder.frameHolder.messageSendError.setOnClickListener {
                    actionListener.onMessageAction(message)
                }
            }

            else -> Unit
        }
    }

    /**
     * UI线程执行
     */
    fun runOnMainThread(run: () -> Unit): Job {
        // Each call makes a new scope on the main dispatcher and returns the Job, so a caller can
        // cancel the posted work.
        return CoroutineScope(Dispatchers.Main).launch {
            run()
        }
    }


    /**
     * 设置语音播放功能
     */
    fun setupPlayClick(
        layout: View,
        proxyUrl: String,
        context: Context,
        record: PeriRecordMsgView
    ) {
        // Both the click lambda and the listener capture this flag, so there is one flag per call,
        // shared by every tap on this layout.
        var isPlaying = false
        layout.setOnClickListener {
            // An empty url only shows the error toast and never reaches the player.
            if (proxyUrl.isEmpty()) {
                context.showToast(ErrorMessages.audioPlayError)
                return@setOnClickListener
            }
            // A tap while playing stops the player and resets the icon straight away, without
            // waiting for a callback.
            if (isPlaying) {
                AudioPlayer.getInstance().stop()
                record.showIdleIcon()
                isPlaying = false
            } else {
                record.showActiveIcon()

                AudioPlayer.getInstance()
                    .play(context, Uri.parse(proxyUrl), object : PlayerListener {
                        override fun onPlayStarted(uri: Uri) {
                            // The flag turns true only once the player reports a start, not when
                            // the user taps.
                            isPlaying = true
                        }

                        override fun onPlayCancelled(uri: Uri) {
                            isPlaying = false

                            runOnMainThread {
                                // A cancel fills the bar to 100 before the idle icon is shown.
                                record.setCurrentPercent(100)
                                record.showIdleIcon()
                            }

                        }

                        override fun onError() {
                            context.showToast(ErrorMessages.audioPlayError)
                        }

                        private var currentPercent = 0
                        // This starts at 1 so that isActive returns true before the
                        // first onProgress call.
                        private var secondsLeft = 1
                        override fun onProgress(uri: Uri?, duration: Int, position: Int) {
                            // This is the whole seconds left. For example, 5000 ms total at 3500
                            // ms gives 1, and under 1000 ms left gives 0, which makes
                            // isActive return false.
                            secondsLeft = (duration - position) / 1000

                            runOnMainThread {
                                // Integer math truncates the percent: for example, 2500 ms into
                                // 5000 ms gives 50, and 3333 ms into 10000 ms gives 33.
                                currentPercent = position * 100 / duration
                                record.setCurrentPercent(currentPercent)
                            }
                        }

                        override fun isActive(): Boolean {
                            return secondsLeft > 0
                        }

                        override fun onPlayCompleted(uri: Uri) {
                            // Completion resets the icon and the flag, so the next tap starts
                            // playback again.
                            record.showIdleIcon()
                            isPlaying = false
                        }
                    })
            }
        }
    }
}
