/*
 * Singleton that turns each MqttSubscription into its JSON, which is the topic string, and hands
 * it to MqttConnectionManager; clear calls the manager's unsubscribeAllTopics.
 */
package com.talvidor.networkapi.mqttpush.client;

import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.remoteprocess.MqttConnectionManager;

/**
 * Sends subscribe and unsubscribe requests over the push connection.
 */
public class MqttClient {

    private static final MqttClient INSTANCE = new MqttClient();

    public static MqttClient getInstance() {
        return INSTANCE;
    }

    public void subscribe(MqttSubscription subscription) {
        // Because the JSON is the topic, an unsubscribe needs an object whose JSON equals the one
        // that was subscribed.
        MqttConnectionManager.getInstance().subscribe(subscription.toJsonString());
    }

    public void unsubscribe(MqttSubscription subscription) {
        MqttConnectionManager.getInstance().unsubscribe(subscription.toJsonString());
    }

    public void clear() {
        MqttConnectionManager.getInstance().unsubscribeAllTopics();
    }
}
