/*
 * Keeps one MQTT client connection for the process and rotates through a list of broker addresses
 * when connection attempts fail. connect picks the address at brokerIndex and starts an
 * asynchronous connect with this object as the listener, so onSuccess or onFailure ends each
 * attempt. The connecting flag, set under the object lock, blocks overlapping attempts until then.
 * onFailure waits, records the address as failed, advances brokerIndex and calls connect again,
 * and chooseConnectionTimeout gives addresses on the failure list a shorter timeout. Outcomes are
 * reported to MqttPushClient, which also supplies the client id, the message callback and the
 * app-visibility check.
 */
package com.talvidor.networkapi.mqttpush.remoteprocess;

import android.text.TextUtils;

import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.HashUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.mqttpush.client.MqttPushClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttConnectionManager implements IMqttActionListener {
    private final String tag = "MqttRemote";

    private static MqttConnectionManager instance;

    private MqttAsyncClient mqttClient;
    private final List<String> brokerAddresses = new ArrayList<>();
    /**
     * Addresses whose connect attempts failed, read by chooseConnectionTimeout; setBrokerAddresses
     * empties it.
     */
    private final List<String> failureAddresses = new ArrayList<>();
    /**
     * Position in brokerAddresses for the next attempt; connect reduces it modulo the list size,
     * so onFailure can simply increment it.
     */
    private int brokerIndex = 0;
    private MqttConnectOptions connectOptions;
    private String password = "";
    private String clientId = "";
    /**
     * Failure-driven reconnects made so far; it scales the backoff in onFailure and stops retries
     * once it passes 5.
     */
    private int retryCount = 0;
    /**
     * True from the start of an async connect until its onSuccess or onFailure, or until connect
     * gives up early, so overlapping connect calls return at once.
     */
    private boolean connecting = false;
    /**
     * Raised by each disconnect; onFailure compares it before and after its backoff so that a
     * retry is dropped if a disconnect happened in between.
     */
    private volatile int disconnectCount = 0;

    /**
     * The client id becomes the user name, and a double hash of the salted client id becomes the
     * password; any exception is only printed, which can leave connectOptions null or partly set.
     */
    private MqttConnectionManager() {
        //初始化clientId password  connectOptions
        try {
            this.clientId = MqttPushClient.getInstance().getClientId();
            this.password = HashUtils.hash(HashUtils.hash("SALT_PLACEHOLDER" + this.clientId));
            connectOptions = new MqttConnectOptions();
            connectOptions.setCleanSession(true);
            connectOptions.setUserName(this.clientId);
            connectOptions.setPassword(this.password.toCharArray());
            // Timeout and keep-alive are in seconds; connect overrides the timeout for each
            // attempt.
            connectOptions.setConnectionTimeout(5);
            connectOptions.setKeepAliveInterval(10);
            connectOptions.setAutomaticReconnect(true);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized MqttConnectionManager getInstance() {
        if (instance == null) {
            instance = new MqttConnectionManager();
        }
        return instance;
    }

    /**
     * A null or empty list keeps the previously stored addresses, which is how onFailure and
     * subscribe call it.
     */
    public void connect(List<String> addresses) {
        synchronized (this) {
            if (connecting) {
                Logger2.info(tag, "Try to connect MQTT, but it is ongoing. Return...");
                return;
            }
            try {
                //没有断开连接， 不连接
                if (this.mqttClient != null && this.mqttClient.isConnected()) {
                    return;
                }

                if (!CollectionUtils.isEmpty(addresses)) {
                    this.brokerAddresses.clear();
                    this.brokerAddresses.addAll(addresses);
                }

                if (brokerIndex < 0) {
                    brokerIndex = 0;
                }

                // Wraps the rotation: with three addresses and brokerIndex 4 the attempt uses
                // index 1, and only index 2 counts as last. An empty stored list makes this modulo
                // throw ArithmeticException, which the catch below turns into a return with
                // connecting cleared.
                brokerIndex = brokerIndex % this.brokerAddresses.size();
                boolean isLastIndex = (brokerIndex == this.brokerAddresses.size() - 1);
                String brokerAddress = this.brokerAddresses.get(brokerIndex);

                if ((TextUtils.isEmpty(brokerAddress))) {
                    Logger2.info(tag, "Broker address is empty, something is wrong, return.");
                    return;
                }

                // Set before the async connect so a caller waiting on the lock sees an attempt in
                // flight and returns.
                connecting = true;

                Logger2.debug(tag, "Try to connect MQTT." + brokerAddress);

                // Each attempt builds a fresh client with in-memory persistence, replacing the
                // previous one.
                this.mqttClient = new MqttAsyncClient(brokerAddress, this.clientId, new MemoryPersistence());
                if(MqttPushClient.getInstance() != null) {
                    this.mqttClient.setCallback(MqttPushClient.getInstance());
                }

                // While the app is not visible, no connection is started and the flag is released
                // at once.
                if (MqttPushClient.getInstance().isAppVisible()) {
                    connectOptions.setConnectionTimeout(chooseConnectionTimeout(brokerAddress, isLastIndex));
                    this.mqttClient.connect(connectOptions, null, this);

                    // 连接事件，connect:0
                    MqttPushClient.getInstance().onConnectEvent(brokerAddress,0,"");
                } else {
                    Logger2.info(tag, "Application is invisible, ignore this connection.");

                    connecting = false;
                }

            } catch (Exception e) {
                e.printStackTrace();

                connecting = false;
            }
        }
    }

    public void resetBrokerIndex() {
        synchronized (this) {
            this.brokerIndex = 0;
        }
    }

    /**
     * Unlike connect, this also clears the failure list, so every address gets the full timeout
     * again; an empty list keeps the old addresses but still resets the index and the failures.
     */
    public void setBrokerAddresses(List<String> addresses) {
        synchronized (this) {
            if (!CollectionUtils.isEmpty(addresses)) {
                this.brokerAddresses.clear();
                this.brokerAddresses.addAll(addresses);
            }

            this.failureAddresses.clear();
            this.brokerIndex = 0;
        }
    }

    /**
     * Subscribes with QoS 1 when connected; otherwise it restarts the rotation from the first
     * stored broker and only starts a connection.
     */
    public void subscribe(String topic) {
        Logger2.debug(tag, "subscribe, topic:" + topic);

        retryCount = 0;

        if (this.mqttClient != null && this.mqttClient.isConnected()) {
            try {
                this.mqttClient.subscribe(topic, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            brokerIndex = 0;
            connect(null);
        }
    }

    public void unsubscribe(String topic) {
        Logger2.debug(tag, "unsubscribe, topic:" + topic);

        retryCount = 0;

        if (this.mqttClient != null && this.mqttClient.isConnected()) {
            try {
                this.mqttClient.unsubscribe(topic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The counter is raised under the lock first, so an onFailure sleeping in its backoff sees the
     * change and skips its retry.
     */
    public void disconnect() {
        Logger2.debug(tag, "disconnect");
        synchronized (this) {
            disconnectCount++;
        }
        connecting = false;
        retryCount = 0;
        brokerIndex = 0;

        if (this.mqttClient != null && this.mqttClient.isConnected()) {
            try {
                // Waits at most 10 ms for in-flight work before forcing the close.
                this.mqttClient.disconnectForcibly(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // 连接事件，connect:0
            MqttPushClient.getInstance().onConnectionChanged(false,"");
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a single unsubscribe for the literal topic "ALL", and only when connected.
     */
    public void unsubscribeAllTopics() {
        Logger2.debug(tag, "unsubscribeAllTopics");
        retryCount = 0;
        brokerIndex = 0;

        if (this.mqttClient != null && this.mqttClient.isConnected()) {
            try {
                this.mqttClient.unsubscribe("ALL");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Clears the attempt state and counters, so the next run of failures starts from broker 0 with
     * no backoff.
     */
    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        connecting = false;
        retryCount = 0;
        brokerIndex = 0;
        Logger2.info(tag, "Connection is successful:" + this.mqttClient.isConnected());
        try {
            String serverAddress = "";
            // The connected URI leaves the failure list, so it gets the full timeout on later
            // attempts.
            if(iMqttToken != null && iMqttToken.getClient() != null) {
                serverAddress = iMqttToken.getClient().getServerURI();

                // remove it from failure list
                removeFailureAddress(serverAddress);
            }

            // 连接事件，connect:1
            MqttPushClient.getInstance().onConnectionChanged(true,serverAddress);

            MqttPushClient.getInstance().onConnectEvent(serverAddress,1,"");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        try {
            // Snapshot taken before the backoff; a disconnect during the sleep changes
            // disconnectCount and cancels the retry below.
            int disconnectsAtFailure = disconnectCount;
            Logger2.error(tag, "Connection is failed:" + this.mqttClient.isConnected(), throwable);

            connecting = false;

            // 连接事件，connect:0
            MqttPushClient.getInstance().onConnectionChanged(false,"");

            // When the app is invisible, the failure is still reported as a lost connection but is
            // not retried.
            if (!MqttPushClient.getInstance().isAppVisible()) {
                Logger2.info(tag, "Mqtt connect is failed, but now application is invisible, let's ignore this failure");
                return;
            }

            String error = "";

            if(throwable != null) {
                error = throwable.getMessage();
            }

            // 连接事件，connect:2
            MqttPushClient.getInstance().onConnectEvent(this.mqttClient.getServerURI(), 2,error);

            //加入递延
            Thread.sleep(5000L * retryCount);
            // The backoff above blocks the callback thread for 5000 ms times retryCount: no wait
            // on the first failure, 5 s on the second, up to 25 s at retryCount 5. Each pass marks
            // the current URI failed, moves to the next broker, calls connect and then counts the
            // retry, so at most six reconnects follow a first failure.
            if (this.mqttClient != null && !this.mqttClient.isConnected() && retryCount <= 5
                    && disconnectsAtFailure == disconnectCount) {
                addFailureAddress(this.mqttClient.getServerURI());
                Logger2.info(tag, "Try to reconnect " + this.mqttClient.getServerURI() + " after failure, retry number is:" + retryCount);
                brokerIndex++;
                connect(null);
                retryCount++;
            }
            //如果一直连接失败，则复位服务器的index指针
            if (retryCount > 5) {
                brokerIndex = 0;
            }

        } catch (InterruptedException e) {
            // Restores the interrupt flag so the owner of the thread can see the interrupted
            // backoff.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Duplicates are kept, and removeFailureAddress drops every occurrence.
     */
    private void addFailureAddress(String failureAddress) {
        synchronized (this) {
            Logger2.debug(tag, "addFailureAddress :" + failureAddress);
            failureAddresses.add(failureAddress);
        }
    }

    private void removeFailureAddress(String address) {
        synchronized (this) {
            Logger2.debug(tag, "removeFailureAddress :" + address);
            failureAddresses.removeAll(Collections.singletonList(address));
        }
    }

    /**
     * The last address in the rotation always gets 5 s, so a pass ends with a full-length attempt;
     * an earlier address already on the failure list gets 3 s. With A, B and C where B and C
     * failed before, B gets 3 s and C still gets 5 s.
     */
    private int chooseConnectionTimeout(String brokerAddress, boolean isLastIndex) {
        synchronized (this) {
            if (isLastIndex) {
                return 5;
            } else {
                if (failureAddresses.contains(brokerAddress)) {
                    return 3;
                }
                return 5;
            }
        }
    }
}
