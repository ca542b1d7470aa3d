/*
 * Registers itself on the application context for the connectivity broadcast. Each broadcast is
 * mapped to NONE, WIFI or MOBILE from the active network, and the old and new type go to the
 * callback.
 */
package com.talvidor.core.net.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * For devices before Lollipop: follows the connectivity broadcast and reports each change of
 * connection type to [callback]. Registered when created.
 */
@Suppress("DEPRECATION")
class NetWorkStateReceiver(context: Context, private val callback: (NetworkState) -> Unit) : BroadcastReceiver() {
    /**
     * Starts as MOBILE, so the first report's previousType is MOBILE whatever the real state was.
     */
    private var currentType = NetworkType.MOBILE

    init {
        context.applicationContext.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        val type = when {
            info == null || !info.isConnected -> NetworkType.NONE
            info.type == ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
            else -> NetworkType.MOBILE
        }
        // The callback gets the old type before currentType is updated. A broadcast whose type has
        // not changed is still passed on, for example WIFI to WIFI.
        callback.invoke(NetworkState(currentType, type))
        currentType = type
    }
}
