/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package com.hihonor.adsdk.base.model2;

public class SdkConfig {
}
