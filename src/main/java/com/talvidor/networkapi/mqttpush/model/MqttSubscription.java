package com.talvidor.networkapi.mqttpush.model;

import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;

import java.lang.ref.WeakReference;

/**
 * One subscribe request of the push channel. It is sent as its JSON, which is also the MQTT
 * topic subscribed.
 */
public class MqttSubscription {

    /**
     * The listener the subscription was made for; not part of the JSON.
     */
    public transient WeakReference<MqttMessageListener> mListenerWeak;

    public String toJsonString() {
        return JsonUtils.toJson(this);
    }
}
