/*
 * Backs a paged FAQ list for one userUuid. A lazily built list model fetches pages, success
 * replaces data with the page (null becomes an empty list), and failures post an Error carrying
 * first-page and has-more flags. Search only sets the model's content, so a later refresh or page
 * load must follow. mergeList lets callers append pages while dropping older copies of repeated
 * uuids.
 */
package com.talvidor.enterprise.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.enterprise.model.EnterpriseQaPublishListModel
import com.talvidor.enterprise.model2.EnterprisePostDetailBean

class EnterpriseFaqListViewModel(val userUuid: String = "", var mostVotedCall: () -> Int = { 0 }) : AppViewModel<List<EnterprisePostDetailBean>>() {
    private val mutableState: ObservableData<LoadState> = ObservableData()
    fun getState(): LiveData<LoadState> = mutableState

    // The model is created and bound once, on first access. The failure lambda reads
    // publishListModel only when it runs, after initialization has finished.
    private val publishListModel: EnterpriseQaPublishListModel by lazy {
        EnterpriseQaPublishListModel(userUuid, success = {
            data.value = it.data ?: emptyList()
        }, failure = { code, msg ->
            mutableState.value = LoadState.Error(code, msg, isFirstPage(), publishListModel.hasMore )
        }).also {
            it.bindToViewModel(this)
        }
    }

    override fun isEmpty(): Boolean {
        return publishListModel.isFirstPage() && data.value.isNullOrEmpty()
    }

    fun refreshList() {
        if (data.value == null) {
            mutableState.value = LoadState.Idle
        }
        publishListModel.refresh()
    }

    /**
     * 搜索列表
     */
    fun search(content: String) {
        if (data.value == null) {
            mutableState.value = LoadState.Idle
        }
        // Search only assigns the content filter. Nothing here triggers a request.
        publishListModel.content = content
    }

    fun loadNextPage() {
        // In most-voted mode the offset comes from mostVotedCall (0 by default) before paging.
        if (!publishListModel.isMostVoted()) {
            publishListModel.loadNextPage()
        } else {
            publishListModel.setOffset(mostVotedCall())
            publishListModel.loadNextPage()
        }
    }

    fun hasMore(): Boolean {
        return publishListModel.hasMore
    }

    fun isFirstPage(): Boolean {
        return publishListModel.isFirstPage()
    }

    // Old copies are removed, then new items are appended: old [a,b,c] plus [b,d] gives [a,c,b,d].
    fun mergeList(old: MutableList<EnterprisePostDetailBean>, newAdd: List<EnterprisePostDetailBean>) {
        newAdd.forEach { newData ->
            old.removeAll { it.uuid == newData.uuid }
        }
        old.addAll(newAdd)
    }
}
