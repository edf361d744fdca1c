package com.lorsalin.pusa.base.model.user;

import java.util.List;

/**
 * Data of GET /pusa/peri/user-info/diamond-flow: one page of flows, newest first.
 */
public class PeriDiamondFlowResult {
    private List<PeriDiamondFlow> flows;

    public List<PeriDiamondFlow> getFlows() {
        return flows;
    }
}
