/*
 * Computes device build flags once, in the static initializer, from Build fields and from strings
 * read through ReflectiveCaller. The results are exposed as public constants, and the class cannot
 * be instantiated.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Build;
import android.text.TextUtils;

import mimo_1011.strings.codec.StringDecoder;

public class BuildInfo extends Build {

    public static final boolean isIncrementalBuild;
    public static final boolean isReleaseBuild;
    public static final boolean isCustomRom;
    public static final boolean isMatchingProp;
    public static final boolean containsFlag;
    public static final boolean isStagingBuild;

    private static final String buildTag = StringDecoder.decode(new byte[]{}, "");

    static {
        // String.matches must match the whole INCREMENTAL value, not a substring, and an empty
        // value gives false without being matched.
        isIncrementalBuild = !TextUtils.isEmpty(VERSION.INCREMENTAL) && VERSION.INCREMENTAL.matches(StringDecoder.decode(new byte[]{}, ""));
        String currentBuildTag = Build.TYPE;
        // isReleaseBuild reads isIncrementalBuild, so that flag must be assigned first.
        isReleaseBuild = StringDecoder.decode(new byte[]{}, "").equals(currentBuildTag) && !isIncrementalBuild;

        // True if either of two reflectively read strings ends with its decoded suffix; the second
        // lookup is skipped when the first one matches.
        isCustomRom = ReflectiveCaller.invokeStringMethod(StringDecoder.decode(new byte[]{}, ""), "")
                .endsWith(StringDecoder.decode(new byte[]{}, ""))
                || ReflectiveCaller.invokeStringMethod(StringDecoder.decode(new byte[]{}, ""), "")
                .endsWith(StringDecoder.decode(new byte[]{}, ""));
        String tag = ReflectiveCaller.invokeStringMethodWithDefault(StringDecoder.decode(new byte[]{}, ""));
        isMatchingProp = StringDecoder.decode(new byte[]{}, "").equals(tag);

        String flag = ReflectiveCaller.invokeStringMethod(StringDecoder.decode(new byte[]{}, ""), "");
        containsFlag = flag.contains(StringDecoder.decode(new byte[]{}, ""));

        isStagingBuild = checkStagingProp();
    }

    private static boolean checkStagingProp() {
        // Unlike isMatchingProp, which needs equality, this flag only needs the decoded text to
        // appear anywhere in the value.
        String sdkTag = ReflectiveCaller.invokeStringMethodWithDefault(StringDecoder.decode(new byte[]{}, ""));
        return sdkTag.contains(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Construction always throws, so the class is used through its static fields.
     */
    public BuildInfo() throws InstantiationException {
        throw new InstantiationException(StringDecoder.decode(new byte[]{}, ""));
    }
}
