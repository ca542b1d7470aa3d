/*
 * Builds a leg-in order's legs from fragment arguments and keeps their quotes current. On
 * construction the legs go to a real-time subscriber keyed by a ticker id derived from them. Once
 * observed, every merged ticker update refreshes the leg objects in place. Position JSON from the
 * arguments is parsed lazily and used only to choose a combo id.
 */
package com.talvidor.library.broker.talvidor.option.v3

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils
import com.talvidor.commonmodule.option.viewmodel.TickerOptionRealTimeSubscriberViewModel
import com.talvidor.commonmodule.trade.model.Position
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger
import java.lang.ref.WeakReference

class OptionLegInViewModelV3(arguments: Bundle?) : AppViewModel<Int>() {
    private var stockId: String? = null

    /**
     * Held weakly, so get() may return null, and refreshLegQuotes then passes null as a stock
     * leg's quote source.
     */
    private var strategyViewModelRef: WeakReference<OptionStrategyAsyncViewModelV3>? = null

    fun getStrategyId(): String {
        return strategyId
    }

    /**
     * Empty when the arguments are null or lack the key.
     */
    private val strategyId: String = arguments?.getString("leg_in_strategy").orElse("")

    private fun getComboPosition(): OptionPositionDetail? {
        return comboPosition.value
    }

    private val optionPositionJson: String? = arguments?.getString("leg_in_option_position")

    private fun getStockPosition(): Position? {
        return stockPosition.value
    }

    /**
     * When null, subscribeLegs and refreshLegQuotes do nothing and fixAndGetLegs returns null.
     */
    private val legs: ArrayList<OptionLeg>? =
        arguments?.getSerializable("leg_in_position_option_leg_list") as ArrayList<OptionLeg>?

    private val subscriberViewModel = lazy {
        TickerOptionRealTimeSubscriberViewModel()
    }

    /**
     * Runs after legs and subscriberViewModel above are initialised, so the subscriber gets the
     * legs as soon as this view model exists.
     */
    init {
        subscribeLegs()
    }

    fun setStrategyViewModelRef(ref: WeakReference<OptionStrategyAsyncViewModelV3>?) {
        strategyViewModelRef = ref
    }

    private fun getSubscriberViewModel(): TickerOptionRealTimeSubscriberViewModel {
        return subscriberViewModel.value
    }

    fun subscribeLegs() {
        val tempList = legs ?: return
        stockId = null
        for (leg in tempList) {
            // The first leg yielding a non-blank id wins: an option leg gives belongTickerId, a
            // stock leg its tickerId. For [option with belongTickerId "A", stock "B"], stockId is
            // "A".
            if (stockId.isNullOrBlank()) {
                stockId = if (leg.isOption) leg.belongTickerId else leg.tickerId
            }
        }
        if (stockId.isNullOrBlank() || tempList.isEmpty()) {
            Logger.d(
                "option_OptionLegInViewModel", "stockId:$stockId.isNullOrBlank() || tempList.isEmpty()"
            )
            return
        }
        getSubscriberViewModel().setTickerId(stockId)
        getSubscriberViewModel().updateOptionLegs(tempList)
        getSubscriberViewModel().setRefreshEnabled(false)
    }

    fun observeSubscriber(lifecycleOwner: LifecycleOwner) {
        // Each emission calls fixAndGetLegs(true); the result is only logged, because the legs
        // change in place.
        getSubscriberViewModel().mergedTickerData.observeSafeOrNull(lifecycleOwner) {
            Logger.d(
                "option_OptionLegInViewModel",
                "tickerOptionRealTimeSubscriberViewModel update ${fixAndGetLegs(true)}"
            )
        }
    }

    /**
     * Parsed once, on the first getComboId call; null when the argument is missing.
     */
    private val comboPosition = lazy {
        optionPositionJson?.let { JsonUtils.fromJson(it, OptionPositionDetail::class.java) }
    }
    private val stockPosition = lazy {
        stockPositionJson?.let { JsonUtils.fromJson(it, Position::class.java) }
    }

    private val stockPositionJson: String? = arguments?.getString("leg_in_stock_position")

    private fun refreshLegQuotes() {
        // The subscriber gets a new mutable list holding the same leg objects, so changes it makes
        // to those objects show in legs.
        legs?.let { tmpLegs ->
            getSubscriberViewModel().fixOptionLegs(tmpLegs.toMutableList())

            tmpLegs.forEach { leg ->
                if (leg.isStock) {
                    // A stock leg without a close takes its quote from the strategy view model's
                    // merged live data, reached through the weak references.
                    if (
                        leg.tickerRealtimeV2?.close.isNullOrBlank()
                    ) {
                        TickerOptionBeanUtils.updateTickerRealTime(
                            leg.tickerRealtimeV2,
                            strategyViewModelRef?.get()?.tickerRealTimeRef?.get()?.mergedLive?.value
                        )
                    }
                }
                // Set on every leg, stock or option, on each refresh.
                leg.isLegInPosition = true
            }
        }
    }

    // A stock leg without a close price always forces a refresh of the leg quotes.
    fun fixAndGetLegs(isNeedFix: Boolean): List<OptionLeg>? {
        var isNeedFixForce = false
        legs?.apply {
            // Only the first stock leg is checked.
            val stockLeg = this.filter { it.isStock }.getOrNull(0)
            if (stockLeg != null) {
                if (stockLeg.tickerRealtimeV2?.close.isNullOrBlank()) {
                    isNeedFixForce = true
                }
            }
        }

        // With isNeedFix false, a refresh still runs if that stock leg's close is null.
        if (isNeedFix || isNeedFixForce) {
            Logger.d("option_OptionLegInViewModel", "isNeedFix:${isNeedFix}\t isNeedFixForce:${isNeedFixForce}")
            refreshLegQuotes()
        }
        // The list held here, not a copy.
        return legs
    }

    /**
     * The stock position id wins; comboId is used only when it is null. With stock id "S1" and
     * comboId "C1", the result is "S1".
     */
    fun getComboId(): String? {
        var usingComboId = getStockPosition()?.id
        if (usingComboId == null) {
            usingComboId = getComboPosition()?.comboId
        }
        return usingComboId
    }

    companion object
}
