package com.talvidor.core.utils;

/**
 * Thrown by {@link EncodeUtils#decode(String)} when the text is not valid encoded data.
 */
public class DecodeException extends Exception {

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
