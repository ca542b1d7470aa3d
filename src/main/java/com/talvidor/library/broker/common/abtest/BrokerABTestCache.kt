/*
 * Serializable timestamped snapshot of A/B configs; the list may be null.
 */
package com.talvidor.library.broker.common.abtest

import java.io.Serializable

data class BrokerABTestCache(
        val lastUpdateTime:Long,
        val configList:List<BrokerABTestConfig>?
) :Serializable{
}
