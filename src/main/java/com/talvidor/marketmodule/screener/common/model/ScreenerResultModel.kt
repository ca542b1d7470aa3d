/*
 * Holds the shared state of a paged screener result: the query source, the sort, the paging
 * counters, and the loaded rows and columns that subclasses fill. The query is either a strategy
 * id or a custom rules map, and each setter clears the other, so only the last one set is kept.
 * hasNextPage answers from loadable and isDataEmpty from items. refresh resets the counters before
 * handing over to the base model. setSort only stores the key and direction for subclasses to
 * read.
 */
package com.talvidor.marketmodule.screener.common.model

import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.widget.table.ColumnBase
import com.talvidor.commonmodule.widget.table.ScreenerColumn
import com.talvidor.commonmodule.widget.table.SortDirection
import com.talvidor.core.framework.baseui.model.MultiPageModel
import com.talvidor.networkapi.logging.CollectionUtils

abstract class ScreenerResultModel<S, T>(
    private var mStrategyId: String? = null,
    private var rulesMap: Map<String, String>? = null
) : MultiPageModel<S, T>() {
    @JvmField
    protected var loadedCount: Int = 0

    @JvmField
    protected var pendingCount: Int = 0

    @JvmField
    protected var pageNumber: Int = 0

    @JvmField
    protected var loadable: Boolean = true

    @JvmField
    var isLimitReached: Boolean = false

    @JvmField
    protected var isLoaded: Boolean = false

    @JvmField
    protected var pageItems: MutableList<TickerData> = ArrayList()
    @JvmField
    protected val items: MutableList<ColumnBase> = ArrayList()
    @JvmField
    protected val filters: MutableList<ScreenerColumn> = ArrayList()
    @JvmField
    val keyIds: MutableList<String> = ArrayList()

    private var sortKeyId: String? = null
    private var sortType: SortDirection = SortDirection.NONE

    fun getStrategyId(): String? {
        return mStrategyId
    }

    /**
     * 自定义筛选规则
     */
    fun getRulesMap(): Map<String, String>? {
        return rulesMap
    }

    /**
     * Setting custom rules drops the strategy id, so a request sees rules only; for example,
     * setStrategyId("a") then setRulesMap(m) leaves getStrategyId() returning null.
     */
    fun setRulesMap(rulesMap: Map<String, String>?) {
        this.rulesMap = rulesMap
        mStrategyId = null
    }

    fun setStrategyId(strategyId: String?) {
        mStrategyId = strategyId
        rulesMap = null
    }

    protected fun getSortKeyId(): String? {
        return sortKeyId
    }

    protected fun getSortType(): SortDirection {
        return sortType
    }

    /**
     * Counts the row items, not the filter columns or the page items.
     */
    fun getItemCount(): Int {
        return items.size
    }

    fun getPageNumber(): Int {
        return pageNumber
    }

    fun getLoadedCount(): Int {
        return loadedCount
    }

    fun getPageItems(): MutableList<TickerData> {
        return pageItems
    }

    fun getItems(): MutableList<ColumnBase> {
        return items
    }

    fun getFilters(): MutableList<ScreenerColumn> {
        return filters
    }

    override fun isDataEmpty(): Boolean {
        return CollectionUtils.isEmpty(items)
    }

    /**
     * Paging follows loadable, not the public isLimitReached flag; the two are kept separately.
     */
    public override fun hasNextPage(): Boolean {
        return loadable
    }

    /**
     * The counters and isLoaded are already zero by the time the base refresh runs.
     */
    open override fun refresh() {
        loadedCount = 0
        pendingCount = 0
        isLoaded = false

        super.refresh()
    }

    /**
     * Only stores the values; nothing reloads until refresh is called, as the view model does
     * right after this.
     */
    fun setSort(keyId: String?, type: SortDirection) {
        this.sortKeyId = keyId
        this.sortType = type
    }

    override fun getCacheFileName(): String {
        return ""
    }
}
