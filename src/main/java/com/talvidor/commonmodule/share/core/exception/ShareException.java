package com.talvidor.commonmodule.share.core.exception;

/** A share could not be made (missing app, bad parameters ...). */
public class ShareException extends Exception {

    public ShareException(String message) {
        super(message);
    }

    public ShareException(Throwable cause) {
        super(cause);
    }

    public ShareException(String message, Throwable cause) {
        super(message, cause);
    }
}
