/*
 * Backs a dialog that previews one option strategy and lets the user switch to another strategy,
 * side, call/put direction, expiration, expiration gap, strike step or typed strikes. The current
 * strategy lives in strategyLiveData. Each handler derives new legs from it, asks an
 * OptionStrategyManager strategy object to build a bean with this view model as the
 * OptionChainService, and posts the result or an error code (1 when nothing could be built, 2 when
 * a bean was built but a strike moved). Handlers that need expiration data not yet loaded store
 * themselves as a pending Runnable and request the dates; updatePageStatus replays them. Most
 * lookups return null or stop early until archivesRepository is set, and initStrategy seeds the
 * first bean.
 */
package com.talvidor.library.broker.talvidor.option.dialog

import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.option.data.DateOptionListViewModel
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.LegUtils
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.strategy.StrategyDefinition
import com.talvidor.commonmodule.option.strategy.quote.OptionChainService
import com.talvidor.commonmodule.option.viewmodel.OptionArchivesRepositoryViewModel
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.talvidor.option.v2.bean.OptionExpirationSwitchButtonData
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionSwitchViewModel
import com.talvidor.library.broker.talvidor.option.view.OptionExpireDateIntervalData
import com.talvidor.library.broker.talvidor.option.view.OptionExpirationSelectData
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger

/**
 * The OptionChainService overrides below answer chain questions (neighbouring strikes, option data
 * for an expiration and strike, strike lists) from the per-expiration lists held by
 * archivesRepository.
 */
class OptionPreviewAndSwitchDialogViewModel : AppViewModel<Int>(), OptionChainService {

    companion object {
        /**
         * Values posted to errorCodeData: 1 when every build attempt failed, 2 when a strategy was
         * built but a strike differs from what the user had.
         */
        private const val ERROR_CODE_CANT_BUILD_STRATEGY = 1
        private const val ERROR_CODE_BUILD_STRATEGY_SUCCESS_BUT_PRICE_CHANGED = 2
        private const val TAG = "option_OptionPreviewAndSwitchDialogViewModel"
    }

    /**
     * Only initStrategy writes this; the private setter keeps it read-only outside the class.
     */
    var selectedStrategy: String? = null
        private set

    /**
     * Cached by getStrategyKey; stays null or blank until the async view model supplies a name.
     */
    private var strategyKey: String? = null

    /**
     * Cached by getStrategyInfo and used as the request parameters in createRequestParams.
     */
    private var strategyInfo: TickerQuote? = null

    /**
     * Set by the dialog through setStrategyAsyncViewModel; getStrategyKey and getStrategyInfo read
     * it lazily, so it must be set before their first call for their values to be non-null.
     */
    private var strategyAsyncViewModel: OptionStrategyAsyncViewModel? = null

    /**
     * 点击其它策略时日期数据还没加载完, 等数据返回后重新计算
     */
    private var pendingStrategyAction: Runnable? = null

    /**
     * 选择其它日期时数据还没加载完, 等数据返回后重新计算
     */
    private var pendingExpirationAction: Runnable? = null

    /**
     * Replayed and cleared in the same way as the other pending actions.
     */
    private var pendingIntervalAction: Runnable? = null

    /**
     * 点击call/put时数据还没加载完, 等数据返回后重新计算
     */
    private var pendingCallPutAction: Runnable? = null

    /**
     * Written only by initStrategy and updateStrategyValue; the properties below read the current
     * bean from it.
     */
    private val strategyLiveData = ObservableData<OptionStrategyBean?>()
    val strategyLive: LiveData<OptionStrategyBean?> = strategyLiveData

    val strategyName: String?
        get() = strategyLive.value?.strategy

    /**
     * Side of the current bean, or an empty string when there is no bean or no side, so callers
     * never receive null.
     */
    val side2: String
        get() = strategyLive.value?.side.orEmpty()

    /**
     * Fills the cache only while it is null or blank; once a name is stored, later changes on the
     * async view model are not picked up.
     */
    fun getStrategyKey(): String? {
        if (strategyKey.isNullOrBlank()) {
            strategyKey = strategyAsyncViewModel?.strategyName
        }
        return strategyKey
    }

    /**
     * Same lazy pattern as getStrategyKey: the snapshot is taken once, on the first call that
     * finds a non-null value.
     */
    fun getStrategyInfo(): TickerQuote? {
        if (strategyInfo == null) {
            strategyInfo = strategyAsyncViewModel?.quoteSnapshot
        }
        return strategyInfo
    }

    /**
     * The JvmName rename keeps the generated getter of this property from clashing on the JVM with
     * the getArchivesRepository() override below.
     */
    @get:JvmName("getArchivesRepositoryOrNull")
    var archivesRepository: OptionArchivesRepositoryViewModel? = null

    /**
     * The repository the dialog handed over; the strategy builders call this only after it is set.
     */
    override fun getArchivesRepository(): OptionArchivesRepositoryViewModel = archivesRepository!!

    fun setStrategyAsyncViewModel(viewModel: OptionStrategyAsyncViewModel?) {
        strategyAsyncViewModel = viewModel
    }

    fun getStrategyAsyncViewModel(): OptionStrategyAsyncViewModel? {
        return strategyAsyncViewModel
    }

    /**
     * 当前策略的schema
     */
    val optionLegList: List<OptionLeg>?
        get() = strategyLive.value?.optionLegList

    /**
     * LOADING is posted while a call/put switch waits for data; updatePageStatus posts DATA_LOADED
     * or ERROR.
     */
    private val pageStatusData = ObservableData<BaseNetworkDataModel.LoadState?>()

    val pageStatus: LiveData<BaseNetworkDataModel.LoadState?> = pageStatusData

    /**
     * Holds ERROR_CODE_CANT_BUILD_STRATEGY or ERROR_CODE_BUILD_STRATEGY_SUCCESS_BUT_PRICE_CHANGED
     * after a handler finishes.
     */
    private val errorCodeData = ObservableData<Int?>()

