/*
 * Holds the corner's tab data. Assigning tabs rebuilds modules and tickerLists in step, so index i
 * in both comes from the same tab. Tabs without a module result are left out of both lists, and if
 * nothing is selected yet, the first kept module becomes the selected one.
 */
package com.talvidor.etf.card.corner.model

import com.talvidor.wealth.pojo.WealthHomePageTab
import com.talvidor.wealth.pojo.WealthHomePageTabModule
import com.talvidor.wealth.pojo.WealthHomePageTicker

class CornerModuleStore {
    var selectedModuleCode: String? = null
    val modules: MutableList<WealthHomePageTabModule> by lazy { ArrayList<WealthHomePageTabModule>() }
    val tickerLists: MutableList<List<WealthHomePageTicker>?> by lazy { ArrayList<List<WealthHomePageTicker>?>() }

    var tabs: List<WealthHomePageTab>? = null
        set(value) {
            field = value
            modules.clear()
            tickerLists.clear()
            value?.apply {
                forEach {
                    val module = it.moduleResult
                    if (module != null) {
                        // A selection that is already non-blank survives reassignment, even when
                        // no new tab carries that code.
                        if (selectedModuleCode.isNullOrBlank()) {
                            selectedModuleCode = module.moduleCode
                        }
                        modules.add(module)
                        tickerLists.add(it.tickerResultList)
                    }
                }
            }
        }
}
