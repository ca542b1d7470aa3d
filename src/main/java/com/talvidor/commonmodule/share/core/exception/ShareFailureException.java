package com.talvidor.commonmodule.share.core.exception;

/** The target app or the system refused the share. */
public class ShareFailureException extends ShareException {

    public ShareFailureException(String message) {
        super(message);
    }

    public ShareFailureException(Throwable cause) {
        super(cause);
    }

    public ShareFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