    val errorCode: LiveData<Int?> = errorCodeData

    /**
     * Seeds the dialog with the strategy it was opened with; later handlers all start from the
     * bean posted here.
     */
    fun initStrategy(selectedStrategy: String?, orderPrice: String?, strategyName: String?, schema: ArrayList<OptionLeg>?) {
        this.selectedStrategy = selectedStrategy
        // The legs are cloned first so the bean built here does not share leg objects with the
        // caller's list.
        val cloneLegs = OptionStrategyManager.cloneLegs(schema)
        val strategy = OptionStrategyManager.getStrategyByName(strategyName)
        val newBean = strategy.createFromLegs(cloneLegs).apply {
            userInputOrderPrice = orderPrice
            isInit = true
        }
        // Written directly rather than through updateStrategyValue, so isInit stays true for this
        // first bean only.
        strategyLiveData.value = newBean
    }

    /**
     * Moves the current legs to another strategy. It tries a direct build first, then up to four
     * rebuilds around a neighbouring strike of the first leg, and posts error 1 if all fail.
     */
    fun handleUserClickStrategy(switchViewModel: OptionSwitchViewModel?, newOptionStrategyName: String?) {
        // Any deferred strategy or expiration click is dropped so only the latest click is
        // replayed after data arrives.
        pendingStrategyAction = null
        pendingExpirationAction = null
        val oldOptionStrategyName = strategyName
        Logger.d(TAG, "newOptionStrategyName:${newOptionStrategyName},oldStrategyName:$oldOptionStrategyName")
        // Clicking the strategy already shown only refreshes the title from the strategy resolved
        // for the current legs; otherwise api is the current bean, and nothing happens without
        // one.
        val api = if (TextUtils.equals(
                newOptionStrategyName, oldOptionStrategyName
            )
        ) {
            val tmpApi = OptionStrategyManager.resolveStrategy(newOptionStrategyName, optionLegList)
            switchViewModel?.setStrategyTitle(OptionStrategyManager.getStrategyTitle(tmpApi.name))
            return
        } else {
            strategyLive.value ?: return
        }
        // api is the current bean here, so these are the legs the user is looking at.
        val oldOptionLegList = api.optionLegList
        if (oldOptionLegList.isNullOrEmpty()) {
            Logger.d(
                TAG,
                "newOptionStrategyName:${newOptionStrategyName},oldStrategyName:$oldOptionStrategyName optionLegList.isNullOrEmpty()"
            )
            return
        }

        // The new strategy is required; without it the click is ignored.
        val oldOptionStrategyApi = OptionStrategyManager.getStrategyByName(oldOptionStrategyName)
        val newOptionStrategyApi = OptionStrategyManager.getStrategyByName(newOptionStrategyName) ?: return

        // When the old strategy is a definition whose key equals the new name, the concrete
        // variant for the current side sign and direction is looked up; if that variant is already
        // the new strategy the click changes nothing.
        if (oldOptionStrategyApi is StrategyDefinition) {
            val oldStrategyKey = oldOptionStrategyApi.getStrategyKey()
            if (TextUtils.equals(newOptionStrategyApi.name, oldStrategyKey)) {
                val dircetion = api.direction
                val oldStrategy = OptionStrategyManager.findStrategy(
                    oldStrategyKey, OptionStrategyManager.toSideSign(side2), dircetion
                )
                //旧策略对应的就是新策略时不处理
                if (oldStrategy == newOptionStrategyApi) {
                    return
                }
            }
        }

        // A clone is taken because its strike is overwritten below while the current legs must
        // stay unchanged.
        val firstOptionLeg = OptionStrategyManager.getFirstOptionLeg(oldOptionStrategyName, optionLegList)?.clone() ?: return
        //日历和对角策略需要先等两个行权日的数据加载完
        if (OptionStrategyManager.isCalendarOrDiagonalName(newOptionStrategyName)) {
            // A blank date is only logged on devices; on an emulator it throws so the case is
            // noticed during testing.
            if (firstOptionLeg.date.isNullOrBlank()) {
                Logger.error("option_handleUserClickStrategy", "firstOptionLeg.date.isNullOrBlank()")
                if (BaseApplication.instance.isEmulator()) {
                    throw RuntimeException("firstOptionLeg.date.isNullOrBlank()")
                }
            }
            // Gap 1 pairs the first leg's expiration with the next one in the list, or the
            // previous one when it is the last, giving the two dates a calendar or diagonal
            // strategy needs.
            val selectData = getExpirationSelectData(firstOptionLeg, 1) ?: return
            val dateList = selectData.itemList ?: return
            if (dateList.isEmpty()) {
                return
            }

            // If either date is missing, this same click is stored and replayed from
            // updatePageStatus after the request completes.
            if (!isAllExpireDatesLoaded(selectData)) {
                pendingStrategyAction = Runnable {
                    handleUserClickStrategy(switchViewModel, newOptionStrategyName)
                }
                // 先等到数据加载之后再去创建策略
                archivesRepository?.requestDateOptionLists(dateList)
                return
            }
        }
        var strategy: Pair<Boolean, OptionStrategyBean>? = null
        // First attempt: build the new strategy straight from the current legs; Pair.first true
        // means a usable bean came back.
        strategy = newOptionStrategyApi.buildStrategyByCode(this, optionLegList, oldOptionStrategyName, null, true)
        if (strategy?.first == true) {
            updateStrategyValue(strategy.second)
            return
        }
        // Side summary, strike step and expiration gap are taken from the old legs so the rebuilt
        // strategy keeps their shape; a step of "5" gives factor 5f, a non-numeric step gives 0f.
        val side = OptionStrategyManager.getStrategyByName(oldOptionStrategyName).getLegSummary(optionLegList)
        val step = OptionStrategyManager.getStrikeStep(optionLegList)
        val factor = orElse(step.toFloatOrNull(), 0f)

        // Without a direction on the current bean no fallback build is attempted and no error is
        // posted.
        val direction = strategyLive.value?.direction ?: return

        val originalInterval = OptionStrategyManager.getExpireDateInterval(archivesRepository, optionLegList)
        var left = true
        // Keeps the original strike, because firstOptionLeg is moved below and the second
        // neighbour must be found from where the leg started.
        val originFirstOptionLeg = firstOptionLeg.clone()
        firstOptionLeg.setStrikePrice(getOptionLegNearbyStrikePrice(firstOptionLeg, left, true))
        strategy = newOptionStrategyApi.buildStrategyFromLeg(
            this, optionLegList, firstOptionLeg, direction, side, factor, true, originalInterval, 0
        )
        if ((strategy != null) && (strategy.first == true)) {
            updateStrategyValue(strategy.second)
            return
        }

        strategy = newOptionStrategyApi.buildStrategyFromLeg(
            this, optionLegList, firstOptionLeg, direction, side, factor, false, originalInterval, 0
        )
        if ((strategy != null) && (strategy.first == true)) {
            updateStrategyValue(strategy.second)
            return
        }

        left = false
        // Second neighbour: one index down from the original strike, again tried with the seventh
        // argument true and then false.
        firstOptionLeg.setStrikePrice(getOptionLegNearbyStrikePrice(originFirstOptionLeg, left, true))
        strategy = newOptionStrategyApi.buildStrategyFromLeg(
            this, optionLegList, firstOptionLeg, direction, side, factor, true, originalInterval, 0
        )
        if ((strategy != null) && (strategy.first == true)) {
            updateStrategyValue(strategy.second)
            return
        }

        strategy = newOptionStrategyApi.buildStrategyFromLeg(
            this, optionLegList, firstOptionLeg, direction, side, factor, false, originalInterval, 0
        )
        if ((strategy != null) && (strategy.first == true)) {
            updateStrategyValue(strategy.second)
            return
        }
        // Reached only when all five attempts failed.
        errorCodeData.value = ERROR_CODE_CANT_BUILD_STRATEGY
    }

