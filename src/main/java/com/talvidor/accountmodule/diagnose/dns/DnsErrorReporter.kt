/*
 * Reports a DNS resolution failure for a host. It looks up the public IP and the host's addresses
 * at the same time, writes both results into the caller's ext map, and then sends one report event
 * that carries the map as JSON. The work runs in a coroutine, so the function returns before
 * anything is reported.
 */
package com.talvidor.accountmodule.diagnose.dns

import com.talvidor.accountmodule.diagnose.probe.DnsLookupTask
import com.talvidor.accountmodule.diagnose.probe.HttpCheckTask
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.statistics.webullreport.ReportEvent
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.httpdns.DnsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

fun reportDnsParseError(host: String, ext: HashMap<String, Any?>?){
    // NEWWLAS 对应的 host 不上报
    if (DnsManager.getRawUrl(HostConfig.ApiType.NEWWLAS) == host) return
    // Launches in a new MainScope on the IO dispatcher, and the caller gets no Job to wait on or
    // cancel.
    MainScope().launch(Dispatchers.IO) {
        listOf(
            HttpCheckTask("https://checkip.amazonaws.com/", key="publicIp"), // 0、公网IP
            DnsLookupTask(host, "dns")       // 1、nslookup
        ).map {
            // Both probes run in parallel, so each write to the shared HashMap is synchronized on
            // it. A failed probe stores its message, or an empty string, under the same key.
            async(Dispatchers.Default) {
                it.exec()
                    .onSuccess { value -> ext?.let { m -> synchronized(m) { m.put(it.key, value) } } }
                    .onFailure { value -> ext?.let { m -> synchronized(m) { m.put(it.key, value.message ?: "") } } }
            }
        }.awaitAll()

        // Sent only after awaitAll, so extInfo already holds both results. With a null ext the
        // results are dropped and extInfo is an empty string.
        ReportEvent(2064).apply {
            addParm("errorType", "DnsException")
            addParm("extInfo", ext?.toJson2() ?: "")
            report()
        }
    }
}
