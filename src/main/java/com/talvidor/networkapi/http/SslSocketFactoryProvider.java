package com.talvidor.networkapi.http;

/**
 * Where the push channels get their socket factories: the main API client.
 */
public class SslSocketFactoryProvider {

    public static ApiServiceFactory getInstance() {
        return ApiServiceFactory.getInstance();
    }
}
