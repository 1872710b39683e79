/*
 * Maps one source string to a converted string through a single method.
 */
package com.miui.zeus.mimo.sdk;

public interface StringConverter {
    String convert(String source);
}
