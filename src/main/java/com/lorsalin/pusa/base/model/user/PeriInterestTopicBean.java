package com.lorsalin.pusa.base.model.user;

/**
 * An interest shown on a profile, built on the device. index picks one of three colours.
 */
public class PeriInterestTopicBean {
    private int index;
    private String content;

    public int getIndex() {
        return index;
    }

    public String getContent() {
        return content;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
