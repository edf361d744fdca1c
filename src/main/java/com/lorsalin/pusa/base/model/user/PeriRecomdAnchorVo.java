/*
 * Wraps the recommended anchors of one response; the list is read only through getAnchors.
 */
package com.lorsalin.pusa.base.model.user;

import com.lorsalin.pusa.base.model.home.PeriUserShow;
import java.util.List;

/**
 * Data of GET /pusa/peri/common/recommend-anchors.
 */
public class PeriRecomdAnchorVo {
    /**
     * Stays null until filled, since no code here assigns it.
     */
    private List<PeriUserShow> anchors;

    public List<PeriUserShow> getAnchors() {
        return anchors;
    }
}
