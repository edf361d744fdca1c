// Stand-in for RongCloud's io.rong.message.ImageMessage (part of the in-process IM replacement in stubs/io/rong).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * An image message. It starts with a local (and thumbnail) URI; the client sets the remote URI
 * once the upload reports success, and only then sends it.
 */
@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri thumbUri;
    private Uri localUri;
    private Uri remoteUri;
    private String extra;

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            thumbUri = parseUri(json.optString("thumbUri", null));
            localUri = parseUri(json.optString("localUri", null));
            remoteUri = parseUri(json.optString("remoteUri", null));
            extra = json.optString("extra", null);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected ImageMessage(Parcel in) {
        thumbUri = parseUri(in.readString());
        localUri = parseUri(in.readString());
        remoteUri = parseUri(in.readString());
        extra = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static ImageMessage obtain(Uri thumbUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumbUri = thumbUri;
        message.localUri = localUri;
        return message;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    /**
     * The URI to show: the uploaded one when there is one, else the local file.
     */
    public Uri getMediaUrl() {
        return remoteUri != null ? remoteUri : localUri;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private static Uri parseUri(String value) {
        return value == null ? null : Uri.parse(value);
    }

    private static String toText(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    /**
     * Writes the thumbnail, local and remote URIs as text under thumbUri, localUri and remoteUri.
     * RongCloud's RC:ImgMsg instead carries the thumbnail as Base64 under content and the remote
     * address under imageUri, so these bytes decode only with this stub.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("thumbUri", toText(thumbUri));
            json.putOpt("localUri", toText(localUri));
            json.putOpt("remoteUri", toText(remoteUri));
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toText(thumbUri));
        dest.writeString(toText(localUri));
        dest.writeString(toText(remoteUri));
        dest.writeString(extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
