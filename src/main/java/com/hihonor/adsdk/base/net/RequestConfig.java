/*
 * Holds the settings for network requests (environment name, HTTP log level, host, timeout and
 * Android context) behind plain getters and setters. Until set, environment is an empty string,
 * timeout is zero and the other fields are null.
 */
package com.hihonor.adsdk.base.net;

import android.content.Context;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * configuration of network requests
 */
public class RequestConfig {

    /**
     * current application's environment
     */
    private String environment = "";

    /**
     * request's log level
     */
    private HttpLoggingInterceptor.Level logLevel;

    /**
     * request host
     */
    private String host;

    /**
     * timeout
     */
    private long timeout;

    /**
     * context
     */
    private Context context;

    /**
     * Returns an empty string until setEnvironment has stored a value.
     */
    public String getEnvironment() {
        return environment;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public HttpLoggingInterceptor.Level getLogLevel() {
        return logLevel;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getHost() {
        return host;
    }

    public void setEnvironment(String environment) {
        // Replaces the value only when it differs ignoring case, so passing "ENV_PROD" while
        // "env_prod" is stored keeps the stored spelling.
        if (!this.environment.equalsIgnoreCase(environment)) {
            this.environment = environment;
        }
    }

    public Context getContext() {
        return context;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setLogLevel(HttpLoggingInterceptor.Level logLevel) {
        this.logLevel = logLevel;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
