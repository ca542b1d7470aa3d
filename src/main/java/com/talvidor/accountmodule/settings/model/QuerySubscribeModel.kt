/*
 * Fetches the user's subscription list with apiService.querySubscribe and hands it to onSuccess.
 * parentFailure defaults to a lambda that does nothing, so callers may leave it out.
 */
package com.talvidor.accountmodule.settings.model

import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface
import com.talvidor.commonmodule.networkinterface.userapi.beans.UserSubscribesBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.app.cache.keyWithPrefix

class QuerySubscribeModel(private val onSuccess: (List<UserSubscribesBean>) -> Unit, parentFailure: (Int, String) -> Unit= { _, _ ->}):
        AppRequestModel<UserApiInterface, List<UserSubscribesBean>>(parentFailure) {

    override fun loadSuccess(prompt: String?) {
        // When response is null, onSuccess is not called at all, so the caller gets no callback.
        response?.let { onSuccess.invoke(it) }
    }

    // OptSubscribeModel uses this same cache name.
    override fun getCacheFileName(): String {
        return "UserSubscribe".keyWithPrefix()
    }

    override fun sendNetworkRequest() {
        apiService.querySubscribe()
    }
}
