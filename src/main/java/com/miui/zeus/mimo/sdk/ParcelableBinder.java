/*
 * Carries a typed binder interface, a JSON metadata payload and an enabled flag across a Parcel.
 * writeToParcel writes an int type tag, then the payload as a JSON string, the strong binder, and
 * the flag as 1 or 0. The Parcel constructor reads back only the last three, so the parcel must
 * already be positioned past the type tag. CREATOR hands the parcel to AdParcelFactory.
 * JsonPayload holds eight string fields and converts them to and from a JSONObject keyed by fixed
 * names.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import mimo_1011.strings.codec.StringDecoder;

public class ParcelableBinder<T extends IInterface> implements Parcelable {

    public static final Creator<ParcelableBinder> CREATOR = new Creator<ParcelableBinder>() {
        @Override
        public ParcelableBinder createFromParcel(Parcel in) {
            return AdParcelFactory.create(in);
        }

        @Override
        public ParcelableBinder[] newArray(int size) {
            return new ParcelableBinder[size];
        }
    };
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    public T binder;
    public JsonPayload info;
    public boolean enabled;
    /**
     * Set through an overridable method, so the tag that writeToParcel writes first depends on the
     * runtime class; the base class gives 0.
     */
    public int parcelType = defaultParcelType();

    public ParcelableBinder(JsonPayload info, T binder, boolean enabled) {
        this.info = info;
        this.binder = binder;
        this.enabled = enabled;
    }

    public ParcelableBinder(Parcel in) {
        // A null parcel leaves info and binder null, enabled false, and parcelType at its
        // field-initializer value.
        if (null == in) {
            return;
        }
        parcelType = defaultParcelType();
        // The read order must match writeToParcel after its leading int: payload string, then
        // strong binder, then flag.
        info = parseInfo(in.readString());
        binder = asBinderInterface(in.readStrongBinder());
        enabled = intToBoolean(in.readInt());
    }

    /**
     * Malformed JSON is handled inside fromJson, which returns null; this catch only logs other
     * exceptions, and those also yield null. An empty string, as written for a null payload,
     * therefore reads back as a null payload.
     */
    public final JsonPayload parseInfo(String text) {
        try {
            return JsonPayload.fromJson(text);
        } catch (Exception e) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""), e);
        }
        return null;
    }

    // The base implementation has no typed interface for the binder.
    public T asBinderInterface(IBinder binder) {
        // Because the Parcel constructor stores this result, a base-class instance read from a
        // parcel always has a null binder.
        return null;
    }

    public int defaultParcelType() {
        return 0;
    }

    public JsonPayload getInfo() {
        return info;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public T getBinder() {
        return binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parcelType);
        // A null payload is written as an empty string, so the reader always finds a string in
        // this slot.
        dest.writeString(info == null ? "" : info.toJson());
        dest.writeStrongInterface(binder);
        dest.writeInt(booleanToInt(enabled));
    }

    public int booleanToInt(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * Any positive value is true, while zero and negatives are false, so the 1 from booleanToInt
     * reads back as true.
     */
    public boolean intToBoolean(int i) {
        return i > 0;
    }

    public static class JsonPayload {
        private static final String keyName = StringDecoder.decode(new byte[]{}, "");
        private static final String keyVersion = StringDecoder.decode(new byte[]{}, "");
        private static final String keyChannel = StringDecoder.decode(new byte[]{}, "");
        private static final String keyAppId = StringDecoder.decode(new byte[]{}, "");
        private static final String keyDescription = StringDecoder.decode(new byte[]{}, "");
        private static final String keyToken = StringDecoder.decode(new byte[]{}, "");
        private static final String keyIconUrl = StringDecoder.decode(new byte[]{}, "");
        private static final String keySign = StringDecoder.decode(new byte[]{}, "");
        private String name;
        private String version;
        private String channel;
        private String appId;
        private String token;
        private String description;
        private String iconUrl;
        private String sign;

        public JsonPayload(String name, String version, String channel, String appId,
                           String token, String description, String iconUrl, String sign) {
            this.name = name;
            this.version = version;
            this.channel = channel;
            this.appId = appId;
            this.token = token;
            this.description = description;
            this.iconUrl = iconUrl;
            this.sign = sign;
        }

        public String getName() {
            return name;
        }

        public String getAppId() {
            return appId;
        }

        public String getDescription() {
            return description;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getVersion() {
            return version;
        }

        public String getSign() {
            return sign;
        }

        public String getChannel() {
            return channel;
        }

        public String getToken() {
            return token;
        }

        public String toJson() {
            JSONObject info = new JSONObject();
            try {
                // JSONObject.put with a null value removes the key, so null fields are left out of
                // the JSON. fromJson then reads those fields back as empty strings.
                info.put(keyName, name);
                info.put(keyVersion, version);
                info.put(keyChannel, channel);
                info.put(keyAppId, appId);
                info.put(keyToken, token);
                info.put(keyDescription, description);
                info.put(keyIconUrl, iconUrl);
                info.put(keySign, sign);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return info.toString();
        }

        public static JsonPayload fromJson(String json) {
            try {
                // Throws JSONException for text that is not a JSON object, including the empty
                // string; the exception is caught below.
                JSONObject value = new JSONObject(json);
                // optString gives an empty string for any absent key, so a parsed payload never
                // has null fields. The arguments follow the constructor order, in which token
                // comes before description.
                JsonPayload info = new JsonPayload(
                        value.optString(keyName),
                        value.optString(keyVersion),
                        value.optString(keyChannel),
                        value.optString(keyAppId),
                        value.optString(keyToken),
                        value.optString(keyDescription),
                        value.optString(keyIconUrl),
                        value.optString(keySign)
                );
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

    }

}
