/*
 * Fetches the explore banner list with a fixed advertCode and passes it to successCallback, with a
 * null response given as an empty list. The cache file name is the class name run through
 * prefixKey.
 */
package com.talvidor.dynamicmodule.community.idea.model

import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface
import com.talvidor.commonmodule.networkinterface.actapi.beans.ADBannerBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.app.cache.prefixKey

class StreamHeaderBannerModel(
    private val successCallback: (List<ADBannerBean>) -> Unit,
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<ActFintechApiInterface, List<ADBannerBean>>(failure) {

    override fun loadSuccess(prompt: String?) {
        successCallback(response.orEmpty())
    }

    override fun sendNetworkRequest() {
        hashMapOf<String, String>().apply { this["advertCode"] = "1300" }.run { mApiService.getExploreBannerList(this) }
    }

    override fun getCacheFileName(): String {
        return prefixKey(javaClass.simpleName)
    }
}
