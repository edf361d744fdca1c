/*
 * CardView whose four corners can each have their own radius, read from XML attributes. The card's
 * uniform radius is set to zero, and drawing is instead clipped to a rounded path built from the
 * four values.
 */
package com.lorsalin.pusa.base.diy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.chat.pusa.peri.R;

public class PeriCardView extends CardView {
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public float bottomLeftRadius;

    public PeriCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.cardViewStyle);
    }

    public PeriCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setRadius(0);
        // Every corner defaults to 0 when its attribute is absent, which gives a square corner.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PeriCardView);
        topLeftRadius = ta.getDimension(R.styleable.PeriCardView_topLeftRadius, 0);
        topRightRadius = ta.getDimension(R.styleable.PeriCardView_topRightRadius, 0);
        bottomLeftRadius = ta.getDimension(R.styleable.PeriCardView_bottomLeftRadius, 0);
        bottomRightRadius = ta.getDimension(R.styleable.PeriCardView_bottomRightRadius, 0);
        ta.recycle();
        this.setBackground(new ColorDrawable());


    }

    private RectF getRectF() {
        Rect rect = new Rect();
        this.getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();
        // Path.addRoundRect takes eight values, an x and a y radius per corner, clockwise from
        // top-left. Each corner radius is therefore written twice.
        float[] radius = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius,
                bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        path.addRoundRect(rectF, radius, Path.Direction.CW);
        // The clip is applied before super.onDraw, so the card's own drawing is cut to the rounded
        // shape.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }
}
