/*
 * Gives access to a single PreferenceStore instance, created eagerly when the class loads and
 * reached through getInstance.
 */
package com.talvidor.subscription.pay.channel;

import com.talvidor.networkapi.logging.PreferenceStore;

public class PayChannelHolder extends PreferenceStore {
    private static PayChannelHolder instance = new PayChannelHolder();

    public static PayChannelHolder getInstance() {
        return instance;
    }

    @Override
    protected String getStoreName() {
        return null;
    }
}
