/*
 * Loads the rewards menu and exposes two observable results: a flat function list from the shared
 * cache and a sectioned map. A successful menu load stores the rewards data before rebuilding
 * both. A failed load logs the error, rebuilds the list from the last stored data, and builds the
 * sections with no rewards data.
 */
package com.talvidor.functionMap.viewmodel

import com.talvidor.commonmodule.menu.MenuModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.functionMap.FunctionMapCache
import com.talvidor.functionMap.item.FunctionItem
import com.talvidor.networkapi.logging.Logger2

class FunctionViewModel : AppViewModel<Any>() {
    var menuData: MenuModel.RewardsData? = null

    val functionListLiveData = ObservableData<List<FunctionItem>>()

    val functionMapInfoLiveData = ObservableData<List<FunctionMapInfo>>()

    private val menuModel = MenuModel({ _, rewardsData, _ ->
        menuData = rewardsData
        FunctionMapCache.instance.loadRewardItems(menuStatus = rewardsData) {
            functionListLiveData.value = it
        }
        functionMapInfoLiveData.value = FunctionMapCache.instance.buildSections(rewardsData)
    }, { code, prompt ->
        Logger2.error("FunctionViewModel", "requestMenuDataFailed, code = $code, prompt = $prompt")
        FunctionMapCache.instance.loadRewardItems(menuStatus = menuData) {
            functionListLiveData.value = it
        }
        functionMapInfoLiveData.value = FunctionMapCache.instance.buildSections(null)
    })

    fun loadMenuData() {
        menuModel.load()
    }

    /**
     * Refreshes only the flat list and reuses whatever menuData the last successful menu load
     * stored. That value is null before any success.
     */
    fun loadFunctionList() {
        FunctionMapCache.instance.loadRewardItems(menuStatus = menuData) {
            functionListLiveData.value = it
        }
    }
}
