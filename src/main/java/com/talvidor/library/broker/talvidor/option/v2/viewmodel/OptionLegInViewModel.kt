/*
 * Builds the order legs and display text for merging a held stock or option position into a
 * strategy. Construction reads the strategy id, the position JSON and a leg list from the
 * arguments Bundle, then subscribes to real-time quotes for the legs' underlying ticker.
 * getFixedLegs fills missing stock close prices from the strategy view model, which setStrategyRef
 * supplies as a weak reference, and marks the legs as position legs. buildOrderLegs merges those
 * legs with the selected ones and assigns each leg a side from the strategy's column ratios.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel
import com.talvidor.commonmodule.option.viewmodel.TickerOptionRealTimeSubscriberViewModel
import com.talvidor.commonmodule.trade.model.Position
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.Collections
import kotlin.collections.toMutableList

/**
 * 提供了构造需要合并策略里合并平仓结构的功能
 */
class OptionLegInViewModel(arguments: Bundle?) : AppViewModel<Int>() {

    companion object {

        /**
         * 计算合并平仓数量有规则: 期权flex 股票 100
         */
        fun computeQuantity(
            legInOrderOptionLegs: List<OptionLeg>,
            stockPositionJson: String?,
            optionPositionJson: String?
        ): String {
            try {
                // Uses the lot size of the first leg in the manager's sort order, defaulting to
                // 100 when the value cannot be parsed. A missing leg gives 0, and any non-positive
                // multiplier is then replaced by 100.
                val quoteMultiplier = OptionStrategyManager.getSortedFirstOptionLeg(legInOrderOptionLegs, false)
                    ?.let {
                        NumberUtils.parseDouble(it.getQuoteLotSize(), 100.0).toInt()
                    } ?: 0
                val mulSign = if (quoteMultiplier > 0) quoteMultiplier else 100

                // When both JSON strings are present, the stock position takes precedence and the
                // option JSON is ignored.
                if(!stockPositionJson.isNullOrBlank()) {
                    val stockPosition = JsonUtils.fromJson(stockPositionJson, Position::class.java)
                    if(stockPosition != null) {
                        val stockQuantity = NumberUtils.parseBigDecimal(stockPosition.position).toInt()
                        if(stockQuantity > 0) {
                            // Integer division gives whole contracts. For example, 250 shares with
                            // a lot size of 100 gives 2, while 50 shares gives 0, which is raised
                            // to 1.
                            val result = stockQuantity/mulSign
                            return (if(result > 0) result else 1).toString().run {
                                if (this.isNotBlank()) this else "1"
                            }
                        }
                    }
                    // If the stock JSON does not parse or the holding is zero or negative, the
                    // quantity falls back to one contract.
                    return "1".run { if (this.isNotBlank()) this else "1" }
                } else if(!optionPositionJson.isNullOrBlank()) {
                    val optionPositionGroupBean = JsonUtils.fromJson(optionPositionJson, OptionPositionDetail::class.java)
                    // Option positions return their stored quantity string as it is, with no
                    // division by lot size.
                    val quantity: String = if (optionPositionGroupBean == null) "1" else optionPositionGroupBean.quantity
                    return if (quantity.isNotBlank()) quantity else "1"
                } else {
                    return "1"
                }
            } catch (e: Exception) {
                // Any exception while parsing yields the default quantity of one.
                e.printStackTrace()
                return "1"
            }
        }

    }

    val strategyId = arguments?.getString("leg_in_strategy").orElse("")

    private val optionPositionJson = arguments?.getString("leg_in_option_position")
    /**
     * Parsed lazily on first access and stays null when the JSON argument is missing; the stock
     * position below behaves the same way.
     */
    private val optionPosition by lazy {
        optionPositionJson?.let {
            JsonUtils.fromJson(optionPositionJson, OptionPositionDetail::class.java)
        }
    }

    private val stockPositionJson = arguments?.getString("leg_in_stock_position")
    private val stockPosition by lazy {
        stockPositionJson?.let {
            JsonUtils.fromJson(it, Position::class.java)
        }
    }

    /**
     * Null when the Bundle or the key is missing. In that case subscription does nothing and
     * getFixedLegs returns null.
     */
    val legs = arguments?.getSerializable("leg_in_position_option_leg_list") as ArrayList<OptionLeg>?
    private var strategyRef: WeakReference<OptionStrategyAsyncViewModel>? = null
    private var stockId: String? = null

