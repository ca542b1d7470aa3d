/*
 * Builds the map of shared request headers from a NetworkConfig, adding a header only when its
 * config value is non-empty. Header logging is handed off to MessageFormatter. Each getHeaders
 * call fills a fresh map, so callers may change it without touching other requests.
 */
package com.talvidor.networkapi.interceptor;

import android.text.TextUtils;

import com.talvidor.networkapi.NetworkConfig;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * The headers every API request carries, taken from the app's network config.
 */
public class CommonHeadersProvider {

    public static HashMap<String, String> getHeaders(NetworkConfig config) {
        HashMap<String, String> headers = new HashMap<>();
        // A null config gives an empty map rather than null, so callers can iterate the result
        // directly.
        if (config == null) {
            return headers;
        }
        put(headers, "access_token", config.getAccessToken());
        put(headers, "app", config.getAppName());
        put(headers, "appid", config.getDeviceType());
        put(headers, "ver", config.getAppVersion());
        put(headers, "device-type", config.getSimMnc());
        put(headers, "os", "android");
        put(headers, "osv", config.getSimMcc());
        put(headers, "did", config.getDeviceId());
        put(headers, "hl", config.getLanguage());
        put(headers, "tz", config.getTimeZoneId());
        put(headers, "ch", config.getChannelId());
        put(headers, "region", config.getRegionCode());
        put(headers, "User-Agent", config.getUserAgent());
        return headers;
    }

    public static HashMap<String, String> getCommonHeaders(NetworkConfig config) {
        return getHeaders(config);
    }

    /**
     * Skips null and empty values, so an unset config field leaves its header out instead of
     * sending an empty one.
     */
    private static void put(Map<String, String> headers, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            headers.put(name, value);
        }
    }

    /**
     * The headers as "name: value" lines, for the trade request log.
     */
    public static String encodeHeaders(Headers headers) {
        return MessageFormatter.format(headers);
    }
}
