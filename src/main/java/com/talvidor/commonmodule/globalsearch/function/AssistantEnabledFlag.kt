/*
 * Predicate that reads the stored label for the ASSISTANT function, defaulting to true when unset
 * and falling back to false if the read gives null.
 */
package com.talvidor.commonmodule.globalsearch.function

import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.prefs.get

object AssistantEnabledFlag: () -> Boolean {
    override fun invoke(): Boolean {
        return FunctionItemMapper.getFunctionLabel(GlobalSearchFunction.ASSISTANT).get(true).orElse(false)
    }
}
