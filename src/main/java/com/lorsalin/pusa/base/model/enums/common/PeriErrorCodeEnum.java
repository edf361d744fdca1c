package com.lorsalin.pusa.base.model.enums.common;

/**
 * The codes of PeriBaseBean and of the errorCode fields of the call answers, with the text shown
 * for them. 1xxx concern the session and the request, 2xxx the user's data, 3xxx money, 4xxx calls.
 */
public enum PeriErrorCodeEnum {
    SUCCESS(0, "Success"),
    PARAM_ERROR(1000, "Invalid request"),
    TOKEN_INVALID(1001, "Your session has expired, please log in again"),
    LOGIN_AREA_NOT_OPEN(1002, "Sorry, the service is not open in your area yet"),
    DUPLICATE_NICKNAME(2001, "This nickname is already taken"),
    BALANCE_NOT_ENOUGH(3001, "Not enough diamonds"),
    CALL_USER_BUSY_NOW(4001, "The user is busy now"),
    CALL_RECORD_REPEAT_ERROR(4002, "The call has already ended"),
    CALL_NOT_SUPPORT_COMMON_COMMON(4003, "Calls between two common users are not supported");

    private final int code;
    private final String desc;

    PeriErrorCodeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
