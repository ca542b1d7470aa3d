/*
 * Follows the same flow as the non-V2 model, but calls squareEduAndWefolioV2 and receives a
 * SquareEduAnWefolioResponseV2. loadSuccess adjusts the learning paths, then calls success with
 * the response as receiver. The failure callback goes to the base model and ignores errors by
 * default.
 */
package com.talvidor.mainTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareEduAnWefolioResponseV2
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.doIf

class SquareEduAnWefolioModelV2(
    private val success: SquareEduAnWefolioResponseV2.() -> Unit,
    failure: (errorCode: Int, msg: String) -> Unit = { _: Int, _: String -> },
) : AppRequestModel<SocialApiInterfaceV8, SquareEduAnWefolioResponseV2>(failure) {
    override fun sendNetworkRequest() {
        apiService
            .squareEduAndWefolioV2()
    }

    // This name differs from the non-V2 model's, so the two responses are cached in separate
    // files.
    override fun getCacheFileName(): String {
        return "SquareEduAnWefolioModelV2"
    }

    override fun loadSuccess(prompt: String?) {
        // A null response skips both the path rewrite and the success call.
        response?.let {
            // Strip slashes from the learning paths
            it.education?.learning?.let {
                // The replace removes each "/", so "a/b/c" turns into "abc". If education or
                // learning is null, this block is skipped.
                it.homePath = it.homePath.doIf(it.homePath.contains("/")) { it.homePath.replace("/", "") }
                it.titlePath = it.titlePath.doIf(it.titlePath.contains("/")) { it.titlePath.replace("/", "") }
            }
            it.success()
        }
    }
}
