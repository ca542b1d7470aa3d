package com.talvidor.networkapi.interceptor;

import okhttp3.Headers;

/**
 * Turns headers and bodies into the text of the request log. The access token is never written
 * out in full.
 */
public class MessageFormatter {

    private static final int MAX_LENGTH = 4096;

    public static String format(Headers headers) {
        if (headers == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            if ("access_token".equalsIgnoreCase(name) || "Authorization".equalsIgnoreCase(name)) {
                value = mask(value);
            }
            sb.append(name).append(": ").append(value).append('\n');
        }
        return sb.toString();
    }

    /**
     * Long bodies are cut at 4096 characters.
     */
    public static String format(String body) {
        if (body == null) {
            return "";
        }
        return body.length() > MAX_LENGTH ? body.substring(0, MAX_LENGTH) + "..." : body;
    }

    private static String mask(String value) {
        if (value == null || value.length() <= 8) {
            return "****";
        }
        return value.substring(0, 4) + "****" + value.substring(value.length() - 4);
    }
}
