/*
 * Configurable title bar. The constructor inflates the bar layout, and readAttributes turns XML
 * attributes into slot type codes and values. initViews then binds the child views, shows the
 * left, center and right slots those codes select, and registers this class as the click handler
 * for the clickable children. readAttributes must run before initViews, because initViews only
 * reads the fields. onClick turns taps into TYPE_* codes for OnTitleBarClickListener, and treats
 * two taps on the bar itself within 500 ms as a double click. Setters only change fields or
 * references and do not reapply anything to the screen.
 */
package com.lorsalin.pusa.base.diy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.entry.BackgroundDrawableRes;
import app.entry.DrawableRes;
import app.entry.IdRes;
import app.entry.LayoutRes;
import app.entry.StyleableIds;
import app.entry.util.screen.ScreenUtil;
import app.common2.AppUtils;

public class PeriTitleBar extends RelativeLayout implements android.view.View.OnClickListener {
    /**
     * Time of the previous bar tap. It is updated only when both listeners are set.
     */
    public long lastClicktime = 0;
    public OnTitleBarClickListener listener;
    public OnDoubleClickListener doubleClickListener;
    public ConstraintLayout titleBarLayout;
    public View title_bar_bg;
    public RelativeLayout customContainer;
    public TextView title_bar_center_text;
    public TextView title_bar_right_text;
    public TextView title_bar_left_text;
    public ImageView title_bar_left_img;
    public ImageView title_bar_right_img;
    public ImageView leftSecondImg;
    public ImageView rightSecondImg;

    /**
     * In pixels, and it includes the status bar height.
     */
    public int barHeight;
    public boolean titleBarBgVisible;
    /**
     * Slot codes: left 1 is text, 2 is image and 4 is the second image. Right 1 is text, 2 is
     * image, 3 is a custom layout and 4 is the second image. Center 1 is text. Any other code
     * leaves that slot as the layout defines it.
     */
    public int leftType;
    public String leftText;
    public int leftImageRes;
    public int rightType;
    public boolean rightTextBg;
    public String rightText;
    public int rightTextColor;
    public int rightImageRes;
    public int rightLayoutRes;
    public int centerType;
    public String centerText;
    public int centerTextColor;

    public PeriTitleBar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PeriTitleBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        LayoutInflater.from(getContext()).inflate(LayoutRes.titleBar, this, true);