    /**
     * 点击buy/sell
     */
    fun handleUserClickBuySell(buySell: String) {
        // Flips the whole strategy to the given side; the current bean is changed in place rather
        // than replaced.
        val beanLive = strategyLive
        Logger.d(TAG, "handleUserClickBuySell optionLegList==> ${beanLive.value?.optionLegList}")
        val currentStrategyBean = beanLive.value ?: return
        val optionLegList = currentStrategyBean.optionLegList
        if (optionLegList.isNullOrEmpty()) {
            Logger.d(TAG, "handleUserClickBuySell optionLegList.isNullOrEmpty() return")
            return
        }
        // Comparison ignores case, so "BUY" against "buy" counts as no change.
        if (currentStrategyBean.side.equals(buySell, true)) {
            optionLegList.forEach { Logger.d(TAG, it.toString()) }
            Logger.d(TAG, "getSide():${currentStrategyBean.side}.equals($buySell, true) return")
            return
        }
        // Legs are rewritten to the new side first, then the strategy is resolved again because
        // the same legs on the other side can be a different strategy.
        OptionStrategyManager.getStrategyByName(strategyName).setLegStrategy(optionLegList, buySell)
        val newOptionStrategy = OptionStrategyManager.resolveStrategy(strategyName, optionLegList)
        //更新新的策略
        currentStrategyBean.strategy = newOptionStrategy.name
        currentStrategyBean.strategyName = newOptionStrategy.title
        currentStrategyBean.rebuildGreeks()
        // The same bean object is posted again, with isInit cleared.
        updateStrategyValue(currentStrategyBean)
    }

    /**
     * 点击了call/put 按钮
     */
    fun handleUserClickCallPut(callPut: String, isRefresh: Boolean = true): Boolean {
        if (TextUtils.equals(strategyLive.value?.direction, callPut)) {
            optionLegList?.forEach { Logger.d(TAG, it.toString()) }
            Logger.d(TAG, "TextUtils.equals($strategyName, $callPut) return")
            return true
        }
        // A deferred call/put action is dropped only after the no-change check, so a click on the
        // current direction keeps an earlier pending switch.
        pendingCallPutAction = null
        val optionLegListStrategy = strategyLive.value ?: return false
        //如果切换之后不会有变化，就不处理
        if (optionLegListStrategy.direction.equals(callPut, true)) {
            Logger.d(TAG, "optionLegListStrategy.direction.equals(callPut, true) return")
            return false
        }

        val oldOptionLegList = optionLegList ?: return false
        val strategyName = strategyName ?: return false

        var unSymbol: String? = null
        // The underlying symbol is read only for the log line below.
        val firstOptionLeg = OptionStrategyManager.getSortedFirstOptionLeg(oldOptionLegList, false)
        if (firstOptionLeg != null) {
            unSymbol = firstOptionLeg.unSymbol
        }

        val expireDateList = OptionStrategyManager.getExpirationDates(oldOptionLegList)
        val selectData = getOptionExpirationSelectData(oldOptionLegList) ?: return false
        // Loaded means every selected date reports loaded; the second flag is true only when every
        // date reports pending, and neither is set for an empty selection.
        val isOptionExpirationDataLoadSuccess = isAllExpireDatesLoaded(selectData)
        val isOptionExpirationDataLoadFail = isAllExpireDatesPending(selectData)

        Logger.d(
            TAG, "handleUserClickCallPut $selectData\tisRefresh:$isRefresh\tunSymbol:$unSymbol\texpireDateList:$expireDateList" +
                    "\tisOptionExpirationDataLoadSuccess:$isOptionExpirationDataLoadSuccess\tisOptionExpirationDataLoadFail:$isOptionExpirationDataLoadFail"
        )
        // On the first call a missing date defers: this method is stored with isRefresh false, the
        // dates are requested and LOADING is posted. The replay passes false, so it goes on to
        // build even if data is still missing.
        if (!isOptionExpirationDataLoadSuccess && isRefresh) {
            val handleUserClickCallPutRunnable = Runnable {
                Logger.d(TAG, "handleUserClickCallPut handleUserClickCallPutRunnable run $selectData")
                handleUserClickCallPut(callPut, false)
            }
            pendingCallPutAction = handleUserClickCallPutRunnable
            archivesRepository?.requestDateOptionLists(expireDateList)
            pageStatusData.value = BaseNetworkDataModel.LoadState.LOADING
            return false
        }
        // Finds the variant of the same strategy with the same side sign but the requested
        // direction, then builds it at matching strikes over the current expiration gap.
        val optionStrategyBean = OptionStrategyManager.findStrategy(strategyName, OptionStrategyManager.toSideSign(OptionStrategyManager.getStrategyByName(strategyName).getLegSummary(oldOptionLegList)), callPut)
            .buildStrategyWithStrike(this, oldOptionLegList, strategyName, callPut, "", OptionStrategyManager.getExpireDateInterval(archivesRepository, oldOptionLegList), true)
        val hasStrategy = optionStrategyBean != null && optionStrategyBean.first == true
        if (hasStrategy) {
            updateStrategyValue(optionStrategyBean!!.second)
        } else {
            errorCodeData.value = ERROR_CODE_CANT_BUILD_STRATEGY
        }
        return hasStrategy
    }

