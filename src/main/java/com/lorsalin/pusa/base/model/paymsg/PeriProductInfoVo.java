/*
 * Holds two product lists, diamond items and VIP membership items, both of PeriProductInfo. The
 * getters and setters store and return each list as given, and either list stays null until it is
 * set.
 */
package com.lorsalin.pusa.base.model.paymsg;

import java.util.List;

/**
 * 商品
 *
 * */
public class PeriProductInfoVo {
    // 钻石数量商品列表
    private List<PeriProductInfo> diamonds;
    // VIP会员商品列表
    private List<PeriProductInfo> vipMembers;

    public List<PeriProductInfo> getDiamonds() {
        return diamonds;
    }

    public List<PeriProductInfo> getVipMembers() {
        return vipMembers;
    }

    public void setDiamonds(List<PeriProductInfo> diamonds) {
        this.diamonds = diamonds;
    }

    public void setVipMembers(List<PeriProductInfo> vipMembers) {
        this.vipMembers = vipMembers;
    }
}
