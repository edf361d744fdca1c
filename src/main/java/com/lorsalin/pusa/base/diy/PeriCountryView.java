/*
 * Compound view showing a country's flag and localised name. It inflates its layout into itself on
 * construction. setCountry looks the name up in CountryManager, sets the text from the result and
 * loads the flag from its icon URL.
 */
package com.lorsalin.pusa.base.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalin.pusa.base.model.country.PeriCountryBean;
import com.lorsalin.pusa.base.tool.img.PeriImageLoadUtil;

import com.chat.pusa.peri.R;
import app.common2.CountryManager;

public class PeriCountryView extends RelativeLayout {
    public ImageView flagView;
    public TextView countryNameView;

    public PeriCountryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriCountryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_country, this, true);
        countryNameView = findViewById(R.id.tv_country_name);
        flagView = findViewById(R.id.iv_country_flag);
    }

    public void setCountry(String country) {
        // The lookup result is used directly, so setCountry relies on the name matching a country
        // CountryManager knows.
        PeriCountryBean countryBean = CountryManager.getInstance().findCountryByName(country);
        countryNameView.setText(countryBean.getLocalName());
        // The image loader gets the text view's context, which is this view's own context.
        PeriImageLoadUtil.loadImage(countryNameView.getContext(), countryBean.getIconUrl(), flagView);
    }

}
