/*
 * Defines a notice-line chat message content with two strings: the time as text and the notice
 * body. encode converts it to JSON bytes and the byte-array constructor reads them back.
 * writeToParcel and the Parcel constructor, reached through CREATOR, move it to and from an
 * Android Parcel. Both paths must agree: the JSON keys are "sendTime", "content" and "user", and
 * the Parcel order is sendTime, content, then user info.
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
 * A notice line in the chat, such as the one that takes the place of a recalled message. sendTime
 * keeps the time it stands for, as text.
 */
@MessageTag(value = "YSK:TipsMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PeriTipsMessage extends MessageContent {

    /**
     * Kept as a string, so nothing is parsed here. If the JSON holds a number, optString turns it
     * into text; for example 1700 becomes "1700".
     */
    private String sendTime = "";
    private String content = "";

    public PeriTipsMessage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    public PeriTipsMessage(Parcel in) {
        sendTime = in.readString();
        content = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Keys missing from the payload leave the defaults in place.
     */
    public PeriTipsMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("sendTime"))
                sendTime = jsonObj.optString("sendTime");
            if (jsonObj.has("content"))
                content = jsonObj.optString("content");
            // A "user" value that is not a JSON object throws here, and the catch keeps sendTime
            // and content as already read.
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt leaves out a field that was set to null, and the receiver then keeps its ""
            // default for that key.
            jsonObj.putOpt("sendTime", sendTime);
            jsonObj.putOpt("content", content);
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
        dest.writeString(sendTime);
        dest.writeString(content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<PeriTipsMessage> CREATOR = new Parcelable.Creator<PeriTipsMessage>() {
        @Override
        public PeriTipsMessage createFromParcel(Parcel parcel) {
            return new PeriTipsMessage(parcel);
        }

        @Override
        public PeriTipsMessage[] newArray(int size) {
            return new PeriTipsMessage[size];
        }
    };
}
