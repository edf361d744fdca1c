/*
 * Carries a user's birthday, intro text and interest topics; the getters and setters store and
 * return values as given with no checks, so each field is null until set.
 */
package com.lorsalin.pusa.base.model.user;

import java.util.List;

public class PeriUserExtraBean {
    // 生日
    private Long birthday;
    // 介绍
    private String intro;
    // 兴趣
    private List<String> topics;

    public Long getBirthday() {
        return birthday;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getTopics() {
        return topics;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }
}
