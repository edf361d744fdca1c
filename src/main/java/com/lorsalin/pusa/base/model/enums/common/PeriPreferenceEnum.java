package com.lorsalin.pusa.base.model.enums.common;

/**
 * The preferences GET /pusa/peri/pref/save stores, by the name sent to it. DONT_DISTURB takes
 * "opened" or "closed"; CHAT_TOPIC takes the chosen interests joined with '#'.
 */
public enum PeriPreferenceEnum {
    DONT_DISTURB("dontDisturbMode"),
    CHAT_TOPIC("chatTopic");

    private final String name;

    PeriPreferenceEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
