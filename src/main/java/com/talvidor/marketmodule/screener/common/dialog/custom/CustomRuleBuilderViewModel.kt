/*
 * Builds a stock or option screener count query from a list of custom rule items and publishes the
 * result. requestSearch turns each item into its rule string and encodes the list as JSON under
 * the rule's id. When the rule links from another selected rule, it also adds that condition's
 * value, then passes the map to the conf manager's count query. The count goes to totalCount, and
 * resultList gets a loading marker before the query and another value when it returns.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ViewModelSingletonB
import com.talvidor.core.framework.model.MessageWrapper
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.marketmodule.screener.common.model2.CustomRuleParams
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.marketmodule.utils.AccumulatingLiveData
import com.talvidor.marketmodule.utils.asLiveData
import com.talvidor.marketmodule.utils.setValues

/**
 * ruleParams supplies the rule definition, the rules already selected and the screener type.
 */
class CustomRuleBuilderViewModel(val ruleParams: CustomRuleParams) : AppViewModel<List<CustomRuleItem>>() {
    private val totalCountData = ObservableData<String>()
    val totalCount: LiveData<String> = totalCountData

    private val resultList = AccumulatingLiveData<Any>()

    // Type 2 rules are option screener rules; everything else uses the stock screener.
    val confManager: StockScreenerConfManager by lazy {
        if (ruleParams.type == 2) OptionScreenerConfManager.getInstance() else StockScreenerConfManager.getInstance()
    }

    fun getResultLiveData() = resultList.asLiveData()

    fun hasEnabledRule(list: List<CustomRuleItem>?): Boolean {
        // A null list or a list with no complete item gives false.
        return list?.any { it.isComplete() }.orElse(false)
    }

    fun requestSearch(list: List<CustomRuleItem>?) {
        // With no items, no query is sent and neither live data changes.
        if (list.isNullOrEmpty()) return

        val params = HashMap<String, String>()

        ruleParams.rule.linkFrom?.let {
            // A missing selection skips the linked parameter because the cast is nullable.
            val condition = ruleParams.selectedRule[it] as ScreenerCondition?
            condition?.let {
                params[ruleParams.rule.linkFrom] = it.listValue
            }
        }

        val mergeValuesStr = list.map {
            it.toRuleString()
        }.toJson2()
        // Mark the result as loading until the count query returns.
        resultList.setValues(MessageWrapper())
        // This entry is written after the linked one, so if linkFrom equals the rule id, the
        // merged values win.
        params[ruleParams.rule.id] = mergeValuesStr
        // Success and failure both post ViewModelSingletonB, so the loading marker set above is always
        // cleared; on failure the previous total stays shown.
        confManager.queryCount(params, {
            totalCountData.setValue(NumberUtils.valueOrDefault(it.total, "0"))
            resultList.setValues(ViewModelSingletonB)
        }, { _, _ ->
            resultList.setValues(ViewModelSingletonB)
        })
    }
}
