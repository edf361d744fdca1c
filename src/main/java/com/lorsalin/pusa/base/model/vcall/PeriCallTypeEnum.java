package com.lorsalin.pusa.base.model.vcall;

/**
 * The kind of a call: one placed to a chosen user, or one from a random match, free or paid.
 */
public enum PeriCallTypeEnum {
    VIDEO_NORMAL(1),
    MATCH_PAID(2),
    MATCH_FREE(3);

    private final int value;

    PeriCallTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
