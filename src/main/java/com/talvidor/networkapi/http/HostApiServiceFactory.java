package com.talvidor.networkapi.http;

/**
 * The client for services asked for with an explicit host: the main API client.
 */
public class HostApiServiceFactory {

    public static ApiServiceFactory getInstance() {
        return ApiServiceFactory.getInstance();
    }
}
