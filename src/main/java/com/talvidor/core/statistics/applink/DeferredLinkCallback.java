/*
 * Receives the target URI string of a fetched deferred app link.
 */
package com.talvidor.core.statistics.applink;

public interface DeferredLinkCallback {
    void onLinkReceived(String value);
}
