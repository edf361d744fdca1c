/*
 * Filled through its setters with the callee id, the caller's role and the call type before it is
 * sent as the create-call body.
 */
package com.lorsalin.pusa.base.model.http;

/**
 * Body of POST /pusa/peri/call/create.
 */
public class PeriCallParams {
    // 被叫ID
    private Long calleeId;
    // 主叫角色
    private Integer callerRole;
    // 通话类型
    private Integer callType;

    public void setCalleeId(Long calleeId) {
        this.calleeId = calleeId;
    }

    public void setCallerRole(Integer callerRole) {
        this.callerRole = callerRole;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }
}
