/*
 * Sends agreement to a treaty version for an enterprise and reports whether the response confirms
 * it. Success is true only when hasTreaty is exactly the string "true"; missing data gives false.
 * Nothing is stored in data.
 */
package com.talvidor.enterprise.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.enterprise.model2.TreatyResult
import com.talvidor.enterprise.model.EnterpriseAgreeTreatyModel

class EnterpriseTreatyAgreeViewModel : AppViewModel<TreatyResult>() {

    fun agreeTreaty(enterpriseUuid: String, treatyVer: String, success: (Boolean) -> Unit, failure: (Int, String?) -> Unit) {
        val model = EnterpriseAgreeTreatyModel(enterpriseUuid, treatyVer,
            successCallback = { response ->
                success(response.data?.hasTreaty == "true")
            },
            failure = failure
        )
        model.refresh()
    }
}
