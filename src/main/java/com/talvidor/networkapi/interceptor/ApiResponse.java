package com.talvidor.networkapi.interceptor;

import java.io.Serializable;

/**
 * base entry class representing the response of an api.
 *
 */
public class ApiResponse<T extends Object> implements Serializable {

    public String code;
    public String msg;
    public boolean success;
    public T data;

}
