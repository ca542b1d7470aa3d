package com.talvidor.networkapi.mqttpush.listener;

/**
 * Receives the push messages of the tickers it subscribed.
 */
public interface MqttMessageListener {
    /**
     * @param topic   the message type, compare with MqttTopic.getTopic()
     * @param payload the message body
     * @param flag    the subscription flag the message was sent for
     */
    void onMessageReceived(String topic, byte[] payload, String flag);
}
