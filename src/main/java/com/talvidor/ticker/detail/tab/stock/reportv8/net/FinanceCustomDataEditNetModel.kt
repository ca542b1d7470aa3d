/*
 * Loads the finance subjects a user can pick for a custom data view and works out which ones are
 * selected. A request runs on a background thread and first tries the cached copy. Only when that
 * copy is missing, expired or in another language does it ask the server, and the reply comes back
 * through onDataLoadFinish. Both paths pass through applySelection, which merges the selection
 * flags, adds default picks and rebuilds userSelected, leaving the result in processedData.
 * cachedData is filled by the cache read before the server is asked, so the reply can keep the
 * cached picks.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.net

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel
import com.talvidor.core.framework.baseui.model.CacheManager
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceSubjectItem
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceSubjectsServerData

/**
 * @Description: 自定义数据编辑页面
 */
class FinanceCustomDataEditNetModel : SinglePageModel<FastjsonQuoteGwInterface, String>() {
    private var rawResponse: String? = null
    private var cachedData: FinanceSubjectsServerData? = null

    /**
     * Result of the last applySelection run; it stays null until a run gets non-null data.
     */
    var processedData: FinanceSubjectsServerData? = null
        private set

    /**
     * Passed as the only argument of getAllFinanceSubjects.
     */
    var pageCount: Int = 6

    /**
     * Ids picked by default when the key_default_select_finance_indicator setting is 1. An id's
     * index here becomes its sort, so totalAssets sorts first at 0 and cashfromFinancingActivities
     * sorts last at 7.
     */
    private val keysLazy by lazy {
        arrayOf(
            "totalAssets",
            "totalLiabilities",
            "totalEquity",
            "totalRevenue",
            "netIncome",
            "cashfromOperatingActivities",
            "cashfromInvestingActivities",
            "cashfromFinancingActivities"
        )
    }

    // 存储所有被选中的科目
    private val selectedItems = mutableSetOf<FinanceSubjectItem>()

    override fun onDataLoadFinish(code: Int, msg: String?, response: String?) {
        handleResponse(code, msg, response)
    }

    override fun sendNetworkRequest() {
        ThreadUtils.runInBackground {
            loadCacheOrRequest()
        }
    }

    private fun loadCacheOrRequest() {
        val cache = CacheManager.getInstance().get("finance_subjects_cache")

        cachedData = if (!cache.isNullOrBlank()) {
            JsonUtils.fromJson(cache, FinanceSubjectsServerData::class.java)
        } else {
            null
        }

        // A null cache makes both calls yield null, not false, so it also falls through to the
        // network request.
        if (cachedData?.isExpired() == false && cachedData?.isLanguageChange() == false) {
            // Passing no cache keeps the isSelect flags stored in the cached copy itself.
            applySelection(cachedData, null)
            // No server reply will arrive on this path, so the load state and the UI message are
            // set here.
            lastRequestStatus = BaseNetworkDataModel.LoadState.DATA_LOADED
            sendMessageToUI(1, "", false)
        } else {
            apiService.getAllFinanceSubjects(pageCount)
        }
    }

