/*
 * Loads the selectable feed languages and a user's chosen languages as two separate requests. Each
 * result is published through its own LiveData, and success is reported once both have arrived.
 * saveLangs sends a chosen set through LangSettingModel and leaves selectedLangs as it was.
 */
package com.talvidor.dynamicmodule.community.usercenter.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedLang
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.dynamicmodule.community.usercenter.model.LangSettingModel
import com.talvidor.dynamicmodule.community.usercenter.model.fetchLangs
import com.talvidor.dynamicmodule.live.network.model.FeedUserDetailModel

class LanguageSelectViewModel : AppViewModel<Int>() {

    private val mutableSelectedLangs= ObservableData<HashSet<String>>()
    val selectedLangs: LiveData<HashSet<String>> = mutableSelectedLangs

    private val mutableFeedLangs = ObservableData<List<FeedLang>>()
    val feedLangs: LiveData<List<FeedLang>> = mutableFeedLangs

    fun saveLangs(langs: Set<String>) {
        // Nothing reports back from the request, and selectedLangs is not updated.
        LangSettingModel(langs).refresh()
    }

    /**
     * The two requests complete independently. Each one calls failure itself, so failure can be
     * invoked more than once, and success never fires if either request fails.
     */
    fun loadUserLangs(userUUID: String, success: () -> Unit, failure: (Int, String) -> Unit) {
        var successCount = 0
        // success is reported only once both requests have succeeded
        val check = {
            if (successCount == 2) {
                success()
            }
        }
        fetchLangs {
            // An empty language list counts as a failure, with code -1 and an empty message.
            if (it.isNotEmpty()) {
                // Stored before counting, so success() finds feedLangs already updated.
                mutableFeedLangs.value = it
                successCount++
                check()
            } else {
                failure(-1, "")
            }
        }

        FeedUserDetailModel(userUUID, {
            if (it != null) {
                // Stored as a HashSet so the UI can check membership and edit the selection.
                mutableSelectedLangs.value = it.langs.toHashSet()
                successCount++
                check()
            } else {
                failure(-1, "")
            }
        }, failure).bindToViewModel(this).refresh()
    }
}
