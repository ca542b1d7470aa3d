/*
 * Shared state for the option order page, exposed as LiveData that several sub-modules watch and
 * write. The three updateXxxDates methods move one OptionWatchState object through its stages and
 * re-post it so that observers hear each change. buildExpirationItems turns the current
 * expirationDates into selection rows with display labels. Every MutableLiveData value setter here
 * must run on the main thread.
 */
package com.talvidor.library.broker.talvidor.option.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.f.LegUpdateTask
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.library.broker.talvidor.option.view.OptionExpirationSelectData
import com.talvidor.networkapi.logging.Logger2
import java.util.Arrays

/**
 * 下单页面数据管理viewModel，保存被多个子模块共享的数据，
 * 例如 期权到期日，期权策略，当前到期日期等。
 */
class PlaceOptionOrderViewModel : ViewModel() {

    /**
     * Lets callers supply how the view model is created, for example through a lambda, because of
     * the `fun interface` form.
     */
    fun interface Factory {
        fun create(): PlaceOptionOrderViewModel
    }

    /**
     * 交易期权的期权到期日
     */
    val expirationDates = MutableLiveData<List<OptionExpirationDateSimpleInfo>?>()

    /**
     * 交易期权的期权到期日字符串
     */
    val expireDateStrings = MutableLiveData<List<String>>()

    val expireDateStringsValue: List<String>?
        get() = expireDateStrings.value

    /**
     * 当前交易股票的期权策略
     */
    val tickerOptionStrategies = MutableLiveData<List<OptionStrategyBean>>()

    fun setTickerOptionStrategies(tickerOptionStrategyBeanList: List<OptionStrategyBean>) {
        tickerOptionStrategies.value = tickerOptionStrategyBeanList
    }

    /**
     * 当前交易的期权策略
     */
    private val tickerOptionStrategy = MutableLiveData<OptionStrategyBean?>()

    /**
     * 行权价步长
     */
    private val strikePriceStep = MutableLiveData<String?>()

    /**
     * 当前交易的期权到期日
     */
    val selectedExpirationDate = MutableLiveData<OptionExpirationDateSimpleInfo?>()

    /**
     * 期权标题
     */
    val optionTitle = MutableLiveData<String?>()

    /**
     * 期权副标题
     */
    val optionSubtitle = MutableLiveData<String?>()

    /**
     * 当前用户选中的时效
     */
    val validityPeriod = MutableLiveData<String?>()

    /**
     * 期权腿组合
     */
    val legsByCount = MutableLiveData<Pair<Int, List<OptionLeg>>?>()

    /**
     * 按type区分的腿更新任务
     */
    private val priceInfoByType = MutableLiveData<Pair<Int, LegUpdateTask>?>()

    /**
     * 到期日加载状态
     */
    private val expireDateState = MutableLiveData<OptionWatchState?>()

    /**
     * 保存各模块的错误信息
     */
    val errorMessage = MutableLiveData<String>()


    fun setTickerOptionStrategy(tickerOptionStrategyBean: OptionStrategyBean) {
        tickerOptionStrategy.value = tickerOptionStrategyBean
    }

    fun setStrikePriceStep(strikePriceStep: String) {
        this.strikePriceStep.value = strikePriceStep
    }


    fun setSelectedExpirationDate(expirationDate: OptionExpirationDateSimpleInfo) {
        selectedExpirationDate.value = expirationDate
    }

    /**
     * Called when expiration dates start loading. A null or empty list is ignored and leaves the
     * state untouched.
     */
    fun updateExpireDates(list: kotlin.collections.List<String>?) {
        if (list.isNullOrEmpty()) return
        // The existing state object is reused, so a new one is made only once. Assigning it back
        // notifies observers even though it is the same instance.
        val optionWatchState = expireDateState.value ?: OptionWatchState()
        optionWatchState.setStateOne()
        optionWatchState.subscribe(list)
        expireDateState.value = optionWatchState
    }

    /**
     * Called with the dates that finished loading. It moves the shared state to its second stage
     * and unsubscribes those dates from it.
     */
    fun updateLoadSuccessDates(list: List<String>?) {
        if (list.isNullOrEmpty()) return
        Logger2.d(
            "option_PlaceOptionOrderViewModel",
            "updateLoadSuccessDate expireDateList==\u003E" + Arrays.toString(list.toTypedArray())
        )
        val optionWatchState = expireDateState.value ?: OptionWatchState()
        optionWatchState.setStateTwo()
        optionWatchState.unsubscribe(list)
        expireDateState.value = optionWatchState
    }

    /**
     * Called with the dates that failed to load. It moves the shared state to its third stage and
     * marks those dates as pending.
     */
    fun updateLoadFailedDates(list: List<String>?) {
        if (list.isNullOrEmpty()) return
        Logger2.d(
            "option_PlaceOptionOrderViewModel",
            "updateLoadFailedDate expireDateList==\u003E" + Arrays.toString(list.toTypedArray())
        )
        val optionWatchState = expireDateState.value ?: OptionWatchState()
        optionWatchState.setStateThree()
        optionWatchState.markPending(list)
        expireDateState.value = optionWatchState
    }

    /**
     * Returns an empty list when no expiration dates are set. Otherwise it returns one row per
     * date, in source order.
     */
    fun buildExpirationItems(): List<OptionExpirationSelectData> {
        val result = mutableListOf<OptionExpirationSelectData>()
        val sourceExpirationList = expirationDates.value
        if (sourceExpirationList.isNullOrEmpty()) return result
        // Set to true when a later date has a shorter non-blank unSymbol than the one in use,
        // which means the labels already built have to be redone.
        var isFarm = false
        var firstTimeZoneDesc: String? = null
        for (expirationDate in sourceExpirationList) {
            val unSymbol = expirationDate.unSymbol
            if (unSymbol != null) {
                // The first non-blank unSymbol is adopted. After that, only a strictly shorter
                // non-blank one replaces it. For example, with lengths 8, 5 and 6, the 8-character
                // value is used first, then the 5-character one, and the 6-character one is
                // ignored.
                if (firstTimeZoneDesc.isNullOrBlank()) {
                    firstTimeZoneDesc = unSymbol
                } else if ((firstTimeZoneDesc?.length ?: 0) > unSymbol.length && unSymbol.isNotBlank()) {
                    firstTimeZoneDesc = unSymbol
                    isFarm = true
                }
            }
            // Each label is built from the unSymbol chosen so far, so rows added before a shorter
            // one was found carry the longer value.
            result.add(
                OptionExpirationSelectData(
                    expirationDate, expirationDate.getListShowStr(
                        firstTimeZoneDesc
                    )
                )
            )
        }

        // 找到更短的时区描述后，按它刷新所有条目的描述
        if (isFarm && result.isNotEmpty()) {
            // Recomputes each row's desc from the first entry of its itemList, using the final
            // shortest unSymbol. Rows with a null or empty itemList keep the label they already
            // have.
            for (item in result) {
                item.itemList?.let { itemList ->
                    if (itemList.isNotEmpty()) {
                        item.desc = itemList[0]?.getListShowStr(firstTimeZoneDesc)
                    }
                }
            }
        }
        return result
    }
}
