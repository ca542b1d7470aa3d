/*
 * Sends a shut-down request for a wefolio and keeps the reply. The caller fills postData, and
 * sendNetworkRequest serializes it to JSON for the body. onDataLoadFinish casts the reply to
 * BaseWefolioPostResult and passes it to handleResult.
 */
package com.talvidor.dynamicmodule.community.wefolio.netmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.WefolioGwApiInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.BaseWefolioPostData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.BaseWefolioPostResult
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody

class ShutDownWeFolioNetModel : SinglePageModel<WefolioGwApiInterface, Any>() {
  var postData: BaseWefolioPostData? = null
  var result: BaseWefolioPostResult? = null

  override fun onDataLoadFinish(code: Int, msg: String?, data: Any?) {
    handleResult(code, msg, data as BaseWefolioPostResult?)
  }

  override fun sendNetworkRequest() {
    val requestBody = RequestBody.create(MediaTypes.createTime, JsonUtils.toJson(postData))
    (mApiService as WefolioGwApiInterface).shutDownWeFolio(requestBody)
  }

  /**
   * Stores the reply before telling the UI, so listeners read the fresh result; the flag passed
   * last is true only when data is null.
   */
  protected fun handleResult(code: Int, msg: String?, data: BaseWefolioPostResult?) {
    result = data
    sendMessageToUI(code, msg, data == null)
  }
}
