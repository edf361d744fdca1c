package com.lorsalin.pusa.message.diy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The play progress of a voice message: a bar in its colour, filled in the accent colour up to
 * the current percentage.
 */
public class PeriRecordBar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percent;

    public PeriRecordBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Both are colour resources. */
    public void setColors(int barColorRes, int accentColorRes) {
        barPaint.setColor(getResources().getColor(barColorRes));
        accentPaint.setColor(getResources().getColor(accentColorRes));
        invalidate();
    }

    public void setCurrentPercent(int percent) {
        this.percent = Math.max(0, Math.min(percent, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        canvas.drawRect(0, 0, getWidth() * percent / 100f, getHeight(), accentPaint);
    }
}
