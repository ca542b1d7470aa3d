/*
 * Queries the OpenAPI status through the quote gateway. It invokes the supplied callback only when
 * the response reports active. An inactive or null response does nothing, so the caller hears only
 * about enabled permission.
 */
package com.talvidor.subscription.list.model

import com.talvidor.commonmodule.networkinterface.quoteapi.HkOpenApiQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.HkOpenApiStatus
import com.talvidor.core.framework.baseui.model.AppRequestModel

class HkOpenApiPermissionModel(
    private val onPermissionEnable: () -> Unit
) : AppRequestModel<HkOpenApiQuoteGwInterface, HkOpenApiStatus>() {
    override fun sendNetworkRequest() {
        mApiService.queryOpenApiStatus()
    }

    override fun loadSuccess(prompt: String?) {
        if (response?.isActive() == true) {
            onPermissionEnable()
        }
    }
}
