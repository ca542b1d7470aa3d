package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * Why a verification code was refused: the server's error code (for example
 * "phone.unregistered") and its message.
 */
public class CheckVerificationCodeResponse implements Serializable {
    public String code;
    public String msg;
}
