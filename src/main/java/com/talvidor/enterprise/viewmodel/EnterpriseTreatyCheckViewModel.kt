/*
 * Looks up treaty status for a user and publishes the response data, which may be null, to data.
 * Failures go straight to the caller's callback.
 */
package com.talvidor.enterprise.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.enterprise.model2.EnterpriseTreatyBean
import com.talvidor.enterprise.model.EnterpriseTreatyCheckModel

class EnterpriseTreatyCheckViewModel : AppViewModel<EnterpriseTreatyBean>() {

    fun checkTreaty(userUuid: String, failure: (Int, String?) -> Unit) {
        val model = EnterpriseTreatyCheckModel(userUuid, { response ->
            data.value = response.data
        }, failure = failure)
        model.refresh()
    }
}
