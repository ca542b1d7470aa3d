/*
 * Loads the expiration dates for one stock, then the strike-price lists for the dates that the
 * chosen option legs need, and publishes dates, strike data, per-date load status and the
 * underlying symbol as LiveData. A failed date-list request is retried with growing delays. A
 * successful one sets the underlying symbol, runs any chain load that was waiting for that symbol,
 * filters the dates and indexes them by "expireDate_unSymbol". The per-symbol
 * DateOptionListViewModel instances from the manager report back through onLoadFinish, which
 * merges their strike lists and status codes into copies of the current maps. If no symbol is
 * known when a Fragment starts observing strike data, the first real-time quote supplies it.
 */
package com.talvidor.commonmodule.option.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData
import com.talvidor.commonmodule.option.data.DateOptionListManager
import com.talvidor.commonmodule.option.data.DateOptionListViewModel
import com.talvidor.commonmodule.option.data.OptionDateListViewModel
import com.talvidor.commonmodule.option.data.OptionSelectionState
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.ticker.network.TickerRealTimeSubscriberViewModel

/**
 * Listens both to its own date-list model and to every model the manager creates, so onLoadFinish
 * tells them apart by identity and type.
 */
class OptionArchivesRepositoryViewModel(stockId: String?) : AppViewModel<Int>(), BaseModel.ModelListener {
    companion object

    var stockId: String? = stockId

    /**
     * Lazy, so it takes stockId as it stands at first use, which may differ from the constructor
     * value if stockId was reassigned.
     */
    private val dateListViewModel by lazy { OptionDateListViewModel(this.stockId) }
    private val expireDateListData = ObservableData<List<OptionExpirationDateSimpleInfo>>()
    val expireDateList: LiveData<List<OptionExpirationDateSimpleInfo>> = expireDateListData
    /**
     * Filled by buildExpireDateIndex and never cleared, so keys from earlier loads stay; a later
     * item with the same key replaces the earlier one.
     */
    private val expireDateInfoMap = mutableMapOf<String, OptionExpirationDateSimpleInfo>()
    private val underlyingSymbolData = ObservableData<String>()
    private val underlyingSymbolLiveData = underlyingSymbolData
    private var expireDateFilter: String? = ""
    /**
     * Set by loadOptionChain while the underlying symbol is blank; it is run when a symbol
     * arrives, either from the date list or from the first quote.
     */
    private var pendingAction: Runnable? = null
    private val underlyingSymbolObserver = TickerQuoteObserver()
    /**
     * Its listener is this view model, so results from every per-symbol model it hands out arrive
     * in onLoadFinish.
     */
    private val archivesModel: DateOptionListManager by lazy {
        DateOptionListManager().also { it.listener = this }
    }

    /**
     * Each Fragment observation made while the symbol is still blank also subscribes the quote
     * observer to that Fragment's real-time quote LiveData.
     */
    private val strikePriceMapData =
        object : ObservableData<Map<OptionExpirationDateSimpleInfo, OptionStrikePriceListData>>() {
            override fun observe(
                owner: LifecycleOwner,
                observer: Observer<in Map<OptionExpirationDateSimpleInfo, OptionStrikePriceListData>>
            ) {
                super.observe(owner, observer)

                if (underlyingSymbolData.value.isNullOrBlank() && owner is Fragment) {
                    val data: LiveData<TickerQuote> = ViewModelProvider(owner)
                        .get(TickerRealTimeSubscriberViewModel::class.java).mergedLive
                    underlyingSymbolObserver.setSource(data)
                    data.observe(owner, underlyingSymbolObserver)
                }
            }
        }

    private val strikePriceMap: LiveData<Map<OptionExpirationDateSimpleInfo, OptionStrikePriceListData>> = strikePriceMapData


