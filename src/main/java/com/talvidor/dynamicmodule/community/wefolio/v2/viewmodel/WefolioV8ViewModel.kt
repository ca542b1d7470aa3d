/*
 * Backs a screen for editing a basket of tickers with weights. Weights are BigDecimal fractions,
 * where 1 means 100%. loadFolio fills basketList from server data and keeps a JSON-copied
 * localFolio. When a trade account is ready, it then asks the trade service which tickers allow
 * fractional trading and sets canTrade on each item. User actions change selection and weights,
 * and each change ends in recalculatePercents, which keeps totalPercent and remainingPercent
 * current. Changes are then announced through the observable fields. Items that came from the
 * server are never dropped from the list: they are deselected and marked with direction -1, so the
 * relocate, create and update builders can turn the list and localFolio into request payloads.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.TypeReference
import com.talvidor.commonmodule.config.AppConfigManager
import com.talvidor.commonmodule.config.ConfigWrapper
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.CreateWefolioPostData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.CreateWefolioPostDataItem
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.RelocateWefolioPostData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.RelocateWefolioTickerItemPostData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.UpdateWefolioPostData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListDataItem
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.trade.model.TickerFractionInfo
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.getNestedString
import com.talvidor.core.ktx.codec.toJsonObject
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.data.WefolioConfigData
import com.talvidor.dynamicmodule.community.wefolio.v2.bean.WefolioPreTrackData
import com.talvidor.dynamicmodule.community.wefolio.v2.track.PageTracker
import retrofit2.Call
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every mutator posts to one of the observable fields after changing basketList, so observers
 * should reread the list and totals, not expect the change inside the event.
 */
class WefolioV8ViewModel : AppViewModel<Int>() {

    val pageTitleLiveData = ObservableData<String>()
    val checkedLiveData = ObservableData<Boolean>()
    val clickableLiveData = ObservableData<Boolean>()
    private val selectedCountLiveData = ObservableData<Int>()
    val maxNumLiveData = ObservableData<Int>()
    val defaultText: String = ""
    var currentText: String = ""

    val basketList = mutableListOf<WeFolioBasketItemViewData>()
    val basketChangedLiveData = ObservableData<Boolean>()
    val percentChangedLiveData = ObservableData<Boolean>()
    val loadedLiveData = ObservableData<Boolean>()
    val tradeStatusLiveData = ObservableData<Boolean>()
    val reloadLiveData = ObservableData<Boolean>()
    val canSubmitLiveData = ObservableData<Boolean>()
    val loadingLiveData = ObservableData<Boolean>()
    val limitLiveData = ObservableData<Int>()

    /**
     * Defaults to 20 and is replaced at construction only when the "app.wefolio" config has a
     * non-null maxNum.
     */
    var maxStockCount = 20
        private set
    /**
     * fastjson needs a concrete TypeReference subclass to keep the generic argument
     * ConfigWrapper<WefolioConfigData> at runtime.
     */
    private class WefolioConfigTypeRef : TypeReference<ConfigWrapper<WefolioConfigData>>()
    private fun loadMaxNumConfig() {
        val wrapper = AppConfigManager.getInstance()
            .getConfigObject("app.wefolio", WefolioConfigTypeRef())
        wrapper?.data?.maxNum?.let {
            maxStockCount = it
        }
    }
    /**
     * Runs at construction, so the configured limit is in place before any selection check reads
     * maxStockCount.
     */
    init {
        loadMaxNumConfig()
    }

    /**
     * Only selected items count, and the comparison is strict: with a limit of 20, 19 selected
     * allows one more and 20 blocks further adds.
     */
    fun isBelowLimit(): Boolean = getSelectedItems().size.orElse(0) < maxStockCount

    /**
     * Returns false for the "wealth" source when localFolio has no non-blank wefolioId. In every
     * case it also requires the selected count to be below maxStockCount, so a basket with exactly
     * 20 selected and a limit of 20 is not submittable.
     */
    fun isSubmittable(): Boolean {
        return when {
            isWealthSource() && localFolio?.wefolioId.isNullOrBlank() -> false
            else -> true
        } && getSelectedItems().size.orElse(0) < maxStockCount
    }