    /**
     * Changes the gap between the two expirations and hands the resulting date pair to
     * handleUserExpirationSelect.
     */
    fun handleUserClickChangeExpireDateInterval(switchViewModel: OptionSwitchViewModel?, intervalData: OptionExpireDateIntervalData) {
        val originInterval = OptionStrategyManager.getExpireDateInterval(archivesRepository, optionLegList)
        val interval = orElse(intervalData.item?.toIntOrNull(), 0)

        if (originInterval == interval) {
            return
        }
        if (optionLegList.isNullOrEmpty()) {
            Logger.d(TAG, "handleUserClickChangeExpireDateInterval optionLegList.isNullOrEmpty() return")
            return
        }
        val firstOptionLeg = OptionStrategyManager.getFirstOptionLeg(strategyName, optionLegList)?.clone() ?: return

        val selectData = getExpirationSelectData(firstOptionLeg, orElse(intervalData.item?.toIntOrNull(), 1)) ?: return
        handleUserExpirationSelect(switchViewModel, selectData)
    }

    /**
     * 点击列表中的step
     */
    fun selectStep(selectedStep: String): Boolean {
        val api = OptionStrategyManager.getStrategyByName(strategyName)
        val strategy = api.buildStrategyWithRange(
            this, optionLegList, strategyName, null, selectedStep, OptionStrategyManager.getExpireDateInterval(archivesRepository, optionLegList), 1, true
        )
        val hasStrategy = strategy != null && strategy.first == true
        if (hasStrategy) {
            updateStrategyValue(strategy?.second)
        } else {
            val strategyRight = OptionStrategyManager.getStrategyByName(strategyName).buildStrategyWithRange(
                this, optionLegList, strategyName, null, selectedStep, OptionStrategyManager.getExpireDateInterval(archivesRepository, optionLegList), 1, false
            )
            if (strategyRight != null && strategyRight.first == true) {
                updateStrategyValue(strategyRight.second)
                return true
            } else {
                return false
            }
        }

        return true
    }

    /**
     * Picks the strike at the index the binary search returns; a result outside the list leaves
     * the price null, which is passed on unchanged.
     */
    override fun loadTickerOption(expireDate: String?, strikePrice: String?, direction: String?): TickerOptionBean? {
        val vm = dateOptionList ?: return null
        val expirationInfo = if (TextUtils.isEmpty(expireDate)) null else vm.getStrikePriceListData(expireDate)
        var equalPrice: String? = null
        if (expirationInfo != null && !expirationInfo.isInvalid) {
            val strikePriceList = expirationInfo.strikePriceList
            val equalIndex = expirationInfo.binarySearchStrikePrice(NumberUtils.parseFloat(strikePrice))
            if (equalIndex in 0 until strikePriceList.size) {
                equalPrice = strikePriceList[equalIndex]
            }
        }
        // Any direction other than "put" (case ignored) yields the call side.
        return vm.getOptionSimpleInfoWrapper(expireDate, equalPrice)?.let { if ("put".equals(direction, true)) it.put else it.call }
    }

    /**
     * Unlike loadTickerOption, the strike is chosen by OptionStrategyManager.findHigherPrice over
     * a non-empty list.
     */
    override fun loadTickerOptionDetail(expireDate: String?, strikePrice: String?, direction: String?): TickerOptionBean? {
        val viewModel = dateOptionList ?: return null

        val expirationInfo = if (TextUtils.isEmpty(expireDate)) null else viewModel.getStrikePriceListData(expireDate)

        var nearbyPrice: String? = null
        if (expirationInfo != null && !expirationInfo.isInvalid && !CollectionUtils.isEmpty(expirationInfo.strikePriceList)) {
            nearbyPrice = OptionStrategyManager.findHigherPrice(expirationInfo.strikePriceList, strikePrice)
        }
        val optionSimpleInfoWrapper = viewModel.getOptionSimpleInfoWrapper(expireDate, nearbyPrice)
        return optionSimpleInfoWrapper?.let { if ("put".equals(direction, true)) it.put else it.call }
    }

