/*
 * Reloads the trading rules each time the ticker id changes. It chooses a region-specific model
 * and publishes the model's result into rulesData for observers.
 */
package com.talvidor.ticker.detail.homepage.rules.viewmodel

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.TransactionRulesBean
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.ticker.common.base.TickerBaseViewModel
import com.talvidor.ticker.detail.homepage.rules.model.TransactionRulesModel
import com.talvidor.ticker.detail.homepage.rules.model.TransactionSGRulesModel
import com.talvidor.ticker.detail.homepage.rules.model.TransactionUSRulesModel

class TransactionRulesViewModel : TickerBaseViewModel() {

    val rulesData = ObservableData<TransactionRulesBean>()

    override fun onTickerIdChanged() {
        super.onTickerIdChanged()
        loadRules()
    }

    /**
     * Singapore is checked first, then Hong Kong. Every other region falls back to the US model.
     */
    private fun loadRules() {
        val model =
            if(RegionManager.getInstance().isSgRegion()) {
                TransactionSGRulesModel(tickerId, {
                    rulesData.value = it
                })
            } else if(BaseApplication.instance.isHkRegion) {
                TransactionRulesModel(tickerId, {
                    rulesData.value = it
                })
            } else{
                TransactionUSRulesModel(tickerId, {
                    rulesData.value = it
                })
            }
        // The model is bound to this view model before load is called. Each callback replaces
        // rulesData.value.
        model.bindToViewModel(this).load()
    }
}