    /**
     * A missing TradeService makes either comparison false, so the result is false.
     */
    fun isTradeAccountReady(): Boolean {
        return getService(TradeService::class.java)?.isTradeOpen(false) == true &&
            getService(TradeService::class.java)?.isTradeReady() == true
    }

    var totalPercent: BigDecimal = BigDecimal.ZERO
        private set
    /**
     * Never negative: recalculatePercents clamps it at zero when weights add up to more than 1.
     */
    var remainingPercent: BigDecimal = BigDecimal.ONE
        private set

    var source: String = ""
    var selectedTabId: String? = null
    var selectedTabName: String? = null
    var trackInfo: WefolioPreTrackData? = null
        private set
    var currentPage = 0
    var pendingCount = 0

    /**
     * serverFolio is the folio exactly as received. localFolio is a separate copy made through a
     * JSON round trip in loadFolio, so edits to the copy leave serverFolio unchanged.
     */
    var serverFolio: WefolioTickerListData? = null
    var localFolio: WefolioTickerListData? = null
    var hasChanged: Boolean? = null

    /**
     * Recomputes the totals before reading them. The check compares floats, so 1.0000 and 1 both
     * count as full, even though BigDecimal.equals would treat them as different because of scale.
     */
    val isFullyAllocated: Boolean
        get() {
            recalculatePercents()
            return totalPercent.toFloat() == BigDecimal.ONE.toFloat()
        }

    /**
     * Returns a new list, so callers can keep iterating it while basketList is being changed.
     */
    fun getSelectedItems(): List<WeFolioBasketItemViewData> = basketList.filter { it.isSelected }.toMutableList()

    /**
     * Server items stay in the list, deselected and with direction -1, so the relocate payload can
     * report them as removed. Items added only locally are removed from the list. Both kinds lose
     * their weight.
     */
    private fun discardItem(item: WeFolioBasketItemViewData) {
        item.percent = null
        if (item.isAddedToServer) {
            item.isSelected = false
            item.direction = -1
        } else {
            basketList.remove(item)
        }
    }

    /**
     * Reports "1" or "0" from the item's current isSelected, so callers run it after toggling
     * selection.
     */
    private fun trackSelectionEvent(item: WeFolioBasketItemViewData) {
        val selectedStatus = if (item.isSelected) "1" else "0"
        trackInfo?.let { it.reportPreTrack() }
        val params = PageTracker.withPreParams(
            PageTracker.preCardName,
            PageTracker.preCardPos,
            PageTracker.preBusinessType,
            PageTracker.preContentValue,
            PageTracker.withTickerParams(item.id ?: "", item.ticker?.symbol, item.ticker?.name)
        )
        PageTracker.trackClick(
            "Build_wefolio",
            PageTracker.withContentParams("add_icon", selectedStatus, params)
        )
    }

    /**
     * Toggles an item in or out of the basket, enforcing the tradability and count rules, then
     * tracks the click and posts basketChangedLiveData.
     */
    fun handleAddStockClick(item: WeFolioBasketItemViewData) {
        val sb = StringBuilder()
        sb.append("handleUserClickBtnAddStock disSymbol==>${item.ticker?.disSymbol} item.canTrade==>${item.canTrade}")
        // An untradable item can only be deselected. Clicking an unselected untradable item just
        // logs and returns.
        if (!item.canTrade) {
            if (item.isSelected) {
                item.isSelected = false
                discardItem(item)
                trackSelectionEvent(item)
                basketChangedLiveData.postValue(true)
            }
            Logger.log("Wefolio0_WefolioV8ViewModel", sb.toString())
            return
        }
        // The limit only blocks adding. Deselecting is still allowed at the limit.
        if (!isBelowLimit() && !item.isSelected) {
            ToastHelper.showToast(getFormattedString(R.string.Basket_Security_Invest_1016, maxStockCount))
            return
        }
        item.isSelected = !item.isSelected
        if (item.isSelected) {
            // 1 marks a new local addition. 0 marks a server item that is selected again, which
            // undoes an earlier -1.
            item.direction = if (!item.isAddedToServer) 1 else 0
            if (!basketList.contains(item)) {
                sb.append(" weFolioBasketList add item ")
                basketList.add(item)
            } else {
                // Removing and re-adding moves an existing item to the end of the list.
                sb.append(" weFolioBasketList remove 2 add item ")
                basketList.remove(item)
                basketList.add(item)
            }
        } else {
            sb.append(" handleUserDeleteStock ")
            discardItem(item)
        }
        sb.append(" $this ")
        Logger.log("Wefolio0_WefolioV8ViewModel", sb.toString())
        trackSelectionEvent(item)
        basketChangedLiveData.postValue(true)
    }

