/*
 * Defines an IM message payload with a nullable url, an integer type and the sender's user info,
 * registered under the "YSK:CallVideoMsg" tag with the counted and persisted flags. It has two
 * separate round trips. encode and the ByteArray constructor convert it to and from UTF-8 JSON.
 * writeToParcel and the Parcel constructor copy url, type and user info in that fixed order. Each
 * pair must stay in step, so a field added on one side must be added on the other.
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

@MessageTag(value = "YSK:CallVideoMsg", flag = MessageTag.ISCOUNTED.or(MessageTag.ISPERSISTED))
class PeriCallVideoMessage() : MessageContent() {

    /**
     * Nullable: the Parcel constructor stores a null read unchanged, and encode then leaves the
     * "url" key out of the JSON.
     */
    var url: String? = ""
    var type = 0

    constructor(`in`: Parcel) : this() {
        this.url = `in`.readString()
        this.type = `in`.readInt()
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
            // A missing key keeps its default, so {"type":2} yields url "" and type 2. If "user"
            // is not an object, getJSONObject throws, and the catch keeps the url and type already
            // assigned.
            if (jsonObj.has("url"))
                url = jsonObj.optString("url")
            if (jsonObj.has("type"))
                type = jsonObj.optInt("type")
            if (jsonObj.has("user"))
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            if (url != null) {
                jsonObj.put("url", url)
            }
            jsonObj.put("type", type)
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
        dest.writeString(url)
        dest.writeInt(type)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    companion object CREATOR : Parcelable.Creator<PeriCallVideoMessage> {
        override fun createFromParcel(parcel: Parcel): PeriCallVideoMessage {
            return PeriCallVideoMessage(parcel)
        }

        override fun newArray(size: Int): Array<PeriCallVideoMessage?> {
            return arrayOfNulls(size)
        }
    }


}
