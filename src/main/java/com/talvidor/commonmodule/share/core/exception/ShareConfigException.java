package com.talvidor.commonmodule.share.core.exception;

/** A channel is not configured (missing app id or key). */
public class ShareConfigException extends ShareException {

    public ShareConfigException(String message) {
        super(message);
    }
}
