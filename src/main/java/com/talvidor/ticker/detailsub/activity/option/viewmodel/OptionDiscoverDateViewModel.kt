/*
 * Loads the option expiration dates for one ticker and exposes them through the inherited data and
 * pageRequestState holders. load() marks the page as loading. The lazily built repository then
 * reports load state through its first callback and delivers results through its second, which
 * copies the payload into data.
 */
package com.talvidor.ticker.detailsub.activity.option.viewmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpireDateBean
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.ticker.detailsub.activity.option.discover.date.OptionExpireDateRepository

class OptionDiscoverDateViewModel(val tickerId: String) : AppViewModel<List<OptionExpireDateBean>>() {

    private val repository by lazy {
        OptionExpireDateRepository(this.tickerId, {
            // Load states other than Error and Success leave the page state unchanged.
            when (it) {
                is LoadState.Error -> {
                    // The error state carries a retry that calls load() again, which resets the
                    // page to loading.
                    pageRequestState.value = PageRequestState.ErrorState { load() }
                }

                is LoadState.Success -> {
                    pageRequestState.value = PageRequestState.SuccessState()
                }

                else -> {}
            }
        }, { it ->
            this.data.value = it.data
        })
    }

    fun load() {
        pageRequestState.value = PageRequestState.LoadingState()
        repository.load()
    }

}
