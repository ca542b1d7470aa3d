/*
 * Loads a user's news tabs through a lazily built NewsTabV2Model. Its success callback stores the
 * tabs in newsList, with null data as an empty list, and a LoadState.Success in uiState. Its
 * failure callback stores a LoadState.Error.
 */
package com.talvidor.newsV2Home.viewModel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.newsV2Home.model.NewsTab
import com.talvidor.newsV2Home.models.NewsTabV2Model

class NewsTabV2ViewModel(val userUuid: String = "") : AppViewModel<Any>() {

    private val newsList = ObservableData<List<NewsTab>>()

    private val uiState = ObservableData<LoadState>()
    private val uiStateLive: LiveData<LoadState> = uiState

    /**
     * Success passes a fixed false where NewsListV2ViewModel passes it.hasMore.
     */
    private val model: NewsTabV2Model by lazy {
        NewsTabV2Model(
            userUuid = userUuid,
            successCallback = {
                newsList.value = it.data.orEmpty()
                uiState.value = LoadState.Success(it.isFirst, false, it)
            },
            failure = { code, msg ->
                uiState.value = LoadState.Error(code, msg, true, false)
            }
        )
    }

}
