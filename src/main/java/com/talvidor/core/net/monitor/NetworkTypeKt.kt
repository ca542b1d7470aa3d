package com.talvidor.core.net.monitor

/**
 * Compares the string with each NetworkType name, ignoring case, so "wifi" gives WIFI; any string
 * that matches nothing gives NONE.
 */
fun String.fromName(): NetworkType {
    var result: NetworkType = NetworkType.NONE
    for (type: NetworkType in NetworkType.values()) {
        if (type.name.equals(this, true)) {
            result = type
        }
    }
    return result
}
