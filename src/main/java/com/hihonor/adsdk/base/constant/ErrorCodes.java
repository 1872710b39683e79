/*
 * Groups numeric error codes as int constants, which an interface makes implicitly public static
 * final, so callers use them as ErrorCodes.CODE_5020 without an instance. Two nested interfaces,
 * AdCodes and ExtraCodes, hold further codes under their own qualified names. Some six-digit
 * values begin with a four-digit code, as 200101 does with 2001.
 */
package com.hihonor.adsdk.base.constant;

public interface ErrorCodes {

    /**
     * Declaration order is not numeric and has no effect, since each constant's value is given
     * explicitly.
     */
    int CODE_5020 = 5020;

    int CODE_5021 = 5021;

    /**
     * Deprecated constants still compile and keep their values; referencing them only raises a
     * compiler warning.
     */
    @Deprecated
    int CODE_5022 = 5022;

    int CODE_5024 = 5024;

    int CODE_5025 = 5025;

    int CODE_5027 = 5027;

    int CODE_5038 = 5038;

    int CODE_5039 = 5039;

    int CODE_5040 = 5040;

    int CODE_5041 = 5041;

    int CODE_5042 = 5042;

    int CODE_5043 = 5043;

    int CODE_5044 = 5044;

    int CODE_5045 = 5045;

    int CODE_5047 = 5047;

    int CODE_5051 = 5051;

    int CODE_5052 = 5052;

    int CODE_6000 = 6000;

    int CODE_4009 = 4009;

    int CODE_4011 = 4011;

    int CODE_4012 = 4012;

    int CODE_4013 = 4013;

    int CODE_4014 = 4014;

    int CODE_4015 = 4015;

    int CODE_4016 = 4016;

    int CODE_4017 = 4017;

    int CODE_2001 = 2001;

    /**
     * These three values add the suffixes 01 to 03 to 2001.
     */
    int CODE_200101 = 200101;

    int CODE_200102 = 200102;

    int CODE_200103 = 200103;

    int CODE_2002 = 2002;

    int CODE_200201 = 200201;

    int CODE_200202 = 200202;

    int CODE_2003 = 2003;

    int CODE_3000 = 3000;

    int CODE_3001 = 3001;

    int CODE_3002 = 3002;

    int CODE_3003 = 3003;

    int CODE_3004 = 3004;

    int CODE_3005 = 3005;

    int CODE_4001 = 4001;

    /**
     * These four values add the suffixes 01 to 04 to 4001.
     */
    int CODE_400101 = 400101;

    int CODE_400102 = 400102;

    int CODE_400103 = 400103;

    int CODE_400104 = 400104;

    int CODE_4002 = 4002;

    int CODE_4003 = 4003;

    int CODE_4004 = 4004;

    int CODE_4005 = 4005;

    int CODE_4006 = 4006;

    int CODE_4007 = 4007;

    int CODE_4008 = 4008;

    int CODE_4019 = 4019;

    int CODE_5000 = 5000;

    int CODE_5001 = 5001;

    int CODE_5002 = 5002;

    int CODE_5003 = 5003;

    int CODE_5004 = 5004;

    int CODE_5005 = 5005;

    int CODE_5006 = 5006;

    @Deprecated
    int CODE_5007 = 5007;

    int CODE_5008 = 5008;

    int CODE_5009 = 5009;

    int CODE_5010 = 5010;

    int CODE_5011 = 5011;

    int CODE_5012 = 5012;

    int CODE_5013 = 5013;

    int CODE_5014 = 5014;

    int CODE_5018 = 5018;

    int CODE_5019 = 5019;

    /**
     * Referenced as ErrorCodes.AdCodes.CODE_9000; its values, 9000 to 9004, match no outer
     * constant.
     */
    interface AdCodes {

        int CODE_9000 = 9000;

        int CODE_9001 = 9001;

        int CODE_9002 = 9002;

        int CODE_9003 = 9003;

        int CODE_9004 = 9004;
    }

    /**
     * None of these six-digit values equals a constant in the outer interface or in AdCodes, so
     * the three groups stay distinct.
     */
    interface ExtraCodes {

        int CODE_109506 = 109506;

        int CODE_109507 = 109507;

        int CODE_107030 = 107030;

        int CODE_107034 = 107034;

        int CODE_107035 = 107035;

        int CODE_100159 = 100159;

        int CODE_100133 = 100133;

        int CODE_100136 = 100136;

        int CODE_107011 = 107011;

        int CODE_109512 = 109512;

        int CODE_132007 = 132007;

        int CODE_107009 = 107009;

        int CODE_107049 = 107049;

        int CODE_107050 = 107050;

        int CODE_132005 = 132005;

        int CODE_132008 = 132008;

        int CODE_109502 = 109502;

        int CODE_100135 = 100135;

        int CODE_107040 = 107040;

        int CODE_102006 = 102006;
    }
}