    /**
     * Uses the equal strike when there is one and otherwise falls back to the first strike in the
     * list; the fallback only runs for a valid, non-empty list.
     */
    override fun loadTickerOptionQuote(expireDate: String?, strikePrice: String?, direction: String?): TickerOptionBean? {
        val vm = dateOptionList ?: return null

        val expirationInfo = if (TextUtils.isEmpty(expireDate)) null else vm.getStrikePriceListData(expireDate)

        var nearbyPrice: String? = null
        if (expirationInfo != null && !expirationInfo.isInvalid && !CollectionUtils.isEmpty(expirationInfo.strikePriceList)) {
            nearbyPrice = OptionStrategyManager.findEqualPrice(
                expirationInfo.strikePriceList, strikePrice
            )
        }

        if (expirationInfo != null && !expirationInfo.isInvalid && !CollectionUtils.isEmpty(expirationInfo.strikePriceList)) {
            if (TextUtils.isEmpty(nearbyPrice)) {
                nearbyPrice = expirationInfo.strikePriceList[0]
            }
        }
        return vm.getOptionSimpleInfoWrapper(expireDate, nearbyPrice)?.let { if ("put".equals(direction, true)) it.put else it.call }
    }

    /**
     * Same lookup as loadTickerOption, but the expiration list comes from the repository by
     * underlying symbol instead of from the current legs' first expiration.
     */
    override fun loadTickerOptionByExpiry(unSymbol: String?, expireDate: String?, strikePrice: String?, direction: String?): TickerOptionBean? {
        if (unSymbol == null) {
            return null
        }
        val vm = archivesRepository?.getDateListForSymbol(unSymbol) ?: return null
        val expirationInfo = if (TextUtils.isEmpty(expireDate)) null else vm.getStrikePriceListData(expireDate)
        var equalPrice: String? = null
        if (expirationInfo != null && !expirationInfo.isInvalid) {
            val strikePriceList = expirationInfo.strikePriceList
            val equalIndex = expirationInfo.binarySearchStrikePrice(NumberUtils.parseFloat(strikePrice))
            if (equalIndex in 0 until strikePriceList.size) {
                equalPrice = strikePriceList[equalIndex]
            }
        }
        return vm.getOptionSimpleInfoWrapper(expireDate, equalPrice)?.let { if ("put".equals(direction, true)) it.put else it.call }
    }

    /**
     * Uses the first expiration found in the legs; null legs, no expiration info or no repository
     * all give null.
     */
    private fun getDateOptionListViewModel(schema: List<OptionLeg>?): DateOptionListViewModel? {
        if (schema == null) {
            return null
        }
        val info = OptionStrategyManager.getFirstExpirationInfo(schema) ?: return null
        return archivesRepository?.getDateListForExpireDate(info)
    }

    /**
     * Wraps a date and symbol in an OptionExpirationDateSimpleInfo so any expiration can be looked
     * up, not only the current legs' first one.
     */
    private fun createDateOptionListViewModel(expireDate: String?, unSymbol: String?): DateOptionListViewModel? {
        val data = OptionExpirationDateSimpleInfo()
        data.expireDate = expireDate
        data.unSymbol = unSymbol
        return archivesRepository?.getDateListForExpireDate(data)
    }

    /**
     * Recomputed on every read from the current legs, so it follows strategy changes without
     * separate state.
     */
    val dateOptionList: DateOptionListViewModel?
        get() = getDateOptionListViewModel(optionLegList)

    /**
     * A leg counts as valid when the current expiration list yields option data for its date and
     * strike.
     */
    override fun isOptionLegValid(optionLeg: OptionLeg?): Boolean {
        if (optionLeg == null) {
            return false
        }
        // The update is applied to a clone, not to the passed leg.
        val clone = optionLeg.clone()
        val viewModel = this.dateOptionList ?: return false
        clone.updateDataFromOptionSimpleInfoWrapper(viewModel.getOptionSimpleInfoWrapper(clone.date, clone.strikePriceText))
        return clone.tickerOptionBean != null
    }

    /**
     * Falls back to an empty TickerQuote when no snapshot is available.
     */
    override fun createRequestParams(): TickerQuote {
        return getStrategyInfo() ?: TickerQuote()
    }

