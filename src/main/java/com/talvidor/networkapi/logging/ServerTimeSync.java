package com.talvidor.networkapi.logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Keeps the difference between this device's clock and the server's. The offset is local time
 * minus server time, so the server's now is System.currentTimeMillis() - getTimeOffset().
 */
public class ServerTimeSync {

    private static final ServerTimeSync INSTANCE = new ServerTimeSync();

    private volatile long timeOffset;

    public static ServerTimeSync getInstance() {
        return INSTANCE;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public long getOffset() {
        return timeOffset;
    }

    /**
     * serverTime is the server's now in milliseconds.
     */
    public void setServerTime(long serverTime) {
        if (serverTime > 0) {
            timeOffset = System.currentTimeMillis() - serverTime;
        }
    }

    /**
     * Takes the server time from an HTTP Date header; a missing or unreadable header changes
     * nothing.
     */
    public void sync(String dateHeader) {
        if (dateHeader == null || dateHeader.isEmpty()) {
            return;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = format.parse(dateHeader);
            if (date != null) {
                setServerTime(date.getTime());
            }
        } catch (Exception ignored) {
            // keep the previous offset
        }
    }
}
