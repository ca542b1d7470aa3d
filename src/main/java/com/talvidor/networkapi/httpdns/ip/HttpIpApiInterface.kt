package com.talvidor.networkapi.httpdns.ip

import d.b.f

interface HttpIpApiInterface {
    /**
     * Suspends, so it must be called from a coroutine. The result maps each key to its list of IP
     * records.
     */
    @f(a = "/ns")
    suspend fun getDomainHost(): IpResponse
}
