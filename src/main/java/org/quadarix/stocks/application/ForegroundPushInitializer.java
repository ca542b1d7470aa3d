package org.quadarix.stocks.application;

import android.content.Context;

import com.talvidor.core.framework.lifecycle.ForegroundManager;
import com.talvidor.networkapi.NetworkConfig;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.mqtt.MqttClientRegistry;
import com.talvidor.networkapi.mqttpush.manager.PushManager;

/**
 * Sets up the MQTT clients with the app's network config and keeps the push connection in step
 * with the app: connected while it is in the foreground, closed in the background.
 */
public class ForegroundPushInitializer {

    /**
     * ForegroundManager holds its listeners weakly, so this one is kept here for the process.
     */
    private static final ForegroundManager.ForegroundListener pushStateListener = new ForegroundManager.ForegroundListener() {
        @Override
        public void onForeground() {
            // The push address is read at each change: DnsManager is set up after this init.
            PushManager.getInstance().updateAppState(PushManager.AppState.VISIBLE, DnsManager.getUrl(HostConfig.ApiType.PUSH));
        }

        @Override
        public void onBackground() {
            PushManager.getInstance().updateAppState(PushManager.AppState.INVISIBLE, DnsManager.getUrl(HostConfig.ApiType.PUSH));
        }
    };

    public static void init(Context context, NetworkConfig networkConfig) {
        MqttClientRegistry.init(context, networkConfig);
        ForegroundManager.getInstance().removeListener(pushStateListener);
        ForegroundManager.getInstance().addListener(pushStateListener);
    }
}
