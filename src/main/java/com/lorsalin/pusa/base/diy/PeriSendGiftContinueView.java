/*
 * Combo-send panel with a shrinking countdown ring. Each showGift call starts a run at count 1 if
 * the view is invisible; otherwise it adds one to the count and restarts the run. A 20-second
 * animator drives the PeriProgressBar from 100 down to 0. When the run ends, the view hides and
 * onCountdownEnd is called on the listener. The send button reports the latest gift to the same
 * listener, and its isPaused decides whether the ring is redrawn.
 */
package com.lorsalin.pusa.base.diy;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsalin.pusa.base.model.gift.PeriGiftResource;

import app.entry.IdRes;
import app.entry.LayoutRes;

public class PeriSendGiftContinueView extends ConstraintLayout {
    /**
     * Cleared to null when a run reaches its end. A repeat send uses it to cancel a run that is
     * still going.
     */
    public ValueAnimator animator;

    public PeriGiftResource giftResource;
    /**
     * Sends in the current run; it goes back to 1 only when showGift finds the view invisible.
     */
    public int count;

    public TextView countText;
    public PeriProgressBar progressBar;
    public OnGiftContinueListener listener;

    public PeriSendGiftContinueView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PeriSendGiftContinueView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        LayoutInflater.from(getContext()).inflate(LayoutRes.sendGiftContinueView, this, true);
        initViews();
    }

    public void setOnGiftContinueListener(OnGiftContinueListener listener) {
        this.listener = listener;
    }

    // CLICK
    private void onSendButtonClick(View view) {
        if (listener != null)
            listener.onGiftSend(giftResource);
    }

    public final void initViews() {
        countText = findViewById(IdRes.giftCountText);
        progressBar = findViewById(IdRes.giftProgressBar);
        // Matches the animator's 0 to 100 range, so percent maps straight onto the ring.
        progressBar.setMaxPercent(100);

        TextView sendText = findViewById(IdRes.giftSendButton);
        sendText.setOnClickListener(this::onSendButtonClick);
    }

    public synchronized void showGift(PeriGiftResource giftResource) {
        this.giftResource = giftResource;

        // Example: the first call while invisible shows 1. Two more calls before the run ends show
        // 2 and then 3, and each restarts the full 20 seconds.
        if (getVisibility() == INVISIBLE) {
            count = 1;
            countText.setText(String.valueOf(count));
            setVisibility(VISIBLE);
        } else {
            count++;
            countText.setText(String.valueOf(count));
            // Cancelling stops updates from the old run, so only the new animator can hide the
            // view or fire onCountdownEnd.
            if (animator != null && animator.isStarted())
                animator.cancel();
        }

        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(20000L);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value 0 to 100 is inverted, so the ring starts full and drains to
                // empty.
                int percent = 100 - (int) animation.getAnimatedValue();
                // While paused, or with no listener, the ring is not redrawn but the run still ends.
                if (listener != null && !listener.isPaused())
                    progressBar.setProgressPercent(percent);
                // Only the final value of 0 passes this test, which ends the run once.
                if (percent < 1) {
                    setVisibility(View.INVISIBLE);
                    animator = null;
                    if (listener != null)
                        listener.onCountdownEnd();
                }
            }
        });
    }

    public interface OnGiftContinueListener {
        boolean isPaused();
        void onGiftSend(PeriGiftResource giftResource);
        void onCountdownEnd();
    }
}
