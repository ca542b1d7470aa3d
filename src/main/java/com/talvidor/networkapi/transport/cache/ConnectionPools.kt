/*
 * Two shared OkHttp connection pools, each built on first use.
 */
package com.talvidor.networkapi.transport.cache

import okhttp3.ConnectionPool
import java.util.concurrent.TimeUnit

object ConnectionPools {
    /**
     * Keeps up to 5 idle connections, each for 5 minutes; the large pool keeps 20.
     */
    private val smallConnectionPool by lazy { ConnectionPool(5, 5, TimeUnit.MINUTES) }

    private val largeConnectionPool by lazy { ConnectionPool(20, 5, TimeUnit.MINUTES) }

    val smallPool: ConnectionPool get() = smallConnectionPool

    val largePool: ConnectionPool get() = largeConnectionPool
}
