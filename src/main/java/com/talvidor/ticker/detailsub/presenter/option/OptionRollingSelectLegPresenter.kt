/*
 * Adapts leg selection to rolling an existing position, passing no cart view model and no
 * direction, so getStrategyType from the parent yields "all". The chain is filtered by the
 * position's first option leg. Each picked leg is paired with a position option leg by index, must
 * share its call/put type, and inherits its side. Accepted legs are kept in one list and
 * republished through an ObservableData after every add or remove. Each option list update copies
 * fresh quotes onto the position legs.
 */
package com.talvidor.ticker.detailsub.presenter.option

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionExpireGroupViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.ticker.R
import com.talvidor.ticker.detailsub.activity.option.PhoneOptionViewModel

class OptionRollingSelectLegPresenter(
    tickerId: String,
    tickerType: String,
    paperId: String?,
    phoneOptionViewModel: PhoneOptionViewModel,
    private val positionStrategy: String?,
    private val optionPositionLegs: List<OptionLeg>?,
) : OptionChainSelectLegPresenter(
    tickerId, tickerType, paperId,phoneOptionViewModel,null,null
) {
    /**
     * The picked legs, shared by selectLegs and removeLeg; each change is republished through
     * mSubscriptionData.
     */
    private val mSubscribeTickerOptions: MutableList<OptionLeg> by lazy {
        mutableListOf()
    }

    /**
     * Null only when optionPositionLegs is null, in which case refreshQuotes loads the chain
     * unfiltered.
     */
    private val firstOptionLeg = optionPositionLegs?.first { it.isOption() }

    private val mSubscriptionData by lazy { ObservableData<List<OptionLeg>>() }

    override fun refreshQuotes() {
        if (firstOptionLeg == null) {
            phoneOptionViewModel.loadOptions(selectTickerId, getSettingFilters(), getStrikeRange(), "Single")
        } else {
            phoneOptionViewModel.loadOptionsWithFilter(
                selectTickerId,
                getSettingFilters(),
                getStrikeRange(),
                "Single",
                firstOptionLeg?.date,
                firstOptionLeg?.unSymbol,
                firstOptionLeg?.quoteMultiplier
            )
        }
    }

    override fun updateOptionList(tickerOptionDataViewModels: MutableList<OptionExpireGroupViewModel>?) {
        super.updateOptionList(tickerOptionDataViewModels)
        // 持仓腿需要用最新的期权列表更新其行情数据
        syncLegQuotes()
    }




    override fun selectLegs(optionLegList: MutableList<OptionLeg>){
        if (optionLegList.isEmpty()) {
            return
        }
        val optionLeg = optionLegList.first()
        // A leg the position already holds (same tickerId) is rejected with the Rolling_1018 tip.
        if (containsLeg(optionLeg)) {
            view?.showTip(getFormattedString(R.string.Rolling_1018))
            return
        }
        val optionLegs = optionPositionLegs?.filter {it.isOption() }?.count()?:0
        // With several option legs, picks stop once one has been made per position option leg; for
        // example, 2 option legs and 2 picked legs ignores the new pick.
        if(optionLegs != 1 && refreshSubscribedTickers().size == optionLegs){
            return
        }
        // A single-leg position always pairs with index 0; otherwise the next unpaired position
        // leg is at the current pick count, so with 2 option legs and 1 pick the second one is
        // used.
        val positionLeg = optionPositionLegs?.filter { it.isOption() }?.get(if (optionLegs == 1) 0 else refreshSubscribedTickers().size)
        if(positionLeg != null && positionLeg.callOrPut != optionLeg.callOrPut){
            view?.showTip(getFormattedString(R.string.Rolling_1017))
            return
        }
        // The picked OptionLeg object itself is changed to carry the paired position leg's side.
        positionLeg?.side?.let {
            optionLeg.side = it
        }
        if(optionLegs == 1){
            // For a single option leg a new pick replaces the previous one, so the list holds at
            // most one leg.
            refreshSubscribedTickers().clear()
        }
        refreshSubscribedTickers().add(optionLeg)
        // The same list instance is published each time.
        subscribeTicker().value = refreshSubscribedTickers()
    }

    private fun refreshSubscribedTickers() = mSubscribeTickerOptions


    fun subscribeTicker() = mSubscriptionData

    /**
     * 返回持仓期权到期日在列表中的位置; CoveredStock 时展开下一个到期日并返回其位置
     */
    fun clearTickerSubscriptions() : Int{
        // Returns 0 when there are no option items; otherwise indexOfFirst gives -1 when no group
        // has the first option leg's date.
        val optionItems = optionItems ?: return 0
        var index = optionItems.indexOfFirst { it.optionExpireDate == firstOptionLeg?.date }
        // For CoveredStock the following group is expanded and returned while one exists before
        // the last; with 5 groups, index 2 becomes 3, index 3 stays 3, and -1 becomes 0.
        if("CoveredStock" == positionStrategy && index < optionItems.size - 2) {
            index++
            super.onExpandChanged(index, true)
        }
        return index
    }

    fun removeLeg(leg: OptionLeg){
        // Removes by equality and republishes the updated list.
        refreshSubscribedTickers().remove(leg)
        subscribeTicker().value = refreshSubscribedTickers()
    }


    /**
     * 持仓策略切换后的目标策略名称
     */
    fun subscribeTickerOptions() : String{
        // Asks OptionStrategyManager to resolve a strategy from the position's strategy name and
        // legs, and returns its name.
        return  OptionStrategyManager.resolveStrategy(positionStrategy,optionPositionLegs).name
    }
    /**
     * 用新的行情数据更新持仓腿: 正股用实时行情, 期权用期权列表中的数据
     */
    private fun syncLegQuotes() {
        // Stock legs take the latest realtime value; option legs are skipped when the view model
        // has no matching option or the leg has no bean.
        val optionLegs = optionPositionLegs ?: return
        for (optionLeg in optionLegs) {
            if (optionLeg.isStock()) {
                optionLeg.tickerRealtimeV2 = phoneOptionViewModel.tickerRealtime.value
            } else {
                // 从期权列表里找对应的期权
                val option = phoneOptionViewModel.getTickerOption(optionLeg.tickerId) ?: continue
                val tickerOptionBean = optionLeg.tickerOptionBean ?: continue
                // Fields are written onto the existing bean rather than replacing it, so anything
                // holding that bean sees the new quotes.
                tickerOptionBean.askList = option.askList
                tickerOptionBean.bidList = option.bidList

                tickerOptionBean.lastPrice = option.lastPrice
                tickerOptionBean.change = option.change
                tickerOptionBean.changeRatio = option.changeRatio
                tickerOptionBean.volume = option.volume
                tickerOptionBean.openInterest = option.openInterest
                tickerOptionBean.close = option.close
                tickerOptionBean.delta = option.delta
                tickerOptionBean.gamma = option.gamma
                tickerOptionBean.impVol = option.impVol
                tickerOptionBean.vega = option.vega
                tickerOptionBean.theta = option.theta
                tickerOptionBean.preClose = option.preClose

            }
        }
    }

    private fun containsLeg(optionLeg: OptionLeg) : Boolean{
        return optionPositionLegs?.any { it.tickerId == optionLeg.tickerId } == true
    }
}
