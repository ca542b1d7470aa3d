package com.talvidor.networkapi.http;

/**
 * Told about account events that the network layer finds in responses. Each event is optional
 * for a listener; one that does not handle an event ignores it.
 */
public interface TokenListener {

    /**
     * The server rejected the access token of a logged-in request.
     */
    default void onTokenExpired() {
    }

    /**
     * The server moved the current account to another domain.
     */
    default void onDomainChange(String newDomain) {
    }

    default void onRegisterSuccess() {
    }

    default void onEmailChanged(String email) {
    }
}
