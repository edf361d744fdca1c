/*
 * Defines an IM message payload tagged "YSK:Recall" with a context string, an integer messageType
 * and user info, using the counted and persisted flags. encode builds the bytes as UTF-8 JSON and
 * the ByteArray constructor reads them back. For Parcel transfer, the Parcel constructor must read
 * context, messageType and user info in the same order that writeToParcel writes them.
 */
package com.lorsalin.pusa.base.model.msg

import android.os.Parcel
import android.os.Parcelable
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

@MessageTag(value = "YSK:Recall", flag = MessageTag.ISCOUNTED.or(MessageTag.ISPERSISTED))
class PeriRecallMessage() : MessageContent() {

    var context: String=""
    var messageType = 0

    constructor(`in`: Parcel) : this() {
        // A null string from the parcel becomes the text "null" through Kotlin's toString on a
        // nullable value, so context stays non-null.
        this.context = `in`.readString().toString()
        this.messageType = `in`.readInt()
        setUserInfo(ParcelUtils.readFromParcel(`in`, UserInfo::class.java))
    }

    constructor(data: ByteArray) : this() {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace();
        }
        try {
            val jsonObj = JSONObject(jsonStr)
            // Each key is read only if present, so {"messageType":3} leaves context "" and sets
            // messageType to 3.
            if (jsonObj.has("context"))
                context = jsonObj.optString("context")
            if (jsonObj.has("messageType"))
                messageType = jsonObj.optInt("messageType")
            if (jsonObj.has("user"))
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("context", context)
            // messageType is written even at its default of 0, so after decoding an explicit 0 and
            // a missing key give the same value.
            jsonObj.put("messageType", messageType)
            if (jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            return jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(context)
        dest.writeInt(messageType)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    companion object CREATOR : Parcelable.Creator<PeriRecallMessage> {
        override fun createFromParcel(parcel: Parcel): PeriRecallMessage {
            return PeriRecallMessage(parcel)
        }

        override fun newArray(size: Int): Array<PeriRecallMessage?> {
            return arrayOfNulls(size)
        }
    }


}
