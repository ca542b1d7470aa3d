/*
 * Requests one page of peer portfolios for a uuid and a keyword from the wealth API. Success is
 * reported through the onSuccess callback, and load states go to parentRequestState.
 */
package com.talvidor.dynamicmodule.community.wefolio.netmodel

import com.talvidor.commonmodule.networkinterface.wealthapi.WealthApiInterface
import com.talvidor.commonmodule.networkinterface.wealthapi.pojo.WealthWefolioTickerResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.PageRequestState

class WealthWefolioTickerRequest(
  private val onSuccess: (PageRequestState, WealthWefolioTickerResponse?) -> Unit,
  parentRequestState: ((LoadState) -> Unit)
) : AppRequestModel<WealthApiInterface, WealthWefolioTickerResponse>(
  parentRequestState = parentRequestState
) {

  var uuid: String = ""
  /**
   * Null is sent as an empty string.
   */
  var keyword: String? = null

  /**
   * Pages are counted from 1.
   */
  override fun initPageIndex(): Int {
    return 1
  }

  override fun loadSuccess(prompt: String?) {
    // hasMore falls back to false when the response or its hasNext is null, so a missing reply
    // ends paging.
    hasMore = response?.hasNext ?: false
    onSuccess.invoke(PageRequestState.SuccessState(isFirstPage(), hasMore), response)
  }

  override fun sendNetworkRequest() {
    getApiService().getPortfolioPeerList(
      uuid,
      keyword.orEmpty(),
      currentPage,
      pageSize
    )
  }
}
