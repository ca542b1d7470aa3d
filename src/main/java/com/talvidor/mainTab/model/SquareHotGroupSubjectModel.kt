/*
 * Fetches the square's hot-group subject card from the network or from a cache file named after
 * this class. It converts the card with toPostViewModel and always hands success an
 * IdeaHotGroupListModel.
 */
package com.talvidor.mainTab.model

import com.talvidor.commonmodule.comment.ideas.SubjectBeanGson
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IdeaCardBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.CacheManager
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.dynamicmodule.community.hotgroups.IdeaHotGroupListModel
import com.talvidor.dynamicmodule.community.idea.model.toPostViewModel

internal class SquareHotGroupSubjectModel(private val success: (IdeaHotGroupListModel) -> Unit, failure: (Int, String) -> Unit) :
    AppRequestModel<SocialApiInterfaceV8, IdeaCardBean>(failure) {

    public override fun readCache(key: String?): IdeaCardBean? {
        return readCachedBean(key)
    }

    override fun loadSuccess(eventTag: String?) {
        // A new empty set is passed on every load, so nothing is shared with other conversions.
        val viewModel = response?.let { toPostViewModel(it, LinkedHashSet()) }
        // No response, or a conversion of another type, delivers an empty IdeaHotGroupListModel,
        // so success never receives null.
        success((viewModel as? IdeaHotGroupListModel).orElse(IdeaHotGroupListModel()))
    }

    override fun sendNetworkRequest() {
        getApiService().squareHotGroupSubject()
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
        return SquareHotGroupSubjectModel::class.java.simpleName
    }
}
