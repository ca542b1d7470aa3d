/*
 * Holds the accumulated search results and forwards search requests to a lazily built request
 * model. Each successful page either replaces the list (first page) or is appended to it.
 * Request-state changes go through checkPageRequestState, with a refresh of the last keyword as
 * its callback.
 */
package com.talvidor.library.broker.common.search

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.library.tradenetwork.bean.AccountInfo

class RecurringSearchViewModel : AppViewModel<String>() {
  var account: AccountInfo? = null
  var keyword: String? = null
  override fun isEmpty(): Boolean = resultsData.value.orEmpty().isEmpty()
  private val resultsData = ObservableData<List<SearchItem>>(mutableListOf())
  val results: LiveData<List<SearchItem>> = resultsData

  private val model: RecurringSearchModel by lazy {
    RecurringSearchModel(account,
        successCallback = { page ->
          resultsData.value = resultsData.value.orEmpty().apply {
            // The first page replaces the list, and later pages are appended, e.g. 20 items plus a
            // next page of 20 gives 40.
            if (page.isFirst) clear()
            addAll(page.data.orEmpty())
          }
        },
        requestStateCallback = { state ->
          checkPageRequestState(state) { search(keyword, true) }
        }
    ).bindToViewModel(this)
  }

  fun search(keyword: String?, isRefresh: Boolean) {
    this.keyword = keyword
    model.keyword = keyword
    // The full-page loading state is set only while no results are shown, not while paging through
    // a list already on screen.
    if (isEmpty()) {
      pageRequestState.value = PageRequestState.LoadingState()
    }
    if (isRefresh) {
      model.refresh()
    } else {
      model.loadNextPage()
    }
  }
}
