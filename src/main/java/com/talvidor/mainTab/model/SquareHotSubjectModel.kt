/*
 * Fetches the square's hot subject card from the network or from a cache file named after this
 * class. It converts the card with toPostViewModel and passes the result to success as a
 * HotPopularSection.
 */
package com.talvidor.mainTab.model

import com.talvidor.commonmodule.comment.ideas.SubjectBeanGson
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IdeaCardBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.CacheManager
import com.talvidor.dynamicmodule.community.model.HotPopularSection
import com.talvidor.dynamicmodule.community.idea.model.toPostViewModel

internal class SquareHotSubjectModel(
    private val success: (HotPopularSection?) -> Unit,
    failure: (Int, String) -> Unit
) : AppRequestModel<SocialApiInterfaceV8, IdeaCardBean>(failure) {

    public override fun readCache(key: String?): IdeaCardBean? {
        return readCachedBean(key)
    }

    override fun loadSuccess(eventTag: String?) {
        // A missing response passes null to success. A non-null conversion of another type makes
        // this cast throw ClassCastException instead of calling success.
        success(response?.let { toPostViewModel(it, LinkedHashSet()) } as HotPopularSection?)
    }

    override fun sendNetworkRequest() {
        getApiService().squareHotSubject()
    }

    protected fun readCachedBean(key: String?): IdeaCardBean? {
        // A missing entry is parsed as an empty string; parse errors are printed and give null.
        val json = CacheManager.getInstance().get(key.orEmpty()).orEmpty()
        return try {
            SubjectBeanGson.getGson().fromJson<IdeaCardBean>(json, IdeaCardBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getCacheFileName(): String {
        return SquareHotSubjectModel::class.java.simpleName
    }
}
