/*
 * Builds a voice message row by inflating its layout into itself, reading a mode attribute and
 * then styling the duration text, record bar and status icon from that mode. Mode 1 picks the
 * alternate colors and icons, and any other value, including the default 0, picks the default set.
 */
package com.lorsalin.pusa.message.diy;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lib.module.message.ColorIds;
import app.lib.module.message.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.StyleableIds;
import app.res.ids.ViewIds;

/**
 * A voice message row showing a record bar, a status icon and the duration text.
 */
public class PeriRecordMsgView extends RelativeLayout {
    public int mode;
    public PeriRecordBar recordBar;
    public ImageView statusIcon;
    public TextView timeText;

    public PeriRecordMsgView(Context context, AttributeSet attr) {
        this(context, attr, 0);

    }

    public PeriRecordMsgView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);

        // Inflation has to come first because bindViews looks the children up by id.
        // readAttributes must also run before bindViews, since the colors depend on mode.
        LayoutInflater.from(getContext()).inflate(LayoutIds.view_record_msg, this, true);

        readAttributes(context, attr);
        bindViews(context);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta;
        ta = context.obtainStyledAttributes(attrs, StyleableIds.PeriRecordMsgView);
        mode = ta.getInt(StyleableIds.PeriRecordMsgView_mode, 0);
        ta.recycle();
    }

    public final void bindViews(Context context) {

        recordBar = findViewById(ViewIds.record_bar);
        statusIcon = findViewById(ViewIds.record_status_icon);
        timeText = findViewById(ViewIds.record_time);
        int textColorId;
        if (mode == 1) {
            timeText.setTextColor(context.getResources().getColor(ColorIds.record_text_alt));
            recordBar.setColors(ColorIds.record_bar_alt, ColorIds.record_bar_accent_alt);
        } else {
            textColorId = ColorIds.record_text_default;
            timeText.setTextColor(context.getResources().getColor(textColorId));
            // In the default branch the bar's second color reuses the text color id, while mode 1
            // passes a separate accent id.
            recordBar.setColors(ColorIds.record_bar_default, textColorId);
        }
    }

    public void showActiveIcon() {
        int iconRes;
        iconRes = mode == 1 ? DrawableIds.record_active_alt : DrawableIds.record_active;
        statusIcon.setBackgroundResource(iconRes);
    }

    public void showIdleIcon() {
        int iconRes;
        iconRes = mode == 1 ? DrawableIds.record_idle_alt : DrawableIds.record_idle;
        statusIcon.setBackgroundResource(iconRes);
    }

    public void setCurrentPercent(int percent) {
        // findViewById returns null when the layout has no record bar, and this check makes the
        // call a no-op in that case.
        if (recordBar != null) {
            recordBar.setCurrentPercent(percent);
        }
    }

    public void setTime(String time) {
        timeText.setText(time);
        // Setting a time also resets the status icon to the idle drawable for the current mode.
        showIdleIcon();
    }
}
