/*
 * ObjectBox entity holding one set of the app's basic settings. These are the storage endpoint and
 * bucket, the image domain, app ids and tokens for several SDKs, the do-not-disturb mode, the
 * whatsApp fields, a video size level and the server time. It has only getters and setters.
 * PeriBasicDataCursor reads every field through the getters when storing the object, and
 * PeriHeartService reads getDontDisturbMode to decide whether to send a heartbeat.
 */
package com.lorsalin.pusa.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class PeriBasicData {
    /**
     * 0 on a new object. PeriBasicDataCursor.put writes the id the store assigned back into this
     * field, so a later put of the same object updates that row.
     */
    @Id
    public long id;

    /**
     * Every String field left null is skipped by PeriBasicDataCursor.put instead of being stored.
     */
    private String versionName;
    private String ossEndpoint;
    private String ossBucketName;
    private String imageDomain;
    private String agoraAppId;
    private String agoraRtmToken;
    private String rongCloudToken;
    private String afAppId;
    private String rongAppKey;
    private String adjustAppId;
    /**
     * Compared with "opened" in PeriHeartService.reportHeartbeat. Any other value, null included,
     * lets heartbeats go out.
     */
    private String dontDisturbMode;

    private String whatsAppIn;
    private String whatsAppId;
    private String whatsAppAr;
    private String whatsAppTr;
    private String whatsAppAll;
    /**
     * A primitive int has no null state, so this column is always written, and an unset level is
     * stored as 0.
     */
    private int videoSizeLevel;

    /**
     * Boxed Long so that null can mean unset. The cursor then leaves this column out of the put.
     */
    private Long serverTime;

    public String getAdjustAppId() {
        return adjustAppId;
    }

    public String getAfAppId() {
        return afAppId;
    }

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public String getAgoraRtmToken() {
        return agoraRtmToken;
    }

    public String getDontDisturbMode() {
        return dontDisturbMode;
    }

    public String getImageDomain() {
        return imageDomain;
    }

    public String getOssBucketName() {
        return ossBucketName;
    }

    public String getOssEndpoint() {
        return ossEndpoint;
    }

    public String getRongAppKey() {
        return rongAppKey;
    }

    public String getRongCloudToken() {
        return rongCloudToken;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVideoSizeLevel() {
        return videoSizeLevel;
    }

    public String getWhatsAppAll() {
        return whatsAppAll;
    }

    public String getWhatsAppAr() {
        return whatsAppAr;
    }

    public String getWhatsAppId() {
        return whatsAppId;
    }

    public String getWhatsAppIn() {
        return whatsAppIn;
    }

    public String getWhatsAppTr() {
        return whatsAppTr;
    }

    public void setAdjustAppId(String adjustAppId) {
        this.adjustAppId = adjustAppId;
    }

    public void setAfAppId(String afAppId) {
        this.afAppId = afAppId;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public void setAgoraRtmToken(String agoraRtmToken) {
        this.agoraRtmToken = agoraRtmToken;
    }

    public void setDontDisturbMode(String dontDisturbMode) {
        this.dontDisturbMode = dontDisturbMode;
    }

    public void setImageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }

    public void setOssBucketName(String ossBucketName) {
        this.ossBucketName = ossBucketName;
    }

    public void setOssEndpoint(String ossEndpoint) {
        this.ossEndpoint = ossEndpoint;
    }

    public void setRongAppKey(String rongAppKey) {
        this.rongAppKey = rongAppKey;
    }

    public void setRongCloudToken(String rongCloudToken) {
        this.rongCloudToken = rongCloudToken;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVideoSizeLevel(int videoSizeLevel) {
        this.videoSizeLevel = videoSizeLevel;
    }

    public void setWhatsAppAll(String whatsAppAll) {
        this.whatsAppAll = whatsAppAll;
    }

    public void setWhatsAppAr(String whatsAppAr) {
        this.whatsAppAr = whatsAppAr;
    }

    public void setWhatsAppId(String whatsAppId) {
        this.whatsAppId = whatsAppId;
    }

    public void setWhatsAppIn(String whatsAppIn) {
        this.whatsAppIn = whatsAppIn;
    }

    public void setWhatsAppTr(String whatsAppTr) {
        this.whatsAppTr = whatsAppTr;
    }
}
