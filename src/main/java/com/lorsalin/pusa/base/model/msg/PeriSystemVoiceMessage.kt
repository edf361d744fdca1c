/*
 * Defines an IM message payload tagged "YSK:RemoteVoiceMsg" with a local path, a remote URL, an
 * integer duration, an extra string and user info, flagged as counted and persisted. encode and
 * the ByteArray constructor carry it as UTF-8 JSON keyed by the field names. writeToParcel and the
 * Parcel constructor copy it in the order localPath, remoteUrl, duration, extra, user info.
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

@MessageTag(value = "YSK:RemoteVoiceMsg", flag = MessageTag.ISCOUNTED.or(MessageTag.ISPERSISTED))
class PeriSystemVoiceMessage() : MessageContent() {

    var localPath: String =""
    var remoteUrl: String=""
    var duration: Int=0
    var extra: String=""

    constructor(`in`: Parcel) : this() {
        // Reads must follow writeToParcel's order exactly, since swapping the two string reads
        // would exchange localPath and remoteUrl. A null string becomes the text "null".
        this.localPath = `in`.readString().toString()
        this.remoteUrl = `in`.readString().toString()
        this.duration = `in`.readInt()
        this.extra = `in`.readString().toString()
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
            // Every key is optional: {"remoteUrl":"r","duration":5} gives localPath "", remoteUrl
            // "r", duration 5 and extra "".
            if (jsonObj.has("localPath"))
                localPath = jsonObj.optString("localPath")
            if (jsonObj.has("remoteUrl"))
                remoteUrl = jsonObj.optString("remoteUrl")
            if (jsonObj.has("duration"))
                duration = jsonObj.optInt("duration")
            if (jsonObj.has("extra"))
                extra = jsonObj.optString("extra")

            if (jsonObj.has("user"))
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            // All four fields are always written, so decoding an encoded message restores the same
            // values, empty strings and 0 included.
            jsonObj.put("localPath", localPath)
            jsonObj.put("remoteUrl", remoteUrl)
            jsonObj.put("duration", duration)
            jsonObj.put("extra", extra)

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
        dest.writeString(localPath)
        dest.writeString(remoteUrl)
        dest.writeInt(duration)
        dest.writeString(extra)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    /**
     * User info is left out of this text, so logs show only the four own fields.
     */
    override fun toString(): String {
        return "SystemVoiceMessage(localPath='$localPath', remoteUrl='$remoteUrl', duration=$duration, extra='$extra')"
    }

    companion object CREATOR : Parcelable.Creator<PeriSystemVoiceMessage> {
        override fun createFromParcel(parcel: Parcel): PeriSystemVoiceMessage {
            return PeriSystemVoiceMessage(parcel)
        }

        override fun newArray(size: Int): Array<PeriSystemVoiceMessage?> {
            return arrayOfNulls(size)
        }
    }


}
