package com.talvidor.commonmodule.search

/**
 * An entry of the search history. type tells its kind ("1" a ticker, "2" a function) and
 * getDataJson gives the payload saved for it in a SearchHistoryRecord.
 */
abstract class SearchHistoryItem(val type: String) {
    abstract fun getDataJson(): String
}
