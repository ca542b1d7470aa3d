/*
 * A generic response envelope: the typed payload in data, plus code, msg and a success flag.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

//实际api的返回结果
public class ApiResponse2<T> implements Serializable {
    public T data;
    public String code;
    public String msg;
    public boolean success;

    @Deprecated
    public String message;
}
