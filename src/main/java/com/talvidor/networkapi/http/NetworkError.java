package com.talvidor.networkapi.http;

import java.io.Serializable;

/**
 * Why an API call failed: the error code and message of the server's error body, or of the
 * failure that kept the call from getting an answer.
 */
public class NetworkError implements Serializable {
    /**
     * Given to failures without a server answer, such as a lost connection.
     */
    public static final String CODE_NETWORK = "network.error";

    public String code;
    public String msg;
    public Object data;

    public NetworkError() {
    }

    public NetworkError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "NetworkError{code='" + code + "', msg='" + msg + "'}";
    }
}
