package com.lorsalin.pusa.base.model.http;

/**
 * Body of POST /pusa/peri/login. token is the social sign-in token; openId is the account id and is
 * set for Google only; source is a PeriUserSourceEnum value; lang is the device language.
 */
public class PeriLoginParams {
    private String token;
    private String openId;
    // 登录来源
    private Integer source;
    private String lang;
    private String osInfo;

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    public Integer getSource() {
        return source;
    }

    public String getLang() {
        return lang;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }
}
