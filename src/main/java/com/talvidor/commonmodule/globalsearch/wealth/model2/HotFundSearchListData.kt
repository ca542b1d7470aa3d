/*
 * Serializable wrapper for the hot fund list, which defaults to an empty list.
 */
package com.talvidor.commonmodule.globalsearch.wealth.model2

import java.io.Serializable

data class HotFundSearchListData(
    var tickerList: List<HotFundSearchItem> = arrayListOf()
) : Serializable
