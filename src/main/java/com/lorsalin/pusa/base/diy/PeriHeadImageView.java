/*
 * Avatar view that stacks a frame image, an avatar centred inside it and an optional online-status
 * dot. Sizes come from XML: the avatar is scaled from the frame size and the dot is placed on the
 * avatar's edge, all computed once in the constructor before the child layout params are set.
 * Setters load the avatar from a resized URL or a resource, pick a frame image by name, and colour
 * the dot by online state.
 */
package com.lorsalin.pusa.base.diy;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.lorsalin.pusa.base.model.enums.common.PeriOnlineEnum;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;

import com.chat.pusa.peri.R;
import app.common2.AppConfig;
import app.common2.AppUtils;

public class PeriHeadImageView extends RelativeLayout {
    public ImageView frameImage;
    public ImageView avatarImage;
    public View statusView;
    public int defaultSize;
    public int avatarSize;
    public int statusSize;
    public int statusMargin;
    public boolean showStatus;

    public PeriHeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.view_headimage, this, true);
        // Attributes must be read before initViews, which uses avatarSize, statusSize,
        // statusMargin and showStatus.
        readAttributes(context, attrs);
        initViews(context);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray headAttrs = context.obtainStyledAttributes(attrs, R.styleable.PeriHeadImageView);
        TypedArray sizeAttrs = context.obtainStyledAttributes(attrs, R.styleable.PeriAvatarSize);

        showStatus = headAttrs.getBoolean(R.styleable.PeriHeadImageView_showStatus, false);
        // The frame size defaults to 50dp. Example: a 66 px frame gives avatarSize 66 * 50 / 66 =
        // 50.
        int frameSize = (int) sizeAttrs.getDimension(R.styleable.PeriAvatarSize_avatarSize, AppUtils.dpToPx(context, 50));
        // the avatar takes 50/66 of the frame
        avatarSize = frameSize * 50 / 66;
        // Continuing the 66 px example with a 12 px dot, statusMargin = (int)(33 - 25 * 0.7071) -
        // 12 / 4 = (int)15.32 - 3 = 12. Integer division truncates each half before the sine step.
        statusSize = (int) headAttrs.getDimension(R.styleable.PeriHeadImageView_statusSize, AppUtils.dpToPx(context, 12));
        // puts the status dot on the avatar's edge at 45 degrees
        statusMargin = (int) (frameSize / 2 - (avatarSize / 2 * Math.sin(Math.toRadians(45)))) - statusSize / 4;

        headAttrs.recycle();
        sizeAttrs.recycle();
    }

    public final void initViews(Context context) {
        frameImage = findViewById(R.id.iv_frame);
        avatarImage = findViewById(R.id.iv_head_avatar);
        statusView = findViewById(R.id.view_status);

        // defaultSize is the size requested when a URL is rewritten in setAvatarUrl.
        defaultSize = AppConfig.getDefaultSize(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        avatarImage.setLayoutParams(params);

        // The dot sits in the bottom-end corner, inset by statusMargin on both sides. When it is
        // off it is INVISIBLE, which keeps its layout space.
        if (showStatus) {
            statusView.setVisibility(View.VISIBLE);
            params = new RelativeLayout.LayoutParams(statusSize, statusSize);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMarginEnd(statusMargin);
            params.bottomMargin = statusMargin;
            statusView.setLayoutParams(params);
        } else {
            statusView.setVisibility(INVISIBLE);
        }
    }

    public void setOnlineStatus(int onlineStatus) {
        // ONLINE and BUSY each get their own background. Every other state gets the offline
        // background.
        PeriOnlineEnum onlineEnum = PeriOnlineEnum.valueOf(onlineStatus);
        if (onlineEnum == PeriOnlineEnum.ONLINE) {
            statusView.setBackgroundResource(R.drawable.bg_status_online);
        } else if (onlineEnum == PeriOnlineEnum.BUSY) {
            statusView.setBackgroundResource(R.drawable.bg_status_busy);
        } else {
            statusView.setBackgroundResource(R.drawable.bg_status_offline);
        }
    }

    public void setFrame(String name) {
        // A null or empty name, and any name not listed below, both fall back to avatar_frame_01.
        if (TextUtils.isEmpty(name)) {
            name = "avatar_frame_01";
        }
        int resId = R.mipmap.avatar_frame_01;
        switch (name) {
            case "avatar_frame_02":
                resId = R.mipmap.avatar_frame_02;
                break;
            case "avatar_frame_03":
                resId = R.mipmap.avatar_frame_03;
                break;
            case "avatar_frame_04":
                resId = R.mipmap.avatar_frame_04;
                break;
            case "avatar_frame_05":
                resId = R.mipmap.avatar_frame_05;
                break;
            case "avatar_frame_06":
                resId = R.mipmap.avatar_frame_06;
                break;
            case "avatar_frame_07":
                resId = R.mipmap.avatar_frame_07;
                break;
        }
        frameImage.setVisibility(View.VISIBLE);
        frameImage.setBackground(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setAvatar(int id) {
        // A local avatar hides the frame, and only setFrame shows it again.
        frameImage.setVisibility(View.INVISIBLE);
        PeriImageLoadUtil.loadImage(getContext(), avatarImage, id);
    }

    public void setAvatarUrl(String url) {
        // An empty or null URL leaves the current image in place.
        if (!TextUtils.isEmpty(url))
            PeriImageLoadUtil.loadImage(getContext(), AppUtils.toResizedJpgUrl(url, defaultSize), avatarImage);
    }

    public void setAvatarAndFrame(String url, String frame) {
        setAvatarUrl(url);
        setFrame(frame);
    }

    /**
     * Adds the status colour to the avatar and frame. The dot is visible only if showStatus was
     * set in XML.
     */
    public void setAvatarFrameStatus(String url, String frame, int onlineStatus) {
        setAvatarUrl(url);
        setFrame(frame);
        setOnlineStatus(onlineStatus);
    }
}
