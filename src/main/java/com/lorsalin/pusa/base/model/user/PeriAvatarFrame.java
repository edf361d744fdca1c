package com.lorsalin.pusa.base.model.user;

/**
 * An avatar frame of the decoration screen, built on the device. It unlocks once the total spending
 * reaches costMin; arrive marks that.
 */
public class PeriAvatarFrame {
    private String avatarFrameId;
    // 等级
    private String lv;
    private String avatar;
    private long costMin;
    private long costMax;
    // 是否达到
    private boolean arrive;

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public String getLV() {
        return lv;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCostMin() {
        return costMin;
    }

    public boolean isArrive() {
        return arrive;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setLV(String lv) {
        this.lv = lv;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCostMin(long costMin) {
        this.costMin = costMin;
    }

    public void setCostMax(long costMax) {
        this.costMax = costMax;
    }

    public void setArrive(boolean arrive) {
        this.arrive = arrive;
    }
}