        readAttributes(context, attr);
        initViews();
    }

    public int getCenterTextColor() {
        return centerTextColor;
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public View getTitle_bar_bg() {
        return title_bar_bg;
    }

    public TextView getTitle_bar_center_text() {
        return title_bar_center_text;
    }

    public ImageView getTitle_bar_left_img() {
        return title_bar_left_img;
    }

    public ImageView getTitle_bar_right_img() {
        return title_bar_right_img;
    }

    public TextView getTitle_bar_right_text() {
        return title_bar_right_text;
    }

    public final void initViews() {
        titleBarLayout = findViewById(IdRes.titleBarLayout);
        title_bar_bg = findViewById(IdRes.titleBarBg);
        title_bar_left_img = findViewById(IdRes.titleBarLeftImg);
        title_bar_left_text = findViewById(IdRes.titleBarLeftText);
        leftSecondImg = findViewById(IdRes.titleBarLeftSecondImg);
        rightSecondImg = findViewById(IdRes.titleBarRightSecondImg);
        title_bar_right_img = findViewById(IdRes.titleBarRightImg);
        customContainer = findViewById(IdRes.titleBarCustomContainer);
        title_bar_center_text = findViewById(IdRes.titleBarCenterText);
        title_bar_right_text = findViewById(IdRes.titleBarRightText);

        // Example: a 72 px status bar plus 44dp at density 3 (132 px) gives a 204 px bar.
        titleBarLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.barHeight));
        // INVISIBLE keeps the background's space in the layout when hidden.
        title_bar_bg.setVisibility(titleBarBgVisible ? VISIBLE:INVISIBLE);

        if(leftType == 2){
            title_bar_left_img.setVisibility(VISIBLE);
            title_bar_left_text.setVisibility(INVISIBLE);
            title_bar_left_img.setImageResource(leftImageRes);
        }else if(leftType == 1){
            title_bar_left_img.setVisibility(INVISIBLE);
            title_bar_left_text.setVisibility(VISIBLE);
            title_bar_left_text.setText(leftText);
        }else if(leftType == 4){
            // Only the second image is changed here; the main left image and text keep their
            // layout visibility.
            leftSecondImg.setVisibility(VISIBLE);
        }

        if(centerType == 1){
            title_bar_center_text.setVisibility(VISIBLE);
            title_bar_center_text.setText(centerText);
        }

        if(rightType == 1){
            title_bar_right_text.setVisibility(VISIBLE);
            title_bar_right_text.setText(rightText);
        }else if(rightType == 2){
            title_bar_right_img.setVisibility(VISIBLE);
            title_bar_right_img.setImageResource(rightImageRes);
        }else if(rightType == 3 && rightLayoutRes != 0){
            customContainer.setVisibility(VISIBLE);
            LayoutInflater.from(getContext()).inflate(rightLayoutRes, customContainer);
        } else if (rightType == 4) {
            rightSecondImg.setVisibility(VISIBLE);
        }

        // A color of 0 counts as unset, so fully transparent black cannot be chosen through the
        // attributes.
        if(centerTextColor != 0){
            title_bar_center_text.setTextColor(centerTextColor);
        }

        if(rightTextColor != 0){
            title_bar_right_text.setTextColor(rightTextColor);
        }

        // rightTextBg is read whatever the right type is, so the background is set even when the
        // right text stays hidden.
        if(rightTextBg){
            title_bar_right_text.setBackground(getResources().getDrawable(BackgroundDrawableRes.titleBarRightTextBg));
        }

        // Taps on the bar itself are used only for double-click detection in onClick.
        titleBarLayout.setOnClickListener(this);
        title_bar_left_text.setOnClickListener(this);
        title_bar_left_img.setOnClickListener(this);
        title_bar_right_img.setOnClickListener(this);
        title_bar_right_text.setOnClickListener(this);
        leftSecondImg.setOnClickListener(this);
        rightSecondImg.setOnClickListener(this);
    }

    @SuppressLint("ResourceType")
    public final void readAttributes(Context context, AttributeSet attr) {
        TypedArray ta = context.obtainStyledAttributes(attr, StyleableIds.periTitleBar);

        // Example: without the attribute the height is the status bar plus 44dp. getDimension
        // returns pixels, so the sum is in pixels.
        barHeight = ScreenUtil.statusBarHeight(getContext())
                + (int) ta.getDimension(StyleableIds.periTitleBarHeight, AppUtils.dpToPx(context, 44));

        titleBarBgVisible = ta.getBoolean(StyleableIds.periTitleBarBgVisible, true);

        // Left defaults to image mode with a default icon. Text and image values are read only for
        // the chosen type.
        leftType = ta.getInt(StyleableIds.periTitleBarLeftType, 2);
        if(leftType == 1){
            leftText = ta.getString(StyleableIds.periTitleBarLeftText);
        }else if(leftType == 2){
            leftImageRes = ta.getResourceId(StyleableIds.periTitleBarLeftImage, DrawableRes.titleBarDefaultLeft);
        }

        // Right defaults to 0, so no right slot is shown unless a type is given.
        rightType = ta.getInt(StyleableIds.periTitleBarRightType, 0);
        rightTextBg = ta.getBoolean(StyleableIds.periTitleBarRightTextBg, false);
        if(rightType == 1){
            rightText = ta.getString(StyleableIds.periTitleBarRightText);
            rightTextColor = ta.getColor(StyleableIds.periTitleBarRightTextColor, 0);
        }else if(rightType == 2){
            rightImageRes = ta.getResourceId(StyleableIds.periTitleBarRightImage, 0);
        }else if(rightType == 3){
            rightLayoutRes = ta.getResourceId(StyleableIds.periTitleBarRightLayout, 0);
        }

        // Center defaults to text mode. Its text color is read only in that mode and stays 0,
        // meaning unset, otherwise.
        centerType = ta.getInt(StyleableIds.periTitleBarCenterType, 1);
        if(centerType == 1) {
            centerText = ta.getString(StyleableIds.periTitleBarCenterText);
            centerTextColor = ta.getColor(StyleableIds.periTitleBarCenterTextColor, 0);
        }
        ta.recycle();
    }

    @Override
    public void onClick(View view) {
        // Without a click listener, even double clicks are ignored.
        if(null == listener) return;
        // A bar tap with no double-click listener matches none of the later branches and does
        // nothing.
        if(view.equals(titleBarLayout) && doubleClickListener != null){
            long time = System.currentTimeMillis();
            // Example: taps at 1000 and 1400 ms are 400 apart and fire. A third tap at 1700 ms is
            // 300 after the second and fires again, because each tap resets lastClicktime. A first
            // tap compares with 0 and does not fire.
            if(time - lastClicktime < 500){
                doubleClickListener.onDoubleClick(view);
            }
            lastClicktime = time;
        }else{
            // The second images, and the left text, report the same type codes as the main images.
            if(view.equals(title_bar_left_img) || view.equals(title_bar_left_text) || view.equals(leftSecondImg)){
                listener.onTitleBarClick(view, PeriTitleBar.OnTitleBarClickListener.TYPE_LEFT_IMG, null);
            }else if(view.equals(title_bar_right_text)){
                listener.onTitleBarClick(view, PeriTitleBar.OnTitleBarClickListener.TYPE_RIGHT_TEXT, null);
            }else if(view.equals(title_bar_right_img) || view.equals(rightSecondImg)){
                listener.onTitleBarClick(view, PeriTitleBar.OnTitleBarClickListener.TYPE_RIGHT_IMG, null);
            }else if(view.equals(title_bar_center_text)){
                listener.onTitleBarClick(view, PeriTitleBar.OnTitleBarClickListener.TYPE_CENTER_TEXT, null);
            }
        }
    }

    /**
     * Only stores the value. initViews has already applied colors, so the text on screen does not
     * change.
     */
    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
    }

    public void setDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value; the right text keeps the color it already has.
     */
    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    /**
     * onClick compares taps against these fields, so replacing one changes which view maps to a
     * type code. The new view is not given this class as its click handler.
     */
    public void setTitle_bar_bg(ImageView title_bar_bg) {
        this.title_bar_bg = title_bar_bg;
    }

    public void setTitle_bar_center_text(TextView title_bar_center_text) {
        this.title_bar_center_text = title_bar_center_text;
    }

    public void setTitle_bar_left_img(ImageView title_bar_left_img) {
        this.title_bar_left_img = title_bar_left_img;
    }

    public void setTitle_bar_right_img(ImageView title_bar_right_img) {
        this.title_bar_right_img = title_bar_right_img;
    }

    public void setTitle_bar_right_text(TextView title_bar_right_text) {
        this.title_bar_right_text = title_bar_right_text;
    }

    public interface OnTitleBarClickListener {
        /**
         * The type values passed to onTitleBarClick. This class always passes null as data.
         */
        int TYPE_LEFT_IMG = 2;
        int TYPE_CENTER_TEXT = 9;
        int TYPE_RIGHT_IMG = 4;
        int TYPE_RIGHT_TEXT = 3;
        void onTitleBarClick(View view, int type, String data);
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(View view);
    }
}
