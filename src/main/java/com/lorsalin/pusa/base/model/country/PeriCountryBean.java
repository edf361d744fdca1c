package com.lorsalin.pusa.base.model.country;

/**
 * One country of the country list. name is the country code the rest of the app compares; localName
 * is not sent by the server but filled in on the device from a string array.
 */
public class PeriCountryBean {
    // 国家代码
    private String name;
    // 本地化名称
    private String localName;
    // 国旗
    private String iconUrl;

    public String getName() {
        return name;
    }

    public String getLocalName() {
        return localName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