    /**
     * Refuses to remove the last entry unless the whole folio is being deleted. The size check
     * counts deselected server items as well, so a list with one selected and one deselected
     * server item passes the guard.
     */
    fun removeBasketItem(item: WeFolioBasketItemViewData, isDeleteFolio: Boolean, shouldNotify: Boolean = true) {
        if (basketList.size == 1 && !isDeleteFolio) {
            ToastHelper.showToast(R.string.Funds_Trd_Prf_US_WF_1025)
            return
        }
        item.percent = null
        if (item.isAddedToServer) {
            item.direction = -1
            item.isSelected = false
        } else {
            basketList.remove(item)
        }
        // Totals are refreshed even when shouldNotify is false, so batch callers only need to post
        // one event at the end.
        recalculatePercents()
        if (shouldNotify) {
            basketChangedLiveData.postValue(true)
        }
    }

    fun findItemById(id: String?): WeFolioBasketItemViewData? {
        // A null id returns null without scanning. With duplicate ids, the first match wins.
        val targetId = id ?: return null
        return basketList.firstOrNull { it.id == targetId }
    }

    fun clearBasket() {
        trackInfo?.let { it.reportPreTrack() }
        val params = PageTracker.withPreParams()
        PageTracker.trackClick(
            "Build_wefolio",
            PageTracker.withContentParams("clear_icon", null, params)
        )
        // Iterates a copy because removeBasketItem changes basketList. Passing true skips the
        // last-item guard, and false suppresses per-item events so only the single event below is
        // posted.
        basketList.toMutableList().forEach { removeBasketItem(it, true, false) }
        basketChangedLiveData.postValue(true)
    }

    /**
     * Only selected items are summed, and a null weight counts as zero. For example, 0.6 and 0.5
     * give a total of 1.1 and a remaining value of -0.1, which is clamped to 0.
     */
    fun recalculatePercents() {
        var sum = BigDecimal.ZERO
        getSelectedItems().forEach { item ->
            sum = sum.add(item.percent.orElse(BigDecimal.ZERO))
        }
        totalPercent = sum
        remainingPercent = BigDecimal.ONE.subtract(totalPercent)
        if (remainingPercent.compareTo(BigDecimal.ZERO) < 0) {
            remainingPercent = BigDecimal.ZERO
        }
    }

    /**
     * Despite the name, this returns the selected total with paramData's weight replaced by
     * paramPercent, matching by id. With A=0.4 and B=0.3, calling it for A with 0.5 returns 0.8.
     * If paramData is not selected, paramPercent is not added at all.
     */
    fun sumPercentExcluding(paramData: WeFolioBasketItemViewData, paramPercent: BigDecimal): BigDecimal {
        var maxSum = BigDecimal.ZERO
        getSelectedItems().forEach { item ->
            if (item.id == paramData.id) {
                maxSum = maxSum.add(BigDecimal(paramPercent.toString()))
            } else {
                maxSum = maxSum.add(item.percent.orElse(BigDecimal.ZERO))
            }
        }
        return maxSum
    }

    /**
     * Takes percent units as text: "25" becomes 0.2500 and "33.333" becomes 0.3333 after HALF_UP
     * rounding to 4 places. Empty text clears the weight. This method does not check the 100% cap;
     * clampItemPercent and buildPercentTips handle that separately.
     */
    fun setItemPercentText(paramData: WeFolioBasketItemViewData, percent: String): Boolean {
        val current = (NumberUtils.toDecimal(percent) ?: BigDecimal.ZERO)
            .divide(BigDecimal("100"), 4, RoundingMode.HALF_UP)
        if (NumberUtils.toDecimal(paramData.percent) == current) {
            return true
        }
        paramData.percent = if (percent.isEmpty()) null else current
        recalculatePercents()
        // The event is posted through ThreadUtils.postAction, not directly as setItemPercent does.
        ThreadUtils.postAction {
            percentChangedLiveData.postValue(true)
        }
        return true
    }

