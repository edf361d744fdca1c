/*
 * Defines an IM message payload holding one content string plus user info, tagged "YSK:LocalMsg"
 * with the counted and persisted flags. encode and the ByteArray constructor form the JSON round
 * trip, and writeToParcel and the Parcel constructor form the Parcel one. In both, content comes
 * before the user info.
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

@MessageTag(value = "YSK:LocalMsg", flag = MessageTag.ISCOUNTED.or(MessageTag.ISPERSISTED))
class PeriLocalMessage() : MessageContent() {

    var content = ""

    constructor(`in`: Parcel) : this() {
        // Kotlin's toString on a null read gives the literal text "null", so content is never null
        // after unparcelling.
        this.content = `in`.readString().toString()
        setUserInfo(ParcelUtils.readFromParcel(`in`, UserInfo::class.java))
    }

    constructor(data: ByteArray) : this() {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        try {
            val jsonObj = JSONObject(jsonStr)
            // A missing "content" key leaves content as "". A parse error is printed, and the
            // object keeps whatever fields were set before it.
            if (jsonObj.has("content"))
                content = jsonObj.optString("content")
            if (jsonObj.has("user"))
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            // content is always written, even when empty. The user entry is added only when the
            // base class has JSON user info, so {"content":""} is the smallest output.
            jsonObj.put("content", content)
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
        dest.writeString(content)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    companion object CREATOR : Parcelable.Creator<PeriLocalMessage> {
        override fun createFromParcel(parcel: Parcel): PeriLocalMessage {
            return PeriLocalMessage(parcel)
        }

        override fun newArray(size: Int): Array<PeriLocalMessage?> {
            return arrayOfNulls(size)
        }
    }


}
