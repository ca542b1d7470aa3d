/*
 * Loads one page of a user's wefolios from the gateway API and turns each one into a list row.
 * Query parameters come from userUuid, queryHistoryGains and the base model's page fields.
 * onDataLoadFinish keeps the raw reply in wefolioList and rebuilds items from it. isDataEmpty and
 * hasNextPage follow wefolioList, while the empty flag sent to the UI follows items.
 */
package com.talvidor.dynamicmodule.community.wefolio.netmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.WefolioGwApiInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.UserWefolioTickerListData
import com.talvidor.core.framework.baseui.model.MultiPageModelForInitPage1
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.dynamicmodule.community.wefolio.viewdata.UserWefolioItemViewData

import kotlin.collections.toMap

class UserWeFolioListNetModel : MultiPageModelForInitPage1<WefolioGwApiInterface, List<UserWefolioTickerListData>>() {


  var userUuid: String? = null
  /**
   * Stamped onto every built row as its user id; it is never sent in the request.
   */
  var ownerUuid: String? = null

  /**
   * 是否查询历史收益
   * *true  历史收益
   * *false 非历史收益
   * */
  var queryHistoryGains: Boolean? = null

  var wefolioList: List<UserWefolioTickerListData>? = null
  val items: MutableList<ListItem> = ArrayList()

  override fun sendNetworkRequest() {
    val params = LinkedHashMap<String, String>().apply {
      userUuid?.let { put("userUuid", it) }
      // Sent as "true" or "false", and left out of the query when null.
      queryHistoryGains?.let { put("isQueryHistoryGains", queryHistoryGains.toString()) }
      put("pageIndex", currentPage.toString())
      put("pageSize", pageSize.toString())
    }
    (mApiService as WefolioGwApiInterface).getUserWeFolioList(params.toMap())
  }

  override fun isDataEmpty(): Boolean {
    return wefolioList.isNullOrEmpty()
  }

  /**
   * True whenever the raw reply had rows, even when code was not 1 and no rows were built.
   */
  public override fun hasNextPage(): Boolean {
    return !isDataEmpty()
  }

  override fun onDataLoadFinish(isFirstPage: Boolean, code: Int, msg: String?, data: List<UserWefolioTickerListData>?) {
    wefolioList = data
    items.clear()
    // Rows are built only for code 1 with a non-null list; otherwise items stays empty after the
    // clear above.
    if (code == 1 && data != null) {
      data.forEach {
        items.add(UserWefolioItemViewData().apply {
          wefolioId = it.wefolioId
          folioName = it.folioName
          folioIdea = it.folioIdea
          isShare = it.isShare
          isDown = it.isDown
          publisher = it.publisher
          totalYield = it.totalYield
          totalYieldRank = it.totalYieldRank
          lineDataEntries = it.buildLineDataEntries()
          this.userUuId = ownerUuid
        })
      }
    }
    sendMessageToUI(code, msg, items.isEmpty(), isFirstPage, hasNextPage())
  }

  override fun getCacheFileName(): String? {
    return null
  }
}
