// Stand-in for RongCloud's io.rong.common.ParcelUtils (part of the in-process IM replacement in stubs/io/rong).
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes an optional Parcelable as a presence flag followed by its fields, and reads it back
 * through the class's CREATOR.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static void writeToParcel(Parcel out, Parcelable model) {
        if (model == null) {
            out.writeInt(0);
            return;
        }
        out.writeInt(1);
        model.writeToParcel(out, 0);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        if (in.readInt() == 0) {
            return null;
        }
        try {
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) cls.getField("CREATOR").get(null);
            return creator.createFromParcel(in);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName() + " has no CREATOR", e);
        }
    }
}
