package com.talvidor.networkapi.transport.cache

import okhttp3.ConnectionPool
import java.util.concurrent.TimeUnit

object ConnectionPools {
    /**
     * Keeps up to five idle connections for five minutes each, built on first use.
     */
    private val smallPool by lazy { ConnectionPool(5, 5, TimeUnit.MINUTES) }

    private val largePool by lazy { ConnectionPool(20, 5, TimeUnit.MINUTES) }

    val smallConnectionPool: ConnectionPool get() = smallPool

    val largeConnectionPool: ConnectionPool get() = largePool
}
