package com.talvidor.networkapi.mqtt

import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * Listens on one topic of an MqttClientController; the topic "all" receives every message.
 */
interface MqttSubscriber {
    fun subscribeTopic(): String?

    fun messageArrived(topic: String, message: MqttMessage?)
}