    /**
     * 用户手动输入了行权价然后触发了计算
     */
    fun handleUserChangeOptionLegList(optionStrategy: OptionStrategyBean?) {
        val strategyName = this.strategyName ?: return
        val strategyApi = OptionStrategyManager.getStrategyByName(strategyName) ?: return
        optionStrategy ?: return
        val userOptionLegList = optionStrategy.optionLegList ?: return
        if (userOptionLegList.isEmpty()) {
            Logger.d(TAG, "handleUserChangeOptionLegList userOptionLegList.isEmpty() return")
            return
        }
        val oldOptionLegList = optionLegList ?: return
        if (oldOptionLegList.isEmpty()) {
            Logger.d(TAG, "handleUserChangeOptionLegList oldOptionLegList.isEmpty() return")
            return
        }
        // Stock legs are reused as they are; option legs are cloned and take the user's strikes in
        // order. Example: old [stock, C100, C105] with user strikes [110, 115] gives [stock, C110,
        // C115].
        val schema = ArrayList<OptionLeg>()
        val count = oldOptionLegList.size
        var curIndex = 0
        for (i in 0 until count) {
            val origin = oldOptionLegList[i]
            if (origin.isStock) {
                schema.add(origin)
                continue
            }
            val clone = origin.clone()
            // Option legs beyond the user's count, or matching a null entry, are left out of the
            // new schema.
            if (curIndex >= userOptionLegList.size) {
                continue
            }
            val config = userOptionLegList[curIndex++]
            if (config == null) {
                continue
            }
            clone.setStrikePrice(config.strikePriceText)
            schema.add(clone)
        }
        var strategy = strategyApi.buildStrategy(this, schema, strategyApi.name)
        if ((strategy != null) && (strategy.first == true)) {
            updateStrategyValue(strategy.second)
            return
        }
        // Side and step come from the current legs, not from the schema built above.
        val side = LegUtils.getMainSide(optionLegList, strategyApi.name)
        val step = OptionStrategyManager.getStrikeStep(oldOptionLegList)
        val factor = orElse(step.toFloatOrNull(), 0f)

        val direction = strategyLive.value?.direction ?: return

        val originalInterval = OptionStrategyManager.getExpireDateInterval(archivesRepository, optionLegList)
        // The block runs only when the schema has a first leg; otherwise nothing is posted.
        // strategy is a captured var, which is why the checks inside use !!.
        schema.let { OptionStrategyManager.getFirstOptionLeg(strategyName, it) }?.clone()?.apply {
            var left = true
            val originLeg = clone()
            // Upper neighbour first (true, then false as the seventh argument), then from
            // originLeg the lower neighbour; the last argument is 1 here, where
            // handleUserClickStrategy passes 0.
            setStrikePrice(getOptionLegNearbyStrikePrice(this, left, true))
            strategy = strategyApi.buildStrategyFromLeg(
                this@OptionPreviewAndSwitchDialogViewModel,
                optionLegList,
                this,
                direction,
                side,
                factor,
                true,
                originalInterval,
                1
            )
            if ((strategy != null) && (strategy!!.first == true)) {
                updateStrategyValue(strategy!!.second)
                // A fallback success always reports error 2, because the strike used is a
                // neighbour of what the user typed.
                errorCodeData.value = ERROR_CODE_BUILD_STRATEGY_SUCCESS_BUT_PRICE_CHANGED
                return
            }

            strategy = strategyApi.buildStrategyFromLeg(
                this@OptionPreviewAndSwitchDialogViewModel,
                optionLegList,
                this,
                direction,
                side,
                factor,
                false,
                originalInterval,
                1
            )
            if ((strategy != null) && (strategy!!.first == true)) {
                updateStrategyValue(strategy!!.second)
                errorCodeData.value = ERROR_CODE_BUILD_STRATEGY_SUCCESS_BUT_PRICE_CHANGED
                return
            }

            left = false
            setStrikePrice(getOptionLegNearbyStrikePrice(originLeg, left, true))
            strategy = strategyApi.buildStrategyFromLeg(
                this@OptionPreviewAndSwitchDialogViewModel,
                optionLegList,
                this,
                direction,
                side,
                factor,
                true,
                originalInterval,
                1
            )
            if ((strategy != null) && (strategy!!.first == true)) {
                updateStrategyValue(strategy!!.second)
                errorCodeData.value = ERROR_CODE_BUILD_STRATEGY_SUCCESS_BUT_PRICE_CHANGED
                return
            }

            strategy = strategyApi.buildStrategyFromLeg(
                this@OptionPreviewAndSwitchDialogViewModel,
                optionLegList,
                this,
                direction,
                side,
                factor,
                false,
                originalInterval,
                1
            )
            if ((strategy != null) && (strategy!!.first == true)) {
                updateStrategyValue(strategy!!.second)
                errorCodeData.value = ERROR_CODE_BUILD_STRATEGY_SUCCESS_BUT_PRICE_CHANGED
                return
            }

            // All four fallback attempts failed.
            errorCodeData.value = ERROR_CODE_CANT_BUILD_STRATEGY
        }
    }

    /**
     * 查找指定期权链的相邻行权价
     *
     * @param expireDate  行权日
     * @param unSymbol    标的
     * @param strikePrice 当前的行权价
     * @param nearby      true取下一个, false取上一个
     * @param next        true时先按getFixStrikePriceByBinarySearch定位, 否则按binarySearchStrikePrice定位
     * @return 相邻的有效行权价, 没有的话返回 null
     */
    private fun findStrikePrice(expireDate: String?, unSymbol: String?, strikePrice: Float, nearby: Boolean, next: Boolean): String? {
        // Example: strikes ["100","105","110"] with the search giving index 1 returns "110" when
        // nearby is true and "100" when false; from index 2 with nearby true, index 3 is out of
        // range and null is returned.
        var nearbyPrice: String? = null
        val viewModel = createDateOptionListViewModel(expireDate, unSymbol)
        if (viewModel != null) {
            val expirationInfo = if (TextUtils.isEmpty(expireDate)) null else viewModel.getStrikePriceListData(expireDate)
            if (expirationInfo != null && !expirationInfo.isInvalid) {
                val prices = expirationInfo.strikePriceList
                // A missing result from getFixStrikePriceByBinarySearch becomes -1 here.
                var index = if (next) {
                    orElse(expirationInfo.getFixStrikePriceByBinarySearch(strikePrice)?.first, -1)
                } else {
                    expirationInfo.binarySearchStrikePrice(strikePrice)
                }
                // Negative indexes are not shifted, so a strike the search cannot place yields
                // null.
                if (index >= 0) {
                    index = if (nearby) index + 1 else index - 1
                }
                if (index in 0 until prices.size) {
                    nearbyPrice = prices[index]
                }
            }
        }
        return nearbyPrice
    }

    /**
     * 根据行权价查找期权链中对应的行权价, 找不到时取第一个
     * null 表示没有找到的期权链
     */
    private fun findFixedStrikePrice(expireDate: String?, unSymbol: String?, strikePrice: Float): String? {
        // Returns the matching strike when findEqualPrice finds one, otherwise the first strike of
        // a valid list; null when the expiration or its list is unavailable.
        var equalPrice: String? = null
        val vm = createDateOptionListViewModel(expireDate, unSymbol)
        if (vm != null) {
            val expirationInfo = if (TextUtils.isEmpty(expireDate)) null else vm.getStrikePriceListData(expireDate)
            if (expirationInfo != null && !expirationInfo.isInvalid) {
                equalPrice = OptionStrategyManager.findEqualPrice(expirationInfo.strikePriceList, strikePrice.toString())
                if (equalPrice.isNullOrEmpty()) {
                    equalPrice = expirationInfo.strikePriceList[0]
                }
            }
        }
        return equalPrice
    }

