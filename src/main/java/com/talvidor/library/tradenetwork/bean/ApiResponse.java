/*
 * Response envelope holding a numeric code, an error code, a message and an ActionData payload.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class ApiResponse implements Serializable {
    public int code;
    public String errorCode;
    public String msg;
    public ActionData data;
}
