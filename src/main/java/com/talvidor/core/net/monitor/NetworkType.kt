package com.talvidor.core.net.monitor

/**
 * How the device is connected.
 */
enum class NetworkType {
    NONE,
    MOBILE,
    WIFI
}
