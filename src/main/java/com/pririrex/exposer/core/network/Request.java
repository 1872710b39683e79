/*
 * Holds the settings of one network call, built through the nested Builder. Its fluent setters
 * fill fields that the Request constructor copies, and the Request exposes them through read-only
 * accessors.
 */
package com.pririrex.exposer.core.network;

import java.util.HashMap;
import java.util.Map;

public class Request {
    private int retryCount;
    private int readTimeout;
    private int connectTimeout;
    private Map<String, String> headers;
    private String url;

    public Request(Builder builder) {
        url = builder.url;
        retryCount = builder.retryCount;
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
        // Headers stay null when the builder never received a header call, so callers of headers()
        // must handle null.
        headers = builder.headers;
    }

    public String url() {
        return url;
    }

    public int retryCount() {
        return retryCount;
    }

    public int readTimeout() {
        return readTimeout;
    }

    public int connectTimeout() {
        return connectTimeout;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public static class Builder {
        /**
         * Retries default to 3, and both timeouts default to 0 unless set.
         */
        private int retryCount = 3;
        private int readTimeout;
        private int connectTimeout;
        private Map<String, String> headers;
        private String url;


        /**
         * The URL is the only value the builder requires.
         */
        public Builder(String url) {
            this.url = url;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder header(String key, String value) {
            // The map is created on the first header, and a repeated key replaces the earlier
            // value.
            if (headers == null) {
                headers = new HashMap<String, String>(16);
            }
            headers.put(key, value);
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
