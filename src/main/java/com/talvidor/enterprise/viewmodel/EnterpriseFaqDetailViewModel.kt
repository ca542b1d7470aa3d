/*
 * Loads one FAQ detail by userUuid and faqUuid into data. State only ever receives an Error, never
 * a loading or idle value, so data arriving is the only success signal. Every loadDetail call
 * builds and binds a new detail model before refreshing it.
 */
package com.talvidor.enterprise.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.enterprise.model.EnterpriseFaqDetailModel
import com.talvidor.enterprise.model2.EnterprisePostDetailBean

class EnterpriseFaqDetailViewModel(private val userUuid: String = "", private val faqUuid: String = "") : AppViewModel<EnterprisePostDetailBean>() {

    private val mutableState: ObservableData<LoadState> = ObservableData()
    fun getState(): LiveData<LoadState> = mutableState

    fun loadDetail() {
        val model = EnterpriseFaqDetailModel(userUuid, faqUuid, { data.value = it.data }, failure = { code, msg ->
            mutableState.value = LoadState.Error(code, msg, true, false)
        })
        model.bindToViewModel(this)
        model.refresh()
    }
}
