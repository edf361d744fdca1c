package com.lorsalin.pusa.base.model.enums.common;

/**
 * Report categories, grouped by what is reported. cateId is what a report sends.
 */
public class PeriViolationCateEnum {
    /**
     * Reasons for reporting a user.
     */
    public enum User {
        PORNOGRAPHY("101"),
        VIOLENCE("102"),
        VERBAL_ATTACK("103"),
        FRAUD("104"),
        OTHER("199");

        private final String cateId;

        User(String cateId) {
            this.cateId = cateId;
        }

        public String getCateId() {
            return cateId;
        }
    }
}
