/*
 * Loads one page of option screener results and turns it into table rows. sendNetworkRequest
 * builds a JSON body from either the strategy id or the rules map, plus a fetch size and an
 * optional sort, and posts it through the API service. onDataLoadFinish then rebuilds the header
 * columns, paging state, ticker list and per-row cell maps from the response, and reports the
 * outcome to the UI. The two methods share pendingCount: the nextFetch of one response becomes the
 * fetchSize of the next request.
 */
package com.talvidor.marketmodule.screener.option.result.model

import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock.ScreenerOptionResultList
import com.talvidor.commonmodule.widget.table.ColumnBase
import com.talvidor.commonmodule.widget.table.ScreenerColumn
import com.talvidor.commonmodule.widget.table.SortDirection
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.marketmodule.screener.common.model.ScreenerResultModel
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

open class OptionScreenerResultModel(
    mStrategyId: String? = null,
    rulesMap: Map<String, String> = LinkedHashMap()
) : ScreenerResultModel<FastjsonQuoteGwInterface, ScreenerOptionResultList>(
    mStrategyId, rulesMap
) {

    override fun onDataLoadFinish(
        isFirstPage: Boolean,
        errorCode: Int,
        message: String?,
        data: ScreenerOptionResultList?
    ) {
        // Only errorCode 1 with non-null data updates state; otherwise the lists keep their
        // previous contents and only the UI message below is sent.
        if (errorCode == 1 && data != null) {
            // All four lists are cleared on every successful load, whatever isFirstPage is, so
            // they hold only the latest response.
            items.clear()
            pageItems.clear()
            filters.clear()
            keyIds.clear()
            // Header columns follow the order of data.rules, and ids that findRuleById does not
            // resolve are dropped, so filters can be shorter than rules.
            data.rules?.forEach { field ->
                OptionScreenerConfManager.getInstance().findRuleById(field)?.let { rule ->
                    this.filters.add(
                        ScreenerColumn(
                            rule.id,
                            OptionScreenerConfManager.getInstance().translateValue(rule.id),
                            rule.sortable
                        )
                    )
                }
            }
            // pendingCount takes nextFetch and becomes the next request's fetchSize. isLimitReached
            // needs nextFetch 0. For example, total 50, fetch 20 and nextFetch 0 give
            // isLimitReached true and loadable false.
            data.page?.let { page ->
                this.loadable = page.nextFetch > 0
                // pageNumber receives the total result count, not a page index.
                this.pageNumber = page.total
                this.pendingCount = page.nextFetch
                this.isLoaded = false
                // A total of 0 never sets the limit flag, so an empty result is not treated as cut
                // off.
                this.isLimitReached = (page.total != 0 && page.fetch != page.total) && page.nextFetch == 0
            }

            // This counts every returned record, including those filtered out below, so it can
            // exceed the number of rows added to items.
            loadedCount = data.datas?.size.orElse(0)
            // Only records with a derivative and non-empty values become rows.
            data.datas?.let { datas ->
                val filterDatas = datas.filter { it.derivative != null && !it.values.isNullOrEmpty() }

                filterDatas.forEach {
                    val optionColumn = ColumnBase()
                    it.derivative?.let { optionBean ->
                        if (it.newly) {
                            // Tickers of records flagged newly are collected in keyIds.
                            this.keyIds.add(optionBean.tickerId)
                        }
                        pageItems.add(TickerData(optionBean))
                        // The url is built from pageItems as it stands after this row, so the
                        // third row's url carries the first three tickers.
                        optionColumn.jumpUrl = ActionCollection.buildOptionJumpUrl(this.pageItems.toList())
                        optionColumn.optionBean = optionBean
                    }
                    // Each row gets its own fresh cell map.
                    optionColumn.itemMap = HashMap()
                    // Cells are keyed by rule id; a rule that is unknown to the config manager, or
                    // a value this record lacks, leaves that cell absent.
                    data.rules?.forEach { fieldKey ->
                        val rule = OptionScreenerConfManager.getInstance().findRuleById(fieldKey)

                        ifBothNotNull(rule, it.values?.get(fieldKey)) { (rule, fieldValue) ->
                            if (rule.colorable) {
                                // Colorable rules keep the parsed value and a change type derived
                                // from the raw value.
                                optionColumn.itemMap[rule.id] = ColumnBase.CellValue(
                                    OptionScreenerConfManager.getInstance().parseValue(fieldValue, rule, false),
                                    ColorUtils.getChangeType(fieldValue, "")
                                )
                            } else if (OptionScreenerConfManager.getInstance().isHiddenRule(rule.id)) {
                                // Hidden rules are parsed like colorable ones but carry no change
                                // type.
                                optionColumn.itemMap[rule.id] = ColumnBase.CellValue(
                                    OptionScreenerConfManager.getInstance().parseValue(fieldValue, rule, false)
                                )
                            } else {

                                // All other rules show the formatted value.
                                optionColumn.itemMap[rule.id] = ColumnBase.CellValue(
                                    OptionScreenerConfManager.getInstance().formatValue(fieldValue, rule, false)
                                )
                            }

                        }
                    }
                    this.items.add(optionColumn)
                }
            }
        }
        // Sent on every call, success or failure, with emptiness and next-page state read after
        // any update above.
        this.sendMessageToUI(
            errorCode,
            message,
            isDataEmpty(),
            isFirstPage,
            hasNextPage()
        )
    }

    override fun sendNetworkRequest() {
        val rules = LinkedHashMap<String, Any>()
        val filter = LinkedHashMap<String, String>()
        // A non-empty strategy id takes precedence; the rules map is sent only when there is no
        // id.
        if (!CollectionUtils.isEmpty(this.getStrategyId())) {
            filter["screenerId"] = this.getStrategyId()!!
        } else {
            this.getRulesMap()?.let { filter.putAll(it) }
        }
        rules["filter"] = filter
        val page = LinkedHashMap<String, Any>()
        // fetchSize is the nextFetch of the previous response.
        page["fetchSize"] = this.pendingCount
        // The sort block is added only when a direction is set.
        if (this.getSortType() != SortDirection.NONE) {
            val sort: MutableList<Any> = ArrayList()
            val map: MutableMap<String, Any> = LinkedHashMap()
            map["name"] = this.getSortKeyId() ?: ""
            // UP maps to 1 and DOWN to -1; any other direction leaves 0.
            var itemSort = 0
            when (this.getSortType()) {
                SortDirection.UP -> itemSort = 1
                SortDirection.DOWN -> itemSort = -1
                else -> {}
            }
            map["order"] = itemSort
            sort.add(map)
            page["sort"] = sort
        }
        rules["page"] = page
        // The body has the shape
        // {"filter":{...},"page":{"fetchSize":n,"sort":[{"name":...,"order":...}]}}, with sort
        // present only when sorting.
        val json = JsonUtils.toDisableHttpEscapingJson(rules)
        val body = json.toRequestBody(
            MediaTypes.JSON
        )
        // The safe call skips the request when mApiService is null.
        mApiService?.getOptionScreenerResult(body)
    }
}
