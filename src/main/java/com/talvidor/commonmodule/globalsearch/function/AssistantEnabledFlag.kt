package com.talvidor.commonmodule.globalsearch.function

import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.prefs.get

object AssistantEnabledFlag: () -> Boolean {
    override fun invoke(): Boolean {
        // true is passed as the default. A null result becomes false.
        return get(FunctionItemMapper.getFunctionLabel(GlobalSearchFunction.ASSISTANT), true).orElse(false)
    }
}
