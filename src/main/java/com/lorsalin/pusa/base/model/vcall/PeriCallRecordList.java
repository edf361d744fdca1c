package com.lorsalin.pusa.base.model.vcall;

import java.util.List;

/**
 * Data of GET /pusa/peri/call/records: one page of calls, newest first.
 */
public class PeriCallRecordList {
    private List<PeriCallRecord> callRecords;

    public List<PeriCallRecord> getCallRecords() {
        return callRecords;
    }
}
