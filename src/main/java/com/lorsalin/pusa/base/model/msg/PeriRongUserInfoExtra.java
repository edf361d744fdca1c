package com.lorsalin.pusa.base.model.msg;

/**
 * Another reading of the extra JSON of an IM user info: its nested extra object tells whether the
 * peer is a robot.
 */
public class PeriRongUserInfoExtra {
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    /**
     * The nested extra object. isRobot is 1 for a robot and 0 otherwise.
     */
    public static class Extra {
        private int isRobot;

        public int getIsRobot() {
            return isRobot;
        }
    }
}
