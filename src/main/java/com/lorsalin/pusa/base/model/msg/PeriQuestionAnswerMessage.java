/*
 * Defines a chat message content with one text field and moves it between JSON bytes for the IM
 * transport and an Android Parcel. encode writes the "content" key and the byte-array constructor
 * reads it back. writeToParcel and the Parcel constructor write and read content first, then the
 * user info. The base class's user info is added as a nested "user" object only when it is
 * present.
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
 * An answer the user sends to the robot's question.
 */
@MessageTag(value = "YSK:QuestionAnswerMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PeriQuestionAnswerMessage extends MessageContent {

    /**
     * The "" default is also what encode sends if setContent was never called.
     */
    private String content = "";

    public PeriQuestionAnswerMessage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    public PeriQuestionAnswerMessage(Parcel in) {
        content = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * A missing "content" key leaves content as "".
     */
    public PeriQuestionAnswerMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("content"))
                content = jsonObj.optString("content");
            // getJSONObject throws when "user" is not an object. The catch then keeps content as
            // already read, and no user info is set.
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt drops a null content, so on the receiving side the has check fails and the
            // field keeps its own "" default.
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
        dest.writeString(content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<PeriQuestionAnswerMessage> CREATOR = new Parcelable.Creator<PeriQuestionAnswerMessage>() {
        @Override
        public PeriQuestionAnswerMessage createFromParcel(Parcel parcel) {
            return new PeriQuestionAnswerMessage(parcel);
        }

        @Override
        public PeriQuestionAnswerMessage[] newArray(int size) {
            return new PeriQuestionAnswerMessage[size];
        }
    };
}
