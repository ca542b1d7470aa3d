package com.talvidor.networkapi.interceptor;

import com.talvidor.networkapi.logging.Logger2;

/**
 * Logs a request that failed before any response came back.
 */
public class RequestFailureReporter {

    public static void report(String url, String originalUrl, String host, Exception e) {
        Logger2.warn("RequestFailure", "url:" + url
                + (originalUrl != null && !originalUrl.equals(url) ? ", original url:" + originalUrl : "")
                + ", host:" + host + ", exception:" + e);
    }
}
