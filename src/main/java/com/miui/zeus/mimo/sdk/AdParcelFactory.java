/*
 * Rebuilds a ParcelableBinder from a Parcel by reading a leading int tag and passing the rest of
 * the parcel to the matching subclass constructor. The tag must have been written before the
 * subclass data, or every later read is misaligned.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Parcel;
import android.util.Log;
import mimo_1011.strings.codec.StringDecoder;

public class AdParcelFactory {
    private final static String TAG = StringDecoder.decode(new byte[]{}, "");
    public final static int TYPE_NONE = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;

    public static ParcelableBinder create(Parcel parcel) {
        int type = parcel.readInt();
        switch (type) {
            case TYPE_FIRST:
                return new DeeplinkParcelable(parcel);
            case TYPE_SECOND:
                return new InstallParcelable(parcel);
            case TYPE_THIRD:
                return new ShareParcelable(parcel);
            // TYPE_NONE and any unknown tag both return null after a debug log, so callers must
            // handle null; the default branch appends the tag to the message, e.g. a tag of 7 is
            // logged with 7.
            case TYPE_NONE:
                Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                return null;
            default:
                Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + type);
                return null;
        }
    }
}
