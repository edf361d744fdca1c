package com.lorsalin.pusa.base.base;

import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;

/**
 * The envelope of every backend answer: a code, a message for the user and the data. data is set
 * only when code is PeriErrorCodeEnum.SUCCESS; on a failure msg says why.
 */
public class PeriBaseBean<T> {
    private int code;
    private String msg;
    private T data;

    public boolean codeOk() {
        return code == PeriErrorCodeEnum.SUCCESS.getCode();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
