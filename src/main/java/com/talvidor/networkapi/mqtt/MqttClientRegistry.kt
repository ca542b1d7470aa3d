/*
 * Holds one MqttClientController per server URI, all sharing the application context and the
 * client id taken from the NetworkConfig passed to init. init must run first, because creating a
 * client reads the not-null context. It also hooks activity lifecycle callbacks so that every
 * activity start prompts each client to reconnect if needed. buildConnectOptions turns the stored
 * config into connect options that carry a JSON user name.
 */
package com.talvidor.networkapi.mqtt

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.talvidor.networkapi.NetworkConfig
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.Delegates

object MqttClientRegistry {

    /**
     * Null until init; before that, buildConnectOptions returns options with no user name.
     */
    private var header: NetworkConfig? = null


    /**
     * Reading this before init throws IllegalStateException, so getOrCreateClient fails until init
     * has run.
     */
    internal var mqttApplicationContext: Context by Delegates.notNull()

    private val clients = ConcurrentHashMap<String, MqttClientController>()

    /**
     * Read when each client is created, so every client shares the same id.
     */
    private var appClientId: String = ""

    @JvmStatic
    fun Context.init(header: NetworkConfig) {
        mqttApplicationContext = applicationContext
        appClientId = header.clientId
        this@MqttClientRegistry.header = header
        val application = applicationContext as? Application
        if (application != null) {
            // Unregistering first keeps repeated init calls from registering the callbacks twice;
            // if the application context is not an Application, no callbacks are registered.
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }

    /**
     * The registry itself, for callers that reach it through an instance.
     */
    val instance: MqttClientRegistry
        get() = this

    fun getOrCreateClient(serverUri: String): MqttClientController {
        // Keyed by the server URI. Under contention the lambda may run even though another
        // thread's controller is kept.
        return clients.getOrPut(serverUri) {
            MqttClientController(
                mqttApplicationContext,
                serverUri,
                appClientId
            )
        }
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(p0: Activity, p1: Bundle?) {
        }

        // Runs for every activity start; the guards in reconnectRunnable make it a no-op for
        // clients that are connected, have no subscribers or are still marked stopped.
        override fun onActivityStarted(p0: Activity) {
            for (client in clients.values) {
                client.reconnectRunnable.run()
            }
        }

        override fun onActivityResumed(p0: Activity) {
        }

        override fun onActivityPaused(p0: Activity) {
        }

        override fun onActivityStopped(p0: Activity) {
        }

        override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
        }

        override fun onActivityDestroyed(p0: Activity) {
        }
    }

    /**
     * Called once by each controller when it is built.
     */
    fun buildConnectOptions(): MqttConnectOptions {
        val connectOptions: MqttConnectOptions = MqttConnectOptions().apply {
            isAutomaticReconnect = true
        }
        header?.let {
            // The user name is a JSON object of config fields. accessToken is the token when it is
            // non-empty, otherwise the deviceId.
            connectOptions.userName = Gson().toJson(
                HashMap<String, Any?>().apply {
                    // Falls back to the client id when no token is available
                    this["accessToken"] = if (it.getAccessToken()?.isNotEmpty() == true) it.getAccessToken() else it.deviceId
                    this["ver"] = it.getUserAgent()
                    this["deviceType"] = it.getDeviceType()
                    this["app"] = it.getRegionCode()
                    this["hl"] = it.getAppLanguage()
                    this["platform"] = "android"
                    // The account type depends only on isLoggedIn.
                    this["accountType"] = if (it.isLoggedIn()) "bullet" else "unlogin"
                }
            )
        }
        return connectOptions
    }

}