    fun setStrategyRef(s: WeakReference<OptionStrategyAsyncViewModel>) {
        this.strategyRef = s
    }

    private val realTimeSubscriber by lazy {
        TickerOptionRealTimeSubscriberViewModel()
    }

    /**
     * Runs during construction, before setStrategyRef can be called, so the subscription depends
     * only on the legs from the Bundle.
     */
    init {
        refreshSubscription()
    }

    fun refreshSubscription() {

        val option_legs = legs ?: return
        // 获取stockId
        var temp: String? = null
        // Keeps the first non-blank id found. An option leg contributes its underlying ticker and
        // a stock leg its own ticker; once an id is found, later legs cannot replace it.
        option_legs.forEach {
            if (temp == null || temp.isNullOrBlank()) {
                temp = (if (it.isOption()) it.getBelongTickerId() else it.getTickerId())
            }
        }
        stockId = temp
        // When there is no underlying id or no legs, nothing is subscribed and only a debug line
        // is logged.
        if (stockId.isNullOrBlank() || option_legs.isEmpty()) {
            Logger.d("option_OptionLegInViewModel", "stockId:$stockId.isNullOrBlank() || tempList.isEmpty()")
        } else {
            realTimeSubscriber.setTickerId(stockId)
            realTimeSubscriber.updateOptionLegs(option_legs)
            realTimeSubscriber.setRefreshEnabled(false)
        }
    }

    fun observeRealTimeUpdates(lifecycleOwner: LifecycleOwner) {
        // Every merged real-time update forces a fix of the legs. The returned list is only
        // logged, but the fix changes the leg objects in place.
        realTimeSubscriber.mergedTickerData.observeSafeOrNull(lifecycleOwner) {
            Logger.d("option_OptionLegInViewModel", "tickerOptionRealTimeSubscriberViewModel update ${getFixedLegs(true)}")
        }
    }

    /**
     * 用策略界面的股票行情补全收盘价为空的股票leg, 并把所有leg标记为持仓leg
     */
    private fun fixStockTickerRealtime() {
        legs?.apply {
            // Passes a new list, so the subscriber can change the leg objects but not the order of
            // this view model's list.
            realTimeSubscriber.fixOptionLegs(toMutableList())
            forEach {
                // Only stock legs that still lack a close price take the strategy screen's merged
                // quote.
                if (it.isStock() && it.getTickerRealtimeV2()?.close.isNullOrBlank()) {
                    TickerOptionBeanUtils.updateTickerRealTime(
                        it.getTickerRealtimeV2(),

                        strategyRef?.get()?.tickerRealtimeRef?.get()?.mergedLive?.value

                    )
                }
                // Every leg, not only stock legs, is flagged as a position leg each time this
                // runs.
                it.isLegInPosition = true
            }
        }
    }

    fun getFixedLegs(isNeedFixForce: Boolean = false): List<OptionLeg>? {
        var isNeedFix = false
        // Only the first stock leg is checked. If it already has a close price, fixing is skipped
        // unless the caller forces it.
        val twoSince = legs?.filter { it.isStock() }?.getOrNull(0)
        if (twoSince != null && twoSince.getTickerRealtimeV2()?.close.isNullOrBlank()) {
            isNeedFix = true
        }
        if (isNeedFixForce || isNeedFix) {
            Logger.d("option_OptionLegInViewModel", "isNeedFix:$isNeedFixForce\t isNeedFixForce:$isNeedFix")
            fixStockTickerRealtime()
        }
        return legs
    }

