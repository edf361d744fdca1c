/*
 * Plain mutable holder for one VIP privilege row: a title, a subtitle and an int resource id. Each
 * getter returns what its setter last stored, and resourceId stays 0 until set.
 */
package com.lorsalin.pusa.base.model.other;

/**
 * A VIP privilege row, built on the device. resourceId is a drawable.
 */
public class PeriVipPrivilege {
    private String title;
    private String subtitle;
    private int resourceId;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
