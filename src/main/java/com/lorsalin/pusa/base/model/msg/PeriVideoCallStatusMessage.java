/*
 * Defines a call-record chat message content made of a duration string and an int status code.
 * encode and the byte-array constructor move it to and from JSON bytes. writeToParcel and the
 * Parcel constructor, reached through CREATOR, move it to and from an Android Parcel. callStatus
 * is stored as a plain int, and Status maps its names to the codes 1 to 4. Nothing here checks
 * that a received code is one of them.
 */
package com.lorsalin.pusa.base.model.msg;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The record of a video call in the chat: how it ended (a Status value) and, for an answered
 * call, how long it lasted as "mm:ss". The user info is the side that sent the record.
 */
@MessageTag(value = "YSK:CallStatusMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PeriVideoCallStatusMessage extends MessageContent {

    private String duration = "";
    /**
     * Defaults to 0, which is not any Status code, so a payload without "callStatus" yields a
     * value outside the enum.
     */
    private int callStatus;

    /**
     * How a call ended, seen from the side that sends the record.
     */
    public enum Status {
        /**
         * The codes passed through getStatus are these numbers, not the enum ordinals, which would
         * start at 0.
         */
        PICK_UP(1),
        NOT_PICK_UP(2),
        MY_HANG_UP(3),
        OTHER_HANG_UP(4);

        private final int status;

        Status(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public PeriVideoCallStatusMessage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    public PeriVideoCallStatusMessage(Parcel in) {
        duration = in.readString();
        callStatus = in.readInt();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Keys missing from the payload leave the defaults in place.
     */
    public PeriVideoCallStatusMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("duration"))
                duration = jsonObj.optString("duration");
            // optInt also accepts a numeric string, so "3" reads as 3. A value that cannot be read
            // as a number gives 0.
            if (jsonObj.has("callStatus"))
                callStatus = jsonObj.optInt("callStatus");
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null duration is left out by putOpt, and the receiver then keeps its "" default.
            jsonObj.putOpt("duration", duration);
            // put is used rather than putOpt, so the status is always written, even when it is 0.
            jsonObj.put("callStatus", callStatus);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(duration);
        dest.writeInt(callStatus);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<PeriVideoCallStatusMessage> CREATOR = new Parcelable.Creator<PeriVideoCallStatusMessage>() {
        @Override
        public PeriVideoCallStatusMessage createFromParcel(Parcel parcel) {
            return new PeriVideoCallStatusMessage(parcel);
        }

        @Override
        public PeriVideoCallStatusMessage[] newArray(int size) {
            return new PeriVideoCallStatusMessage[size];
        }
    };
}