    /**
     * 合并选中持仓构造所需的leg结构数组,逻辑为:
     * 选中的持仓 + 原策略leg.
     * 然后按这个原策略的顺序排序 -> 再按比例分配方向
     */
    fun buildOrderLegs(positionInOrderOptionLegs: List<OptionLeg>?): List<OptionLeg> {
        // 用户选中的持仓 + 原策略leg  = tempList
        val futuLegs = mutableListOf<OptionLeg>()
        // Selected legs are added first, so after the stable sort they stay ahead of position legs
        // that the comparator ranks as equal.
        val tempList = mutableListOf<OptionLeg>().apply {
            addAll(positionInOrderOptionLegs?.toMutableList()?: mutableListOf())
        }
        val option_legs = getFixedLegs()
        option_legs?.apply { tempList.addAll(this) }
        //  按这个原策略的顺序排序, Collections.sort() 使用的TimSort排序算法是稳定的
        Collections.sort(tempList, OptionStrategyManager.getLegComparator())
        val lastLeg = option_legs?.lastOrNull()
        // Finds the last position leg in the sorted list by equality. With no legs the index is
        // -1, which falls back to a column ratio of 1.
        val lastLegPosition = tempList.indexOf(lastLeg)
        // 获取原策略结构的比例
        val sideArray = OptionStrategyManager.getStrategyByName(strategyId).getSummaryColumns()
        val mulSign = OptionStrategyManager.toSideSign(lastLeg?.getSide())
        // 获取它的原本的方向
        val baseFlag = mulSign * if (lastLegPosition in sideArray.indices) sideArray[lastLegPosition] else 1
        // 按比例分开
        tempList.forEachIndexed { index, optionLeg ->
            val pos = if (index in sideArray.indices)  sideArray[index] else 1
            val legFlag = baseFlag * pos
            val side = OptionStrategyManager.sideFromFlag(legFlag)
            // Sides are overwritten in place on the shared leg objects, including the position
            // legs that came from the Bundle.
            optionLeg.setSide(side)
        }
        // The final order comes from the strategy's own leg sorting. A null result produces an
        // empty list.
        OptionStrategyManager.getSortedLegsByStrategy(strategyId, tempList)?.toMutableList()?.let {
            futuLegs.addAll(it)
        }

        return futuLegs
    }

    fun buildDescription(context: Context): CharSequence {
        val description = SpannableStringBuilder()
        try {
            // The last append in this branch returns the builder, so the option branch runs only
            // when there is no stock position.
            stockPosition?.let{
                val color: Int
                if(NumberUtils.parseBigDecimal(it.position) > BigDecimal.ZERO) {
                    color = ColorUtils.getChangeColor(context, 1)
                    description.append(context.getString(R.string.Option_Leg_In_1011))
                } else {
                    color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc612)
                    description.append(context.getString(R.string.JY_XD_12_1072))
                }
                description.append(" ")
                // Rounds shares down to a whole hundred for display. For example, 250 shows as
                // 200, while 50 rounds to 0 and shows as 50, and zero or negative holdings show
                // unchanged.
                val quantity = (NumberUtils.parseBigDecimal(it.position).toInt()).let { number ->
                    (number/100*100).takeIf { it > 0 }?: number
                }
                description.append(NumberUtils.formatNumber(quantity))
                // Colours only the text built so far, the label and the quantity, and leaves the
                // symbol that follows uncoloured.
                description.setSpan(ForegroundColorSpan(color), 0, description.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                description.append(" ")
                description.append(it.ticker?.disSymbol)

            } ?: optionPosition?.let {
                val color: Int
                if(NumberUtils.parseBigDecimal(it.quantity) > BigDecimal.ZERO) {
                    color = ColorUtils.getChangeColor(context, 1)
                    description.append(context.getString(R.string.Option_Leg_In_1011))
                } else {
                    color = ColorUtils.getChangeColor(context, -1)
                    description.append(context.getString(R.string.Option_Leg_In_1012))
                }
                description.append(" ")
                description.append(NumberUtils.formatNumber(it.quantity))
                description.setSpan(ForegroundColorSpan(color), 0, description.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                description.append(" ")
                // Only the first option in the position list contributes the symbol, strike price
                // and subtitle.
                it.positions.getOrNull(0)?.let { option ->
                    description.append(option.symbol)
                    description.append(" \$" + NumberUtils.formatPrice(option.optionExercisePrice))
                    description.append(" " + option.getSubTitle())
                }

            }
        } catch (e: Throwable) {
            // Any error stops the build and returns whatever text was appended before it.
            e.printStackTrace()
        }
        return description
    }

    /**
     * 此id为组合单的位置id或者为股票持仓的position.id
     */
    fun getPositionId(): String? =
        stockPosition?.id ?: optionPosition?.comboId

    /**
     * Prefers the stock position over the option position, the same order used by the description
     * and the position id; returns null when neither position parsed.
     */
    fun getPositionQuantity() =
        stockPosition?.position ?: optionPosition?.quantity
}
