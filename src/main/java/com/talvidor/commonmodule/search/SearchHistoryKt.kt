/*
 * Keeps recent search history as two lists capped at 100 entries in preference storage. The first
 * is mixed ticker and function items, stored as JSON of SearchHistoryRecord type/data pairs; the
 * second is option TickerQuote objects, stored as JSON directly. Load functions parse the stored
 * JSON and prepend up to 100 entries to a caller's list. Add functions move a matching entry to
 * the front, or insert a new one and trim to 100, then save the whole list. Saves are posted
 * through ThreadUtils.postDelayed2, so the write happens after the call returns. The type strings
 * "1" (ticker) and "2" (function) choose the item class both on save (getDataJson) and on load
 * (toSearchResult).
 */
@file:JvmName("SearchHistoryKt")

package com.talvidor.commonmodule.search

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.globalsearch.function.MainSearchConfig
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orTrue
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.networkapi.logging.JsonUtils

/**
 * Non-function items are always kept. Function items are kept only while MainSearchConfig
 * reports them searchable.
 */
fun filterAvailableFunctions(data: List<SearchHistoryItem>): ArrayList<SearchHistoryItem> {
    return data.filter {
        (it as? FunctionSearchResult)?.let { functionSearchResult ->
            MainSearchConfig.isSearchable(functionSearchResult.functionId)
        }.orTrue()
    }.toArrayList()
}

/**
 * Keeps at most the first 100 quotes, each wrapped as a ticker item; a null list yields an empty
 * list, not null.
 */
fun SearchHistoryManager.fromTickerList(arr: ArrayList<TickerQuote>?): List<SearchHistoryItem>? {
    return arr?.take(100)?.map { TickerSearchResult(it) }?.toMutableList() ?: arrayListOf()
}

fun SearchHistoryManager.loadHistory(data: MutableList<SearchHistoryItem>) {
    SearchHistoryManager.SearchHistoryPreference().let {
        // Nothing is added when the key is absent or holds an empty string.
        if (it.contains("search_history_preference_key_V6")) {
            val json = it.getString("search_history_preference_key_V6", "")
            if (!TextUtils.isEmpty(json)) {
                val listType = object : TypeToken<ArrayList<SearchHistoryRecord>>() {}.type
                Gson().fromJson<ArrayList<SearchHistoryRecord>>(json, listType)?.let {
                    // Records are inserted ahead of whatever the list already holds; records whose
                    // type is neither "1" nor "2" become null in toSearchResult and are dropped
                    // here.
                    data.addAll(0, it.take(100).mapNotNull {
                        it.toSearchResult(it.type, it.savejson)
                    })
                }
            }

        }
    }
}

fun SearchHistoryManager.loadOptionHistory(data: MutableList<TickerQuote>) {
    "search_option_key".get("", "search_option_history_preference_name").let {
        if (!TextUtils.isEmpty(it)) {
            val listType = object : TypeToken<ArrayList<TickerQuote>>() {}.type
            Gson().fromJson<ArrayList<TickerQuote>>(it, listType)?.let {
                // Same front insertion and 100-entry cap as loadHistory, but entries are raw
                // TickerQuote JSON with no type wrapper.
                data.addAll(0, it.take(100))
            }
        }
    }
}

fun SearchHistoryManager.saveHistory(data: List<SearchHistoryItem>) {
    // The list is copied and serialized when the posted block runs, not at call time.
    ThreadUtils.postDelayed2 {
        SearchHistoryManager.SearchHistoryPreference().let {
            it.putString(
                "search_history_preference_key_V6",
                data.toMutableList().map { item -> SearchHistoryRecord(item.type, item.getDataJson()) }
                    .let { list -> JsonUtils.toJson(list) })
        }
    }

}

fun SearchHistoryManager.saveOptionHistory(data: MutableList<TickerQuote>) {
    ThreadUtils.postDelayed2 {
        "search_option_key".put(JsonUtils.toJson(data), "search_option_history_preference_name")
    }
}

// Summary:
// Counts entries of type "1" in a list of search history items.
fun SearchHistoryManager.countTickerResults(data: List<SearchHistoryItem>): Int {
    // Counts by the type string only, so it also counts type "1" items that are not
    // TickerSearchResult.
    return data.filter { it.type == "1" }.size
}

// Summary:
// Extracts ticker search results from a history list.
fun SearchHistoryManager.extractTickers(data: List<SearchHistoryItem>): ArrayList<TickerQuote> {
    // Items typed "1" that are not TickerSearchResult, or whose quote is null, are skipped.
    return data.filter { it.type == "1" }.mapNotNull {
        (it as? TickerSearchResult)?.data
    }.toArrayList()
}

/**
 * Tickers match on tickerId and functions on functionId; a match is moved to index 0. A new item
 * at size 100 first drops the last entry, e.g. 100 items plus a new ticker still gives 100 with
 * the newest first. An item whose type and class do not agree is not added, but the list is still
 * saved.
 */
fun SearchHistoryManager.addResultToHistory(newHistoryList: ArrayList<SearchHistoryItem>, result: SearchHistoryItem) {
    if (result.type == "1") {
        if (result is TickerSearchResult) {
            newHistoryList.find {
                (it.type == "1" && (it as? TickerSearchResult)?.data?.let {
                    it.tickerId == result.data?.tickerId
                } ?: false)
            }.let {
                if (it == null) {
                    if (newHistoryList.size >= 100) {
                        newHistoryList.removeLast()
                    }
                    newHistoryList.add(0, result)
                } else {
                    newHistoryList.remove(it)
                    newHistoryList.add(0, result)
                }
            }
        }
    } else if (result.type == "2") {
        if (result is FunctionSearchResult) {
            newHistoryList.find {
                (it.type == "2" && (it as? FunctionSearchResult)?.functionId?.let {
                    it == result.functionId
                } ?: false)
            }.let {
                if (it == null) {
                    if (newHistoryList.size >= 100) {
                        newHistoryList.removeLast()
                    }
                    newHistoryList.add(0, result)
                } else {
                    newHistoryList.remove(it)
                    newHistoryList.add(0, result)
                }
            }
        }
    }
    // Saves on every call, including when nothing changed.
    saveHistory(newHistoryList)
}

fun SearchHistoryManager.addTickerToHistory(newHistoryList: ArrayList<TickerQuote>, result: TickerQuote) {
    // Example: for [A, B, C] with B added again, B is removed and reinserted, giving [B, A, C] at
    // the same size.
    newHistoryList.find { (it as? TickerQuote)?.let { quote -> quote.tickerId == result.tickerId } ?: false }.let {
        if (it == null) {
            if (newHistoryList.size >= 100) {
                newHistoryList.removeLast()
            }
            newHistoryList.add(0, result)
        } else {
            newHistoryList.remove(it)
            newHistoryList.add(0, result)
        }
    }
    saveOptionHistory(newHistoryList)
}

/**
 * Uses the type and savejson arguments rather than the receiver's own fields; callers pass the
 * record's own values.
 */
internal fun SearchHistoryRecord.toSearchResult(type: String, savejson: String): SearchHistoryItem? {
    return if (type == "1") {
        JsonUtils.fromJson(savejson, TickerQuote::class.java)?.let { TickerSearchResult(it) }
    } else if (type == "2") {
        FunctionSearchResult(savejson)
    } else {
        null
    }
}
