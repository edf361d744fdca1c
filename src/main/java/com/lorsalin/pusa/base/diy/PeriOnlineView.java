/*
 * Status badge that inflates its own layout, then, through setOnline, turns a status code into
 * text, background, text color and dot drawable. A status of ONLINE or BUSY gets its own set of
 * resources, and any other status is shown as offline. styleType is read once from XML and decides
 * how that set is applied. Style 2 puts the status background behind fixed text and dot styling.
 * Every other style uses a fixed background with status-colored text and the status dot.
 */
package com.lorsalin.pusa.base.diy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalin.pusa.base.model.enums.common.PeriOnlineEnum;

import app.entry.BackgroundDrawableRes;
import app.entry.ColorRes;
import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.StringRes;
import app.entry.StyleableIds;

public class PeriOnlineView extends RelativeLayout {
    /**
     * Defaults to 0 when the attribute is absent. Every value except 2 takes the status-colored
     * path, and 1 only changes the background.
     */
    public final int styleType;
    public TextView statusText;
    public View statusDotView;

    public PeriOnlineView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PeriOnlineView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attr, StyleableIds.periOnlineView);
        styleType = ta.getInt(StyleableIds.periOnlineViewStyleType, 0);

        // The TypedArray is recycled once the one value has been read, and styleType has no other
        // source.
        ta.recycle();

        // Runs after styleType is set, so statusText and statusDotView exist before any
        // setOnline call.
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutRes.onlineView, this, true);
        statusDotView = findViewById(IdRes.onlineDot);
        statusText = findViewById(IdRes.onlineText);
    }

    /**
     * The NewApi suppression covers Context.getDrawable(int), which was added in API 21.
     */
    @SuppressLint("NewApi")
    public void setOnline(int onlineStatus) {
        int drawableId, colorId, statusDotDrawableId;
        int stringId;
        // Any enum result other than ONLINE or BUSY falls into the final branch and is shown as
        // offline.
        PeriOnlineEnum periOnlineEnum = PeriOnlineEnum.valueOf(onlineStatus);
        if (periOnlineEnum == PeriOnlineEnum.ONLINE) {
            stringId = StringRes.online;
            drawableId = BackgroundDrawableRes.onlineBackground;
            colorId = ColorRes.onlineText;
            statusDotDrawableId = BackgroundDrawableRes.onlineDot;
        } else if (periOnlineEnum == PeriOnlineEnum.BUSY) {
            stringId = StringRes.busy;
            drawableId = BackgroundDrawableRes.busyBackground;
            colorId = ColorRes.busyText;
            statusDotDrawableId = BackgroundDrawableRes.busyDot;
        } else {
            stringId = StringRes.offline;
            drawableId = BackgroundDrawableRes.offlineBackground;
            colorId = ColorRes.offlineText;
            statusDotDrawableId = BackgroundDrawableRes.offlineDot;
        }

        // Example with BUSY: style 2 gives busyBackground behind styleTwoText color and
        // styleTwoDot. Style 1 gives styleOneBackground with busyText color and busyDot. Style 0
        // is the same as style 1 but uses defaultBackground.
        if (styleType == 2) {
            setBackgroundResource(drawableId);
            statusText.setTextColor(getResources().getColor(ColorRes.styleTwoText));
            statusText.setText(getContext().getString(stringId));
            statusDotView.setBackground(getContext().getDrawable(BackgroundDrawableRes.styleTwoDot));
        } else {
            setBackgroundResource(styleType == 1 ? BackgroundDrawableRes.styleOneBackground : BackgroundDrawableRes.defaultBackground);
            statusText.setTextColor(getResources().getColor(colorId));
            statusText.setText(getContext().getString(stringId));
            statusDotView.setBackground(getContext().getDrawable(statusDotDrawableId));
        }
    }
}
