/*
 * Parcelable that carries an IDeeplinkListener binder together with a deeplink URL and a fallback
 * URL. ParcelableBinder handles the shared fields first. writeToParcel then appends the two
 * strings, and the Parcel constructor reads them back in the same order, so the two methods must
 * stay in step.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;

import mimo_1011.strings.codec.StringDecoder;

public class DeeplinkParcelable extends ParcelableBinder<IDeeplinkListener> {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private String deeplinkUrl;
    private String fallbackUrl;

    public DeeplinkParcelable(Parcel parcel) {
        super(parcel);
        String fallback = null;
        try {
            String deeplink;
            // A null parcel leaves both URLs null.
            if (parcel != null) {
                deeplink = parcel.readString();
                fallback = parcel.readString();
            } else {
                deeplink = null;
            }
            this.deeplinkUrl = deeplink;
            this.fallbackUrl = fallback;
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    @Override // com.miui.zeus.mimo.sdk.ParcelableBinder
    public IDeeplinkListener asBinderInterface(IBinder binder) {
        // Turns the raw binder into the listener interface, using a proxy when the binder lives in
        // another process.
        return IDeeplinkListener.Stub.asInterface(binder);
    }

    @Override // com.miui.zeus.mimo.sdk.ParcelableBinder
    public int defaultParcelType() {
        return 1;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getFallbackUrl() {
        return this.fallbackUrl;
    }

    public String getDeeplinkUrl() {
        return this.deeplinkUrl;
    }

    @Override // com.miui.zeus.mimo.sdk.ParcelableBinder
    public void writeToParcel(Parcel parcel, int flags) {
        // The superclass data is written before the strings, matching the constructor, which calls
        // super(parcel) before reading the deeplink and then the fallback.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.deeplinkUrl);
        parcel.writeString(this.fallbackUrl);
    }

    public DeeplinkParcelable(ParcelableBinder.AdRequestInfo adRequestInfo, IDeeplinkListener listener, boolean enabled, String deeplinkUrl, String fallbackUrl) {
        super(adRequestInfo, listener, enabled);
        this.deeplinkUrl = deeplinkUrl;
        this.fallbackUrl = fallbackUrl;
    }
}
