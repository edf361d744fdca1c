/*
 * Draws a circular progress ring: a full background circle, with a round-capped arc over it that
 * sweeps currentPercent/maxPercent of 360 degrees. The constructor reads colors and stroke width
 * from XML before building the two Paints, because the Paints copy those values once and are not
 * updated later. onMeasure forces a square, and onDraw relies on that when it uses one center for
 * both axes. setProgressPercent checks the value against maxPercent and invalidates the view to
 * redraw.
 */
package com.lorsalin.pusa.base.diy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.entry.StyleableIds;

public class PeriProgressBar extends View {

    /**
     * The alpha byte is zero, so the background ring is fully transparent unless the attribute
     * sets a color.
     */
    public int bgColor = 0x000000;
    public int progressColor = 0xffff0000;
    /**
     * The default is in dp and is converted in readAttributes; after that the field holds pixels.
     */
    public int strokeWidth = 10;
    public int maxPercent = 100;
    public int currentPercent = 0;
    public Paint circlePaint;
    public Paint progressPaint;
    public PeriProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
        initPaints();
    }

    public final float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.periProgressBar);
        bgColor = ta.getColor(StyleableIds.periProgressBarBgColor, bgColor);
        progressColor = ta.getColor(StyleableIds.periProgressBarProgressColor, progressColor);
        // getDimension already returns pixels. Only the fallback is converted, e.g. 10dp at
        // density 3 gives 30 px.
        strokeWidth = (int) ta.getDimension(StyleableIds.periProgressBarStrokeWidth, dpToPx(strokeWidth));
        ta.recycle();
    }

    public final void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(bgColor);
        circlePaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke so the stroke stays inside the view. Example: 200
        // px wide with a 30 px stroke gives an inset of 15, an oval from 15 to 185, and a radius
        // of 85.
        int adjust = strokeWidth / 2;
        RectF oval = new RectF(adjust, adjust, getWidth() - adjust, getHeight() - adjust);

        int centerX = getWidth() / 2;
        int radius = centerX - adjust;
        // centerX is used for y as well, which holds only because onMeasure makes the view square.
        canvas.drawCircle(centerX, centerX, radius, circlePaint);

        // At zero only the background ring is drawn.
        if (currentPercent == 0)
            return;

        // The cast makes this float division. Example: 25 of 100 sweeps 90 degrees clockwise from
        // the 3 o'clock position.
        float sweepAngle = (float) currentPercent / maxPercent * 360;
        canvas.drawArc(oval, 0, sweepAngle, false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Takes the smaller spec size whatever the spec mode is, e.g. 300x200 measures as 200x200.
        setMeasuredDimension(Math.min(width, height), Math.min(width, height));
    }

    /**
     * Negative values are ignored. The change is not invalidated, so the ring uses the new maximum
     * on its next redraw.
     */
    public synchronized void setMaxPercent(int newMaxPercent) {
        if (newMaxPercent < 0) {
            return;
        }
        this.maxPercent = newMaxPercent;
    }

    public synchronized void setProgressPercent(int newPercent) {
        // Out-of-range values are dropped and the last valid value stays on screen.
        if (newPercent < 0 || newPercent > maxPercent) {
            return;
        }
        this.currentPercent = newPercent;
        invalidate();
    }
}