    /**
     * Rejects a weight that would push the selected total above 1. It shows a toast, leaves the
     * old weight in place and returns false.
     */
    fun setItemPercent(paramData: WeFolioBasketItemViewData, percent: BigDecimal): Boolean {
        val maxSum = sumPercentExcluding(paramData, percent)
        if (maxSum.compareTo(BigDecimal.ONE) > 0) {
            ToastHelper.showToast(R.string.Basket_Security_Invest_1026)
            return false
        }
        paramData.percent = percent
        recalculatePercents()
        percentChangedLiveData.postValue(true)
        return true
    }

    /**
     * Returns false, changing nothing, when no selected item is tradable. Otherwise untradable
     * selected items get weight 0 and tradable ones share 1.
     */
    fun allocateEqually(): Boolean {
        val tradableItems = getSelectedItems().filter { it.canTrade }
        if (tradableItems.isEmpty()) {
            return false
        } else {
            // Set 0 for untradable items
            getSelectedItems().filter { !it.canTrade }.forEach { item ->
                item.percent = BigDecimal.ZERO
            }
        }
        if (tradableItems.size == 1) {
            tradableItems[0].percent = BigDecimal.ONE
            recalculatePercents()
            percentChangedLiveData.postValue(true)
            return true
        }
        // For 3 items the share is 0.3333. The first two get 0.3333 each, and the last gets 1 -
        // 0.6666 = 0.3334, so the weights always add up to exactly 1.
        val equalShare = BigDecimal.ONE.divide(BigDecimal(tradableItems.size), 4, RoundingMode.HALF_UP)
        var distributedSum = BigDecimal.ONE
        tradableItems.subList(0, tradableItems.size - 1).forEach { item ->
            item.percent = equalShare
            distributedSum = distributedSum.subtract(equalShare)
        }
        if (tradableItems.size > 1) {
            tradableItems.last().percent = distributedSum
        }
        recalculatePercents()
        percentChangedLiveData.postValue(true)
        return true
    }

    fun loadFolio(folioData: WefolioTickerListData?) {
        this.serverFolio = folioData
        // A null folioData clears serverFolio but leaves the previous localFolio in place.
        folioData?.let { this.localFolio = JsonUtils.fromJson(JsonUtils.toJson(it), WefolioTickerListData::class.java) }
        basketList.clear()

        // Every server ticker starts out selected, with its weight parsed from the server string.
        serverFolio?.wefolioTickerList?.forEach { item ->
            val basketItem = toBasketItem(item)
            basketItem.isSelected = true
            basketList.add(basketItem)
        }
        recalculatePercents()

        if (isTradeAccountReady()) {
            // Items with a null id are sent as an empty string.
            checkTradable(getSelectedItems().map { it.id ?: "" })
        } else {
            // Without a ready trade account, canTrade is never queried, so loadedLiveData is
            // posted right away.
            loadedLiveData.postValue(true)
        }
    }

    /**
     * Marks the item isAddedToServer, so removing it later keeps it in the list with direction -1.
     */
    private fun toBasketItem(item: WefolioTickerListDataItem): WeFolioBasketItemViewData {
        return WeFolioBasketItemViewData().apply {
            this@apply.id = item.tickerId?.toString()
            this@apply.disSymbol = item.symbol
            this@apply.showName = item.name
            this@apply.percent = NumberUtils.toDecimal(item.weight)
            this@apply.isAddedToServer = true
            this@apply.lastPrice = item.close
            this@apply.serverData = item
        }
    }

    /**
     * Covers every entry in basketList, including deselected server items with direction -1. A
     * null direction is sent as 0 and a null weight as an empty string.
     */
    fun buildRelocatePostData(): RelocateWefolioPostData {
        return RelocateWefolioPostData().apply {
            wefolioId = localFolio?.wefolioId
            tickerList = basketList.map { item ->
                RelocateWefolioTickerItemPostData(
                    item.id,
                    item.serverData?.reason ?: "",
                    item.direction.orElse(0),
                    item.percent?.toString().orElse("")
                )
            }
        }
    }

