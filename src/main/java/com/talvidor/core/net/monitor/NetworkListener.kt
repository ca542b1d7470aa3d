package com.talvidor.core.net.monitor

/**
 * Told of every change of connection.
 */
interface NetworkListener {
    fun onNetworkChanged(netInfo: NetworkState)
}
