/*
 * Holds the state of an option-strategy switch panel and publishes it through LiveData views, each
 * backed by a private ObservableData. The main path is updateStrategy into applyStrategy. It
 * resolves the strategy, then sets the title, action, all-legs flag and call/put. Next it sets the
 * strike and expire-date buttons, the summary and the expiration description, and finally rewrites
 * the shared OptionOrderData behind fieldsLive. loadExpireDateList and loadExpireIndexList build
 * selectable expiration choices, pairing each date with a later one for two-expiry strategies.
 * Several methods read back a published value, mutate it in place and set it again, and
 * stockSymbol is filled by loadExpireDateList, so call order changes what observers see.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.data.DateOptionListViewModel
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.LegUtils
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionArchivesRepositoryViewModel
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.broker.talvidor.option.OptionMenuDataProcessor
import com.talvidor.library.broker.talvidor.option.OptionOrderData
import com.talvidor.library.broker.talvidor.option.v2.bean.OptionSwitchBean
import com.talvidor.library.broker.talvidor.option.v2.bean.OptionSwitchButtonData
import com.talvidor.library.broker.talvidor.option.view.OptionExpirationSelectData
import com.talvidor.library.broker.talvidor.option.view.OptionExpireDateIntervalData
import com.talvidor.library.trade.R
import com.talvidor.networkapi.logging.Logger

class OptionSwitchViewModel : AppViewModel<Int>() {

    companion object {
        private const val TAG = "option_OptionSwitchViewModel"
    }

    /**
     * Used by buildExpireDateDesc and as the preferred symbol in loadExpireDateList, which fills
     * it only while it is null or blank.
     */
    var stockSymbol: String? = null
    var stockTickerType: String? = null
    /**
     * Replaced every time setExpireDateDesc receives non-null legs; a null legs list leaves the
     * previous value in place.
     */
    var optionExpirationSelectData: OptionExpirationSelectData? = null
        private set
    /**
     * Observers receive the same OptionOrderData instance each time, because updateFieldsObj
     * mutates the current value and sets it back.
     */
    private val fieldsData = ObservableData<OptionOrderData>()
    val fieldsLive: LiveData<OptionOrderData> = fieldsData;
    var isSwitchEnabled: Boolean = true
        private set

    private val expireDateButtonData = ObservableData<OptionSwitchButtonData>()
    val expireDateButtonLive: LiveData<OptionSwitchButtonData> = expireDateButtonData;

    private val strategyTitleData = ObservableData<String>()
    val strategyTitleLive: LiveData<String> = strategyTitleData

    private val expireDateDescData = ObservableData<String>()
    val expireDateDescLive: LiveData<String> = expireDateDescData

    private val strategySummaryData = ObservableData<String>()
    val strategySummaryLive: LiveData<String> = strategySummaryData

    private val actionData = ObservableData<String>()
    val actionLive: LiveData<String> = actionData

    private val allLegsData = ObservableData<Boolean>()
    val allLegsLive: LiveData<Boolean> = allLegsData

    private val callOrPutData = ObservableData<String>()
    val callOrPutLive: LiveData<String> = callOrPutData

    private val expireDateListData = ObservableData<List<OptionExpirationSelectData>>()
    val expireDateListLive: LiveData<List<OptionExpirationSelectData>> = expireDateListData

    private val selectedExpireDateData = ObservableData<OptionExpirationSelectData>()
    val selectedExpireDateLive: LiveData<OptionExpirationSelectData> = selectedExpireDateData

    private val optionSwitchData = ObservableData<OptionSwitchBean>()
    val optionSwitchLive: LiveData<OptionSwitchBean> = optionSwitchData

    private val selectedStrategyData = ObservableData<OptionStrategyBean>()
    val selectedStrategyLive: LiveData<OptionStrategyBean> = selectedStrategyData

    /**
     * Remembers the parameters of its last build; updateStrikePriceStepList asks it through
     * matchesRequest whether a rebuild is needed.
     */
    val optionMenuProcessor: OptionMenuDataProcessor = OptionMenuDataProcessor()
    private val stockPriceData = ObservableData<String>()
    val stockPriceLive: LiveData<String> = stockPriceData


    /**
     * Null-tolerant entry point: a null bean changes nothing; otherwise all arguments are
     * forwarded unchanged to applyStrategy.
     */
    fun updateStrategy(
        viewModel: OptionArchivesRepositoryViewModel,
        tickerOptionStrategyBean: OptionStrategyBean?,
        isEnableModifyAction: Boolean,
        reverseStrategy: Boolean = false,
        originStrategyName: String = ""
    ) {
        tickerOptionStrategyBean ?: return
        applyStrategy(
            viewModel,
            tickerOptionStrategyBean,
            isEnableModifyAction,
            reverseStrategy,
            originStrategyName
        )
    }

    /**
     * Reuses the current fields object when one exists, so values this method doesn't touch
     * survive across strategy changes.
     */
    private fun updateFieldsObj(
        tickerOptionStrategyBean: OptionStrategyBean?,
        isEnableModifyAction: Boolean
    ) {
        tickerOptionStrategyBean ?: return
        val fieldsObj = fieldsData.value.orElse(OptionOrderData());
        Logger.log(
            TAG,
            "185 OptionFieldsObj==>" + fieldsObj.mOptionStrategy + ",new " + tickerOptionStrategyBean.strategy
        )
        fieldsObj.mOptionStrategy = tickerOptionStrategyBean.strategy
        // Every strategy application clears the modify flag, whatever it was before.
        fieldsObj.isModify = false
        fieldsObj.isEnableModifyAction = isEnableModifyAction
        fieldsObj.mOptionAction = computeAction(tickerOptionStrategyBean);
        fieldsObj.stockTickerType=this.stockTickerType
        // Setting the same mutated instance again is what notifies observers of the changes.
        fieldsData.value = fieldsObj
    }
    /**
     * In the AU region a covered-call name is replaced by the R.string.AU_SP_0001 resource; every
     * other title is published as given.
     */
    fun setStrategyTitle(paramStr: String) {
        val finalStr=  if (BaseApplication.instance.isAuRegion() && OptionStrategyManager.isCoveredCall(
                paramStr
            )
        ) {
            getFormattedString(R.string.AU_SP_0001)
        } else {
            paramStr
        }
        strategyTitleData.value = finalStr
    }

    /**
     * Order matters: the strike button is set before the expire-date button, and updateFieldsObj
     * runs last, so fieldsLive is written after every other panel value for this strategy.
     */
    fun applyStrategy(
        viewModel: OptionArchivesRepositoryViewModel,
        tickerOptionStrategyBean: OptionStrategyBean,
        isEnableModifyAction: Boolean,
        reverseStrategy: Boolean = false,
        originStrategyName: String = ""
    ) {
        val strategyApi = OptionStrategyManager.resolveStrategy(
            tickerOptionStrategyBean.strategy,
            tickerOptionStrategyBean.optionLegList
        )
        // For a reversed strategy the caller's original name is shown instead of the title
        // resolved from the legs.
        if(reverseStrategy){
            setStrategyTitle(originStrategyName)
        }else{
            setStrategyTitle(OptionStrategyManager.getStrategyTitle(strategyApi.name))
        }


        // actionLive comes from the strategy's leg summary, while the fields object gets its
        // action from LegUtils.getMainSide in computeAction, so the two can differ.
        refreshAction(tickerOptionStrategyBean);
        val strategy = OptionStrategyManager.getStrategyByName(tickerOptionStrategyBean.strategy)
        // If the strategy is not found, strategyType is null and the null-safe equals yields false.
        allLegsData.value = strategy?.strategyType.equals("all", ignoreCase = true)
        callOrPutData.value = tickerOptionStrategyBean.direction;
        // The strike button is shown only when the strategy has more than one option leg on a
        // single expiry; it is labelled with the strike step from
        // OptionStrategyManager.getStrikeStep.
        val strikeButtonData =
            strikePriceButtonData.value.orElse(OptionSwitchButtonData())

        strikeButtonData.isVisible = isMultiLeg(tickerOptionStrategyBean)
        //strike width desc;
        val stepStr:String=    OptionStrategyManager.getStrikeStep(tickerOptionStrategyBean.optionLegList)
        strikeButtonData.selectedData = OptionExpireDateIntervalData(stepStr, "").buildDesc()
        strikePriceButtonData.value = strikeButtonData;
        //按钮样式
        val leftButtonData = expireDateButtonData.value.orElse(OptionSwitchButtonData())
        // The object is reused, so when the interval is 0 or negative the selectedData from an
        // earlier strategy stays on the button.
        if (OptionStrategyManager.isCalendarOrDiagonalName(tickerOptionStrategyBean.strategy)) {
            // Only calendar or diagonal strategies show this button, labelled with the gap between
            // the legs' expirations.
            leftButtonData.isVisible = true
            val expireDateInterval: Int =
                OptionStrategyManager.getExpireDateInterval(
                    viewModel,
                    tickerOptionStrategyBean.optionLegList
                )
            if (expireDateInterval > 0) {
                val optionExpireDateIntervalData =
                    OptionExpireDateIntervalData(expireDateInterval.toString(), "")
                leftButtonData.selectedData = optionExpireDateIntervalData.buildDesc()
            }

        } else {
            leftButtonData.isVisible = false
        }
        // Clickable only when not modifying and the modify action is enabled.
        val omitModify: Boolean? = if (!isEnableModifyAction) false else null
        // With isEnableModifyAction false the value is false, so the button is disabled; otherwise
        // null falls back to true and it is enabled.
        leftButtonData.isEnabled = omitModify.orElse(true)
        expireDateButtonData.value = leftButtonData
        strategySummaryData.value = OptionStrategyManager.buildStrikeText(
            tickerOptionStrategyBean.strategy,
            tickerOptionStrategyBean.optionLegList,
            false
        )
        // Besides the description, this refreshes optionExpirationSelectData from the same legs.
        setExpireDateDesc(tickerOptionStrategyBean.optionLegList);
        updateFieldsObj(tickerOptionStrategyBean, isEnableModifyAction)
    }

    fun setExpireDateDesc(legs: List<OptionLeg>?) {
        // A null legs list publishes a null description.
        expireDateDescData.setValue(legs?.let { buildExpireDateDesc(it) })
    }

    fun setAction(side: String?) {
        actionData.value = toAction(side)
    }

    fun setCallOrPut(callOrPutValue: String) {
        callOrPutData.value = callOrPutValue
    }

    private fun refreshAction(tickerOptionStrategyBean: OptionStrategyBean) {
        // The leg summary goes through toAction, so only a summary equal to SELL (any case) yields
        // SELL.
        setAction(OptionStrategyManager.getStrategyByName(tickerOptionStrategyBean.strategy).getLegSummary(tickerOptionStrategyBean.optionLegList))
    }

    /**
     * Case-insensitive match: "sell" or "Sell" gives "SELL"; null, blank or any other text gives
     * "BUY".
     */
    private fun toAction(side: String?): String {
        return if ("SELL".equals(side, ignoreCase = true)) "SELL" else "BUY"
    }

    /**
     * The main side chosen by LegUtils for the strategy is normalised to "BUY" or "SELL".
     */
    private fun computeAction(tickerOptionStrategyBean: OptionStrategyBean): String? {
        return toAction(
            LegUtils.getMainSide(tickerOptionStrategyBean.optionLegList, tickerOptionStrategyBean.strategy)
        )
    }


    /**
     * Side effect: stores the built selection data in optionExpirationSelectData before returning
     * its description, or an empty string when that data is null.
     */
    private fun buildExpireDateDesc(list: List<OptionLeg>): String {
        optionExpirationSelectData =
            OptionExpirationSelectData.getOptionExpirationSelectData(list, stockSymbol)
        return optionExpirationSelectData?.desc.orEmpty()
    }

    private fun isMultiLeg(tickerOptionStrategyBean: OptionStrategyBean): Boolean {
        return hasMultipleOptionLegs(
            tickerOptionStrategyBean.strategy,
            tickerOptionStrategyBean.optionLegList
        )
    }

    /**
     * Multi-expiry strategy names return false before the legs are examined. Null entries and
     * non-option legs are skipped, and the loop returns as soon as a second option leg is counted.
     * Example: [stock, call, put] counts call as 1 and put as 2, returning true at the put.
     */
    private fun hasMultipleOptionLegs(
        strategy: String?,
        optionLegList: List<OptionLeg>?
    ): Boolean {
        if (OptionStrategyManager.isMultiExpiryName(strategy)) {
            return false
        }
        optionLegList ?: return false
        if (optionLegList.isEmpty()) {
            return false
        }
        var optionLegCount = 0
        for (leg in optionLegList) {
            if (leg == null) continue
            if (leg.isOption) {
                optionLegCount++
            }
            if (optionLegCount > 1) {
                return true
            }
        }
        return false
    }

    /**
     * Builds the expiration choices published on expireDateListLive. For legs spanning more than
     * one expiration date, each choice pairs a date with the one leftShiftNum places later. Null
     * dates returns early, so neither the list nor the description is updated.
     */
    fun loadExpireDateList(
        viewModel: OptionArchivesRepositoryViewModel,
        legs: List<OptionLeg>?,
        dates: List<OptionExpirationDateSimpleInfo>?,
        stockSymbol: String?
    ) {
        val expirationDates: List<OptionExpirationDateSimpleInfo>? =
            OptionStrategyManager.getExpirationDates(legs)
        // True only when the legs cover at least two distinct expiration dates, as returned by
        // getExpirationDates.
        val multiLegs: Boolean = (expirationDates?.size.orElse(0) > 1)
        val listWithOutMt: List<OptionExpirationDateSimpleInfo>? =
            if (multiLegs) {
                // For multi-expiry legs the dates are copied and those with expirationType "1" are
                // dropped; otherwise the caller's list is used as is.
                dates?.let { list ->
                    return@let ArrayList(list)
                }?.let { arrayList ->
                    // Filter out dates with expiration type 1
                    arrayList.filter { it.expirationType != "1" }
                }
            } else {
                // If not multiLegs, just use original dates
                dates
            }
        val list = ArrayList<OptionExpirationSelectData>()
        listWithOutMt ?: return
        if (listWithOutMt.isNotEmpty()) {
            var latestStockSymbol: String? = null;
            val expirationDates: List<OptionExpirationDateSimpleInfo>? =
                OptionStrategyManager.getExpirationDates(legs)
            val hasTwoLegs = expirationDates?.size.orElse(0) > 1
            // The pairing offset comes from the legs' expiration gap; single-expiry legs use 0 and
            // take the unpaired branch below.
            val leftShiftNum =
                if (hasTwoLegs) OptionStrategyManager.getExpireDateInterval(viewModel, legs) else 0
            var isUpdateShowStr = false
            try {
                // latestStockSymbol tracks the shortest non-blank unSymbol seen, and is used only
                // when no stockSymbol argument was given.
                for ((index, expirationDateSimpleInfo) in listWithOutMt.withIndex()) {
                    //get current unSymbol
                    expirationDateSimpleInfo.unSymbol?.let { unSymbol ->
                        //init;
                        if(latestStockSymbol.isNullOrBlank()){
                            latestStockSymbol = unSymbol;
                        }else{
                            //update when a shorter symbol is found;
                            if (latestStockSymbol!!.length>unSymbol.length&&!unSymbol.isBlank()) {
                                latestStockSymbol = unSymbol;
                                isUpdateShowStr = true
                            }
                        }
                    }
                    if (hasTwoLegs) {
                        val optionExpirationSelectData: OptionExpirationSelectData? =
                            if (index + leftShiftNum >= listWithOutMt.size) {
                                null
                            } else {
                                OptionExpirationSelectData(expirationDateSimpleInfo, "")
                                    .addItem(listWithOutMt[index + leftShiftNum])
                                    .buildDefaultListShowStr(stockSymbol ?: latestStockSymbol)
                            }
                        if (optionExpirationSelectData != null) {
                            list.add(optionExpirationSelectData)
                        }
                    } else {
                        // Single-expiry items take their display string straight from the date
                        // info.
                        val optionExpirationSelectData: OptionExpirationSelectData =
                            OptionExpirationSelectData(
                                expirationDateSimpleInfo,
                                expirationDateSimpleInfo.getListShowStr(stockSymbol ?: latestStockSymbol)
                            )
                        list.add(optionExpirationSelectData)
                    }
                }
            } catch (th: Throwable) {
                // Any failure stops the loop, but the items built so far are still published
                // below.
                th.printStackTrace()
            }
            if (isUpdateShowStr&&list.isNotEmpty()) {
                for (optionExpirationSelectData in list) {
                    // Items built before a shorter symbol was found used the longer one, so each
                    // is rebuilt with the final symbol.
                    optionExpirationSelectData.buildDefaultListShowStr(stockSymbol ?: latestStockSymbol)
                }
            }
            if(this.stockSymbol.isNullOrBlank()){
                // An existing symbol is kept; otherwise the argument wins over the symbol derived
                // from the dates.
                this.stockSymbol=stockSymbol?:latestStockSymbol;
            }
        }
        // Runs after stockSymbol may have been filled, so the description is built with it.
        this.setExpireDateDesc(legs)
        expireDateListData.value = list
    }

    /**
     * Publishes the offsets, as strings, from the first leg's expiration to each later date. Any
     * case other than a calendar or diagonal strategy with exactly two expirations publishes an
     * empty list.
     */
    fun loadExpireIndexList(
        viewModel: OptionArchivesRepositoryViewModel,
        tickerOptionStrategyBean: OptionStrategyBean
    ) {
        val expireIndexList: MutableList<String> = ArrayList()
        // Check the number of expiration dates
        val expirationDates: List<OptionExpirationDateSimpleInfo>? = OptionStrategyManager.getExpirationDates(
                tickerOptionStrategyBean.optionLegList
            )
        if (expirationDates.isNullOrEmpty() || expirationDates.size != 2
            || !OptionStrategyManager.isCalendarOrDiagonalName(tickerOptionStrategyBean.strategy)
        ) {
            // If it's not a calendar or diagonal strategy with two expiration dates, set empty list
            expireIndexData.value = expireIndexList;
        } else {
            // Get the first option leg and find its index
            val firstLeg = OptionStrategyManager.getFirstOptionLeg(
                tickerOptionStrategyBean.strategy,
                tickerOptionStrategyBean.optionLegList
            )
            // Get the expiration date list from the view model
            val expireDateList: MutableList<OptionExpirationDateSimpleInfo>? =
                viewModel.expireDateList.value?.let { list ->
                    // Filter out dates with expiration type = 1
                    return@let list.filter { info ->
                        info.expirationType != "1"
                    }.toMutableList()
                }
            val size: Int = expireDateList?.size.orElse(0)
            // Position of the first leg's expiration in the filtered view-model list, using 0 when
            // that list is null; indexOf gives -1 when the date is absent.
            val firstLegIndex = expireDateList?.indexOf(
                OptionStrategyManager.toExpirationInfo(
                    firstLeg
                )
            ).orElse(0)
            if (size > 0) {
                // Calculate valid indices starting from firstLegIndex + 1
                var index = 1
                // Example: 6 dates with the first leg at index 2 reach targets 3, 4 and 5,
                // publishing ["1", "2", "3"].
                while (true) {
                    val targetIndex = firstLegIndex + index
                    if (targetIndex >= size) break
                    expireIndexList.add("" + index)
                    index++
                }
                // Update the expireIndexData with the calculated values
                expireIndexData.value = expireIndexList;
            } else {
                // If the expiration date list is empty or size is 0, set empty list
                expireIndexData.value = expireIndexList;
            }
        }
    }
    /**
     * Returns false when the view model, legs or expiration dates are missing, or when the
     * processor already matches this request. Returns true once a build starts; its results arrive
     * later through the callback.
     */
    fun updateStrikePriceStepList(
        stockId: String,
        tickerOptionStrategyBean: OptionStrategyBean,
        dateOptionListViewModel: DateOptionListViewModel?
    ): Boolean {
        Logger.log(TAG, "updateAllStrikePriceStepList start " + this.optionMenuProcessor.describeParams())
        dateOptionListViewModel?:return false
        val optionLegList= tickerOptionStrategyBean.optionLegList?:return false
        if(optionLegList.isEmpty())return false
        val expirationDates=OptionStrategyManager.getExpirationDates(optionLegList)?:return false
        val currentStrikePriceStep = OptionStrategyManager.getStrikeStep(optionLegList)
        val strategyName: String = tickerOptionStrategyBean.strategy

        // 判断当前是否可复用
        val now: Boolean = this.optionMenuProcessor.matchesRequest(
            stockId,
            strategyName,
            expirationDates,
            currentStrikePriceStep
        )
        if (now) {
            Logger.log(
                TAG,
                "mOptionMenuDataProcessor.isBuildFinish return currentStrikePriceStep:" + currentStrikePriceStep + "\t" + expirationDates
            )
            return false
        }
        Logger.log(
            TAG,
            "mOptionMenuDataProcessor buildOptionMenuData start currentStrikePriceStep:" + currentStrikePriceStep + "\t" + expirationDates
        )
        // Results are delivered with postValue, so they reach observers asynchronously even if the
        // callback runs on the main thread.
        this.optionMenuProcessor.startBuild(
            stockId,
            strategyName,
            expirationDates,
            currentStrikePriceStep,
            dateOptionListViewModel
        ) { strikeSteps, strategies ->
            this.strikeStepsData.postValue(strikeSteps)
            this.strategyListData.postValue(strategies)
        }
        return true
    }

    private val strikeStepsData = ObservableData<MutableList<String?>?>()
    /**
     * Exposed with its ObservableData type rather than as read-only LiveData.
     */
    val strikeStepsMutable = strikeStepsData;

    private val strategyListData = ObservableData<MutableList<OptionStrategyBean>?>();
    val strategyListLive: LiveData<MutableList<OptionStrategyBean>?> = strategyListData;

    private val expireIndexData = ObservableData<MutableList<String>>();
    val expireIndexLive: LiveData<MutableList<String>> = expireIndexData

    private val strikeWidthData = ObservableData<OptionExpireDateIntervalData?>();
    val strikeWidthLive: LiveData<OptionExpireDateIntervalData?> = strikeWidthData

    /**
     * Plain publishers: each forwards its argument to the matching LiveData with no checks.
     */
    fun setStrikePriceStep(strikePriceStep: String) {
        this.strikePriceStepData.value = strikePriceStep
    }
    fun setSelectedExpireDate(optionExpirationSelectData: OptionExpirationSelectData) {
        this.selectedExpireDateData.value = optionExpirationSelectData
    }

    private val strikePriceStepData = ObservableData<String>();
    val strikePriceStepLive: LiveData<String> = strikePriceStepData

    private val strikePriceButtonData = ObservableData<OptionSwitchButtonData>();
    val strikePriceButtonLive: LiveData<OptionSwitchButtonData> = strikePriceButtonData


    fun setStrikeWidth(
        strikeWidth: OptionExpireDateIntervalData?,
        ignoreButtonData: Boolean
    ) {
        // The write is skipped only when the current value is non-null and equal. Unless
        // ignoreButtonData is set, the width is also copied into the expire-date button's
        // selectedData.
        val value = strikeWidthData.value
        if (value != null && value == strikeWidth) return
        this.strikeWidthData.value = strikeWidth
        if (!ignoreButtonData) {
            val value1 = expireDateButtonData.value.orElse(OptionSwitchButtonData())
            // The width shares the expire-date button with the calendar interval written by
            // applyStrategy, so whichever runs last sets its label.
            value1.selectedData = strikeWidth
            this.expireDateButtonData.value = value1
        }
    }
    fun setSelectedStrategy(tickerOptionStrategyBean: OptionStrategyBean) {
        this.selectedStrategyData.value = tickerOptionStrategyBean
    }
    
    fun setStockPrice(stockPrice: String?) {
        stockPriceData.value = stockPrice
    }

    fun setOptionSwitch(optionSwitch: OptionSwitchBean?) {
        optionSwitchData.value = optionSwitch
    }
}