    fun buildCreatePostData(): CreateWefolioPostData {
        return CreateWefolioPostData().apply {
            folioName = localFolio?.folioName ?: ""
            folioIdea = localFolio?.folioIdea
            isShare = localFolio?.isShare.orElse(0)
            accountId = localFolio?.accountId
            // Deselected entries still in basketList are included too. Weights are rounded to 4
            // decimal places.
            val items = basketList.map { item ->
                CreateWefolioPostDataItem().apply {
                    tickerId = item.id ?: ""
                    reason = item.serverData?.reason ?: ""
                    weight = NumberUtils.round(item.percent, 4)?.toString()
                }
            }
            // An empty basket sends a null folioConfig, not an empty JSON array.
            folioConfig = if (items.isNotEmpty()) JsonUtils.toJson(items) else null
        }
    }

    fun toBasketJsonArray(): String {
        return JSONArray().let { array: JSONArray ->
            basketList.forEach { item ->
                val jsonObj = JSONObject()
                jsonObj.put("ticker_id", item.id ?: "")
                jsonObj.put("ticker_name", item.showName)
                jsonObj.put("symbol", item.disSymbol)
                array.put(jsonObj)
            }
            array.toString()
        }
    }

    /**
     * Carries only folio metadata; ticker changes go through buildRelocatePostData.
     */
    fun buildUpdatePostData(): UpdateWefolioPostData {
        return UpdateWefolioPostData().apply {
            wefolioId = localFolio?.wefolioId ?: ""
            folioName = localFolio?.folioName ?: ""
            folioIdea = localFolio?.folioIdea
            isShare = localFolio?.isShare.orElse(0)
        }
    }

    private fun checkTradable(list: List<String>) {
        // Checks readiness again because this can be reached separately from loadFolio's check.
        if (!isTradeAccountReady()) return
        queryTradableStatus(list)
    }

    private fun queryTradableStatus(list: List<String>) {
        getService(TradeService::class.java)?.getTradeCommunity()
            ?.fetchTickerQuotes(list, object : NetworkCallback<List<TickerFractionInfo>>() {
                override fun onSuccess(call: Call<List<TickerFractionInfo>>?, data: List<TickerFractionInfo>?) {
                    applyTradableStatus(data)
                }

                override fun onFailure(error: NetworkError?) {
                    // A failed request is treated as an empty result: canTrade stays unchanged,
                    // but the loaded and trade-status events are still posted.
                    applyTradableStatus(null)
                }
            })
    }

    /**
     * Matches each result to a basket item by tickerId. Results with no matching item are ignored.
     */
    fun applyTradableStatus(list: List<TickerFractionInfo>?) {
        list?.forEach { item ->
            val targetItem = basketList.firstOrNull {
                item.tickerId == it.id
            }
            targetItem?.canTrade = item.canFract
        }
        loadedLiveData.postValue(true)
        tradeStatusLiveData.postValue(true)
    }

    fun resetChanged() {
        hasChanged = false
        reloadLiveData.postValue(true)
    }

    /**
     * Reads the route's "data" parameter as JSON holding tabId, tabList and trackInfo. If a tabId
     * is given, the matching tab supplies the name. If not, the first tab supplies both the id and
     * the name.
     */
    fun parseRouteData(s: String?) {
        if (s.isNullOrBlank()) return
        JumpRouter.parse("", s).params["data"]?.let { it as String? }
            ?.takeIf { it.isNotBlank() }
            ?.let { str ->
                try {
                    selectedTabId = str.getNestedString("tabId")
                    val json = str.toJsonObject()
                    val tabArray = json?.getJSONArray("tabList")
                    val itemCount = tabArray?.length() ?: 0
                    var selectedJson: JSONObject? = null
                    if (selectedTabId.isNullOrBlank().not()) {
                        for (i in 0 until itemCount) {
                            val currentItem = tabArray?.optJSONObject(i)
                            if (currentItem!!.optString("tabId") == selectedTabId) {
                                selectedJson = currentItem
                                break
                            }
                        }
                    } else {
                        selectedJson = tabArray?.optJSONObject(0)
                        selectedJson?.let {
                            selectedTabId = it.optString("tabId")
                        }
                    }
                    selectedTabName = selectedJson?.optString("tabName")
                    trackInfo = JsonUtils.fromJson(str.getNestedString("trackInfo"), WefolioPreTrackData::class.java)
                } catch (e: Throwable) {
                    // Parse errors are swallowed, and the stack trace is printed only on an
                    // emulator.
                    if (BaseApplication.instance.isEmulator()) {
                        e.printStackTrace()
                    }
                }
                // Runs after the try block, so any non-blank data sets the "wealth" source even
                // when parsing failed partway.
                source = "wealth"
            }
    }

