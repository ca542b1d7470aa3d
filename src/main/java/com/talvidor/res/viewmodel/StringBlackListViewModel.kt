/*
 * Holds the string black list, first seeding it from a JSON copy in shared preferences and then
 * refreshing it from the server. Each successful fetch replaces the held value and rewrites the
 * saved copy.
 */
package com.talvidor.res.viewmodel

import com.google.gson.reflect.TypeToken
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put

private const val KEY_SAVE_RES_BLACK_LIST_CODE = "KEY_SAVE_RES_BLACK_LIST_CODE"
private const val SP_RES_STRING_SAVE_FILE = "res_string_save_file"

private class BlackListTypeToken: TypeToken<List<String>>()

internal class StringBlackListViewModel : AppViewModel<List<String>>() {
    init {
        val listStr = KEY_SAVE_RES_BLACK_LIST_CODE.get<String>("", SP_RES_STRING_SAVE_FILE)
        // A missing or unreadable saved value falls back to an empty list instead of failing
        // construction.
        data.value = listStr?.let {
            runCatching {
                gsonFor(true).fromJson<List<String>>(listStr, BlackListTypeToken().type)
            }.getOrNull()
        } ?: listOf()
        loadBlackList(true)
    }

    // Refreshes from the server when the cached list is empty or a refresh is forced; returns the cached list.
    fun loadBlackList(forceRefresh: Boolean): List<String>{
        // An empty list counts as not loaded, so it starts a fetch even when forceRefresh is
        // false.
        if (data.value.orEmpty().isEmpty() || forceRefresh) {
            StringBlackListModel({
                data.value = it
                put(KEY_SAVE_RES_BLACK_LIST_CODE, it, SP_RES_STRING_SAVE_FILE)
            }).refresh()
        }
        return data.value.orEmpty()
    }
}
