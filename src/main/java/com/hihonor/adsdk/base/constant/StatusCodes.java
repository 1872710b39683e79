/*
 * Declares four int status constants, 1 through 4, implicitly public static final.
 */
package com.hihonor.adsdk.base.constant;

public interface StatusCodes {

    int STATUS_1 = 1;

    int STATUS_2 = 2;

    int STATUS_3 = 3;

    int STATUS_4 = 4;
}
