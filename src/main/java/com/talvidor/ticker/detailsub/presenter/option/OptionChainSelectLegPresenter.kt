/*
 * Shows an option chain from which the user picks a leg to combine with the position leg held in
 * cartViewModel, always as single-leg options with fixed setting filters and strike range.
 * refreshQuotes decides whether the chain is narrowed to the position leg's expiry, unSymbol and
 * multiplier. selectLegs checks the picked legs against the strategy named in
 * cartViewModel.legInStrategy. A match is published to cartViewModel.data; a mismatch shows the
 * strategy's tip through SelectLegView.
 */
package com.talvidor.ticker.detailsub.presenter.option

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.ticker.detailsub.activity.option.CartViewModel
import com.talvidor.ticker.detailsub.activity.option.PhoneOptionViewModel

/**
 * 描述: 展示可用于组合期权的交易行情
 */

open class OptionChainSelectLegPresenter(
        tickerId: String,
        tickerType: String,
        paperId: String?,
        val phoneOptionViewModel: PhoneOptionViewModel,
        private val cartViewModel:CartViewModel?,
        private val direction:String?)
    : BaseOptionChainPresenter<OptionChainSelectLegPresenter.SelectLegView>(tickerId, tickerType, paperId, phoneOptionViewModel) {

    val selectTickerId = tickerId

    init {
        // Set at construction to the same -1 that getExpiryFilter returns.
        expiryFilter = -1
    }
    override fun refreshQuotes() {

        /**
         * 1、strategyName 是日历或者对角 不能过滤时间筛选 只能过月普通筛选
         * 2、持仓腿是正股时 不能过滤时间筛选 只能过月普通筛选
         */
        if(OptionStrategyManager.isCalendarOrDiagonalName(cartViewModel?.legInStrategy?.legInStrategy) || (cartViewModel?.positionLeg?.isStock() == true)){
            // Calendar or diagonal strategies and stock position legs load the chain without the
            // position-leg filter.
            phoneOptionViewModel.loadOptions(selectTickerId, getSettingFilters(), getStrikeRange(), "Single")
        }else{
            val expireDate = cartViewModel?.positionLeg?.date
            val unSymbol = cartViewModel?.positionLeg?.unSymbol
            val quoteMultiplier = cartViewModel?.positionLeg?.quoteMultiplier
            // Any of these filter values is null when cartViewModel or its positionLeg is null.
            phoneOptionViewModel.loadOptionsWithFilter(selectTickerId, getSettingFilters(), getStrikeRange(), "Single",expireDate,unSymbol,quoteMultiplier)
        }
    }

    /**
     * 弹窗选期权, 只显示 单腿期权列表
     */
    override fun getStrategyName(optionStrategyName: String?, paperOptionStrategyName: String?): String {
        return "Single"
    }

    override fun getSettingFilters(): MutableList<Int> {
        return mutableListOf(3, 2, 4)
    }

    override fun getStrategyType(): String {
        // Only "call" is matched case-insensitively; a null direction gives "all", and any other
        // non-null value, such as "PUT" or an unknown string, gives "put".
        return when(direction?.lowercase()){
            "call"-> "call"
            else -> if (direction == null) {
                "all"
            } else {
                "put"
            }
        }
    }
    open fun selectLegs(optionLegList: MutableList<OptionLeg>){
        if(optionLegList.isEmpty()){
            return
        }
        val optionLeg = optionLegList.first()
        // Only the first picked leg is checked; if its tickerId is already in the cart, the cart
        // data is reset to an empty list and no strategy check runs.
        if(  cartViewModel?.data?.value?.any { it.tickerId ==  optionLeg.tickerId } == true) {
            cartViewModel?.data?.value = mutableListOf()
            return
        }
        val mStrategy = OptionStrategyManager.getStrategyByName(cartViewModel?.legInStrategy?.legInStrategy)
        val direction = cartViewModel?.legInStrategy?.direction
        // Calendar or diagonal strategies are checked only with argument 1; other strategies pass
        // if either -1 or 1 matches.
        val checkLegsMatch: Boolean = if (OptionStrategyManager.isCalendarOrDiagonalName(cartViewModel?.legInStrategy?.legInStrategy)) {
            mStrategy.checkLegsMatch(mutableListOf(cartViewModel?.positionLeg), optionLegList, direction, 1)
        } else {
            mStrategy.checkLegsMatch(mutableListOf(cartViewModel?.positionLeg), optionLegList, direction, -1)
                    || mStrategy.checkLegsMatch(mutableListOf(cartViewModel?.positionLeg), optionLegList, direction, 1)
        }

        if(checkLegsMatch){
            cartViewModel?.data?.value  = optionLegList
        }else{
            // The tip comes from the first leg description of cartViewModel's strategy; if there
            // is none, nothing is shown.
            val tips  =  cartViewModel?.strategy?.legDescribes?.firstOrNull()?.selectLegDialogTip
            tips?.let { view?.showTip(it) }
        }
    }

    override fun getStrikeRange(): Int {
        return 1
    }

    override fun getExpiryFilter(): Int {
        return -1
    }

    interface SelectLegView : OptionChainView {
        fun showTip(tips: String)

    }
}
