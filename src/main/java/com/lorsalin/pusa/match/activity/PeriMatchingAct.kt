/*
 * Runs the waiting screen shown while the app looks for a call match. On create it reads the match
 * type from the intent, subscribes to the view model's live data, sets up the title bar, balance
 * and spinning image, starts a dots ticker and schedules the first match request after a random
 * delay. A matched user triggers a vibration and a dialog: accepting opens PeriMatchCallerAct and
 * finishes, while rejecting sends the channel id to rejectCall. A match state of true schedules
 * another delayed request, so requests loop until a false state or a boolean result shows the end
 * dialog. Both timers go into disposables, which back press clears.
 */
package com.lorsalin.pusa.match.activity

import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.lorsalin.pusa.base.PeriApp
import com.lorsalin.pusa.base.base.PeriBaseActivity
import app.dialog.CommonDialog
import app.dialog.PurchaseDialog
import com.lorsalin.pusa.base.diy.PeriTitleBar
import com.lorsalin.pusa.base.model.vcall.PeriCallMatchVo
import com.lorsalin.pusa.base.model.vcall.PeriCallTypeEnum
import app.common2.AppConfig
import app.common2.AppUtils
import app.common2.AppDataStore
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil
import app.chat.message.showToast
import com.chat.pusa.peri.R
import app.match.dialog.CallMatchDialog
import com.lorsalin.pusa.match.viewmodel.MatchViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class PeriMatchingAct : PeriBaseActivity() {
    private var viewModel: MatchViewModel? = null
    /**
     * Used as the match type whenever the intent carries no "matchType" extra.
     */
    private var matchType = PeriCallTypeEnum.MATCH_PAID.value

    override fun onBackPressed() {
        super.onBackPressed()
        // Empties disposables, which holds the tips ticker and any pending match timer.
        disposables.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.peri_act_matching)


        matchType = intent.getIntExtra("matchType", matchType)
        
        // Runs before scheduling so viewModel is assigned before the delayed request reads it; if
        // it stays null the safe call skips the request.
        observeViewModel()
        setupViews()
        startTipsAnimation()
        scheduleMatchRequest()
    }

    fun startTipsAnimation() {
        // Cycles ".", "..", "...", "" by index modulo 4, one step every 800 ms after an initial
        // 800 ms wait, e.g. ticks 0..4 give ".", "..", "...", "", ".".
        val tips = arrayOf(".", "..", "...", "")
        var index = 0
        disposables.add(
            Observable.interval(800, 800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    // The view is looked up again on every tick.
                    val textView = findViewById<TextView>(R.id.tv_tips)
                    textView.setText(getString(R.string.matching_tips, tips[(index++) % tips.size]))
                })
        )
    }

    fun setupViews() {
        findViewById<PeriTitleBar>(R.id.title_bar).setListener(object: PeriTitleBar.OnTitleBarClickListener {
            override fun onTitleBarClick(view: View, action: Int, tag: String?) {
                // Only the left image action acts as back; other title bar actions are ignored.
                if (action == PeriTitleBar.OnTitleBarClickListener.TYPE_LEFT_IMG) {
                    onBackPressed()
                }
            }
        })
        
        findViewById<LinearLayout>(R.id.ll_balance).setOnClickListener{
            PurchaseDialog.showSafely(this, R.string.recharge_title, null)
        }
        
        // Setup balance
        findViewById<TextView>(R.id.tv_balance).text = AppDataStore.getInstance().userInfo.balance.toLong().toString()
        
        // Setup rotation animation
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // Turns the image about its centre once every 2000 ms with no easing, repeating without
        // end.
        rotateAnimation.apply {
            interpolator = LinearInterpolator()
            duration = 2000
            repeatCount = Animation.INFINITE
            fillAfter = true
            startOffset = 10
        }
        
        findViewById<ImageView>(R.id.iv_yellow).apply {
            animation = rotateAnimation
        }
    }

    fun observeViewModel() {
        // Observers are registered only when getViewModel returns a non-null model.
        viewModel = getViewModel(MatchViewModel::class.java)?.apply {
            intLiveData?.observe(this@PeriMatchingAct, Observer<Int> { messageRes ->
                this@PeriMatchingAct.showToast(messageRes)
            })

            stringLiveData?.observe(this@PeriMatchingAct, Observer<String> { message ->
                this@PeriMatchingAct.showToast(message)
            })

            callMatchLiveData?.observe(this@PeriMatchingAct, Observer<PeriCallMatchVo> { userInfo ->
                vibrateTwice()
                CallMatchDialog.companion.display(this@PeriMatchingAct, userInfo, object : CallMatchDialog.CallMatchListener {

                    override fun onAccept(userInfo: PeriCallMatchVo) {
                        PeriMatchCallerAct.start(userInfo, matchType)
                        finish()
                    }

                    override fun onReject(userInfo: PeriCallMatchVo) {
                        // Passes the channel id to rejectCall as a Long and skips the call when
                        // the id is null; the screen stays open after a reject.
                        userInfo.channelId?.toLong()?.let { channelId ->
                            viewModel?.rejectCall(channelId)
                        }
                    }
                })
            })

            // True means keep searching, so another request is scheduled with a new random delay.
            matchStateLiveData?.observe(this@PeriMatchingAct, Observer<Boolean> { shouldRetry ->
                if (shouldRetry) {
                    scheduleMatchRequest()
                } else {
                    vibrateTwice()
                    CommonDialog.showWithListener(this@PeriMatchingAct, R.string.match_end_notice, object : CommonDialog.ConfirmListener {
                        override fun onConfirm() {
                            finish()
                        }
                    })
                }
            })

            // The success value is not checked; both values show the end dialog, which finishes on
            // confirm.
            boolLiveData?.observe(this@PeriMatchingAct, Observer<Boolean> { success ->
                CommonDialog.showWithListener(this@PeriMatchingAct, R.string.match_end_notice, object : CommonDialog.ConfirmListener {
                    override fun onConfirm() {
                        finish()
                    }
                })
            })
        }
        
        // Load user avatar
        val avatarSize = AppConfig.avatarSize(this)
        // Loads the current user's avatar as a URL resized to the configured avatar size.
        PeriImageLoadUtil.loadImage(this, AppUtils.toResizedJpgUrl(AppDataStore.getInstance().userInfo.avatar, avatarSize), findViewById<ImageView>(R.id.iv_avatar))
    }

    fun vibrateTwice() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // Alternates wait and vibrate: 200 ms off, 200 ms on, 200 ms off, 200 ms on, which gives
        // two buzzes; -1 plays it once.
        val pattern = longArrayOf(200, 200, 200, 200)
        vibrator.vibrate(pattern, -1)
    }

    fun scheduleMatchRequest() {
        // Delay is 5 plus floor(random × 7) seconds, so 5 to 11; for example random 0.99 gives 5 +
        // 6 = 11 s.
        disposables.add(
            Observable.timer((5 + (Math.random() * 7).toLong()), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    viewModel?.requestMatch(matchType)
                })
        )
    }

    companion object {
        fun start(matchType: Int) {
            // Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is needed for a
            // non-activity context.
            PeriApp.appContext.startActivity(
                Intent(PeriApp.appContext, PeriMatchingAct::class.java)
                    .putExtra("matchType", matchType)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
