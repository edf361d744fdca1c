package com.lorsalin.pusa.base.model.enums.user;

/**
 * A user's role: a common user who pays for calls, or an anchor who is paid for them.
 */
public enum PeriUserRoleEnum {
    COMMON(1),
    ANCHOR(2);

    private final int value;

    PeriUserRoleEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
