/*
 * Defines a chat message content holding a video link and converts it to and from JSON bytes and
 * an Android Parcel. encode and the byte-array constructor share the "link" and "user" keys. The
 * Parcel constructor reads link, then user info, in the order writeToParcel writes them. There is
 * no setter, so link is filled only from a received payload or Parcel.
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
 * A video shared in the chat, by its link. The app only receives it.
 */
@MessageTag(value = "YSK:VideoMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PeriVideoMessage extends MessageContent {

    /**
     * getLink returns "" rather than null for an object built with the no-argument constructor.
     */
    private String link = "";

    public PeriVideoMessage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    public PeriVideoMessage(Parcel in) {
        link = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * A missing "link" key leaves link as "".
     */
    public PeriVideoMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("link"))
                link = jsonObj.optString("link");
            // If "user" is not a JSON object, getJSONObject throws. The catch leaves link as
            // already read and sets no user info.
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLink() {
        return link;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null link, which reading a Parcel can produce, is left out of the JSON by putOpt.
            jsonObj.putOpt("link", link);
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
        dest.writeString(link);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<PeriVideoMessage> CREATOR = new Parcelable.Creator<PeriVideoMessage>() {
        @Override
        public PeriVideoMessage createFromParcel(Parcel parcel) {
            return new PeriVideoMessage(parcel);
        }

        @Override
        public PeriVideoMessage[] newArray(int size) {
            return new PeriVideoMessage[size];
        }
    };
}
