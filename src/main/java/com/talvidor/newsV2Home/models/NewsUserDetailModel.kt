/*
 * Loads an account profile for one user and hands the result, which may be null, straight to the
 * caller.
 */
package com.talvidor.newsV2Home.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.utils.AccountUtils
import com.talvidor.newsV2Home.model.AccountProfile
import com.talvidor.newsV2Home.newsV2Api.NewsV2ApiInterface

/**
 * 资讯 - 获取用户账户信息，仅当前用户的数据做缓存
 */
class NewsUserDetailModel(private val userUuid:String, private val successCallback: (AccountProfile?) -> Unit, failure: (Int, String) -> Unit) : AppRequestModel<NewsV2ApiInterface, AccountProfile>(failure) {

    override fun loadSuccess(prompt: String?) {
        successCallback.invoke(response)
    }

    override fun sendNetworkRequest() {
        mApiService.getNewsHomeDetails(userUuid)
    }

    /**
     * Only the signed-in user's profile gets a cache file name, keyed by uuid so that different
     * users never share a file. Any other user gets an empty name.
     */
    override fun getCacheFileName(): String {
        if (AccountUtils.getCurrentUuid() == userUuid) {
            return "FeedUserDetailModel_$userUuid"
        }
        return ""
    }
}
