/*
 * Pages a user's published posts through one lazily created EnterprisePostPublishListModel. On
 * success each post is mapped with PostViewMapper into a PostItemViewModel and the list is written
 * to data. On failure a LoadState.Error with the code, message, first-page flag and hasMore goes
 * to state. refresh and loadMore both drive the same model.
 */
package com.talvidor.enterprise.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.enterprise.model.EnterprisePostPublishListModel

class EnterprisePostListViewModel(val userUuid: String = "") : AppViewModel<List<PostItemViewModel>>() {

    private val mutableState = ObservableData<LoadState>()
    val state: LiveData<LoadState> = mutableState

    /**
     * Built on first access, so userUuid is read once and the model is bound to this view model
     * only once.
     */
    private val publishModelHolder = lazy {
        EnterprisePostPublishListModel(
            userUuid,
            successCallback = { response ->
                val list = response.data ?: emptyList()
                val result = list.map { PostViewMapper.toPostViewModel(it, true) }
                data.value = result
            },
            failure = { code, msg ->
                mutableState.value = LoadState.Error(code, msg, isFirstPage(), requirePublishModel().hasMore)
            }
        ).also { it.bindToViewModel(this) }
    }

    /**
     * Empty only while on the first page with no posts held, so a later page with no posts does
     * not count as empty.
     */
    override fun isEmpty() = requirePublishModel().isFirstPage() && data.value.isNullOrEmpty()

    fun refresh() {
        // Idle is posted only before any result exists, so a refresh over shown posts keeps the
        // current state.
        if (data.value == null) {
            mutableState.value = LoadState.Idle
        }
        requirePublishModel().refresh()
    }

    fun loadMore() {
        requirePublishModel().loadNextPage()
    }

    fun isFirstPage() = requirePublishModel().isFirstPage()

    private fun requirePublishModel(): EnterprisePostPublishListModel {
        return publishModelHolder.value
    }
}
