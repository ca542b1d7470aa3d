/*
 * Serializable feature-flag entry; both name and enabled state may be null.
 */
package com.talvidor.library.broker.common.abtest

import java.io.Serializable

data class BrokerABTestConfig (
        val feature: String?,
        val enabled: Boolean?
):Serializable{
}