    /**
     * Counts failed date-list requests and picks the next delay; it is not reset on success.
     */
    private var retryCount: Int = 0
    /**
     * Checked by posted retries so that none fires after the view model is cleared.
     */
    private var isCleared: Boolean = false
    /**
     * Maps an underlying symbol to a state whose counts map each expire date to the last response
     * code recorded for it, where 1 means loaded.
     */
    private val loadStatusData = ObservableData<Map<String, OptionSelectionState>>()
    private val loadStatus: LiveData<Map<String, OptionSelectionState>> = loadStatusData

    fun getStrikePriceMapLive(): LiveData<Map<OptionExpirationDateSimpleInfo, OptionStrikePriceListData>> {
        return strikePriceMap
    }

    fun loadExpireDates() {
        dateListViewModel.register(this)
        dateListViewModel.load()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean,
    ) {
        if (dateListViewModel === model) {
            if (responseCode != 1) {
                Logger.d(
                    "option_OptionArchivesRepositoryViewModel",
                    "OptionDateListViewModel request failed retry $retryCount ${getRetryDelay(retryCount)} initOptionDateList"
                )
                // The delay uses the count before the increment: attempt 0 retries at once, 1 and
                // 2 after 1 s, 3 after 2 s, 4 after 3 s.
                ThreadUtils.postAction(getRetryDelay(retryCount)) {
                    if (isCleared) return@postAction
                    retryCount++
                    loadExpireDates()
                }
            } else {
                underlyingSymbolData.value = dateListViewModel.underlyingSymbol
                // Reruns a deferred loadOptionChain now that the symbol is known.
                pendingAction?.run()
                val dateList = dateListViewModel.expireDateSimpleInfoList.let {
                    // For calendar or diagonal strategy names, dates with expirationType "1" are
                    // left out of the published list.
                    if (OptionStrategyManager.isCalendarOrDiagonalName(expireDateFilter)) {
                        it.filter { item -> item.expirationType != "1" }
                    } else {
                        it
                    }
                }
                expireDateListData.value = dateList
                // Reads expireDateList.value, so it must come after the value is set on the line
                // above.
                buildExpireDateIndex()
            }
        } else if (model is DateOptionListViewModel) {
            handleDateOptionResult(model, responseCode)
        }
    }

    private fun buildExpireDateIndex() {
        val list = expireDateList.value ?: return
        list.forEach { item ->
            val expireDate = item.expireDate
            val symbol = item.unSymbol
            // Items lacking either part get no key, so strike lookups and indexOfExpireDate cannot
            // find them.
            if (expireDate.isNullOrBlank() || symbol.isNullOrBlank()) {
                return@forEach
            }
            val key = "${item.expireDate}_${item.unSymbol}"
            expireDateInfoMap[key] = item
        }
    }

    private fun handleDateOptionResult(model: BaseModel<*>?, responseCode: Int) {
        if (model !is DateOptionListViewModel) {
            return
        }
        // Codes -5, -2 and 0 only update load status; 1 also merges strike data; any other code is
        // ignored.
        when (responseCode) {
            -5,
            -2,
            0 -> {
                Logger2.d(
                    "option_OptionStrategyChartPresenter",
                    "handleDateOptionListViewModelResult responseCode==>$responseCode"
                )
                updateExpireDateListLoadStatus(model, responseCode)
            }

            1 -> {
                Logger2.d(
                    "option_OptionStrategyChartPresenter",
                    "handleDateOptionListViewModelResult ResponseCode.SUCCESS"
                )
                updateExpireDateListLoadStatus(model, responseCode)
                updateStrikePriceMap(model)
            }

            else -> {

            }
        }
    }

    private fun updateStrikePriceMap(model: DateOptionListViewModel) {
        // Keys are expire dates from this model; each is paired with model.symbol to find the
        // indexed date item, e.g. date D and symbol S look up "D_S". Dates with no indexed item
        // are dropped, and entries from other symbols are kept because the current map is copied
        // first.
        val strikePriceListMap: Map<String, OptionStrikePriceListData> = model.strikePriceListMap ?: return
        val newStrikePriceMap = hashMapOf<OptionExpirationDateSimpleInfo, OptionStrikePriceListData>()
        strikePriceMap.value?.let {
            newStrikePriceMap.putAll(it)
        }
        strikePriceListMap.entries.forEach { entry ->
            val expireDate = entry.key
            val symbol = model.symbol
            val target: OptionExpirationDateSimpleInfo? = findExpireDateInfo(expireDate, symbol)
            if (target != null) {
                newStrikePriceMap[target] = entry.value
            }
        }
        strikePriceMapData.setValue(newStrikePriceMap)
    }

