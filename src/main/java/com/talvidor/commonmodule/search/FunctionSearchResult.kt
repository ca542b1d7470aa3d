/*
 * A search history entry of type "2" whose saved data string is just its function id, which
 * reloading wraps back unchanged.
 */
package com.talvidor.commonmodule.search

data class FunctionSearchResult constructor(var functionId: String) : SearchHistoryItem("2") {
    override fun getDataJson(): String{
        return functionId
    }

    override fun toString(): String {
        return "FunctionSearchResult(functionId=$functionId)"
    }
}