    /**
     * The leg's own date and symbol select the expiration, so legs of a calendar or diagonal
     * strategy search their own chains.
     */
    override fun getOptionLegNearbyStrikePrice(optionLeg: OptionLeg?, left: Boolean, next: Boolean): String? {
        return optionLeg?.run { findStrikePrice(date, unSymbol, strikePrice, left, next) }
    }

    /**
     * Distance to the neighbouring strike: a leg at 105 with neighbour "110" gives 5.0; 0f when
     * there is no leg or no neighbour.
     */
    override fun getLegPrice(optionLeg: OptionLeg?, direction: Boolean): Float {
        val price = getOptionLegNearbyStrikePrice(optionLeg, direction)
        return if (optionLeg != null && !price.isNullOrEmpty()) {
            NumberUtils.parseFloat(price) - optionLeg.strikePrice
        } else 0f
    }

    /**
     * 加载期权链的行权价
     *
     * @param unSymbol   期权标的
     * @param expireDate 期权行权日
     */
    override fun loadStrikePriceList(unSymbol: String?, expireDate: String?): OptionStrikePriceListData? {
        // Returns null for a null symbol, an empty date or a symbol the repository has no list
        // for.
        return unSymbol?.run { archivesRepository?.getDateListForSymbol(this) }?.takeIf { expireDate.isNullOrEmpty().not() }?.getStrikePriceListData(expireDate)
    }

    /**
     * Every handler posts through here, which clears isInit so only the bean from initStrategy
     * keeps it set; null is ignored.
     */
    private fun updateStrategyValue(optionStrategyBean: OptionStrategyBean?) {
        optionStrategyBean ?: return
        optionStrategyBean.isInit = false
        strategyLiveData.value = optionStrategyBean
    }

    /**
     * 生成 [OptionExpirationSelectData]
     *
     * @param nearby       第二个日期相对当前日期的间隔
     */
    private fun getExpirationSelectData(firstLeg: OptionLeg, nearby: Int): OptionExpirationSelectData? {
        // Builds the selection for the first leg's expiration and, when nearby is above 0, a
        // second date that many places away.
        val expireDateList = archivesRepository?.expireDateList?.value ?: return null
        if (expireDateList.isEmpty()) {
            return null
        }

        val live = archivesRepository ?: return null
        val unSymbol = if (firstLeg.unSymbol.isNullOrBlank()) {
            //全局的unSymbol
            live.getUnderlyingSymbolLive().value.toString()
        } else {
            firstLeg.unSymbol
        }
        // An unknown date falls back to index 0.
        val expireIndex = live.indexOfExpireDate(firstLeg.date, unSymbol).takeIf { it >= 0 } ?: 0

        //筛选当前日期的前后一个
        var selectData = OptionExpirationSelectData(expireDateList[expireIndex], "")
        // Example with five dates and nearby 1: at index 2 the pair is dates 2 and 3; at index 4
        // the next index is clamped to 4, so the pair becomes dates 3 and 4; with one date the
        // selection keeps only that date.
        if (nearby > 0) {
            val next = expireIndex + nearby
            val expireDateNext = if (next >= expireDateList.size) expireDateList.size - 1 else next
            if (expireDateNext > expireIndex) {
                selectData.addItem(expireDateList[expireDateNext])
            } else {
                val prev = expireIndex - nearby
                val expireDatePrev = if (prev < 0) 0 else prev
                if (expireDatePrev != expireIndex) {
                    selectData = OptionExpirationSelectData(expireDateList[expireDatePrev], "").addItem(expireDateList[expireIndex])
                }
            }
        }
        var unSymbol1 = firstLeg.unSymbol
        selectData.buildDefaultListShowStr(unSymbol1)
        return selectData
    }

    private fun getOptionExpirationSelectData(schema: List<OptionLeg>?): OptionExpirationSelectData? {
        return OptionExpirationSelectData.getOptionExpirationSelectData(schema, getStrategyKey())
    }

    /**
     * An empty or missing list counts as loaded, and without a repository each date counts as
     * loaded.
     */
    private fun isAllExpireDatesLoaded(selectData: OptionExpirationSelectData): Boolean {
        return selectData.itemList?.takeIf {
            it.isNotEmpty()
        }?.all {
            orElse(archivesRepository?.isExpireDateLoaded(it), true)
        } ?: true
    }

    /**
     * An empty or missing list counts as not pending, while without a repository each date counts
     * as pending.
     */
    private fun isAllExpireDatesPending(selectData: OptionExpirationSelectData): Boolean {
        return selectData.itemList?.takeIf {
            it.isNotEmpty()
        }?.all {
            orElse(archivesRepository?.isExpireDatePending(it), true)
        } ?: false
    }

    /**
     * All four pending actions are replayed after the status is posted, call/put first; each
     * replayed handler clears or replaces its own action when it runs.
     */
    fun updatePageStatus() {
        val selectData = getOptionExpirationSelectData(optionLegList) ?: return
        when {
            isAllExpireDatesLoaded(selectData) -> {
                pageStatusData.value = BaseNetworkDataModel.LoadState.DATA_LOADED
            }
            isAllExpireDatesPending(selectData) -> {
                pageStatusData.value = BaseNetworkDataModel.LoadState.ERROR
            }
            else -> {
                Logger.d(TAG, "WB.ERROR pageStatus not DATA_LOADED or ERROR")
            }
        }
        pendingCallPutAction?.run()
        pendingStrategyAction?.run()
        pendingExpirationAction?.run()
        pendingIntervalAction?.run()
    }

