/*
 * Single-method callback that BrokerABTestManager.registerListener passes on for A/B test
 * notifications.
 */
package com.talvidor.library.broker.common.abtest

interface ABTestChangeListener {
    fun onFinished()
}
