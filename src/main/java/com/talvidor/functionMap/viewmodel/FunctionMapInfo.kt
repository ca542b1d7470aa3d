/*
 * Holds one keyed section of function items, with -1 as the default name resource.
 */
package com.talvidor.functionMap.viewmodel

import com.talvidor.functionMap.item.FunctionItem

data class FunctionMapInfo(
    val key: String,
    val nameRes: Int = -1,
    var functionList: List<FunctionItem> = arrayListOf()
)
