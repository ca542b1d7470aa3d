/*
 * Submits one FAQ for a userUuid and publishes the returned EnterpriseUuidBean through data, with
 * errors exposed on a separate LoadState stream.
 */
package com.talvidor.enterprise.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.enterprise.model.EnterpriseFaqCreateModel
import com.talvidor.enterprise.model2.EnterpriseUuidBean

class EnterpriseFaqCreateViewModel(private val userUuid: String = "") : AppViewModel<EnterpriseUuidBean>() {

    private val mutableState: ObservableData<LoadState> = ObservableData()
    val state: LiveData<LoadState> = mutableState

    fun submitFaq(description: String = "", existPosition: Boolean = false, region: String? = null, lang: String? = null) {
        val model = EnterpriseFaqCreateModel(userUuid, existPosition, description, region, lang, { data.value = it.data }) { code, msg ->
            mutableState.value = LoadState.Error(code, msg, true, false)
        }
        model.bindToViewModel(this)
        // State is reset to Idle before refresh() so an Error left from an earlier submit is
        // cleared. The Error's two flags are fixed at true and false, the slots the list view
        // model fills with isFirstPage() and hasMore.
        mutableState.value = LoadState.Idle
        model.refresh()
    }
}