    private fun findExpireDateInfo(expireDate: String, symbol: String): OptionExpirationDateSimpleInfo? {
        val key = "${expireDate}_${symbol}"
        return expireDateInfoMap[key]
    }

    /**
     * Returns the position in the published, possibly filtered list, or -1 when there is no list
     * yet or the key is not indexed.
     */
    fun indexOfExpireDate(dateText: String, stockSymbol: String): Int {
        val list = expireDateList.value ?: return -1
        val key = "${dateText}_${stockSymbol}"
        return list.indexOf(expireDateInfoMap[key])
    }

    /**
     * Copies the current status map, writes the response code for every date this model reports as
     * loaded, and on any non-success code also writes that code for every requested date. For
     * example, status 0 with requested dates [D1, D2] gives counts D1=0 and D2=0.
     */
    private fun updateExpireDateListLoadStatus(model: DateOptionListViewModel?, status: Int) {
        model ?: return
        val source = model.symbol ?: return
        val loadedSet = model.loadedDateSet
        if (loadedSet != null) {
            val logSet = loadedSet.toTypedArray().contentToString()
            Logger2.d("option_OptionArchivesRepositoryViewModel", "updateExpireDateListLoadStatus loadedDateSet==>$logSet")
        } else {
            Logger2.d("option_OptionArchivesRepositoryViewModel", "updateExpireDateListLoadStatus loadedDateSet null")
        }

        val countMap = linkedMapOf<String, OptionSelectionState>()
        loadStatus.value?.let { countMap.putAll(it) }

        if (!loadedSet.isNullOrEmpty()) {
            // An existing state object is reused and changed in place, so the map that was
            // published before also sees the new counts.
            val state = countMap[source].orElse(
                OptionSelectionState().also { s -> s.date = source }
            )
            loadedSet.forEach { expireDate ->
                state.counts[expireDate] = status
            }
            countMap[source] = state
        }

        if (status != 1) {
            val state = countMap[source].orElse(
                OptionSelectionState().also { s -> s.date = source }
            )
            val errorSet: List<String> = model.requestedExpireDateList
            errorSet.forEach {
                state.counts[it] = status
            }
            countMap[source] = state
        }

        loadStatusData.setValue(countMap)
    }

    /**
     * Also unregisters every per-symbol model the manager created.
     */
    override fun onCleared() {
        super.onCleared()
        isCleared = true
        archivesModel.unregisterAll()
    }

    fun getDateListForExpireDate(expireDateObj: OptionExpirationDateSimpleInfo): DateOptionListViewModel? {
        return archivesModel.getViewModel(stockId, expireDateObj.unSymbol)
    }

    fun getDateListForSymbol(unSymbol: String): DateOptionListViewModel? {
        return archivesModel.getViewModel(stockId, unSymbol)
    }

    fun createDateListViewModel(inputs: List<OptionLeg>?): DateOptionListViewModel? {
        // The symbol comes from the first leg after sorting, so legs on other symbols do not pick
        // the model.
        val optionLeg = OptionStrategyManager.getSortedFirstOptionLeg(inputs, false)
        return archivesModel.getViewModel(stockId, optionLeg?.unSymbol)
    }

