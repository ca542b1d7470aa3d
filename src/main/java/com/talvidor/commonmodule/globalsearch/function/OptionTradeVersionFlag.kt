/*
 * Predicate that reads the stored OptionTrade label, using a version-range default when nothing is
 * stored.
 */
package com.talvidor.commonmodule.globalsearch.function

import com.talvidor.commonmodule.globalsearch.utils.getAppVersionCode
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.prefs.get

object OptionTradeVersionFlag: () -> Boolean {
    override fun invoke(): Boolean {
        // Without a stored flag, only version codes 8030000..8039999 show it
        val defaultVisibility = getAppVersionCode() in 8030000 until 8040000
        // For example, version code 8035000 gives a default of true and 8040000 gives false. A
        // null read falls back to false, not to that default.
        return FunctionItemMapper.getFunctionLabel(GlobalSearchFunction.OptionTrade).get(defaultVisibility).orElse(false)
    }
}
