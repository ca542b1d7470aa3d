package com.talvidor.commonmodule.globalsearch.function

/**
 * The mapper's functions (FunctionItemMapper.kt) under the object name that most callers write.
 */
object FunctionItemMapper {
    fun findItemById(id: String): SearchItem? =
        com.talvidor.commonmodule.globalsearch.function.findItemById(id)

    fun findFunctionById(id: String): GlobalSearchFunction? =
        com.talvidor.commonmodule.globalsearch.function.findFunctionById(id)

    fun getFunctionLabel(function: GlobalSearchFunction): String =
        com.talvidor.commonmodule.globalsearch.function.getFunctionLabel(function)
}
