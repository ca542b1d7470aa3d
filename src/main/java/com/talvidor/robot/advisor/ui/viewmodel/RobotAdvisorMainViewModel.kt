/*
 * Holds the advisor tab list for the current account name. The observable starts from tabs last
 * saved in preferences, or from the built-in pages when nothing parses. Construction then requests
 * fresh tabs, saves each response under the same key, and publishes it when anyPairMatches, given
 * an inequality test, reports a difference from the current list.
 */
package com.talvidor.robot.advisor.ui.viewmodel

import com.google.gson.reflect.TypeToken
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.collection.anyPairMatches
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.robot.advisor.accounts.AccountPage
import com.talvidor.robot.advisor.request.AdvisorTab
import com.talvidor.robot.advisor.request.AdvisorTabsRequest

class RobotAdvisorMainViewModel(private val accountInfo: AccountInfo) : AppViewModel<Int>() {
    companion object {
        class TabsListTypeToken : TypeToken<ArrayList<AdvisorTab>>()

        val saveKey: String
            get() {
                // Computed on each read, so the key follows whatever account name the preference
                // service reports at that moment; with no service or name the key has no account
                // suffix.
                return "key_save_last_tabs_" + getService(PreferenceService::class.java)?.accountName.orEmpty()
            }

        fun loadSavedTabs(): List<AdvisorTab> {
            val saved =
                saveKey.get("")?.let { runCatching { gsonFor(true).fromJson<ArrayList<AdvisorTab>>(it, TabsListTypeToken().type) }.getOrNull() }
            // Falls back to the built-in pages when nothing usable was saved
            return saved.orEmpty().ifEmpty {
                AccountPage.values().map { AdvisorTab(it.name, it.url, it.title()) }
            }
        }
    }

    /**
     * Declared before init, so it already holds the saved list when loadTabs compares the first
     * response against tabsLiveData.value.
     */
    val tabsLiveData: ObservableData<List<AdvisorTab>> = ObservableData(loadSavedTabs())

    init {
        loadTabs()
    }

    private fun loadTabs() {
        AdvisorTabsRequest {
            // Saved before the comparison, so the next launch starts from the latest response even
            // when nothing is republished.
            put(saveKey, it.toArrayList().toJson2())
            if (it.anyPairMatches(tabsLiveData.value) { v1, v2 -> v1 != v2 }) {
                tabsLiveData.value = it
            }
        }.load()
    }

}
