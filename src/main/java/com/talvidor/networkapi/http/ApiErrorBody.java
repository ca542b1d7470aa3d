package com.talvidor.networkapi.http;

import java.io.Serializable;

/**
 * The JSON body of a failed API response.
 */
public class ApiErrorBody implements Serializable {
    public String code;
    public String msg;
    public Data data;

    public static class Data implements Serializable {
        /**
         * The account's new domain, for code "user.domain.change".
         */
        public String domain;
    }
}