    /**
     * Does nothing for null or empty legs. When the symbol is still unknown it starts the load
     * anyway and also stores a rerun for when the symbol arrives.
     */
    fun loadOptionChain(filter: String?, inputs: List<OptionLeg>?) {
        if (inputs == null || inputs.isEmpty()) {
            return
        }
        expireDateFilter = filter
        pendingAction = if (underlyingSymbolData.value.isNullOrBlank()) {
            // Reads expireDateFilter when it runs, so a filter set by a later call is the one
            // used.
            Runnable { loadOptionChain(expireDateFilter, inputs) }
        } else {
            null
        }

        val dateList = OptionStrategyManager.getDistinctExpireDates(inputs)
        val storeViewModel = createDateListViewModel(inputs)
        storeViewModel?.let {
            it.setOptionLegs(inputs)
            it.setExpireDateList(dateList)
            it.load()
        }
    }

    /**
     * True only when the last code recorded for that symbol and date is 1.
     */
    fun isExpireDateLoaded(expireDateObj: OptionExpirationDateSimpleInfo): Boolean {
        return loadStatus.value?.get(expireDateObj.unSymbol)?.counts?.get(
            expireDateObj.expireDate
        ) == 1
    }

    /**
     * False when the symbol has no status yet; otherwise true for any date whose code is not 1,
     * including a date never recorded.
     */
    fun isExpireDatePending(expireDateObj: OptionExpirationDateSimpleInfo): Boolean {
        val counts = loadStatus.value?.get(expireDateObj.unSymbol)?.counts ?: return false
        return counts[expireDateObj.expireDate] != 1
    }

    val expireDateListLiveData: LiveData<List<OptionExpirationDateSimpleInfo>>
        get() = expireDateList

    /**
     * Groups dates by underlying symbol and sends one request per symbol. Items without a symbol
     * are skipped, and a symbol whose dates are all blank still gets a request with an empty list.
     */
    fun requestDateOptionLists(list: List<OptionExpirationDateSimpleInfo>?) {
        list ?: return
        if (list.isEmpty()) return
        val map = mutableMapOf<String, MutableList<String>>()
        list.forEach {
            val symbol = it.unSymbol ?: return@forEach
            val dates = map.getOrPut(symbol) { mutableListOf() }
            if (!it.expireDate.isNullOrBlank()) {
                dates.add(it.expireDate)
            }
        }

        map.forEach { entry ->
            val symbol = entry.key
            val dates = entry.value
            getDateListForSymbol(symbol)?.requestExpireDates(dates)
        }
    }

    /**
     * Follows a Fibonacci sequence in seconds (0, 1, 1, 2, 3, 5, 8 …) and is capped at 300 000 ms,
     * which is reached from attempt 14 on (the uncapped value would be 377 000 ms).
     */
    fun getRetryDelay(attempts: Int): Long {
        val millis = when (attempts) {
            0    -> 0L
            1, 2 -> 1000L // 1 second
            else -> getRetryDelay(attempts - 1) + getRetryDelay(attempts - 2)
        }
        if (millis > 300_000L) {
            return 300_000L // 5 minutes
        }
        return millis
    }

    // Takes the underlying symbol from the first quote received, then stops observing.
    private inner class TickerQuoteObserver : SafeObserver<TickerQuote>() {
        /**
         * Kept so the observer can detach itself from the quote LiveData it was added to.
         */
        private var source: LiveData<TickerQuote>? = null
        /**
         * Sets the symbol only if it is still blank (possibly to null when the quote has no
         * disSymbol), then detaches after the first delivery either way.
         */
        override fun onDataReceived(data: TickerQuote?) {
            if (underlyingSymbolData.value.isNullOrBlank()) {
                underlyingSymbolData.value = data?.disSymbol
                pendingAction?.run()
            }
            source?.removeObserver(this)
        }

        fun setSource(source: LiveData<TickerQuote>) {
            this.source = source
        }
    }

    fun getLoadStatusLive(): LiveData<Map<String, OptionSelectionState>> {
        return loadStatus
    }

    /**
     * Returns the same mutable object that the view model writes to, so callers can also set the
     * symbol.
     */
    fun getUnderlyingSymbolLive(): MutableLiveData<String> {
        return underlyingSymbolLiveData
    }
}
