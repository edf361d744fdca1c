package com.lorsalin.pusa.base.model.enums.user;

/**
 * The sign-in a login comes from.
 */
public enum PeriUserSourceEnum {
    GOOGLE(1),
    FACEBOOK(2);

    private final int value;

    PeriUserSourceEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
