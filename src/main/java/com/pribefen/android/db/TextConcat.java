/*
 * Joins two strings, first then second, through a StringBuilder.
 */
package com.pribefen.android.db;

public final class TextConcat {

    public static String concat(String a,String b){
        return new StringBuilder(a).append(b).toString();
    }
}
