/*
 * Fetches the tickers of one wefolio by listId and hands them to the UI, with each ticker marked
 * as already on the server.
 */
package com.talvidor.dynamicmodule.community.wefolio.netmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.WefolioGwApiInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData
import com.talvidor.core.framework.baseui.model.SinglePageModel

class GetWeFolioTickerListNetModel : SinglePageModel<WefolioGwApiInterface, Any>() {
  var listId: String? = null
  var tickerList: WefolioTickerListData? = null

  override fun onDataLoadFinish(code: Int, msg: String?, data: Any?) {
    handleResult(code, msg, data as WefolioTickerListData?)
  }

  override fun sendNetworkRequest() {
    // With listId null, no request is made at all.
    listId?.let {
      (mApiService as WefolioGwApiInterface).getWefolioTickerList(it)
    }
  }

  protected fun handleResult(code: Int, msg: String?, data: WefolioTickerListData?) {
    tickerList = data
    // Every ticker is flagged before the UI is notified, so listeners already see isAddedToServer
    // set on all of them.
    data?.wefolioTickerList?.forEach {
      it.isAddedToServer = true
    }
    sendMessageToUI(code, msg, data == null)
  }
}
