/*
 * Serializable set of three integer counters, each zero until assigned.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock

import java.io.Serializable

class ScreenerPage : Serializable {
    var total: Int = 0
    var fetch: Int = 0
    var nextFetch: Int = 0
}
