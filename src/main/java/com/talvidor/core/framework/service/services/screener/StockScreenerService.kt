package com.talvidor.core.framework.service.services.screener

import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.BaseService

/**
 *  选股器
 */
interface StockScreenerService : BaseService {
    /**
     * 获取选股器列表
     */
    fun getStockScreener(maxCount: Int = Int.MAX_VALUE): ObservableData<*>

    /**
     * 获取已有的filter列表
     */
    fun getFilterNames(filterId: String): MutableList<String>?
    //刷新
    fun refresh()
    //清除缓存
    fun clearCache()
    //获取选股器列表接口
    fun getStockScreenerByName(screenerName: String): ObservableData<*>
    //获取选股器结果
    fun getScreenerResults(): ObservableData<PageRequestState>
}
