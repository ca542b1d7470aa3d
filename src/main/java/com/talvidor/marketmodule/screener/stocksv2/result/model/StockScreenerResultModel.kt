/*
 * Runs one page of a stock screener query and turns the reply into table data. sendNetworkRequest
 * builds a StockScreenerResultRequestInfo from the paging counters, the strategy id, the rules
 * map, the sort state and an attach block, then posts it as JSON. onDataLoadFinish reads the reply
 * back into state held by ScreenerResultModel. It rebuilds the columns from rules that
 * StockScreenerConfManager knows and resets the paging counters that the next request sends. It
 * also converts each usable item into a ColumnBase row.
 */
package com.talvidor.marketmodule.screener.stocksv2.result.model

import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock.ScreenerStockResultList
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.StockScreenerResultAttach
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.StockScreenerResultRequestInfo
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.StockScreenerResultRequestSort
import com.talvidor.commonmodule.widget.table.ScreenerColumn
import com.talvidor.commonmodule.widget.table.SortDirection
import com.talvidor.commonmodule.widget.table.ColumnBase
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.marketmodule.screener.common.model.ScreenerResultModel
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

open class StockScreenerResultModel(
    mStrategyId: String? = null,
    rulesMap: Map<String, String> = mutableMapOf()
) :
    ScreenerResultModel<FastjsonQuoteGwInterface, ScreenerStockResultList>(mStrategyId, rulesMap) {

    /**
     * echoTotal and fetch come from loadedCount and pendingCount, which the previous
     * onDataLoadFinish set from the reply's item count and nextFetch.
     */
    override fun sendNetworkRequest() {

        val info = StockScreenerResultRequestInfo()
        info.echoTotal = loadedCount
        info.fetch = pendingCount
        if (CollectionUtils.isEmpty(getStrategyId()).not()) {
            info.strategyId = getStrategyId()
        }

        info.rules = getRulesMap()

        // Sort is sent only when a direction is chosen; desc is true for DOWN and false for UP.
        if (getSortType() != SortDirection.NONE) {
            val sort = StockScreenerResultRequestSort()
            sort.desc = getSortType() == SortDirection.DOWN
            sort.rule = getSortKeyId()
            info.sort = sort
        }
        // hkexPrivilege falls back to false when the subscription service or its answer is null;
        // brokerId is left unset when the trade service or its code is null.
        info.attach = StockScreenerResultAttach().apply {
            this.hkexPrivilege = ServiceRegistry.getInstance().getService(ISubscriptionService::class.java)?.hasHKLv1Permission().orElse(false) // 是否有港股权限
            getService(TradeService::class.java)?.getTradeCode(6)?.let {
                this.brokerId = it.toString()
            }
        }

        val body =
            JsonUtils.toDisableHttpEscapingJson(info).toRequestBody(MediaTypes.JSON)
        mApiService?.queryStockScreenerResultList(body)
    }

    override fun onDataLoadFinish(
        isFirstPage: Boolean,
        code: Int,
        message: String?,
        result: ScreenerStockResultList?
    ) {
        // Only code 1 with a result rebuilds the data. The lists are cleared first, so each reply
        // replaces the previous rows rather than appending to them.
        if (code == 1 && result != null) {

            items.clear()
            pageItems.clear()
            filters.clear()
            keyIds.clear()

            // Rules that findRuleById cannot resolve get no column, and the same check below gives
            // them no cell, so columns and cells stay in step.
            result.rules?.forEach { ruleId ->
                val rule = StockScreenerConfManager.getInstance().findRuleById(ruleId)
                if (rule != null) {
                    filters.add(
                        ScreenerColumn(
                            ruleId,
                            StockScreenerConfManager.getInstance().translateValue(ruleId),
                            rule.sortable
                        )
                    )
                }
            }
            // loadedCount is reset here in case the reply has no items. The next request asks for
            // nextFetch rows, and loading continues only while nextFetch is above zero.
            loadedCount = 0
            loadable = result.nextFetch > 0
            pageNumber = result.total
            pendingCount = result.nextFetch
            isLoaded = result.hkexLimit
            // With total 50, fetch 20 and nextFetch 0 the flag is true. With nextFetch 10, fetch
            // 50, or total 0 it is false.
            isLimitReached = if (result.total == 0 || result.fetch == result.total || result.nextFetch != 0) {
                false
            } else {
                true
            }

            if (CollectionUtils.isEmpty(result.items).not()) {
                // This is the raw item count, which includes entries skipped below, so it can be
                // larger than the number of rows added.
                loadedCount = result.items!!.size
                result.items!!.forEach {
                    val ticker = it?.ticker
                    // An entry that is null, has no ticker or has empty values adds nothing to
                    // pageItems, keyIds or items.
                    if (it == null || ticker == null || CollectionUtils.isEmpty(it.values)) {
                        return@forEach
                    }

                    // keyIds collects the ticker ids of entries flagged newly.
                    if (it.newly) {
                        keyIds.add(ticker.tickerId)
                    }

                    pageItems.add(TickerData(ticker))
                    val item = ColumnBase().apply {
                        jumpUrl = ActionCollection.tickerDetailUrl(TickerData(ticker))
                        itemMap = HashMap()
                        this.ticker = ticker
                    }

                    // Cells are keyed by rule.id and follow the order of the reply's rules, the
                    // same order used for the columns.
                    result.rules?.forEach { ruleId ->
                        val rule = StockScreenerConfManager.getInstance().findRuleById(ruleId)
                        if (rule != null) {
                            if (rule.colorable) {
                                // Colorable cells also carry the raw value's sign
                                item.itemMap[rule.id] =
                                    ColumnBase.CellValue(
                                        StockScreenerConfManager.getInstance().parseValue(it.values?.get(ruleId), rule, false),
                                        ColorUtils.getChangeType(it.values?.get(ruleId), "")
                                    )
                            } else {
                                // Among non-colorable rules, hidden ones keep the parsed value and
                                // all others get the formatted value.
                                if (StockScreenerConfManager.getInstance().isHiddenRule(rule.id)){
                                    item.itemMap[rule.id] = ColumnBase.CellValue(StockScreenerConfManager.getInstance().parseValue(it.values?.get(ruleId) , rule , false))
                                }else{
                                    item.itemMap[rule.id] = ColumnBase.CellValue(StockScreenerConfManager.getInstance().formatValue(it.values?.get(ruleId), rule, false))
                                }
                            }
                        }
                    }
                    items.add(item)
                }
            }
        }

        // Runs on every outcome, so a failed load still reports to the UI with whatever
        // items held before.
        sendMessageToUI(code, message, isDataEmpty(), isFirstPage, hasNextPage())
    }
}
