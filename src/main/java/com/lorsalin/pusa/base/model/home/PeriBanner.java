package com.lorsalin.pusa.base.model.home;

/**
 * A home banner: its image and the web page a tap opens, with the page title.
 */
public class PeriBanner {
    // 图片
    private String resUrl;
    // 跳转地址
    private String pageUrl;
    private String title;

    public String getResUrl() {
        return resUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getTitle() {
        return title;
    }
}
