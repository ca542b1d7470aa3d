package com.talvidor.networkapi.logging;

/**
 * Logger2's log calls under the name some callers use.
 */
public class LogUtils extends Logger2 {
    private static final int MAX_LOG_TEXT = 500;

    /**
     * Text made fit for one log line: line breaks become spaces and a long text is cut to its
     * first 500 characters.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return "null";
        }
        String line = text.replace('\r', ' ').replace('\n', ' ');
        return line.length() > MAX_LOG_TEXT ? line.substring(0, MAX_LOG_TEXT) + "..." : line;
    }
}
