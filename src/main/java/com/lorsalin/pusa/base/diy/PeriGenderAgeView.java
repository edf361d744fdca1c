/*
 * Small badge showing an age number beside a gender icon, on a background that changes by gender.
 * The layout is inflated when the view is built. setGenderAndAge uses the girl icon and female
 * background only for a code that maps to FEMALE.
 */
package com.lorsalin.pusa.base.diy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalin.pusa.base.model.enums.user.PeriGenderEnum;

import com.chat.pusa.peri.R;

public class PeriGenderAgeView extends RelativeLayout {
    public ImageView genderIcon;
    public View backgroundView;
    public TextView ageText;

    public PeriGenderAgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriGenderAgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_genderandage, this, true);
        backgroundView = findViewById(R.id.layout_gender_age);
        ageText = findViewById(R.id.tv_age);
        genderIcon = findViewById(R.id.iv_gender);
    }

    /**
     * Context.getDrawable needs API 21, which the suppression covers. The age is shown as a plain
     * number with no range check.
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "NewApi"})
    public void setGenderAndAge(int gender, int age) {
        ageText.setText(String.valueOf(age));
        // Any code that does not map to FEMALE, including an unknown one, gets the boy icon and
        // male background.
        if (PeriGenderEnum.valueOf(gender) == PeriGenderEnum.FEMALE) {
            genderIcon.setImageDrawable(getContext().getDrawable(R.mipmap.ic_girl));
            backgroundView.setBackground(getContext().getDrawable(R.drawable.bg_gender_age_layout_f));
        } else {
            genderIcon.setImageDrawable(getContext().getDrawable(R.mipmap.ic_boy));
            backgroundView.setBackground(getContext().getDrawable(R.drawable.bg_gender_age_layout_m));
        }
    }
}
