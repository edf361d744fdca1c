/*
 * A plain holder of six independent properties, each with a getter that returns the stored field
 * and a setter that replaces it. No method checks, copies or derives anything, and none depends on
 * another being called first.
 */
package com.lorsalin.pusa.base.model.common;

import com.lorsalin.pusa.base.PeriBasicData;
import com.lorsalin.pusa.base.model.country.PeriCountryInfoVo;
import com.lorsalin.pusa.base.model.gift.PeriGiftResource;
import com.lorsalin.pusa.base.model.home.PeriBanner;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfoVo;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;
import java.util.List;

/**
 * Data of GET /pusa/peri/common/basic-data: everything the splash stores before the main screen
 * opens. Any part may be null when the server leaves it out; lists are kept without copying.
 */
public class PeriCommonDataBean {
    // 当前用户
    private PeriUserInfo userInfo;
    // 国家与区域
    private PeriCountryInfoVo countryInfo;
    // 基础配置
    private PeriBasicData basicData;
    // 商品
    private PeriProductInfoVo productInfo;
    // 礼物
    private List<PeriGiftResource> gifts;
    // 首页横幅
    private List<PeriBanner> banners;

    /**
     * Returns whatever the last setUserInfo stored, or null if it was never called.
     */
    public PeriUserInfo getUserInfo() {
        return userInfo;
    }

    public PeriCountryInfoVo getCountryInfo() {
        return countryInfo;
    }

    public PeriBasicData getBasicData() {
        return basicData;
    }

    public PeriProductInfoVo getProductInfo() {
        return productInfo;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes what later getGifts calls
     * return.
     */
    public List<PeriGiftResource> getGifts() {
        return gifts;
    }

    public List<PeriBanner> getBanners() {
        return banners;
    }

    /**
     * Accepts null and stores it, so the matching getter then reads back null.
     */
    public void setUserInfo(PeriUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setCountryInfo(PeriCountryInfoVo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public void setBasicData(PeriBasicData basicData) {
        this.basicData = basicData;
    }

    public void setProductInfo(PeriProductInfoVo productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * Stores the caller's list, so later edits on either side are seen by both this bean and the
     * caller.
     */
    public void setGifts(List<PeriGiftResource> gifts) {
        this.gifts = gifts;
    }

    public void setBanners(List<PeriBanner> banners) {
        this.banners = banners;
    }
}
