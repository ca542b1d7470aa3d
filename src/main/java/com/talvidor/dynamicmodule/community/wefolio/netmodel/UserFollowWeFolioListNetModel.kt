/*
 * Loads one page of the wefolios a user follows from the social API and turns each one into a list
 * row for display. sendNetworkRequest builds the query from uuid and the base model's page fields.
 * onDataLoadFinish rebuilds items from the reply and reports emptiness and paging back to the UI.
 * items holds only the latest page's rows, since it is cleared on each load.
 */
package com.talvidor.dynamicmodule.community.wefolio.netmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.UserFollowWefolioTickerListData
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.core.framework.baseui.model.MultiPageModelForInitPage1
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.dynamicmodule.community.wefolio.viewdata.UserWefolioItemViewData

class UserFollowWeFolioListNetModel : MultiPageModelForInitPage1<SocialApiInterfaceV7, List<UserFollowWefolioTickerListData>>() {
  var uuid: String? = null
  var list: List<UserFollowWefolioTickerListData>? = null
  val items: MutableList<ListItem> = ArrayList()

  override fun sendNetworkRequest() {
    // LinkedHashMap keeps insertion order; uuid is left out entirely when null, while pageIndex
    // and pageSize are always sent.
    val params = LinkedHashMap<String, String>().apply {
      uuid?.let {
        put("uuid", it)
      }
      put("pageIndex", currentPage.toString())
      put("pageSize", pageSize.toString())
    }
    (mApiService as SocialApiInterfaceV7).getUserFollowWeFolioList(params)
  }

  override fun isDataEmpty(): Boolean {
    return items.isNullOrEmpty()
  }

  /**
   * Paging goes on while the last load produced rows: a page of 3 rows still reports a next page,
   * and only an empty page stops it.
   */
  public override fun hasNextPage(): Boolean {
    return !isDataEmpty()
  }

  override fun onDataLoadFinish(isFirstPage: Boolean, code: Int, msg: String?, data: List<UserFollowWefolioTickerListData>?) {
    list = data
    items.clear()
    // Rows are built only when code is 1 and data is non-null; any other code leaves items empty,
    // so the UI sees an empty page with no next page.
    if (code == 1 && data != null) {
      data.forEach {
        items.add(UserWefolioItemViewData().apply {
          dataType = 2
          wefolioId = it.wefolioId
          folioName = it.folioName
          folioIdea = it.folioIdea
          publisher = it.publisher
          totalYield = it.totalYield
          totalYieldRank = it.totalYieldRank
          lineDataEntries = it.buildLineDataEntries()
          // The row's user id comes from the publisher, not from uuid.
          userUuId = it.publisher?.userUuid
        })
      }
    }
    sendMessageToUI(code, msg, isDataEmpty(), isFirstPage, hasNextPage())
  }

  override fun getCacheFileName(): String? {
    return null
  }
}
