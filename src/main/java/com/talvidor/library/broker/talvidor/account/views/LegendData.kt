/*
 * Serializable legend entry: a color int plus optional key, value, currency and help strings.
 */
package com.talvidor.library.broker.talvidor.account.views

import java.io.Serializable

data class LegendData(
    var color: Int = 0,
    var key: String? = null,
    var value: String? = null,
    var currency: String? = null,
    var helpStr: String? = null): Serializable
