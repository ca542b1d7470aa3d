/*
 * Sends a create request for a wefolio and keeps the server's reply for the UI. The caller sets
 * postData, and sendNetworkRequest serializes it to JSON as the request body. The reply arrives in
 * onDataLoadFinish, is cast to CreateWefolioPostResult and goes to handleResult, which stores it
 * before notifying the UI.
 */
package com.talvidor.dynamicmodule.community.wefolio.netmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.WefolioGwApiInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.CreateWefolioPostData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.CreateWefolioPostResult
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody

class CreateWeFolioNetModel : SinglePageModel<WefolioGwApiInterface, Any>() {
  var postData: CreateWefolioPostData? = null

  // 使用@Volatile关键字修饰,确保result变量的写入操作对其他线程是可见的
  @Volatile
  var result: CreateWefolioPostResult? = null
    private set

  var msgCode: Int? = null

  var message: String? = null

  override fun onDataLoadFinish(code: Int, msg: String?, data: Any?) {
    handleResult(code, msg, data as CreateWefolioPostResult?)
  }

  override fun sendNetworkRequest() {
    val requestBody = RequestBody.create(MediaTypes.createTime, JsonUtils.toJson(postData))
    (mApiService as WefolioGwApiInterface).createWeFolio(requestBody)
  }

  /**
   * Copies msgCode and message out of the reply, so both are null when data is null. The UI is
   * told only after all three fields are set, so listeners read the new values; the last flag is
   * true when no reply came back.
   */
  protected fun handleResult(code: Int, msg: String?, data: CreateWefolioPostResult?) {
    result = data
    msgCode = data?.msgCode
    message = data?.message
    sendMessageToUI(code, msg, data == null)
  }
}
