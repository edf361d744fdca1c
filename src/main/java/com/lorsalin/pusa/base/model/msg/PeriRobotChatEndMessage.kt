/*
 * Defines an IM message payload tagged "YSK:RobotChatEnd" that has no fields of its own, only the
 * sender's user info, and uses the counted and persisted flags. encode and the ByteArray
 * constructor move that user info as UTF-8 JSON. writeToParcel and the Parcel constructor move it
 * through a Parcel.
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

@MessageTag(value = "YSK:RobotChatEnd", flag = MessageTag.ISCOUNTED.or(MessageTag.ISPERSISTED))
class PeriRobotChatEndMessage() : MessageContent() {

    constructor(`in`: Parcel) : this() {
        setUserInfo(ParcelUtils.readFromParcel(`in`, UserInfo::class.java))
    }

    constructor(data: ByteArray) : this() {
        val jsonStr: String? = try {
            String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace();
            null
        }
        try {
            val jsonObj = JSONObject(jsonStr)
            // Without a "user" key, this constructor sets nothing, and the user info stays at the
            // base class default.
            if (jsonObj.has("user"))
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            // With no user info, the output is the two bytes of "{}", which the ByteArray
            // constructor reads back with no user info set.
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
        // Only the user info is parcelled, matching the single read in the Parcel constructor.
        // Adding a field needs a write here and a read there, in the same order.
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    companion object CREATOR : Parcelable.Creator<PeriRobotChatEndMessage> {
        override fun createFromParcel(parcel: Parcel): PeriRobotChatEndMessage {
            return PeriRobotChatEndMessage(parcel)
        }

        override fun newArray(size: Int): Array<PeriRobotChatEndMessage?> {
            return arrayOfNulls(size)
        }
    }


}
