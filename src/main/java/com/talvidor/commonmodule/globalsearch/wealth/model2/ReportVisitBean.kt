/*
 * Serializable record of one ticker's id, name and symbol; every field is mutable and has a
 * default.
 */
package com.talvidor.commonmodule.globalsearch.wealth.model2

import java.io.Serializable

data class ReportVisitBean(
    /**
     * 股票id
     */
    var ticker_id: String = "",

    /**
     * 股票名称
     */
    var ticker_name: String = "",

    /**
     * 股票代码
     */
    var symbol: String = ""
) : Serializable
