package com.talvidor.networkapi.http;

/**
 * Decides whether a request of a user of the other app package goes to another host.
 */
public interface CrossPackageHostProvider {

    boolean isCrossPackageUser();

    /**
     * The host to use for apiType instead of oldHost; "" or oldHost leave the request as it is.
     */
    String getCrossPackageHost(String oldHost, String apiType);

    /**
     * An account of the sg package counts as a cross-package user.
     */
    default boolean isSgAccount() {
        return isCrossPackageUser();
    }
}
