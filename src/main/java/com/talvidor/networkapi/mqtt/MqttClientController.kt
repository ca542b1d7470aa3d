/*
 * Wraps one Paho MqttAndroidClient for a single server URI and passes incoming messages to the
 * registered MqttSubscriber objects. Subscribers live in a set. While connected, subscribe asks
 * the broker for a topic only when no other subscriber holds it, unless refresh is set, and
 * unsubscribe drops a topic once its last holder leaves. connect2 stores the options that
 * reconnectRunnable reuses; a failed connect or lost connection schedules that runnable on a
 * private handler thread 2 seconds later. A process lifecycle observer disconnects one minute
 * after the app goes to the background and reconnects when it returns, with the stopped and
 * connecting flags gating both paths.
 */
package com.talvidor.networkapi.mqtt

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.talvidor.networkapi.logging.Logger2
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttClientPersistence
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import java.util.concurrent.CopyOnWriteArraySet

class MqttClientController(
    context: Context,
    private val serverUri: String,
    clientId: String,
    persistence: MqttClientPersistence? = null,
    ackType: MqttAndroidClient.Ack = MqttAndroidClient.Ack.AUTO_ACK,
) : MqttCallbackExtended {

    private val tag = "MqttClientController"

    /**
     * Background thread for delayed reconnects and message dispatch; the thread starts on first
     * access and is never quit here.
     */
    val handler: Handler by lazy {
        Handler(
            HandlerThread(tag).apply { start() }.looper,
        )
    }

    private val clientId: String by lazy {
        clientId
    }

    /**
     * Internal so MqttClientRegistry can run it on every activity start. It connects only when
     * someone is subscribed, the app is in the foreground and no connection is up, so extra runs
     * are harmless. It uses the last options given to connect2.
     */
    internal val reconnectRunnable: Runnable = Runnable {
        try {
            if (subscribers.isNotEmpty() && !stopped && !mqttClient.isConnected) {
                connect2(connectOptions)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copy-on-write, so the loops below iterate a snapshot while subscribe adds or unsubscribe
     * removes; adding the same view twice keeps one entry.
     */
    private val subscribers = CopyOnWriteArraySet<MqttSubscriber>()

    /**
     * Created on first use, and registers this controller as the callback, so the connection
     * events and messages below arrive here.
     */
    val mqttClient: MqttAndroidClient by lazy {
        MqttAndroidClient(context, serverUri, clientId, persistence, ackType).also {
            it.setCallback(this)
        }
    }

    /**
     * Built once when the controller is created, so later changes to the registry's config reach
     * the broker only through options passed to connect2.
     */
    private var connectOptions: MqttConnectOptions = MqttClientRegistry.buildConnectOptions()

    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Runs one minute after ON_STOP unless ON_START cancels it first; it also disconnects a
     * connection that is still being set up.
     */
    private val disconnectRunnable: Runnable by lazy {
        Runnable {
            try {
                if (mqttClient.isConnected || connecting) {
                    mqttClient.disconnect()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * True from the start of connect2 until its success or failure callback, or until connect
     * throws; it keeps subscribe and ON_START from starting a second attempt.
     */
    private var connecting = false

    private var stopped: Boolean = false

    /**
     * Adding the observer replays events up to the current state, so a controller built while the
     * app is visible gets ON_START at once; with no subscribers yet, that reconnect does nothing.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_STOP) {
                    stopped = true
                    // 1000 * 60 = 60000 ms, so brief trips to the background keep the connection.
                    mainHandler.postDelayed(disconnectRunnable, 1000 * 60)
                } else if (event == Lifecycle.Event.ON_START) {
                    stopped = false
                    mainHandler.removeCallbacks(disconnectRunnable)
                    if (!connecting) {
                        reconnectRunnable.run()
                    }
                }
            }
        })
    }

    fun getServerUri(): String {
        return serverUri
    }

    /**
     * A view whose topic is null or empty is ignored and never stored. While offline, the view is
     * only stored and a connect is started, and connect2's success then subscribes it with refresh
     * set. Example: with two views on topic "t" while connected, the first sends a QoS 2 subscribe
     * and the second is only added to the set.
     */
    fun subscribe(view: MqttSubscriber, refresh: Boolean = false) {
        try {
            val subscribeTopic = view.subscribeTopic() ?: ""
            if (subscribeTopic.isNotEmpty()) {
            if (!mqttClient.isConnected) {
                    if (!connecting) {
                        connect2(connectOptions)
                    }
            } else {
                // Scans before this view is added, so the view does not match itself; a view
                // already in the set does match and is skipped unless refresh is set.
                var exists = false
                for (bidAskView in subscribers) {
                    val topic = bidAskView.subscribeTopic() ?: ""
                    if (topic == subscribeTopic) {
                        exists = true
                        break
                    }
                }
                if (!exists || refresh) {
                    Logger2.log(tag,"subscribe: $subscribeTopic")
                    mqttClient.subscribe(
                        subscribeTopic,
                        2,
                        null,
                        object : IMqttActionListener {
                            override fun onSuccess(iMqttToken: IMqttToken?) {
                                Logger2.log(tag,
                                    "subscribe#onSuccess: $subscribeTopic"
                                )
                            }

                            override fun onFailure(
                                iMqttToken: IMqttToken?,
                                throwable: Throwable?
                            ) {
                                throwable?.printStackTrace()
                                Logger2.log(tag,"subscribe#onFailure: " + (throwable?.localizedMessage ?: ""))
                            }
                        })
                }
            }
            subscribers.add(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The view is removed before the check, so the broker unsubscribe happens only when no
     * remaining subscriber shares its topic.
     */
    fun unsubscribe(view: MqttSubscriber) {
        try {
            subscribers.remove(view)
            val subscribeTopic = view.subscribeTopic() ?: ""
            val removeTopic = subscribers.none { view.subscribeTopic() == it.subscribeTopic() }
            if (removeTopic) {
                mqttClient.unsubscribe(
                    subscribeTopic,
                    null,
                    object : IMqttActionListener {
                        override fun onSuccess(iMqttToken: IMqttToken?) {
                            Logger2.log(tag,"unSubscribe#onSuccess: $subscribeTopic")
                        }

                        override fun onFailure(iMqttToken: IMqttToken?, throwable: Throwable?) {
                            throwable?.printStackTrace()
                            Logger2.log(tag,"unSubscribe#onFailure: " + (throwable?.localizedMessage ?: ""))
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Locks on the controller, so two dispatch or resubscribe passes cannot run at once; the
     * action runs while the lock is held.
     */
    @Synchronized
    fun forEachSubscriber(action: (MqttSubscriber) -> Unit) {
        for (subscriber in subscribers) {
            action(subscriber)
        }
    }

    /**
     * The options are stored even if connect throws, so later reconnect attempts retry with them.
     */
    fun connect2(options: MqttConnectOptions, success: () -> Unit = {}) {
        connectOptions = options
        try {
            connecting = true
            Logger2.log(tag,"clientId: ${clientId} connect: $serverUri")
            mqttClient.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(iMqttToken: IMqttToken?) {
                    connecting = false
                    Logger2.log(tag,"connect#onSuccess:")
                    // Publishes made while offline are buffered in memory, up to 100 messages, and
                    // the oldest are not dropped to make room.
                    val disconnectedBufferOptions = DisconnectedBufferOptions()
                    disconnectedBufferOptions.setBufferEnabled(true)
                    disconnectedBufferOptions.setBufferSize(100)
                    disconnectedBufferOptions.setPersistBuffer(false)
                    disconnectedBufferOptions.setDeleteOldestMessages(false)
                    mqttClient.setBufferOpts(disconnectedBufferOptions)
                    // Refresh forces a broker subscribe for every view, because a new session may
                    // not keep earlier subscriptions.
                    forEachSubscriber {
                        subscribe(it, true)
                    }
                    success()
                }

                override fun onFailure(iMqttToken: IMqttToken?, throwable: Throwable?) {
                    connecting = false
                    throwable?.printStackTrace()
                    Logger2.log(tag,"connect#onFailure: " + (throwable?.localizedMessage ?: ""))
                    throwable?.printStackTrace()
                    // Retries after 2 s on the background thread; the runnable's checks stop the
                    // retry once the app is stopped or nobody is subscribed. A synchronous
                    // exception in the catch below gets no retry.
                    handler.postDelayed(reconnectRunnable, 2000)
                }
            })
        } catch (e: Exception) {
            connecting = false
            e.printStackTrace()
        }
    }

    override fun connectionLost(throwable: Throwable?) {
        Logger2.log(tag,"connectionLost: " + (throwable?.localizedMessage))
        // Automatic reconnect is also enabled in the options; the isConnected check in
        // reconnectRunnable skips this run if that reconnect has already succeeded.
        handler.postDelayed(reconnectRunnable, 2000)
    }

    /**
     * Dispatch moves to the background thread. A subscriber whose topic is the literal "all" gets
     * every message; all other subscribers need an exact string match, so a wildcard subscription
     * receives nothing here. A null topic is passed on as "".
     */
    override fun messageArrived(s: String?, mqttMessage: MqttMessage?) {
        handler.post {
            forEachSubscriber {
                if (it.subscribeTopic() == "all" || it.subscribeTopic() == s) {
                    it.messageArrived(s ?: "", mqttMessage)
                }
            }
        }
    }

    override fun deliveryComplete(iMqttDeliveryToken: IMqttDeliveryToken?) {
    }

    /**
     * The flag is true only for a reconnect. A first connect is handled by connect2's success
     * callback, so subscriptions are restored once either way.
     */
    override fun connectComplete(b: Boolean, s: String?) {
        if (b) {
            forEachSubscriber {
                subscribe(it, true)
            }
        }
    }
}
