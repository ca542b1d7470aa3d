package com.talvidor.core.framework.bean;

import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.nio.charset.StandardCharsets;

/**
 * Turns the payload of a quote push (the quote JSON the MQTT server sends for a subscribed ticker)
 * into a {@link TickerQuote}.
 */
public final class PushMessageParser {
    private static final String TAG = "PushMessageParser";

    private PushMessageParser() {
    }

    /**
     * @param payload the message body
     * @param flag    the subscription flag the message was sent for
     * @return the quote, or null when the payload is empty or not a quote
     */
    public static TickerQuote parse(byte[] payload, String flag) {
        if (payload == null || payload.length == 0) {
            return null;
        }
        try {
            TickerQuote quote = JsonUtils.fromJson(new String(payload, StandardCharsets.UTF_8), TickerQuote.class);
            if (quote == null || quote.getTickerId() == null) {
                return null;
            }
            HkWarrantChecker.record(quote);
            return quote;
        } catch (Exception e) {
            Logger2.error(TAG, "parse failed, flag " + flag + ": " + e);
            return null;
        }
    }
}
