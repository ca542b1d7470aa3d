/*
 * Sends a relocate request for a wefolio and takes the reply as a raw string rather than a typed
 * object. sendNetworkRequest posts postData as a JSON body. onDataLoadFinish passes the string to
 * handleResult, which turns it into a BaseWefolioPostResult.
 */
package com.talvidor.dynamicmodule.community.wefolio.netmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.WefolioGwApiInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.BaseWefolioPostResult
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.RelocateWefolioPostData
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody

class RelocateWeFolioNetModel : SinglePageModel<WefolioGwApiInterface, Any>() {
  var postData: RelocateWefolioPostData? = null
  var result: BaseWefolioPostResult? = null

  override fun onDataLoadFinish(code: Int, msg: String?, data: Any?) {
    handleResult(code, msg, data as String?)
  }

  override fun sendNetworkRequest() {
    val requestBody = RequestBody.create(MediaTypes.createTime, JsonUtils.toJson(postData))
    (mApiService as WefolioGwApiInterface).relocateWeFolio(requestBody)
  }

  protected fun handleResult(code: Int, msg: String?, data: String?) {
    // A reply of exactly "-1" is not parsed; it becomes a result built from an empty string and 0.
    // Any other string is parsed as JSON.
    result = if (data == "-1") {
      BaseWefolioPostResult("", 0)
    } else {
      JsonUtils.fromJson(data, BaseWefolioPostResult::class.java)
    }
    // The empty flag depends only on the raw string, so a "-1" reply counts as non-empty.
    sendMessageToUI(code, msg, data == null)
  }
}
