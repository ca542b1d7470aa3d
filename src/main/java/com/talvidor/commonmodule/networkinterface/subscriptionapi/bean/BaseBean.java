/*
 * Generic response envelope: success, code and msg describe the outcome, and data holds the typed
 * payload.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {

    public boolean success;
    public String code;
    public String msg;

    public T data;

    /**
     * Leaves data out, so printing an envelope never prints its payload.
     */
    @Override
    public String toString() {
        return "BaseBean{" +
                "success=" + success +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
