/*
 * Holds the paged TickerNewsInfo list behind newsLiveData. load() picks a refresh or the next page
 * on a lazily built model. The model's page callback clears the list on a first page and appends
 * every page's data, and its state callback passes load(true) to checkPageRequestState.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.viewModel

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.dynamicmodule.ui.newslistv2.model.ForYouModelV2

open class ForYouViewModel : AppViewModel<Int>() {
    private val newsState = ObservableData<MutableList<TickerNewsInfo>>(mutableListOf())
    val newsLiveData: LiveData<MutableList<TickerNewsInfo>> get() = newsState

    private val model by lazy {
        ForYouModelV2({ page ->
            val items = newsState.value.orEmpty()
            if (page.isFirst) {
                items.clear()
            }
            items.addAll(page.data.orEmpty())
            // Setting the same list instance again publishes the in-place edit to observers.
            newsState.value = items
        }, { state ->
            checkPageRequestState(state) {
                load(true)
            }
        }).bindToViewModel(this)
    }

    override fun isEmpty(): Boolean {
        return newsState.value.orEmpty().isEmpty()
    }

    fun load(refresh: Boolean = true) {
        // This load sets no loading state of its own before issuing the request.
        if (refresh) {
            model.refresh()
        } else {
            model.loadNextPage()
        }
    }
}