    /**
     * Stamps the current app language on the new data. A parse exception is swallowed and
     * processedData keeps its previous value. The UI is still notified, and it is flagged empty
     * when the raw string is null or empty, or fails to parse.
     */
    protected fun handleResponse(code: Int, msg: String?, response: String?) {
        rawResponse = response
        try {
            response?.let {
                val data = JsonUtils.fromJson(response, FinanceSubjectsServerData::class.java)
                data.language = DeviceUtils.getLanguage()
                // Flags from the cache read in loadCacheOrRequest win over the server's isSelect
                // for matching ids.
                applySelection(data, cachedData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            sendMessageToUI(code, msg, true)
            return
        }
        sendMessageToUI(code, msg, response.isNullOrEmpty())
    }

    private fun applySelection(
        newServerData: FinanceSubjectsServerData?,
        cachedData: FinanceSubjectsServerData?
    ) {
        newServerData ?: return
        // Works on a mutable copy and drops cash entries whose id is in defaultSelectIds, so a
        // cash netIncome entry never reaches the loops below.
        newServerData.cash = newServerData.cash?.toMutableList()?.apply {
            removeAll(filter { defaultSelectIds.contains(it.id) })
        }
        keysLazy.toList().let { defaultKeys ->
            val cachedBalanceMap = cachedData?.balance?.associateBy { it.id }
            val cachedCashMap = cachedData?.cash?.associateBy { it.id }
            val cachedIncomeMap = cachedData?.income?.associateBy { it.id }
            val cachedIndicatorMap = cachedData?.indicators?.associateBy { it.id }
            val financeIndicator =
                AppSettings.getInstance().getInt("key_default_select_finance_indicator", 1)
            // Rebuilt on every call: it is seeded with the server's userSelected, which is then
            // emptied and refilled at the end.
            selectedItems.clear()

            selectedItems.addAll(newServerData.userSelected)
            newServerData.userSelected.clear()

            // Every table follows the rule shown here with tableType 3. A cached flag wins, or
            // false if the id is absent from the cache. Then, with the setting at 1, an unselected
            // item whose id is a default key gets picked, e.g. totalRevenue with sort 3.
            newServerData.balance?.forEach { 
                it.tableType = 3
                if (cachedBalanceMap != null) {
                    it.isSelect = cachedBalanceMap[it.id]?.isSelect ?: false
                }
                if ( financeIndicator == 1 && !it.isSelect) {
                    it.isSelect = it.id in defaultKeys
                    if (it.isSelect) {
                        it.sort = defaultKeys.indexOf(it.id)
                    }
                }
                if (it.isSelect) {
                    selectedItems.add(it)
                }
           }
            newServerData.cash?.forEach {
                if (it.id in defaultSelectIds) return@forEach//过滤默认的
                it.tableType = 4
                if (cachedCashMap != null) {
                    it.isSelect = cachedCashMap[it.id]?.isSelect ?: false
                }
                if (financeIndicator == 1 && !it.isSelect) {
                    it.isSelect = it.id in defaultKeys
                    if (it.isSelect) {
                        it.sort = defaultKeys.indexOf(it.id)
                    }
                }
                if (it.isSelect) {
                    selectedItems.add(it)
                }
           }
            newServerData.income?.forEach {
                it.tableType = 2
                if (cachedIncomeMap != null) {
                    it.isSelect = cachedIncomeMap[it.id]?.isSelect ?: false
                }
                if (financeIndicator == 1 && !it.isSelect) {
                    it.isSelect = it.id in defaultKeys
                    if (it.isSelect) {
                        it.sort = defaultKeys.indexOf(it.id)
                    }
                }
                if (it.isSelect) {
                    selectedItems.add(it)
                }
           }
            newServerData.indicators?.forEach {
                it.tableType = 1
                if (cachedIndicatorMap != null) {
                    it.isSelect = cachedIndicatorMap[it.id]?.isSelect ?: false
                }
                if (financeIndicator == 1 && !it.isSelect) {
                    it.isSelect = it.id in defaultKeys
                    if (it.isSelect) {
                        it.sort = defaultKeys.indexOf(it.id)
                    }
                }
                if (it.isSelect) {
                    selectedItems.add(it)
                }
           }
            // With the setting at 1 the picks are sorted by ascending sort. Otherwise they keep
            // the set's insertion order, which mutableSetOf preserves: userSelected first, then
            // balance, cash, income and indicators.
            if (financeIndicator == 1) {
                val orderedData = selectedItems.sortedWith(SubjectSortComparator())
                newServerData.userSelected.addAll(orderedData)
            } else {
                newServerData.userSelected.addAll(selectedItems)
            }
        }

        processedData = newServerData
    }

    /**
     * 比较器类
     */
    private class SubjectSortComparator : Comparator<FinanceSubjectItem> {
        /**
         * Orders by ascending sort; items not given a default keep the sort they arrived with.
         */
        override fun compare(
            a: FinanceSubjectItem,
            b: FinanceSubjectItem
        ): Int {
            return a.sort.compareTo(b.sort)
        }
    }

    companion object {
        /**
         * Ids removed from the cash table in applySelection. netIncome is also a default key, so
         * it can still be picked in the other tables.
         */
        val defaultSelectIds = arrayListOf("netIncome")
    }
}
