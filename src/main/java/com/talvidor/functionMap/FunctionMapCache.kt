package com.talvidor.functionMap

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.globalsearch.function.GlobalSearchFunction
import com.talvidor.commonmodule.globalsearch.function.SearchCategory
import com.talvidor.commonmodule.globalsearch.function.SearchItem
import com.talvidor.commonmodule.globalsearch.function.findItemById
import com.talvidor.commonmodule.globalsearch.function.getDefaultItems
import com.talvidor.commonmodule.menu.MenuModel
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.functionMap.item.FunctionItem
import com.talvidor.functionMap.item.MenuFunctionItem
import com.talvidor.functionMap.item.SearchFunctionItem
import com.talvidor.functionMap.viewmodel.FunctionMapInfo
import com.talvidor.networkapi.logging.JsonUtils

/**
 * The function map: the ids of the functions the user opened lately (most recent first, stored per
 * user by saveHistoryList), and the sections of all functions the user can open.
 */
class FunctionMapCache private constructor() {

    companion object {
        @JvmField
        val instance = FunctionMapCache()

        @JvmStatic
        fun getInstance(): FunctionMapCache = instance
    }

    /**
     * Whether the user gets the function map (the menu grid with its history) instead of the
     * legacy shortcut list; a server feature switch decides it.
     */
    val isRestrictedUser: Boolean
        get() = ABTestManager.getInstance().isFeatureOn("menu.function.map")

    /**
     * History ids of the current user, read again from the store whenever the user changes.
     */
    val cachedIds: MutableList<String> = mutableListOf()
    private var cachedUser: String? = null

    private fun loadHistory(): MutableList<String> {
        val user = getService(LoginService::class.java)?.username ?: ""
        if (user != cachedUser) {
            cachedUser = user
            cachedIds.clear()
            val json: String? = ("function_map_list_$user").getOrDefault("")
            if (!json.isNullOrEmpty()) {
                runCatching {
                    JsonUtils.fromJson<Array<String>>(json, Array<String>::class.java)
                }.getOrNull()?.let { cachedIds.addAll(it) }
            }
        }
        return cachedIds
    }

    private fun toFunctionItem(id: String, menuStatus: MenuModel.RewardsData?): FunctionItem? {
        val item = findItemById(id) ?: return null
        // the rewards entry opens the rewards page that the menu status carries
        return if (id == GlobalSearchFunction.MyRewards.id) MenuFunctionItem(item, menuStatus) else SearchFunctionItem(item)
    }

    /**
     * Hands the history as function items to the callback; ids with no function are left out.
     */
    fun loadRewardItems(menuStatus: MenuModel.RewardsData?, callback: (List<FunctionItem>) -> Unit) {
        val items = loadHistory().toList().mapNotNull { toFunctionItem(it, menuStatus) }
        callback(items)
    }

    /**
     * Hands the history ids and the ids of the other functions the user can open to the callback.
     */
    fun loadIdLists(callback: (historyIds: List<String>, promoteIds: List<String>) -> Unit) {
        val history = loadHistory().toList()
        val promote = getDefaultItems().map { it.id }.filterNot { it in history }
        callback(history, promote)
    }

    /**
     * Groups the functions the user can open by the hundreds of their ids: 1xx to 3xx are trade
     * and account functions, 4xx market tools, 5xx the user's own pages, 6xx settings. The
     * rewards entry joins the user's pages when the menu status is known.
     */
    fun buildSections(menuStatus: MenuModel.RewardsData?): List<FunctionMapInfo> {
        val items = getDefaultItems().toMutableList<SearchItem>()
        if (menuStatus != null && items.none { it.id == GlobalSearchFunction.MyRewards.id }) {
            findItemById(GlobalSearchFunction.MyRewards.id)?.let { items.add(it) }
        }
        val sections = LinkedHashMap<SearchCategory, MutableList<FunctionItem>>()
        for (item in items) {
            val category = when (item.id.toIntOrNull()?.div(100)) {
                1, 2, 3 -> SearchCategory.Trade
                4 -> SearchCategory.Market
                5 -> SearchCategory.Account
                6 -> SearchCategory.Setting
                else -> null
            } ?: continue
            toFunctionItem(item.id, menuStatus)?.let {
                sections.getOrPut(category) { mutableListOf() }.add(it)
            }
        }
        return SearchCategory.values().mapNotNull { category ->
            sections[category]?.let { FunctionMapInfo(category.typeId, category.nameRes, it) }
        }
    }
}
