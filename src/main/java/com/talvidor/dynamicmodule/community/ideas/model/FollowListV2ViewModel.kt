/*
 * Holds the keys of the follow-list tabs and a summary model that is built lazily. Its counts are
 * published through summaryLiveData.
 */
package com.talvidor.dynamicmodule.community.ideas.model

import com.talvidor.commonmodule.networkinterface.socialapi.beans.DirectionCountBean
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.utils.ToastHelper

class FollowListV2ViewModel : AppViewModel<Int>() {
    private val tabKeys = ArrayList<String>()
    val summaryLiveData = ObservableData<DirectionCountBean>()

    fun collectKeys(
        user: String,
        news: String,
        official: String,
    ): List<String> {
        // This replaces the keys on every call, so repeated calls return three keys. The returned
        // list is the internal one.
        tabKeys.clear()
        tabKeys.add(user)
        tabKeys.add(news)
        tabKeys.add(official)
        return tabKeys
    }

    private val summaryModelLazy: Lazy<SummaryCountV2Model> = lazy {
        // On failure, a toast shows the message and an empty DirectionCountBean is posted, so
        // observers still get a value.
        SummaryCountV2Model({ summaryLiveData.value = it }, { _, m ->
            ToastHelper.showToast(m)
            summaryLiveData.value = DirectionCountBean()
        })
    }

    /**
     * Each access returns the same model instance. The first access, for example through
     * refreshSummary, creates it.
     */
    val summaryModel get() = summaryModelLazy.value


    fun refreshSummary() {
        summaryModel.refresh()
    }
}
