/*
 * Fetches the education list for a single tag code and delivers the parsed result to the caller's
 * callback. setTagCode must be called first. pageNo and onlyNew stay at 1 and true here, and
 * pageSize comes from the base model.
 */
package com.talvidor.etf.network.requests

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.etf.network.interfaces.ETFIndexUATApiInterface
import com.talvidor.etf.network.pojo.LearnCodeInfo

class ETFLearnTagInfoSingleRequest(
    successCallBack: (List<LearnCodeInfo>) -> Unit,
    requestState: (state: LoadState) -> Unit,
) : AppRequestModel<ETFIndexUATApiInterface, List<LearnCodeInfo>>(parentRequestState = requestState) {

    companion object

    private val onSuccess = successCallBack
    private var tagCode: String? = null

    fun setTagCode(tagCode: String?) {
        this.tagCode = tagCode
    }

    /**
     * raw is ignored; the callback gets response.
     */
    override fun loadSuccess(raw: String?) {
        onSuccess.invoke(response!!)
    }

    private var pageNo = 1

    private var onlyNew = true

    override fun sendNetworkRequest() {
        // A null or empty tag code skips the call. A blank code such as a single space is still
        // sent.
        tagCode.takeIf { !it.isNullOrEmpty() }?.let { tagCode ->
            apiService.getEduList(
                tagCode, pageSize, pageNo, onlyNew
            )
        }
    }
}
