package com.lorsalin.pusa.base.model.country;

import java.util.List;

/**
 * The user's place as the server sees it: the region that picks anchors and channels, the country
 * code, and the countries offered for payment. Stored as JSON in PeriCountryInfoVoJson.
 */
public class PeriCountryInfoVo {
    // 区域 (ar, in, id, tr, all)
    private String region;
    // 国家代码
    private String country;
    private List<PeriCountryBean> countries;

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public List<PeriCountryBean> getCountries() {
        return countries;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountries(List<PeriCountryBean> countries) {
        this.countries = countries;
    }
}
