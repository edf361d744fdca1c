/*
 * Carries the publisher's role, the text, the feed type and the joined image URLs of a new feed,
 * each set and read through a plain accessor.
 */
package com.lorsalin.pusa.base.model.http;

/**
 * Body of the publish-feed request. resUrl joins the uploaded image URLs with '#'.
 */
public class PeriFeedParams {
    // 发布者角色
    private Integer role;
    private String content;
    // 动态类型 0图片
    private Integer type;
    private String resUrl;

    public Integer getRole() {
        return role;
    }

    public String getContent() {
        return content;
    }

    public Integer getType() {
        return type;
    }

    public String getResUrl() {
        return resUrl;
    }

    /**
     * Every setter stores its value as given and none checks for null, so a field that is never
     * set stays null.
     */
    public void setRole(Integer role) {
        this.role = role;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
}
