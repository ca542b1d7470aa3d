package com.talvidor.networkapi.mqttpush.manager;

import android.text.TextUtils;

import com.talvidor.networkapi.mqttpush.client.MqttPushClient;
import com.talvidor.networkapi.mqttpush.remoteprocess.MqttConnectionManager;

import java.util.Collections;

/**
 * Keeps the push connection in step with the app: the broker address from DNS, and whether the
 * app is visible. A visible app with subscriptions connects; an invisible one disconnects.
 */
public class PushManager {

    public enum AppState {
        VISIBLE,
        INVISIBLE
    }

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void updateAppState(AppState state, String brokerUrl) {
        MqttConnectionManager manager = MqttConnectionManager.getInstance();
        if (!TextUtils.isEmpty(brokerUrl)) {
            manager.setBrokerAddresses(Collections.singletonList(brokerUrl));
        }
        MqttPushClient.getInstance().setAppVisible(state == AppState.VISIBLE);
        if (state == AppState.VISIBLE) {
            if (!MqttPushClient.getInstance().getSubscriptionJsons().isEmpty()) {
                manager.connect(null);
            }
        } else {
            manager.disconnect();
        }
    }
}
