package com.talvidor.core.net.monitor

/**
 * A change of connection: the type before and the type now.
 */
data class NetworkState(val previousType: NetworkType, val type: NetworkType)
