/*
 * Reads the device's network status through the platform ConnectivityManager and the local
 * interface list. getNetworkType reduces the active network to one int: TYPE_NONE, TYPE_WIFI, or
 * the mobile subtype code. getNetState then maps that int to a NetState. isWifi, isMobile4G and
 * getNetStateName all compare or name that NetState. getLocalIp and getLocalIpBase64 work apart
 * from the rest, scanning interfaces for an IPv4 address. Every public method first lets
 * PatchProxy answer in its place.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.NetState;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

import mimo_1011.strings.codec.StringDecoder;

public final class NetworkUtils {

    /**
     * Passed to every PatchProxy.proxy call here; when the result reports isSupported, the method
     * returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private NetworkUtils() {
    }

    public static String getLocalIpBase64() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null,
                changeQuickRedirect, true, 2781, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String localIp = getLocalIp();
        if (TextUtils.isEmpty(localIp)) {
            // No address, or an empty one, gives null, while an encoding failure gives an empty
            // string, so callers can tell the two cases apart.
            return null;
        }
        String result;
        try {
            // NO_WRAP keeps the output on one line; an 8-byte address string becomes 12 characters
            // ending in one '=' pad.
            result = Base64.encodeToString(localIp.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public static String getLocalIp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null,
                changeQuickRedirect, true, 2782, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String localIp = null;
        try {
            // If the interface enumeration is null, Collections.list throws, and the catch below
            // turns that into a null result.
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface intf : Collections.list(networkInterfaceEnumeration)) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        if (addr instanceof Inet4Address) {
                            // Returns the first IPv4 address that is not a loopback address, in
                            // enumeration order; IPv6 addresses are skipped.
                            return addr.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            localIp = null;
        }
        // Null when no interface has a non-loopback IPv4 address, or when the scan threw.
        return localIp;
    }

    public static boolean isWifi(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null,
                changeQuickRedirect, true, 2783, new Class[]{Context.class},
                boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        NetState state = getNetState(context);
        // Holds for any connected network that is not mobile, since getNetworkType reports every
        // non-mobile type as TYPE_WIFI.
        return NetState.WIFI.equals(state);
    }

    public static boolean isMobile4G(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null,
                changeQuickRedirect, true, 2784, new Class[]{Context.class},
                boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        NetState state = getNetState(context);
        // MN4G covers both the LTE and the NR subtypes, so a 5G connection also counts as 4G here.
        return NetState.MN4G.equals(state);
    }

    public static boolean isNetworkConnected(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null,
                changeQuickRedirect, true, 2785, new Class[]{Context.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // No active network, or one neither connected nor connecting, gives false; any exception,
        // such as a null context, gives true.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[] {}, ""));
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
                return true;
            }
            return false;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Set to -1 so it cannot collide with mobile subtype codes, which getNetworkType returns as
     * non-negative values.
     */
    public static final int TYPE_WIFI = -1;

    /**
     * Equal to 0, the same value as TelephonyManager.NETWORK_TYPE_UNKNOWN, so a connected mobile
     * network with an unknown subtype also maps to NetState.NONE.
     */
    public static final int TYPE_NONE = 0;

    public static String getNetStateName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null,
                changeQuickRedirect, true, 2786, new Class[]{Context.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns the enum constant name, for example "WIFI" for a connected non-mobile network or
        // "NONE" when offline.
        return getNetState(context).name();
    }

    private static NetState getNetState(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null,
                changeQuickRedirect, true, 2787,
                new Class[]{Context.class}, NetState.class);
        if (proxyResult.isSupported) {
            return (NetState) proxyResult.result;
        }
        int type = getNetworkType(context);
        return getNetStateFromType(type);
    }

    private static NetState getNetStateFromType(int type) {
        // Subtype codes not listed here, such as GSM or an unknown subtype, fall to the NONE
        // return below the switch even though a mobile network is connected.
        switch (type) {
            case TYPE_NONE:
                return NetState.NONE;
            case TYPE_WIFI:
                return NetState.WIFI;
            case TelephonyManager.NETWORK_TYPE_NR:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetState.MN4G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetState.MN2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                // WCDMA
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return NetState.MN3G;
        }
        return NetState.NONE;
    }

    public static int getNetworkType(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null,
                changeQuickRedirect, true, 2788, new Class[]{Context.class},
                int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[] {}, ""));
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null || !activeNetInfo.isConnectedOrConnecting()) {
                return TYPE_NONE;
            }

            // Any type that is not mobile, such as ethernet, is reported as TYPE_WIFI.
            if (activeNetInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                return TYPE_WIFI;
            }
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The mobile subtype code is returned as is, and getNetStateFromType maps it to a
                // mobile generation.
                return activeNetInfo.getSubtype();
            }
        } catch (Exception e) {
        }
        // Reached only through the catch, since the two checks above cover every type of a
        // connected network.
        return TYPE_NONE;
    }

}
