package com.talvidor.ticker.detailsub.presenter.option

import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.commonmodule.option.viewmodel.OptionExpireGroupViewModel
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.ticker.detailsub.activity.option.PhoneOptionViewModel

/**
 * Drives the phone option chain's trade button from two separately arriving facts: whether trading
 * is supported and whether the option list is empty. Whichever fact arrives second triggers the
 * first button update, and every later change of either fact updates it again. The button is then
 * enabled only if tradeTickerService and the user's option trade feature also allow it. When the
 * trade service enables the feature for its current trade mode and the option type is
 * CoveredStock, both the strategy filter and the strategy type become "call".
 */
open class PhoneOptionChainPresenter(tickerId: String, tickerType: String, paperId: String?, phoneOptionViewModel: PhoneOptionViewModel)
    : BaseOptionChainPresenter<PhoneOptionChainPresenter.PhoneOptionChainView>(tickerId, tickerType, paperId, phoneOptionViewModel) {
    /**
     * Null until onOptionStatusChanged or setTradeSupported first reports it.
     */
    private var supportTrade: Boolean? = null
    /**
     * Null until the first option list update.
     */
    private var isDateEmpty: Boolean? = null

    override fun attachView(ui: PhoneOptionChainView) {
        super.attachView(ui)
        // The tip shown on attach is the current strategy filter value.
        ui.showTip(getStrategyFilter())
    }

    override fun getStrategyFilter(): String {
        val tradeService = ServiceRegistry.getInstance().getService(TradeService::class.java)
        // If the trade service is missing or the feature is off for its mode, the parent's filter
        // is used.
        if (tradeService?.isFeatureEnabled(tradeService.getTradeMode()) == true) {
            return if ("CoveredStock" == getOptionTypeValue()) {
                "call"
            } else {
                super.getStrategyFilter()
            }
        }
        return super.getStrategyFilter()
    }

    override fun getStrategyType(): String {
        val tradeService = ServiceRegistry.getInstance().getService(TradeService::class.java)
        if (tradeService?.isFeatureEnabled(tradeService.getTradeMode()) == true) {
            return if ("CoveredStock" == getOptionTypeValue()) {
                "call"
            } else {
                super.getStrategyType()
            }
        }
        return super.getStrategyType()
    }

    override fun updateOptionList(tickerOptionDataViewModels: MutableList<OptionExpireGroupViewModel>) {
        super.updateOptionList(tickerOptionDataViewModels)
        // Read after super has updated optionItems, so it reflects the new list.
        isDateEmpty = CollectionUtils.isEmpty(this.optionItems)
        supportTrade?.let { tradeEnabled ->
            val dateEmpty = isDateEmpty
            if (dateEmpty != null) {
                // For example, trade supported but an empty list passes false.
                updateTradeButtonState(tradeEnabled && !dateEmpty)
            }
        }
    }

    override fun onOptionStatusChanged(tradeSupportedEnabled: Boolean, optionEnabled: Boolean) {
        super.onOptionStatusChanged(tradeSupportedEnabled, optionEnabled)
        setTradeSupported(tradeSupportedEnabled)
    }

    fun setTradeSupported(tradeSupported: Boolean) {
        this.supportTrade = tradeSupported
        // Before any list update has arrived, only the flag is stored.
        isDateEmpty?.let {
            updateTradeButtonState(tradeSupported && !it)
        }
    }

    private fun updateTradeButtonState(tradeSupported: Boolean) {
        val optionTradeEnabled = UserFeatures.getInstance().isOptionTradeEnabled()
        // All three conditions must hold for the button to be enabled.
        view?.setTradeButtonEnabled(tradeSupported && tradeTickerService.isTradeSupported() && optionTradeEnabled)
    }

    interface PhoneOptionChainView : OptionChainView {
        fun showTip(type: String?)
        fun setTradeButtonEnabled(enable: Boolean)
    }
}
