/*
 * Builds error text as "code : <code>, Msg : <message>" and backslash-escapes double quotes.
 */
package com.hihonor.adsdk.thread;

public class ErrorFormatter {

  public static String escapeQuotes(String s) {
    String s1 = s;
    // The regex replacement turns each quote into a backslash plus quote, so a"b becomes a\"b.
    s1 = s1.replaceAll("\"", "\\\\\"");
    return s1;
  }

  public static String formatCode(int code, String message) {
    return formatMessage(String.valueOf(code), message);
  }

  public static String formatMessage(String code, String message) {
    return "code : " + code + ", Msg : " + message;
  }
}
