package com.talvidor.commonmodule.networkinterface.quoteapi.beans

import java.io.Serializable

/**
 * One option of the simple option search: its name (title and resultSubTitle), prices and change,
 * and the chances the search ranks by: pop (probability of profit), por and prr.
 */
data class OptionResultBeanItem(
    var tickerId: String? = null,
    var title: String? = null,
    var resultSubTitle: String? = null,
    var close: String? = null,
    var midPrice: String? = null,
    var change: String? = null,
    var changeRatio: String? = null,
    var pop: String? = null,
    var por: String? = null,
    var prr: String? = null
) : Serializable
