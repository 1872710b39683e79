/*
 * Contract pairing an int code from getOaidCode with a string from getOaid.
 */
package com.hihonor.adsdk.base.oaid;

public interface OaidProvider {

    int getOaidCode();

    String getOaid();
}
