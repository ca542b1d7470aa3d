/*
 * Holds one ticker's enterprise info as observable data. loadEnterpriseInfo runs a request model
 * bound to this view model, which posts the info on success and null on failure, so observers can
 * hide themselves.
 */
package com.talvidor.commonmodule.views.enterprise

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData

class CompanyEnterpriseViewModel : AppViewModel<EnterpriseInfo>() {
    private val mutableData = ObservableData<EnterpriseInfo>()

    private val liveData: LiveData<EnterpriseInfo> = mutableData

    fun getLiveData(): LiveData<EnterpriseInfo> = liveData

    fun loadEnterpriseInfo(tickerId: String) {
        EnterpriseInfoModel(tickerId, {
            mutableData.value = it
        }, { _, _ ->
            mutableData.value = null
        }).bindToViewModel(this).refresh()
    }

}
