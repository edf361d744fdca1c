package com.lorsalin.pusa.base.model.enums.call;

/**
 * Whether a user may start a random match: FREE for a free match, UNSUPPORTED when matching is not
 * open to him. Any other status means a paid match.
 */
public enum PeriMatchStatusEnum {
    FREE(1),
    UNSUPPORTED(3);

    private final int value;

    PeriMatchStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
