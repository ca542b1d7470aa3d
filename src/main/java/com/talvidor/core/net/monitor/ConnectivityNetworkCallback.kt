/*
 * Registers a network callback for internet-capable Wi-Fi or cellular networks and turns its
 * events into NetworkState updates for the given callback. onCapabilitiesChanged stores each
 * network's capabilities keyed by the network's hash code, and onLost drops that entry. Both then
 * call updateNetworkType, which derives one type from the whole map and reports the previous and
 * new type together. When the context is a FragmentActivity, the callback is unregistered on its
 * ON_DESTROY; for any other context nothing here unregisters it.
 */
package com.talvidor.core.net.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.util.concurrent.ConcurrentHashMap

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class ConnectivityNetworkCallback(
    context: Context,
    private val callback: (NetworkState) -> Unit
) : ConnectivityManager.NetworkCallback() {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Matches networks that have the internet capability and use either Wi-Fi or cellular
     * transport.
     */
    private val networkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .build()
    /**
     * Holds the type last reported. It starts as MOBILE, so the first NetworkState carries MOBILE
     * as its previous type even when no network was present.
     */
    private var currentType = NetworkType.MOBILE
    /**
     * Holds one entry per network currently tracked; updateNetworkType reads every entry each time
     * it runs.
     */
    private val capabilityMap: ConcurrentHashMap<Int, NetworkCapabilities> by lazy { ConcurrentHashMap() }

    init {
        currentType = NetworkType.MOBILE

        connectivityManager.registerNetworkCallback(networkRequest, this)

        if (context is FragmentActivity) {
            context.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    connectivityManager.unregisterNetworkCallback(this)
                }
            })
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        if (capabilityMap.containsKey(network.hashCode())) {
            capabilityMap.remove(network.hashCode())
        }
        updateNetworkType()
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        capabilityMap[network.hashCode()] = networkCapabilities
        updateNetworkType()
    }

    private fun updateNetworkType() {
        // Wi-Fi takes precedence over cellular. With one Wi-Fi and one cellular entry the result
        // is WIFI, with only cellular it is MOBILE, and with an empty map it is NONE.
        val hasWifi = capabilityMap.any { it.value.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) }
        val hasCellular = capabilityMap.any { it.value.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) }

        val type = when {
            hasWifi -> NetworkType.WIFI
            hasCellular -> NetworkType.MOBILE
            else -> NetworkType.NONE
        }

        // The callback fires on every event, even when the type has not changed. The old type must
        // be passed before currentType is overwritten.
        callback.invoke(NetworkState(currentType, type))
        currentType = type
    }
}
