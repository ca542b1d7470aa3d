/*
 * Serializable IP address with its ttl, defaulting to empty and zero.
 */
package com.talvidor.networkapi.httpdns.ip

import java.io.Serializable

class IpRecord(
    val ip: String = "",
    val ttl: Long = 0L
) : Serializable
