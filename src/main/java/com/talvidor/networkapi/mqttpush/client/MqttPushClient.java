package com.talvidor.networkapi.mqttpush.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.SystemUtils;
import com.talvidor.networkapi.mqttpush.remoteprocess.MqttConnectionManager;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app side of the push connection: it receives the MQTT messages and connection events of
 * MqttConnectionManager and hands them to the registered callbacks. After each connect the
 * callbacks' subscriptions are sent again.
 */
public class MqttPushClient implements MqttCallback {

    private static final String TAG = "MqttPushClient";
    private static final MqttPushClient INSTANCE = new MqttPushClient();

    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private volatile boolean appVisible = true;

    public interface Callback {
        /**
         * The subscribe requests to send after a connect, each as JSON.
         */
        List<String> getSubscriptionJsons();

        void onMessage(MqttMessage message, byte[] payLoad);

        void onStateChanged(boolean connected, String reason);

        /**
         * resultCode 0: connecting to ip, 1: connected, 2: failed with failMessage.
         */
        void onConnectResult(String ip, int resultCode, String failMessage);
    }

    /**
     * What a message is about. A message arrives on the topic it was subscribed with (the JSON of
     * an MqttTickerSubscription), which gives type and flag; its payload is the quote JSON, which
     * names the tickerId.
     */
    public static class MqttMessage {
        public String type;
        public String tickerId;
        public String flag;
    }

    public static MqttPushClient getInstance() {
        return INSTANCE;
    }

    public void registerCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public String getClientId() {
        return SystemUtils.getDeviceId();
    }

    public boolean isAppVisible() {
        return appVisible;
    }

    public void setAppVisible(boolean visible) {
        appVisible = visible;
    }

    /**
     * The subscribe requests of all callbacks.
     */
    public List<String> getSubscriptionJsons() {
        List<String> jsons = new ArrayList<>();
        for (Callback callback : callbacks) {
            List<String> list = callback.getSubscriptionJsons();
            if (list != null) {
                jsons.addAll(list);
            }
        }
        return jsons;
    }

    public void onConnectEvent(String address, int resultCode, String failMessage) {
        for (Callback callback : callbacks) {
            callback.onConnectResult(address, resultCode, failMessage);
        }
    }

    public void onConnectionChanged(boolean connected, String address) {
        if (connected) {
            for (String json : getSubscriptionJsons()) {
                MqttConnectionManager.getInstance().subscribe(json);
            }
        }
        for (Callback callback : callbacks) {
            callback.onStateChanged(connected, address);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        Logger2.warn(TAG, "connection lost: " + cause);
        onConnectionChanged(false, cause == null ? "" : String.valueOf(cause.getMessage()));
    }

    @Override
    public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage mqttMessage) {
        if (mqttMessage == null) {
            return;
        }
        byte[] payload = mqttMessage.getPayload();
        MqttMessage message = new MqttMessage();
        try {
            JSONObject subscription = JSON.parseObject(topic);
            message.type = subscription.getString("type");
            message.flag = subscription.getString("flag");
            message.tickerId = JSON.parseObject(new String(payload, StandardCharsets.UTF_8)).getString("tickerId");
        } catch (Exception e) {
            Logger2.warn(TAG, "unreadable message on topic " + topic + ": " + e);
            return;
        }
        for (Callback callback : callbacks) {
            callback.onMessage(message, payload);
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        // the app only subscribes; nothing is published
    }
}
