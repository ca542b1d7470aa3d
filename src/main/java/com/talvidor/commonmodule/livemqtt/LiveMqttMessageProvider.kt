/*
 * Subscribes to one topic on the shared IM MQTT client and hands each parsed LiveMessage that
 * passes filter to messageArrived. bindLifecycle must set the topic before subscribing, since
 * subscribeTopic reports whatever topic currently holds. It also ties unsubscription to the
 * owner's ON_DESTROY. Messages that fail to parse are dropped.
 */
package com.talvidor.commonmodule.livemqtt

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talvidor.networkapi.mqtt.MqttClientController
import com.talvidor.networkapi.mqtt.MqttClientRegistry
import com.talvidor.networkapi.mqtt.MqttSubscriber
import org.eclipse.paho.client.mqttv3.MqttMessage

class LiveMqttMessageProvider(
    val filter: (LiveMessage) -> Boolean = { true },
    val messageArrived: (LiveMessage) -> Unit = {},
) : MqttSubscriber {
    val mqttController: MqttClientController by lazy {
        MqttClientRegistry.instance.getOrCreateClient(IM_MQTT_URL)
    }

    var topic = ""

    fun bindLifecycle(owner: LifecycleOwner?, newTopic: String) {
        // An empty topic is ignored: no subscription is made and no observer is added.
        if (newTopic.isNotEmpty()) {
            this.topic = newTopic
            mqttController.subscribe(this)
            // With a null owner, the subscription stays until unSubscribe is called explicitly.
            owner?.lifecycle?.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        unSubscribe()
                    }
                }
            })
        }
    }

    fun unSubscribe() {
        mqttController.unsubscribe(this)
    }

    override fun subscribeTopic(): String {
        return topic
    }

    override fun messageArrived(topic: String, message: MqttMessage?) {
        val liveMessage = message.parseLiveMessage()
        liveMessage ?: return
        if (filter.invoke(liveMessage)) {
            messageArrived.invoke(liveMessage)
        }
    }
}
