package com.lorsalin.pusa.base.model.enums.user;

/**
 * A user's gender as the server stores it.
 */
public enum PeriGenderEnum {
    MALE(1),
    FEMALE(2);

    private final int value;

    PeriGenderEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Gives null for a value no constant has, such as 0 for a gender never set.
     */
    public static PeriGenderEnum valueOf(int value) {
        for (PeriGenderEnum gender : values()) {
            if (gender.value == value) {
                return gender;
            }
        }
        return null;
    }
}
