package com.talvidor.networkapi.logging;

/**
 * Logger2's log calls under the name some callers use; every line also goes to the log file
 * once Logger2 is initialised.
 */
public class FileLogger extends Logger2 {

    public static void write(String tag, Object msg) {
        info(tag, msg);
    }
}
