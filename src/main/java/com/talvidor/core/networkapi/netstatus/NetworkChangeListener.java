package com.talvidor.core.networkapi.netstatus;

/**
 * Told when the device loses or regains its connection.
 */
public interface NetworkChangeListener {
    /**
     * @param status {@link NetStatusManager#STATUS_CONNECTED} or
     *               {@link NetStatusManager#STATUS_DISCONNECTED}
     */
    void onNetworkChange(int status);
}
