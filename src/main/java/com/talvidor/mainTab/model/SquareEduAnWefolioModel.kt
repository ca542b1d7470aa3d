/*
 * Fetches the square education and portfolio data through the V8 social API and hands the response
 * to a caller-supplied success lambda, with the response as receiver. Before that lambda runs,
 * loadSuccess rewrites the learning homePath and titlePath on the response. Errors go to the
 * failure callback given to the base model, which ignores them by default.
 */
package com.talvidor.mainTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareEduAnWefolioResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.doIf

class SquareEduAnWefolioModel(
    private val success: SquareEduAnWefolioResponse.() -> Unit,
    failure: (errorCode: Int, msg: String) -> Unit = { _: Int, _: String -> },
) : AppRequestModel<SocialApiInterfaceV8, SquareEduAnWefolioResponse>(failure) {
    override fun sendNetworkRequest() {
        apiService
            .squareEduAndWefolio()
    }

    // This is a fixed name, so every instance of this model shares one cache file.
    override fun getCacheFileName(): String {
        return "SquareEduAnWefolioModel"
    }

    // When response is null, nothing here runs and success is not called.
    override fun loadSuccess(prompt: String?) {
        response?.let {
            // Strip slashes from the learning paths
            it.education?.learning?.let {
                // Each path goes through doIf, guarded by contains("/"), with a lambda whose
                // replace drops every slash, so "home/index" becomes "homeindex".
                it.homePath = it.homePath.doIf(it.homePath.contains("/")) { it.homePath.replace("/", "") }
                it.titlePath = it.titlePath.doIf(it.titlePath.contains("/")) { it.titlePath.replace("/", "") }
            }
            it.success()
        }
    }
}
