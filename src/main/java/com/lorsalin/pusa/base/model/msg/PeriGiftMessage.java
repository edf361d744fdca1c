/*
 * Defines the chat message content for a gift and converts it to and from two forms. For the IM
 * transport it becomes JSON bytes through encode and is read back by the byte-array constructor.
 * It is also written to an Android Parcel by writeToParcel and read back by the Parcel constructor
 * through CREATOR. The two JSON methods must use the same keys, and the two Parcel methods the
 * same field order. The sender's user info, held by the base class, travels as a nested "user"
 * object in JSON and as the last item in the Parcel.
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
 * A gift sent in a chat or a call: which gift, its picture, its name and the diamonds it carries.
 * The tag string identifies this message type on both ends.
 */
@MessageTag(value = "YSK:GiftMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PeriGiftMessage extends MessageContent {

    /**
     * The strings start as "" and diamond as 0, so a payload that lacks a key leaves an empty
     * value rather than null.
     */
    private String giftId = "";
    private int diamond;
    private String imageUrl = "";
    private String giftName = "";

    public PeriGiftMessage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    public PeriGiftMessage(Parcel in) {
        giftId = in.readString();
        diamond = in.readInt();
        imageUrl = in.readString();
        giftName = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Keys missing from the payload leave the defaults in place.
     */
    public PeriGiftMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // has is checked before each opt call so that an absent key keeps its default. A
            // JSONException stops parsing where it happens: fields already read stay set and the
            // rest keep their defaults.
            if (jsonObj.has("giftId"))
                giftId = jsonObj.optString("giftId");
            if (jsonObj.has("diamond"))
                diamond = jsonObj.optInt("diamond");
            if (jsonObj.has("imageUrl"))
                imageUrl = jsonObj.optString("imageUrl");
            if (jsonObj.has("giftName"))
                giftName = jsonObj.optString("giftName");
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips a null value, so a field that a setter set to null is left out of the
            // JSON and the receiver falls back to its own default.
            jsonObj.putOpt("giftId", giftId);
            jsonObj.put("diamond", diamond);
            jsonObj.putOpt("imageUrl", imageUrl);
            jsonObj.putOpt("giftName", giftName);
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
        dest.writeString(giftId);
        dest.writeInt(diamond);
        dest.writeString(imageUrl);
        dest.writeString(giftName);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<PeriGiftMessage> CREATOR = new Parcelable.Creator<PeriGiftMessage>() {
        @Override
        public PeriGiftMessage createFromParcel(Parcel parcel) {
            return new PeriGiftMessage(parcel);
        }

        @Override
        public PeriGiftMessage[] newArray(int size) {
            return new PeriGiftMessage[size];
        }
    };
}
