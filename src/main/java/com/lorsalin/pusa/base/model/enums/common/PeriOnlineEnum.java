package com.lorsalin.pusa.base.model.enums.common;

/**
 * A user's presence: online and free, busy in a call, or offline.
 */
public enum PeriOnlineEnum {
    ONLINE(0),
    BUSY(1),
    OFFLINE(2);

    private final int value;

    PeriOnlineEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A value no constant has counts as OFFLINE.
     */
    public static PeriOnlineEnum valueOf(int value) {
        for (PeriOnlineEnum status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return OFFLINE;
    }
}
