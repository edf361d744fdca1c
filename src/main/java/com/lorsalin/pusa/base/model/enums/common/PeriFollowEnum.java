package com.lorsalin.pusa.base.model.enums.common;

/**
 * The type of a follow request, and the follow state of a profile or feed read as the action the
 * viewer can take: FOLLOW while the viewer does not follow the user, UNFOLLOW once he does.
 */
public enum PeriFollowEnum {
    FOLLOW(0),
    UNFOLLOW(1);

    private final int value;

    PeriFollowEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
