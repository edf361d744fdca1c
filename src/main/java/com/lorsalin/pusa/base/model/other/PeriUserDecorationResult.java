package com.lorsalin.pusa.base.model.other;

/**
 * Data of GET /pusa/peri/common/load-user-decoration: the frame in use, the avatar to preview
 * frames on, and the user's total spending that unlocks frames.
 */
public class PeriUserDecorationResult {
    private String avatarFrameSelected;
    private String avatarUrl;
    // 累计消费
    private Long totalCost;

    public String getAvatarFrameSelected() {
        return avatarFrameSelected;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Long getTotalCost() {
        return totalCost;
    }
}
