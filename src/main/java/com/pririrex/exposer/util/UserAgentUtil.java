package com.pririrex.exposer.util;

/**
 * The User-Agent sent with exposure requests: the system's HTTP agent.
 */
public class UserAgentUtil {
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "";
    }
}
