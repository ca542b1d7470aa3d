/*
 * Broker address for live messaging, built on first use from the DNS-resolved IM host with an ssl
 * scheme.
 */
@file:JvmName("LiveMqttMessageProviderKt")

package com.talvidor.commonmodule.livemqtt

import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.httpdns.DnsManager

val IM_MQTT_URL by lazy {
    "ssl://${DnsManager.getUrl(HostConfig.ApiType.IM_BROKER)}"
}