    /**
     * @param optionExpirationSelectData 用户选择的日期
     */
    fun handleUserExpirationSelect(switchViewModel: OptionSwitchViewModel?, optionExpirationSelectData: OptionExpirationSelectData) {
        // Picks new expirations for the current strategy. A single date moves every option leg to
        // it; two dates give the first two legs one date each.
        pendingStrategyAction = null
        pendingExpirationAction = null
        // Any exception thrown while rebuilding is turned into error 1 instead of escaping to the
        // caller.
        try {
            val dateList = optionExpirationSelectData.itemList ?: return
            if (dateList.isEmpty()) {
                return
            }
            // Stores this same selection and replays it from updatePageStatus once the requested
            // dates are loaded.
            if (!isAllExpireDatesLoaded(optionExpirationSelectData)) {
                pendingExpirationAction = Runnable { handleUserExpirationSelect(switchViewModel, optionExpirationSelectData) }
                archivesRepository?.requestDateOptionLists(dateList)
                return
            }
            // The current switch data, or a new one, is marked with type 1 and posted back to the
            // switch view model.
            val optionSwitchData = orElse(switchViewModel?.optionSwitchLive?.value, OptionExpirationSwitchButtonData()).apply {
                this.setType(1)
            }
            switchViewModel?.setOptionSwitch(optionSwitchData)

            val selectedStrategy = strategyName ?: return
            val optionStrategyApi = OptionStrategyManager.getStrategyByName(selectedStrategy) ?: return

            val oldOptionLegList = optionLegList ?: return
            if (oldOptionLegList.isEmpty()) {
                Logger.d(TAG, "handleUserExpirationSelect -->oldOptionLegList.isEmpty()")
                return
            }
            val newOptionLegList = ArrayList<OptionLeg>()
            val count = oldOptionLegList.size
            // Stock legs keep their own object here; in the two-date branch only legs 0 and 1 are
            // kept, whatever they are. Any other count leaves the new list empty.
            if (dateList.size == 1) {
                for (i in 0 until count) {
                    val origin = oldOptionLegList[i]
                    if (origin.isStock) {
                        newOptionLegList.add(origin)
                        continue
                    }
                    val clone = origin.clone()
                    clone.setExpireDate(dateList[0].expireDate)
                    clone.setUnSymbol(dateList[0].unSymbol)
                    newOptionLegList.add(clone)
                }
            } else if (dateList.size == 2) {
                var clone = oldOptionLegList[0].clone()
                clone.setExpireDate(dateList[0].expireDate)
                clone.setUnSymbol(dateList[0].unSymbol)
                newOptionLegList.add(clone)
                clone = oldOptionLegList[1].clone()
                clone.setExpireDate(dateList[1].expireDate)
                clone.setUnSymbol(dateList[1].unSymbol)
                newOptionLegList.add(clone)
            }
            // 先重建策略
            var optionStrategyBean = optionStrategyApi.buildStrategy(this, newOptionLegList, optionStrategyApi.name)
            // After a direct build succeeds, the first matching leg's strike is compared before
            // and after; a change is posted as error 2 after the bean.
            if (optionStrategyBean != null && optionStrategyBean.first == true) {
                val firstMatchLeg: OptionLeg? = OptionStrategyManager.getFirstOptionLeg(selectedStrategy, oldOptionLegList)
                val newFirstMatchLeg: OptionLeg? = OptionStrategyManager.getFirstOptionLeg(selectedStrategy, optionStrategyBean.second.optionLegList)
                val isSame = NumberUtils.getFloatValue(firstMatchLeg?.strikePriceText).toFloat() == NumberUtils.getFloatValue(newFirstMatchLeg?.strikePriceText).toFloat()
                updateStrategyValue(optionStrategyBean.second)
                if (!isSame) errorCodeData.value = ERROR_CODE_BUILD_STRATEGY_SUCCESS_BUT_PRICE_CHANGED
                return
            }
            // Side and step come from the current legs, as in handleUserClickStrategy.
            val side = LegUtils.getMainSide(optionLegList, optionStrategyApi.name)
            val step = OptionStrategyManager.getStrikeStep(oldOptionLegList)
            val factor = orElse(step.toFloatOrNull(), 0f)
            val direction = strategyLive.value?.direction ?: return

            val originalInterval = OptionStrategyManager.getExpireDateInterval(archivesRepository, optionLegList)

            // Runs only when the new legs have a first matching leg; otherwise nothing is posted.
            newOptionLegList.let { OptionStrategyManager.getFirstOptionLeg(selectedStrategy, it) }?.clone()?.apply {
                // A diagonal keeps the equal strike in the new chain, or its first strike; other
                // strategies move to the upper neighbour.
                setStrikePrice(
                    if (OptionStrategyManager.isDiagonal(this@OptionPreviewAndSwitchDialogViewModel.strategyName)) {
                        findFixedStrikePrice(date, unSymbol, strikePrice)
                    } else {
                        getOptionLegNearbyStrikePrice(this@apply, true, true)
                    }
                )
                optionStrategyBean = optionStrategyApi.buildStrategyFromLeg(
                    this@OptionPreviewAndSwitchDialogViewModel, optionLegList, this@apply, direction, side, factor, true, originalInterval, 0
                )
                // Only the upper or equal strike is tried here, with the seventh argument true and
                // then false; success is still reported as error 2.
                var found = (optionStrategyBean != null) && (optionStrategyBean!!.first == true)
                if (!found) {
                    optionStrategyBean = optionStrategyApi.buildStrategyFromLeg(
                        this@OptionPreviewAndSwitchDialogViewModel, optionLegList, this@apply, direction, side, factor, false, originalInterval, 0
                    )
                    found = (optionStrategyBean != null) && (optionStrategyBean!!.first == true)
                }
                if (!found) {
                    errorCodeData.value = ERROR_CODE_CANT_BUILD_STRATEGY
                    return
                }
                updateStrategyValue(optionStrategyBean!!.second)
                errorCodeData.value = ERROR_CODE_BUILD_STRATEGY_SUCCESS_BUT_PRICE_CHANGED
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            errorCodeData.value = ERROR_CODE_CANT_BUILD_STRATEGY
        }
    }

    /**
     * Drops the pending runnables so none of them is replayed after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        pendingCallPutAction = null
        pendingStrategyAction = null
        pendingExpirationAction = null
        pendingIntervalAction = null
    }
}
