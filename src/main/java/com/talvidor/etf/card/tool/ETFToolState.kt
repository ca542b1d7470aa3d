/*
 * Mutable holder pairing optional education data with an optional detail response; both start null
 * and are set from outside.
 */
package com.talvidor.etf.card.tool

import com.talvidor.etf.network.pojo.ETFDetailResponse
import com.talvidor.etf.network.pojo.LearnCodeInfo

class ETFToolState {
    /**
     * Edu数据
     */
    var eduInfo: LearnCodeInfo? = null
    /**
     * 接口信息, 列表等
     */
    var detailResponse: ETFDetailResponse? = null
}
