/*
 * Reports whether the function with this id needs login, false when unknown.
 */
package com.talvidor.functionMap

import com.talvidor.commonmodule.globalsearch.function.FunctionItemMapper
import com.talvidor.core.ktx.cast.orElse

fun String.needsLogin() :Boolean{
    return FunctionItemMapper.findFunctionById(this)?.needLogin.orElse(false)
}
