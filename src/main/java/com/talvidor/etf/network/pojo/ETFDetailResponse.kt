/*
 * Serializable detail payload for an ETF rank list: string-typed flags and metadata, available
 * tabs, and the ticker rows.
 */
package com.talvidor.etf.network.pojo

import java.io.Serializable

class ETFDetailResponse : Serializable {
    var type: String? = null

    /***
     * 方向
     * */
    var direction: String? = null

    var rankType: String? = null

    /**
     * false:无更多，true:有更多
     * */
    var hasMore: String? = null

    /**
     * 最后更新时间
     */
    var latestUpdateTime: String? = null

    var tabs: List<ETFDetailTab>? = null

    /**
     * Rows to show, each one ticker with its quote.
     */
    var data: List<ETFCardTicker>? = null

    /**
     * 是否是杠杆ETF
     */
    var leveraged: String? = null
}