    fun isWealthSource(): Boolean {
        return "wealth" == source
    }

    /**
     * Adds the item as is, without the count-limit or duplicate checks done in
     * handleAddStockClick.
     */
    fun addItem(itemData: WeFolioBasketItemViewData) {
        basketList.add(itemData)
    }

    fun addItems(itemDataList: List<WeFolioBasketItemViewData>) {
        basketList.addAll(itemDataList)
    }

    /**
     * Goes through removeBasketItem with isDeleteFolio false, so the last remaining entry is kept
     * and the toast is shown. Only one change event is posted, at the end.
     */
    fun removeUntradable() {
        basketList.toList().forEach { item ->
            if (item.isSelected && !item.canTrade) {
                removeBasketItem(item, isDeleteFolio = false, shouldNotify = false)
            }
        }
        basketChangedLiveData.postValue(true)
    }

    /**
     * Takes percent in percent units. If another selected item has no weight yet, it returns
     * either an over-100% warning or null. Otherwise it shows how much weight is left for this
     * item.
     */
    fun buildPercentTips(item: WeFolioBasketItemViewData?, percent: String, customSpan: Any): SpannableStringBuilder? {
        if (item == null) return null
        item.isTipsTextClickable = false
        val belowItems = getSelectedItems().filter { it != item }
        if (belowItems.any { it.percent == null }) {
            // Same conversion as setItemPercentText: "60" becomes 0.6000, which is put in place of
            // this item's weight before summing.
            val maxPercent = NumberUtils.toDecimal(percent).orElse(BigDecimal.ZERO).divide(BigDecimal("100"), 4, RoundingMode.HALF_UP)
            val allocatedRest = sumPercentExcluding(item, maxPercent)
            if (allocatedRest.compareTo(BigDecimal.ONE) > 0) {
                return SpannableStringBuilder(getFormattedString(R.string.Funds_Trd_Prf_US_WF_1006))
            }
            return null
        }
        var hasAllocated = BigDecimal.valueOf(0L)
        belowItems.forEach {
            hasAllocated = hasAllocated.add(it.percent.orElse(BigDecimal.ZERO))
        }
        // If the other items hold 0.30 and 0.45, the most this item can take is 0.25. A negative
        // remainder is shown as 0.
        var maxPercent = BigDecimal.ONE.subtract(hasAllocated)
        if (maxPercent < BigDecimal.ZERO) {
            maxPercent = BigDecimal.ZERO
        }
        item.maxPercent = maxPercent
        item.isTipsTextClickable = true
        val maxPercentStr = NumberUtils.formatDecimal(maxPercent, 2)
        val spanned = SpannableStringBuilder(getFormattedString(R.string.Funds_Trd_Prf_US_WF_1005, maxPercentStr))
        // Tablets get no separator before the action text, and phones get a comma.
        if (DeviceUtils.isPad()) {
            spanned.append("")
        } else {
            spanned.append(",")
        }
        val start = spanned.length
        val text = getFormattedString(R.string.Funds_Trd_Prf_US_WF_1021)
        spanned.append(text)
        val end = spanned.length
        // The leading tip text is colored, and the appended action text carries the caller's
        // customSpan.
        spanned.setSpan(ForegroundColorSpan(resolveColor(com.talvidor.resource.R.attr.zx002)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanned.setSpan(customSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanned
    }

    /**
     * Does not trim the weight. If it pushes the selected total above 1, the weight is cleared to
     * null. With others at 0.7, a weight of 0.4 makes 1.1, so the weight becomes null.
     */
    fun clampItemPercent(item: WeFolioBasketItemViewData?) {
        if (item == null) return
        val percent = item.percent ?: return
        val decimalPercent = NumberUtils.toDecimal(percent).orElse(BigDecimal.ZERO)
        val allPercent = sumPercentExcluding(item, decimalPercent)
        if (allPercent.compareTo(BigDecimal.ONE) > 0) {
            item.percent = null
        }
    }

    companion object
}
