package com.lorsalin.pusa.base.model.http;

/**
 * Body of POST /pusa/peri/report/heartbeat. online is a PeriOnlineEnum value; appInfo describes the
 * client.
 */
public class PeriHeartbeatParams {
    private Integer role;
    private Integer online;
    private String appInfo;

    public Integer getRole() {
        return role;
    }

    public Integer getOnline() {
        return online;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }
}
